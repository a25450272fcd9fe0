/*
 * Shows parking records in two tabs that share one fragment container. One tab uses a
 * ParkingRecordListFragment and the other a CompleteParkingRecordFragment. Both fragments are
 * built with the activity and reused on every tab switch. onCreate sets the layout, checks login,
 * attaches the click handlers, then clicks the complete tab so its list is shown first.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.switchFragment
import com.solbevex.member.bull.android_bull_member.fragment.CompleteParkingRecordFragment
import com.solbevex.member.bull.android_bull_member.fragment.ParkingRecordListFragment

class ParkRecordListActivity : BaseActivity() {

    /**
     * Created when the activity is constructed, before onCreate runs, so a tab click always has a
     * fragment ready to show.
     */
    private var overdueFragment: ParkingRecordListFragment = ParkingRecordListFragment.newInstance(2)
    private var completeFragment: CompleteParkingRecordFragment = CompleteParkingRecordFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_park_record_list)
        // Returning here leaves the tabs and the back button without click handlers.
        if (!assertLogin()) return
        initView()
        // Selects the complete tab on first display by running its click handler.
        findViewById<TextView>(R.id.tv_tab_complete).performClick()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_tab_overdue).antiQuickClick{
            findViewById<TextView>(R.id.tv_tab_overdue).isSelected = true
            findViewById<TextView>(R.id.tv_tab_complete).isSelected = false
            switchFragment(overdueFragment, "OVERDUE")
        }
        findViewById<TextView>(R.id.tv_tab_complete).antiQuickClick{
            findViewById<TextView>(R.id.tv_tab_overdue).isSelected = false
            findViewById<TextView>(R.id.tv_tab_complete).isSelected = true
            switchFragment(completeFragment, "COMPLETE")
        }
        findViewById<LinearLayout>(R.id.appbar_back).antiQuickClick{
            finish()
        }
    }

    /**
     * Passes a fixed tag for each tab to the extension switchFragment, then notifies the target
     * fragment.
     */
    private fun switchFragment(targetFragment: Fragment, tag: String) {
        switchFragment(com.ldzhtc.smart.parking.R.id.fragment_container, targetFragment, tag)
        // Tell the shown fragment it is visible once the container has laid out
        findViewById<FrameLayout>(R.id.fragment_container).post {
            targetFragment.onHiddenChanged(false)
        }
    }

    companion object {
        const val TAG = "Fragment3"
    }
}
