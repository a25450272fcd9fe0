/*
 * Shows a swipeable tutorial with one SplashFragment per drawable in images and a DotGroup
 * indicator kept in step with the pager. The dot count is set from images.size, and onPageSelected
 * checks the dot at the selected position. Pages and dots therefore both follow the images list.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.fragment.SplashFragment
import com.solbevex.member.bull.android_bull_member.views.DotGroup

class SplashActivity : AppCompatActivity() {


    /**
     * List order is page order; each added entry adds one page and one dot.
     */
    private val images = listOf(
        R.drawable.tutorial_pages_one,
        R.drawable.tutorial_pages_two,
        R.drawable.tutorial_pages_three
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        findViewById<ViewPager>(R.id.view_pager).adapter = SplashAdapter(images, this.supportFragmentManager)
        findViewById<DotGroup>(R.id.dot_group).count = images.size
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only selecting a page moves the indicator; the scroll callbacks above do nothing.
            override fun onPageSelected(position: Int) {
                findViewById<DotGroup>(R.id.dot_group).check(position)
            }

        })
    }

    private class SplashAdapter(val images: List<Int>, fragmentManager: FragmentManager
    ) : FragmentPagerAdapter(fragmentManager) {
        // the last page is flagged so it can offer leaving the tutorial
        override fun getItem(position: Int): Fragment {
            // The flag is true only for the final index, e.g. position 2 when there are three
            // images.
            return SplashFragment.newInstance(images[position], position == images.size - 1)
        }

        /**
         * Matching the list size keeps every position passed to getItem a valid index into images.
         */
        override fun getCount(): Int = images.size
    }
}
