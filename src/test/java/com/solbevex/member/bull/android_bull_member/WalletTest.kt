/*
 * Tests topping up the balance of one member, 13800000000, and checks the backend's balance and
 * bills afterwards. A bank-card top-up runs from the me tab through the wallet and the recharge
 * screen to BankCardPayActivity, confirmed with the SMS code. A WeChat Pay top-up leaves the
 * balance as it was. A top-up opened by `launchForResult` for a pending business pays that
 * business instead of adding to the balance. `recharge` and `confirmWithSmsCode` are used in that
 * order, each followed by AppRun.next to reach the next screen.
 */
package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.solbevex.member.bull.android_bull_member.activity.BankCardPayActivity
import com.solbevex.member.bull.android_bull_member.activity.BillListActivity
import com.solbevex.member.bull.android_bull_member.activity.MyWalletActivity
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat
import com.solbevex.member.bull.android_bull_member.activity.RechargeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class WalletTest {

    private val mobile = "13800000000"


    /** Picks an amount and a payment method on the recharge screen and taps pay. */
    private fun recharge(screen: Activity, amount: String, method: String) {
        // The lists are given time to fill before `tapItemWith` searches them for the amount and
        // the method.
        AppRun.pass(2.0)
        screen.findViewById<RecyclerView>(R.id.rcv_amount).tapItemWith(amount)
        screen.findViewById<RecyclerView>(R.id.fgRechargeRcv).tapItemWith(method)
        screen.findViewById<View>(R.id.btn_pay).performClick()
        AppRun.pass(2.0)
    }

    /**
     * The code is passed as a function so it is read only after `tv_send_code` has asked the
     * backend for a new one.
     */
    private fun confirmWithSmsCode(pay: BankCardPayActivity, code: () -> String) {
        pay.findViewById<View>(R.id.tv_send_code).performClick()
        AppRun.pass(1.0)
        pay.findViewById<EditText>(R.id.et_code).setText(code())
        pay.findViewById<View>(R.id.btn_pay).performClick()
        AppRun.pass(2.0)
    }

    /** The me tab of the main screen, reached from the app's start with the member logged in. */
    private fun meTab(): MainActivity {
        AppRun.login(mobile)
        val main = AppRun.launchToMain()
        AppRun.tapTab(main.findViewById(R.id.tab_me))
        return main
    }

    @Test
    fun topUpFromBankCardShowsBalanceAndBill() {
        val main = meTab()
        val before = AppRun.backend.member(mobile).balance
        main.findViewById<View>(R.id.ll_balance).performClick()
        val wallet = AppRun.next(main) as MyWalletActivity
        wallet.findViewById<View>(R.id.btn_recharge).performClick()
        val screen = AppRun.next(wallet) as RechargeActivity
        recharge(screen, "充50元", "银行卡")
        confirmWithSmsCode(AppRun.next(screen) as BankCardPayActivity) { AppRun.backend.lastSmsCode(mobile) }
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // For a balance of 100, for example, 150 is expected. `compareTo` ignores a difference in
        // scale.
        val after = before.add(BigDecimal(50))
        assertEquals(0, after.compareTo(AppRun.backend.member(mobile).balance))
        main.findViewById<View>(R.id.ll_balance).performClick()
        val again = AppRun.next(main) as MyWalletActivity
        AppRun.pass(2.0)
        // A new wallet screen is opened so the balance is loaded after the top-up, and it must
        // show the formatted sum.
        assertTrue(AppRun.screen(again), AppRun.screen(again).contains(after.prettyPriceFormat()))
        again.findViewById<View>(R.id.rl_bill).performClick()
        val bills = AppRun.next(again) as BillListActivity
        AppRun.pass(2.0)
        assertTrue(AppRun.screen(bills), AppRun.screen(bills).contains("充值"))
    }

    @Test
    fun weChatPayTopUpStaysUnpaid() {
        AppRun.login(mobile)
        val before = AppRun.backend.member(mobile).balance
        val screen = AppRun.start(RechargeActivity::class.java)
        recharge(screen, "充100元", "微信支付")
        assertTrue(!screen.isFinishing)
        // The balance is unchanged because WeChat Pay leaves the top-up unpaid and the screen
        // open.
        assertEquals(0, before.compareTo(AppRun.backend.member(mobile).balance))
    }

    @Test
    fun topUpForAPendingBusinessPaysItAndReturnsOk() {
        AppRun.login(mobile)
        val before = AppRun.backend.member(mobile).balance
        val caller = AppRun.start(MyWalletActivity::class.java)
        RechargeActivity.launchForResult(caller, 1, "9", "50.00", 7)
        val screen = AppRun.next(caller) as RechargeActivity
        recharge(screen, "充50元", "银行卡")
        confirmWithSmsCode(AppRun.next(screen) as BankCardPayActivity) { AppRun.backend.lastSmsCode(mobile) }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The 50 goes to the pending business, so the balance ends where it started, and the bill
        // list shows a -50 entry.
        assertEquals(0, before.compareTo(AppRun.backend.member(mobile).balance))
        assertTrue(AppRun.call("api/bill/list?type=2", "POST").contains("-50"))
    }
}
