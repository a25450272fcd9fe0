/*
 * Covers the points features: daily sign-in, buying a coupon with points, task rewards and the
 * logged-out redirect from the points screen. Most tests make a fresh member with newMember and
 * keep the returned backend record. The test sets or checks that record's integral directly, and
 * the screens must show the same value. Screens are reached by tapping through MyPointActivity,
 * the me tab or CreditShopActivity, or are started directly with AppRun.start. List rows are bound
 * with row before their views are read. The points API is also called directly to confirm that a
 * second sign-in or exchange is refused.
 */
package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.activity.CouponActivity
import com.solbevex.member.bull.android_bull_member.activity.CreditRecordActivity
import com.solbevex.member.bull.android_bull_member.activity.CreditShopActivity
import com.solbevex.member.bull.android_bull_member.activity.CreditTaskActivity
import com.solbevex.member.bull.android_bull_member.activity.MyPointActivity
import com.solbevex.member.bull.android_bull_member.activity.VerifiedActivity
import com.solbevex.member.bull.android_bull_member.account.LoginActivity
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.viewmodel.CreditTaskViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Member

@RunWith(RobolectricTestRunner::class)
class PointsTest {

    /** A member of this test alone, created by an SMS login and logged in. */
    private fun newMember(mobile: String): Member {
        AppRun.call("api/member/sendModileVerifycode?mobile=$mobile")
        // !! makes the test fail at once if no SMS code was recorded for this mobile.
        AppRun.login("$mobile-isVerifyLogin", AppRun.backend.lastSmsCode(mobile)!!)
        return AppRun.backend.member(mobile)
    }

    /**
     * Scrolls first so the holder at position gets bound; !! throws if it is still unbound after
     * the pass.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        AppRun.pass(0.3)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The me tab of the main screen, reached from the app's start with the member logged in. */
    private fun meTab(): MainActivity {
        val main = AppRun.launchToMain()
        AppRun.tapTab(main.findViewById(R.id.tab_me))
        return main
    }

    @Test
    fun signInOnceADayRaisesThePoints() {
        val me = newMember("13900015001")
        val points = AppRun.start(MyPointActivity::class.java)
        AppRun.pass(2.0)
        assertEquals("可用积分：0", text(points, R.id.canUsePointTv))
        assertEquals("未签到", text(points, R.id.isSignTv))
        points.findViewById<View>(R.id.rl_credit_task).performClick()
        val tasks = AppRun.next(points) as CreditTaskActivity
        AppRun.pass(2.0)
        val days = tasks.findViewById<RecyclerView>(R.id.rcvSignDate)
        // Today is the first row whose tickIsSignIv shows; first throws NoSuchElementException if
        // no row shows it.
        val today = (0 until days.adapter!!.itemCount).first { row(days, it).findViewById<View>(R.id.tickIsSignIv).isShown }
        row(days, today).performClick()
        AppRun.pass(2.0)
        // ViewModelProviders.of(tasks) returns the view model instance the screen already holds,
        // so this reads the screen's own sign result.
        assertEquals(Status.SUCCESS, ViewModelProviders.of(tasks)[CreditTaskViewModel::class.java].isSignSuccessData.value!!.status)
        assertEquals(5L, me.integral)
        assertTrue(row(days, today).findViewById<View>(R.id.tickIsSignTv).isEnabled)
        // A second tap on the same day must add no points: the backend stays at 5, and a direct
        // sign call reports the day as already signed.
        row(days, today).performClick()
        AppRun.pass(1.0)
        assertEquals(5L, me.integral)
        assertTrue(AppRun.call("api/points/sign").contains("今日已签到"))

        // A new MyPointActivity is started so the labels come from a fresh load, not from the
        // screen that did the sign-in.
        val again = AppRun.start(MyPointActivity::class.java)
        AppRun.pass(2.0)
        assertEquals("可用积分：5", text(again, R.id.canUsePointTv))
        assertEquals("已签到", text(again, R.id.isSignTv))
        assertEquals("5/500", text(again, R.id.tv_level_info))
        again.findViewById<View>(R.id.rl_credit_records).performClick()
        val log = AppRun.next(again) as CreditRecordActivity
        AppRun.pass(2.0)
        val screen = AppRun.screen(log)
        assertTrue(screen, screen.contains("每日签到") && screen.contains("+5"))
    }

    @Test
    fun pointsBuyACouponFoundUnderAvailable() {
        val me = newMember("13900015002")
        val main = meTab()
        // The points are set on the backend after the me tab is open and before the shop is
        // opened, so the shop's label must reflect the backend value.
        me.integral = 50 // exactly the price of the shop's first coupon
        main.findViewById<View>(R.id.ll_member_point).performClick()
        val shop = AppRun.next(main) as CreditShopActivity
        AppRun.pass(2.0)
        val list = shop.findViewById<RecyclerView>(R.id.recycler_view)
        // At 50 points the second item's exchange button is disabled, while the first item, at
        // that price, can be bought.
        assertFalse(row(list, 1).findViewById<View>(R.id.tv_exchange).isEnabled)
        row(list, 0).findViewById<View>(R.id.tv_exchange).performClick()
        // The exchange asks for confirmation, which the positive button of the latest alert dialog
        // gives.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.pass(2.0)
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast())
        assertEquals("可用积分：0", text(shop, R.id.tv_credit_points))
        assertEquals(0L, me.integral)
        // A second exchange through the API is refused now that the points are 0.
        assertTrue(AppRun.call("api/points/exchange?id=1").contains("积分不足"))
        shop.findViewById<View>(R.id.appbar_right_text).performClick()
        val records = AppRun.next(shop) as CreditRecordActivity
        AppRun.pass(2.0)
        val exchanged = AppRun.screen(records)
        assertTrue(exchanged, exchanged.contains("兑换5元停车现金券") && exchanged.contains("-50"))

        // main is used again after the shop and record screens were opened; the bought coupon must
        // appear under available and not under expired.
        main.findViewById<View>(R.id.ll_coupon).performClick()
        val coupons = AppRun.next(main) as CouponActivity
        AppRun.pass(2.0)
        val available = AppRun.screen(coupons)
        assertTrue(available, available.contains("现金券") && available.contains("适用：全部停车场"))
        coupons.findViewById<View>(R.id.tv_tab_expired).performClick()
        AppRun.pass(2.0)
        assertFalse(AppRun.screen(coupons).contains("现金券"))
    }

    @Test
    fun aDoneTaskPaysItsPointsOnce() {
        val me = newMember("13900015003")
        // The profile fields are filled in on the backend record before the task screen opens; the
        // first task row is then expected to read as done.
        me.nickname = "任务会员"
        me.sex = 1
        me.birthdate = 0L
        AppRun.start(CreditTaskActivity::class.java)
        AppRun.pass(2.0)
        // The task screen is opened twice before the points are checked, so a reward granted again
        // on the second opening would change the asserted 10.
        val tasks = AppRun.start(CreditTaskActivity::class.java)
        AppRun.pass(2.0)
        assertEquals(10L, me.integral)
        val list = tasks.findViewById<RecyclerView>(R.id.rcv_credit_task)
        assertEquals("已完成", text(row(list, 0), R.id.textviewHint))
        assertEquals("做任务", text(row(list, 1), R.id.textviewHint))
        row(list, 1).performClick()
        // The unfinished task's row must lead to VerifiedActivity; the next started activity is
        // read from the shadow and is not launched.
        assertEquals(VerifiedActivity::class.java.name, shadowOf(tasks).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggedOutPointsAskForTheLogin() {
        // RADISHSAAS_IS_BIND is the key that mainScreenLoggedIn's comment names for the login
        // token; it is overwritten here before the screen is built.
        SPUtils.getInstance().put("RADISHSAAS_IS_BIND", "")
        // A screen finished in onCreate goes no further (no onStart / onResume) on Android.
        val points = Robolectric.buildActivity(MyPointActivity::class.java).create().get()
        assertTrue(points.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(points).nextStartedActivity.component!!.className)
    }
}
