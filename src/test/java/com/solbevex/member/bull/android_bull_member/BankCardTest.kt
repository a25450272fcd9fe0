/*
 * Covers binding a bank card by SMS code, paying a recharge with it, refusing bad input and
 * unbinding by long press. Each test uses its own mobile number, so members and cards do not mix.
 * `login` asks the backend for a code and logs in with the code it last recorded. `addCard` walks
 * the add screen's three steps, each gated by a `waitFor` on text that step shows. `cards` reads
 * bound cards from the backend, so assertions check server state as well as the screen.
 */
package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.solbevex.member.bull.android_bull_member.activity.AddBankCardActivity
import com.solbevex.member.bull.android_bull_member.activity.BankCardPayActivity
import com.solbevex.member.bull.android_bull_member.activity.BindCardResultActivity
import com.solbevex.member.bull.android_bull_member.activity.MyBankCardActivity
import com.solbevex.member.bull.android_bull_member.activity.MyWalletActivity
import com.solbevex.member.bull.android_bull_member.activity.RechargeActivity
import com.solbevex.member.bull.android_bull_member.dialog.HintDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class BankCardTest {

    /** An ICBC debit card number (passes the Luhn check); the list shows its last four digits. */
    private val cardNo = "6222021000123456781"

    /** Logs in a member of this test's own by SMS code. */
    private fun login(mobile: String) {
        AppRun.backend
        AppRun.call("api/member/sendModileVerifycode?phoneNumber=$mobile")
        AppRun.login("$mobile-isVerifyLogin", AppRun.backend.lastSmsCode(mobile))
    }

    /** Taps a view as a user would, after the screens' quick-click filter has passed. */
    private fun tap(screen: Activity, id: Int) {
        // 600 ms is meant to outlast the filter so the click is not dropped as a repeat; the
        // long-press test sleeps the same before its dialog click.
        Thread.sleep(600)
        screen.findViewById<View>(id).performClick()
        AppRun.pass(0.5)
    }

    /** Card number, holder details (the member's own phone), then the SMS code. */
    private fun addCard(add: AddBankCardActivity, mobile: String, code: () -> String) {
        add.findViewById<EditText>(R.id.inputCardNumEt).setText(cardNo)
        // This first commit only submits the number; the bank name appearing shows the card was
        // recognised, and only then are holder fields filled.
        tap(add, R.id.btn_commit)
        AppRun.waitFor("the card's bank") { AppRun.screen(add).contains("中国工商银行") }
        add.findViewById<EditText>(R.id.userNameEt).setText("张三")
        add.findViewById<EditText>(R.id.userCardEt).setText("11010519491231002X")
        add.findViewById<EditText>(R.id.userPhoneEt).setText(mobile)
        tap(add, R.id.btn_commit)
        AppRun.waitFor("the SMS code step") { AppRun.screen(add).contains("验证码已发送至") }
        // `code` runs only here, after the SMS step is shown, so reading `lastSmsCode` returns the
        // code sent for this binding rather than the login code.
        add.findViewById<EditText>(R.id.userCodelEt).setText(code())
        tap(add, R.id.btn_commit)
    }

    /**
     * The list is read at the backend, independent of what any screen shows.
     */
    private fun cards() = JSONObject(AppRun.call("api/quikPayBank/list_card")).getJSONArray("data")

    @Test
    fun bindsACardWithTheSmsCodeAndPaysWithIt() {
        val mobile = "13911000001"
        login(mobile)
        val main = AppRun.launchToMain()
        AppRun.tapTab(main.findViewById(R.id.tab_me))
        main.findViewById<View>(R.id.ll_balance).performClick()
        val wallet = AppRun.next(main) as MyWalletActivity
        wallet.findViewById<View>(R.id.rl_bank_card).performClick()
        val list = AppRun.next(wallet) as MyBankCardActivity
        tap(list, R.id.btn_commit)
        val add = AppRun.next(list) as AddBankCardActivity
        addCard(add, mobile) { AppRun.backend.lastSmsCode(mobile) }
        val result = AppRun.next(add) as BindCardResultActivity
        assertTrue(AppRun.screen(result), AppRun.screen(result).contains("银行卡绑定完成"))
        assertTrue(add.isFinishing)
        // Robolectric does not return the child's result by itself, so the add screen's result
        // code is handed back to the card list, which the test then waits on to show the card.
        shadowOf(list).receiveResult(add.intent, shadowOf(add).resultCode, null)
        AppRun.waitFor("the bound card") { AppRun.screen(list).contains("6781") }
        val shown = AppRun.screen(list)
        assertTrue(shown, shown.contains("中国工商银行") && shown.contains("储蓄卡"))

        wallet.findViewById<View>(R.id.btn_recharge).performClick()
        val recharge = AppRun.next(wallet) as RechargeActivity
        AppRun.pass(2.0)
        // For each list, the first visible row whose views contain the text is clicked: the 50
        // amount, then the row of the bound card ending 6781; `first` throws when no row matches.
        listOf(R.id.rcv_amount to "充50元", R.id.fgRechargeRcv to "6781").forEach { (rcv, text) ->
            val rows = recharge.findViewById<RecyclerView>(rcv)
            AppRun.pass(0.5)
            (0 until rows.childCount).map { rows.getChildAt(it) }
                .first { v -> ArrayList<View>().also { v.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
                .performClick()
        }
        tap(recharge, R.id.btn_pay)
        val pay = AppRun.next(recharge) as BankCardPayActivity
        tap(pay, R.id.tv_send_code)
        pay.findViewById<EditText>(R.id.et_code).setText(AppRun.backend.lastSmsCode(mobile))
        tap(pay, R.id.btn_pay)
        // Waiting for any positive balance and then requiring exactly 50 shows the payment
        // credited the whole chosen amount.
        AppRun.waitFor("the payment") { AppRun.backend.member(mobile).balance.signum() > 0 }
        assertEquals(0, BigDecimal(50).compareTo(AppRun.backend.member(mobile).balance))
    }

    @Test
    fun aWrongSmsCodeIsRefused() {
        val mobile = "13911000002"
        login(mobile)
        val add = AppRun.start(AddBankCardActivity::class.java)
        // Picks a code that cannot be the one sent: 111111 if the real code happens to be 000000,
        // otherwise 000000.
        addCard(add, mobile) { if (AppRun.backend.lastSmsCode(mobile) == "000000") "111111" else "000000" }
        AppRun.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(add.isFinishing)
        // The refused code must leave no card bound at the backend.
        assertEquals(0, cards().length())
    }

    @Test
    fun aMistypedCardNumberIsRefused() {
        login("13911000003")
        val add = AppRun.start(AddBankCardActivity::class.java)
        // Swapping the last digit 1 for 2 breaks the Luhn check the card number passes, so the app
        // refuses it and the first step (`part1`) stays shown.
        add.findViewById<EditText>(R.id.inputCardNumEt).setText(cardNo.dropLast(1) + "2")
        tap(add, R.id.btn_commit)
        AppRun.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "银行卡号有误" }
        assertTrue(add.findViewById<View>(R.id.part1).isShown)
    }

    @Test
    fun unbindsACardByALongPress() {
        val mobile = "13911000004"
        login(mobile)
        // The card is saved and bound through the API, skipping the add screen; `save_bank`
        // returns the id that `bind_card` needs with the SMS code, and the name is URL-encoded
        // UTF-8.
        val id = JSONObject(AppRun.call("api/quikPayBank/save_bank?cardNo=$cardNo&idCard=11010519491231002X&mobile=$mobile&name=%E5%BC%A0%E4%B8%89")).getString("data")
        AppRun.call("api/quikPayBank/bind_card?id=$id&verifyCode=" + AppRun.backend.lastSmsCode(mobile))
        val list = AppRun.start(MyBankCardActivity::class.java)
        AppRun.waitFor("the card") { AppRun.screen(list).contains("6781") }
        list.findViewById<RecyclerView>(R.id.bankCardRcv).getChildAt(0).performLongClick()
        AppRun.pass(0.5)
        // The long press is expected to open exactly one HintDialog fragment; `single` fails on
        // none or several.
        val dialog = (list as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<HintDialog>().single()
        Thread.sleep(600)
        dialog.requireView().findViewById<View>(R.id.hintOkTv).performClick()
        AppRun.waitFor("the card to leave the list") { !AppRun.screen(list).contains("6781") }
        assertEquals("银行卡解绑成功", ShadowToast.getTextOfLatestToast())
        assertEquals(0, cards().length())
    }
}
