package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.activity.ChooseParkingPackageActivity
import com.solbevex.member.bull.android_bull_member.activity.MonthlyDetailActivity
import com.solbevex.member.bull.android_bull_member.activity.MonthlyReDetailActivity
import com.solbevex.member.bull.android_bull_member.activity.MonthlyServiceActivity
import com.solbevex.member.bull.android_bull_member.activity.RenewMonthlyServiceActivity
import com.solbevex.member.bull.android_bull_member.activity.WebViewActivity
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.viewmodel.MonthlyDetailViewModel
import com.solbevex.member.bull.android_bull_member.vo.ParkingPackageDetailVO
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.net.URLEncoder
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MonthlyTest {

    private val plate = "浙A12M01"

    /** A member of its own (SMS login) with one car and [balance] on the account. */
    private fun member(mobile: String, balance: Int, car: Boolean = true) {
        AppRun.call("api/member/sendModileVerifycode?phoneNumber=$mobile")
        AppRun.login("$mobile-isVerifyLogin", AppRun.backend.lastSmsCode(mobile))
        // The plate is URL-encoded because it contains non-ASCII characters.
        if (car) AppRun.call("api/carManage/save", "POST", "numberPlate=" + URLEncoder.encode(plate, "UTF-8"))
        // The balance is set on the backend record directly, not through a payment.
        AppRun.backend.member(mobile).balance = BigDecimal(balance)
    }

    /** Lets the app run until [cond] holds, for up to 10 s of real time (the backend answers on other threads). */

    private fun shows(screen: Activity, text: String) = AppRun.waitFor(text + " on " + AppRun.screen(screen), 10) { AppRun.screen(screen).contains(text) }

    /** The monthly card screen, started as the all-services menu starts it. */
    private fun monthlyScreen(): MonthlyServiceActivity =
        AppRun.start(MonthlyServiceActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MonthlyServiceActivity::class.java))

    private fun RecyclerView.tapItemWith(text: String) {
        // Only rows with a bound view holder are searched, and a row matches if any of its views
        // shows the text.
        fun row() = (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
            .firstOrNull { v -> ArrayList<View>().also { v.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
        AppRun.waitFor("a row with $text", 10) { row() != null }
        // A row that is shown but disabled fails the assertion instead of being tapped.
        row()!!.also { assertTrue("$text can be tapped", it.isEnabled) }.performClick()
    }

    /** Pays the detail screen's total with the named method from the payment dialog, and waits for the answer. */
    private fun payWith(detail: MonthlyDetailActivity, method: String) {
        detail.findViewById<View>(R.id.btn_pay_bt).performClick()
        AppRun.waitFor("the payment dialog", 10) { detail.supportFragmentManager.findFragmentByTag("PaymentBottomDialog")?.view != null }
        val dialog = detail.supportFragmentManager.findFragmentByTag("PaymentBottomDialog")!!.view!!
        dialog.findViewById<RecyclerView>(R.id.fgRechargeRcv).tapItemWith(method)
        dialog.findViewById<View>(R.id.btn_pay).performClick()
        // The view model is looked up for the detail screen itself, so it is the instance that
        // screen posts its payment answer to.
        val answer = ViewModelProviders.of(detail).get(MonthlyDetailViewModel::class.java).envOpenMonthlyPlan
        AppRun.waitFor("the payment's answer", 10) {
            // The wait ends once the answer has a status other than LOADING and the screen has
            // either finished or set the pay button back to 去支付. This covers both outcomes the
            // tests expect.
            answer.value?.status.let { it != null && it != Status.LOADING } &&
                (detail.isFinishing || detail.findViewById<TextView>(R.id.btn_pay_bt).text == "去支付")
        }
    }

    /** Hands a finished screen's result to the screen that started it, as Android does. */
    private fun returnTo(caller: Activity, screen: Activity) {
        assertTrue(screen.isFinishing)
        // The result goes to the caller along with the finished screen's own intent, which stands
        // in as the request.
        shadowOf(caller).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun passes(): List<JSONObject> {
        // Asks the backend for the plate's packages; each element of content is one pass.
        val reply = JSONObject(AppRun.call("api/parkingPackage/listUserNumberPlateParkingPackageDetail?numberPlate=" + URLEncoder.encode(plate, "UTF-8"), "POST"))
        val content = reply.getJSONArray("content")
        return (0 until content.length()).map { content.getJSONObject(it) }
    }

    /**
     * Formats the pass's end time with the app's prettyFullFormat, so it can be matched against
     * screen text.
     */
    private fun endDate(pass: JSONObject) = Date(pass.getLong("endTime")).prettyFullFormat()

    @Test
    fun buysAPackageFromTheBalanceAndSeesItWithItsEndDate() {
        member("13912000001", 1000)
        val monthly = monthlyScreen()
        shows(monthly, plate)
        monthly.findViewById<View>(R.id.tv_add_month_service).performClick()
        val choose = AppRun.next(monthly) as ChooseParkingPackageActivity
        choose.findViewById<RecyclerView>(R.id.recycler_view).tapItemWith("西湖文化广场月卡")
        shows(choose, "¥300")
        choose.findViewById<View>(R.id.btn_next).performClick()
        val detail = AppRun.next(choose) as MonthlyDetailActivity
        shows(detail, "套餐开通")
        payWith(detail, "余额")
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        // The 300 package price came off the balance: 1000 - 300 = 700.
        assertEquals(0, BigDecimal(700).compareTo(AppRun.backend.member("13912000001").balance))
        // Results are returned from the innermost screen outwards.
        returnTo(choose, detail)
        returnTo(monthly, choose)
        shows(monthly, "西湖文化广场月卡")
        shows(monthly, "~ " + endDate(passes().single()))
    }

    @Test
    fun aBalanceOfExactlyThePricePays() {
        member("13912000009", 300)
        payWith(detailFor(1), "余额")
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        // Paying 300 from a balance of exactly 300 leaves zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(AppRun.backend.member("13912000009").balance))
    }

    @Test
    fun renewsAPackageAndTheEndDateMoves() {
        member("13912000002", 1000)
        // Package 3 is bought directly through the backend, which gives the member a pass to
        // renew.
        AppRun.call("api/parkingPackage/multiPaymentParkingPackage?branchId=96&packageIdList=3&paymentMark=balance&numberPlate=" + URLEncoder.encode(plate, "UTF-8"), "POST")
        val before = passes().single()
        val monthly = monthlyScreen()
        monthly.window.decorView.findViewById<RecyclerView>(R.id.recycler_view).tapItemWith("黄龙体育中心周卡")
        val renew = AppRun.next(monthly) as RenewMonthlyServiceActivity
        shows(renew, "~ " + endDate(before))
        renew.findViewById<View>(R.id.tv_confirm).performClick()
        val detail = AppRun.next(renew) as MonthlyReDetailActivity
        shows(detail, "套餐续费")
        payWith(detail, "余额")
        // The direct purchase and the renewal together took 160 from the balance of 1000.
        assertEquals(0, BigDecimal(840).compareTo(AppRun.backend.member("13912000002").balance))
        returnTo(renew, detail)
        returnTo(monthly, renew)
        val after = passes().single()
        // The renewal moves the previous end date forward by seven calendar days.
        val weekLater = Calendar.getInstance().apply { timeInMillis = before.getLong("endTime"); add(Calendar.DAY_OF_MONTH, 7) }
        assertEquals(weekLater.timeInMillis, after.getLong("endTime"))
        shows(monthly, "~ " + endDate(after))
    }

    /** The payment screen for one package, opened as the package list opens it. */
    private fun detailFor(packageId: Long): MonthlyDetailActivity {
        val caller = AppRun.start(ChooseParkingPackageActivity::class.java)
        val record = ParkingPackageDetailVO().apply { id = packageId; name = "西湖文化广场月卡" }
        // Opens the detail screen for the plate with one package and the price 300, using a
        // started list screen as the caller.
        MonthlyDetailActivity.launchForResult(caller, plate, 1, arrayListOf(record), "300")
        return AppRun.next(caller) as MonthlyDetailActivity
    }

    @Test
    fun packageRulesOpenForTheDefaultBranch() {
        member("13912000003", 0)
        val detail = detailFor(1)
        detail.findViewById<View>(R.id.appbar_right_text).performClick()
        val rules = AppRun.next(detail) as WebViewActivity
        // The rules page loads the agreement for branch 96.
        assertEquals(AppRun.backend.baseUrl() + "api/monthly/pay_agreement?branchId=96",
            shadowOf(rules.findViewById<WebView>(R.id.sys_web_view)).lastLoadedUrl)
    }

    @Test
    fun weChatPayLeavesThePackageUnboughtAndThePayButtonBack() {
        member("13912000004", 1000)
        val detail = detailFor(1)
        payWith(detail, "微信支付")
        assertFalse(detail.isFinishing)
        assertEquals("去支付", detail.findViewById<TextView>(R.id.btn_pay_bt).text.toString())
        // No pass was created, and the balance is unchanged.
        assertTrue(passes().isEmpty())
        assertEquals(0, BigDecimal(1000).compareTo(AppRun.backend.member("13912000004").balance))
    }

    @Test
    fun aMemberWithoutCarsIsAskedToAddOne() {
        member("13912000005", 0, car = false)
        val monthly = monthlyScreen()
        shows(monthly, "暂无车辆")
        // No fragment is added when the member has no car.
        assertTrue(monthly.supportFragmentManager.fragments.isEmpty())
    }
}
