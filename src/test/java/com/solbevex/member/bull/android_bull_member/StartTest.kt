/*
 * Tests the start path from LaunchActivity. The first start walks the SplashActivity tutorial into
 * MainActivity and clears the first-launch flag. A later start caches the backend's advert so that
 * the next start shows LaunchAdvertActivity before the main screen. Opening MainActivity signs the
 * member in for the day.
 */
package com.solbevex.member.bull.android_bull_member

import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.activity.LaunchActivity
import com.solbevex.member.bull.android_bull_member.activity.LaunchAdvertActivity
import com.solbevex.member.bull.android_bull_member.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstStartShowsTutorialThenMainScreen() {
        AppRun.backend.setAdvertsEnabled(true)
        val splash = AppRun.next(AppRun.start(LaunchActivity::class.java))
        assertTrue(splash is SplashActivity)
        AppRun.finishTutorial(splash!!)
        val main = AppRun.next(splash)
        assertTrue(main is MainActivity)
        // The default of true means a flag that was never written also fails this check.
        assertFalse(SPUtils.getInstance().getBoolean("KEY_IS_FIRST_LAUNCH", true))
        assertTrue(AppRun.screen(main!!).contains(main.getString(R.string.tab_home)))
    }

    @Test
    fun laterStartShowsTheCachedAdvertThenMainScreen() {
        // Clearing the first-launch flag makes LaunchActivity skip the tutorial.
        SPUtils.getInstance().put("KEY_IS_FIRST_LAUNCH", false)
        AppRun.backend.setAdvertsEnabled(true)
        // the first later start finds no advert yet and caches the backend's
        assertTrue(AppRun.next(AppRun.start(LaunchActivity::class.java)) is MainActivity)
        // The advert is cached after that start has already reached the main screen. Without this
        // wait, the next start could still go straight to MainActivity.
        AppRun.waitFor("the cached advert") { CacheDiskUtils.getInstance().getSerializable("KEY_LAUNCH_ADVERT") != null }
        val advert = AppRun.next(AppRun.start(LaunchActivity::class.java))
        assertTrue(advert is LaunchAdvertActivity)
        assertEquals("MainActivity", AppRun.next(advert!!)?.javaClass?.simpleName)
    }

    @Test
    fun mainScreenSignsTheMemberInOncePerDay() {
        AppRun.login()
        AppRun.start(MainActivity::class.java)
        // Two seconds let MainActivity's sign-in reach the backend before a second sign-in is
        // tried.
        AppRun.pass(2.0)
        // today's sign-in is done: the backend refuses a second one
        assertTrue(AppRun.call("api/points/sign").contains("\"success\":false"))
    }
}
