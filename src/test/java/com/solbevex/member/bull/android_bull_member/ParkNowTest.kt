/*
 * Runs the member app's park-now flows under Robolectric, with the backend and the lock reached
 * through AppRun, StandInLock and LockRoutes. Each test makes its own member with member(), which
 * logs in by SMS code, saves one plate, sets the balance on the backend and then launches the main
 * screen. parkScreen() opens the park-now screen from that main screen and types a lot code. Each
 * flow is clicked through, then checked on the screen (toasts, finishing) and on the backend
 * (balance, lock reports, plate status). Every test uses its own mobile and plate.
 */
package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.solbevex.member.bull.android_bull_member.activity.BankCardPayActivity
import com.solbevex.member.bull.android_bull_member.activity.IWantStopCarActivity
import com.solbevex.member.bull.android_bull_member.activity.RechargeActivity
import com.solbevex.member.bull.android_bull_member.activity.RenewPaymentActivity
import com.solbevex.member.bull.android_bull_member.views.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.LockRoutes
import stubs.lock.StandInLock
import java.math.BigDecimal
import java.net.URLEncoder

/** Parking in a roadside lot now (post-pay behind a Bluetooth lock, or prepaid) and extending a prepaid stay. */
@RunWith(RobolectricTestRunner::class)
class ParkNowTest {

    /** A member of its own (SMS login) with one car and the given balance, on the main screen. */
    private fun member(mobile: String, plate: String, balance: Int = 0): MainActivity {
        AppRun.call("api/member/sendModileVerifycode?mobile=$mobile")
        // The code is the last one the backend recorded for this mobile, so it must be read after
        // the send call above.
        AppRun.login("$mobile-isVerifyLogin", AppRun.backend.lastSmsCode(mobile))
        // The plate begins with a non-ASCII character, so it is URL-encoded as UTF-8 before it
        // goes into the form body.
        AppRun.call("api/carManage/save", "POST", "numberPlate=" + URLEncoder.encode(plate, "UTF-8"))
        // The balance is set straight on the backend's member record rather than through a top-up,
        // before the main screen is launched.
        AppRun.backend.member(mobile).balance = BigDecimal(balance)
        return AppRun.launchToMain()
    }

    /** The park-now screen as the home menu opens it, with the lot code typed in. */
    private fun parkScreen(main: MainActivity, lotCode: String): IWantStopCarActivity {
        main.startActivity(Intent(main, IWantStopCarActivity::class.java))
        // AppRun.next(main) is taken as the activity just started from main; the cast fails at
        // once if another screen was opened.
        val screen = AppRun.next(main) as IWantStopCarActivity
        AppRun.pass(2.0)
        screen.findViewById<EditText>(R.id.edt_park_lot).setText(lotCode)
        return screen
    }

    /**
     * Scrolls the wheel so the row for item sits at the top. The item's index in items picks a
     * child of the wheel's first ViewGroup, so that child list must be in the same order as items.
     * An item not in items gives index -1, getChildAt returns null for it, and reading top then
     * throws.
     */
    private fun WheelView.pick(item: String) {
        scrollTo(0, (getChildAt(0) as ViewGroup).getChildAt(items.indexOf(item)).top)
        AppRun.pass(1.5)
    }


    private fun waitFor(what: () -> Boolean) = AppRun.waitFor("the screen", 20, what)

    /**
     * Returns the data member of the JSON response at path, or null when the response has none, as
     * Gson's JsonObject get does.
     */
    private fun data(path: String) = JsonParser().parse(AppRun.call(path)).asJsonObject["data"]

    @Test
    fun parksPostPayWhereTheLockIsLowered() {
        StandInLock.phoneReady()
        val lock = StandInLock("66:55:44:33:22:11")
        val screen = parkScreen(member("13900000091", "浙A9P001"), "300101")
        // Bluetooth is switched on while the screen is open, before the lot's lock is known
        screen.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        AppRun.pass(0.5)
        screen.findViewById<View>(R.id.btn_compile).performClick()
        AppRun.pass(1.0)
        lock.advertise()
        waitFor { screen.isFinishing }
        assertEquals("停车成功", ShadowToast.getTextOfLatestToast())
        assertTrue(lock.down)
        // The key passed to reports is the lock address above without its colons, after CD. last()
        // reads the newest report and throws if there is none.
        assertEquals("ok", LockRoutes.reports("CD665544332211").last()["result"])
        // Status 3 is the same value aShortBalanceIsToppedUpAndPaysTheStay expects, so the
        // post-pay path and the top-up path both end with the first plate in one state.
        assertEquals(3, data("api/parking/listNumberPlate").asJsonArray[0].asJsonObject["status"].asInt)
    }

    @Test
    fun prepaysThirtyMinutesFromTheBalance() {
        val screen = parkScreen(member("13900000092", "浙A9P002", balance = 10), "300201")
        screen.findViewById<View>(R.id.ll_pre_pay_tab).performClick()
        AppRun.pass(1.0)
        screen.findViewById<WheelView>(R.id.main_minute).pick("30")
        // The cost label is checked right after pick, before any tap, so it must follow the
        // wheel's scroll by itself.
        assertEquals("¥ 2.00", screen.findViewById<TextView>(R.id.tv_cost).text.toString())
        screen.findViewById<View>(R.id.btn_compile).performClick()
        AppRun.pass(2.0)
        assertTrue(screen.isFinishing)
        assertEquals("停车成功", ShadowToast.getTextOfLatestToast())
        // Worked: 10 - 2.00 = 8. compareTo is used because BigDecimal.equals also compares scale,
        // and under it 8 and 8.00 are not equal.
        assertEquals(0, BigDecimal(8).compareTo(AppRun.backend.member("13900000092").balance))
    }

    @Test
    fun extendsAPrepaidStayByThirtyMinutesFromItsHomeCard() {
        val plate = "浙A9P003"
        member("13900000093", plate, balance = 10)
        // The stay is paid through the API, not the screen, so the home card only has to show a
        // prepaid stay that already exists for lot 300202.
        AppRun.call("api/parking/payment", "POST", "lotCode=300202&payType=1&minute=30&numberPlate=" + URLEncoder.encode(plate, "UTF-8"))
        val main = AppRun.start(MainActivity::class.java)
        waitFor { AppRun.screen(main).contains("300202") }
        assertTrue(main.findViewById<View>(R.id.tv_renew).isShown)
        main.findViewById<View>(R.id.tv_renew).performClick()
        val renew = AppRun.next(main) as RenewPaymentActivity
        AppRun.pass(2.0)
        renew.findViewById<WheelView>(R.id.main_hour).pick("01")
        assertEquals("2.00", renew.findViewById<TextView>(R.id.totalPrice).text.toString())
        renew.findViewById<View>(R.id.btn_compile).performClick()
        AppRun.pass(2.0)
        assertEquals("续费成功", ShadowToast.getTextOfLatestToast())
        assertTrue(renew.isFinishing)
        // Worked: 10 at the start minus the 2.00 shown for the renewal leaves 8. The expected 6
        // counts 2 more for the 30 minutes paid through the API above.
        assertEquals(0, BigDecimal(6).compareTo(AppRun.backend.member("13900000093").balance))
    }

    @Test
    fun aWrongLotCodeIsRefused() {
        val screen = parkScreen(member("13900000094", "浙A9P004"), "9999")
        screen.findViewById<View>(R.id.btn_compile).performClick()
        AppRun.pass(2.0)
        assertEquals("泊位号不存在", ShadowToast.getTextOfLatestToast())
        // isFinishing stays false: a refused code leaves the park-now screen open, unlike the
        // successful paths above.
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun anExpiredLockTokenIsRefreshedAndRetried() {
        StandInLock.phoneReady()
        val lock = StandInLock("66:55:44:33:22:12")
        val screen = parkScreen(member("13900000095", "浙A9P005"), "300102")
        // The token the backend currently hands out is expired before the tap, so the flow starts
        // from a token the backend no longer accepts.
        LockRoutes.expire(data("api/parking/getDdtcToken").asString)
        screen.findViewById<View>(R.id.btn_compile).performClick()
        AppRun.pass(1.0)
        // advertise is called on every poll rather than once, because the retry after the token
        // refresh may scan again at a time the test does not fix.
        waitFor { lock.advertise(); screen.isFinishing }
        assertTrue(lock.down)
        // A second getDdtcToken call reads the backend's current token, and the newest report must
        // carry that token, not the expired one.
        assertEquals(data("api/parking/getDdtcToken").asString, LockRoutes.reports("CD665544332212").last()["token"])
    }

    @Test
    fun aShortBalanceIsToppedUpAndPaysTheStay() {
        val screen = parkScreen(member("13900000096", "浙A9P006", balance = 1), "300203")
        screen.findViewById<View>(R.id.ll_pre_pay_tab).performClick()
        AppRun.pass(1.0)
        screen.findViewById<WheelView>(R.id.main_minute).pick("30")
        screen.findViewById<View>(R.id.btn_compile).performClick()
        val recharge = AppRun.next(screen) as RechargeActivity
        AppRun.pass(2.0)
        // The recharge screen must show the 2.00 the stay costs; if it does not, the assert
        // message is the full screen text.
        assertTrue(AppRun.screen(recharge), AppRun.screen(recharge).contains("需支付：2.00"))
        recharge.findViewById<RecyclerView>(R.id.rcv_amount).tapItemWith("充50元")
        recharge.findViewById<RecyclerView>(R.id.fgRechargeRcv).tapItemWith("银行卡")
        recharge.findViewById<View>(R.id.btn_pay).performClick()
        val pay = AppRun.next(recharge) as BankCardPayActivity
        pay.findViewById<View>(R.id.tv_send_code).performClick()
        AppRun.pass(1.0)
        pay.findViewById<EditText>(R.id.et_code).setText(AppRun.backend.lastSmsCode("13900000096"))
        pay.findViewById<View>(R.id.btn_pay).performClick()
        AppRun.pass(2.0)
        // Robolectric does not pass an activity's result back to the activity that started it. The
        // test therefore checks RESULT_OK on the recharge screen and hands that result to the park
        // screen itself.
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).resultCode)
        shadowOf(screen).receiveResult(Intent(screen, RechargeActivity::class.java), Activity.RESULT_OK, null)
        assertEquals("停车成功", ShadowToast.getTextOfLatestToast())
        // Worked: 1 + 50 topped up - 2.00 for the stay = 49.
        assertEquals(0, BigDecimal(49).compareTo(AppRun.backend.member("13900000096").balance))
        assertEquals(3, data("api/parking/listNumberPlate").asJsonArray[0].asJsonObject["status"].asInt)
    }
}
