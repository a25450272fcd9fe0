/*
 * Robolectric tests drive the electronic-coupon screens of a logged-in member against the stub
 * backend reached through AppRun, checking both the UI and the balance the backend holds for that
 * member. Each test makes its own member through an SMS login, so no other test's exchanges or
 * transfers touch its balance. Exchange codes come from a stub route, and small helpers fill the
 * fields and submit them. The tests then compare toasts, on-screen text and the Member's
 * electronicCouponBalance. Every tap goes through tap, which first sleeps past
 * MvvmConf.DOUBLE_CLICK_SPACE, because the screen drops a tap that follows another too closely;
 * the last test walks from the profile to the credit-level screen instead.
 */
package com.solbevex.member.bull.android_bull_member

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mirovo.basemvvm.utils.MvvmConf
import com.solbevex.member.bull.android_bull_member.activity.DiscountActivity
import com.solbevex.member.bull.android_bull_member.activity.ElectronicCouponsActivity
import com.solbevex.member.bull.android_bull_member.activity.ElectronicCouponsDetailActivity
import com.solbevex.member.bull.android_bull_member.activity.PersonActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.Member
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class CouponTest {

    /** A member of this test alone, created by an SMS login and logged in. */
    private fun newMember(mobile: String): Member {
        // Requests an SMS code for the number; the backend keeps the last code it sent, so the
        // login on the next line can read it back.
        AppRun.call("api/member/sendModileVerifycode?mobile=$mobile")
        // Logs in with the "-isVerifyLogin" suffixed account and that code; the !! fails the test
        // at once if no code was recorded for the number.
        AppRun.login("$mobile-isVerifyLogin", AppRun.backend.lastSmsCode(mobile)!!)
        // Returns the backend's Member object, whose balance the tests read after acting on the
        // screen and expect to see updated.
        return AppRun.backend.member(mobile)
    }

    /** A new exchange code for the amount, issued by the operators. */
    private fun code(amount: Int) = JSONObject(AppRun.call("stub/electronic/code?amount=$amount")).getString("data")

    /**
     * Sets the field's text directly, with no key events.
     */
    private fun type(screen: ElectronicCouponsActivity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    /**
     * Reads what the view currently shows, as a plain String for equality checks.
     */
    private fun text(screen: ElectronicCouponsActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** Taps a view of the screen; the screen ignores a tap soon after the one before. */
    private fun tap(screen: ElectronicCouponsActivity, id: Int) {
        // Sleeps 50 ms beyond the double-click gap, so this tap is never dropped as a repeat of
        // the previous one.
        Thread.sleep(MvvmConf.DOUBLE_CLICK_SPACE + 50)
        screen.findViewById<View>(id).performClick()
    }

    private fun submit(screen: ElectronicCouponsActivity) {
        // The submit button also goes through tap, so it is spaced from the tab or field taps just
        // before it.
        tap(screen, R.id.btn_compile)
        AppRun.pass(2.0)
    }

    /**
     * Starts a fresh ElectronicCouponsActivity on every call, so the balance it shows is loaded
     * anew.
     */
    private fun openElectronicCoupons(): ElectronicCouponsActivity =
        AppRun.start(ElectronicCouponsActivity::class.java).also { AppRun.pass(2.0) }

    @Test
    fun exchangeACodeAddsItToTheBalance() {
        val me = newMember("13900015101")
        val screen = openElectronicCoupons()
        // Switches to the exchange-code tab, which holds accountExchangeTv; the transfer fields
        // are used without this tap.
        tap(screen, R.id.tv_tab_complete)
        type(screen, R.id.accountExchangeTv, code(30))
        submit(screen)
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast())
        assertEquals("+30.00", text(screen, R.id.resultMoneyTv))
        // Uses compareTo rather than equals, since BigDecimal equals also compares scale and 30
        // would not equal 30.00.
        assertEquals(0, BigDecimal(30).compareTo(me.electronicCouponBalance))

        // A second screen must show the new balance as loaded back from the backend, with two
        // decimals.
        val again = openElectronicCoupons()
        assertEquals("¥30.00", text(again, R.id.electronicMoneyTv))
        tap(again, R.id.electronicDetailTv)
        // The detail link opens the records screen, which must list the code exchange with its +30
        // amount.
        val detail = AppRun.next(again) as ElectronicCouponsDetailActivity
        AppRun.pass(2.0)
        val records = AppRun.screen(detail)
        // The screen dump is the assertion message, so a failure shows what was on screen.
        assertTrue(records, records.contains("兑换码兑换") && records.contains("+30"))
    }

    @Test
    fun transferPartOfTheBalanceToAnotherMember() {
        val other = newMember("13900015103")
        val me = newMember("13900015102")
        // Funds the sender with 50 by calling the exchange API directly, without the UI path
        // covered above.
        AppRun.call("api/electronic/coupon/exchange?code=" + code(50))
        val screen = openElectronicCoupons()
        type(screen, R.id.accountNameTv, "13900015103")
        type(screen, R.id.accountMoneyTv, "12")
        submit(screen)
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast())
        assertEquals("转给13900015103", text(screen, R.id.resultTv))
        // Worked numbers: 50 exchanged minus 12 sent leaves 38, and the receiver, a new member,
        // holds exactly the 12.
        assertEquals(0, BigDecimal(38).compareTo(me.electronicCouponBalance))
        assertEquals(0, BigDecimal(12).compareTo(other.electronicCouponBalance))
    }

    @Test
    fun aUsedCodeAndAnOverdrawnTransferAreRefusedWithTheBackendsMessage() {
        val me = newMember("13900015104")
        val used = code(10)
        // The code is spent here, so exchanging it again through the screen below must be refused.
        AppRun.call("api/electronic/coupon/exchange?code=$used")
        val screen = openElectronicCoupons()
        type(screen, R.id.accountNameTv, "13800000000")
        // 11 is more than the balance of 10, so the backend refuses and its message appears as a
        // toast.
        type(screen, R.id.accountMoneyTv, "11")
        submit(screen)
        assertEquals("电子券余额不足", ShadowToast.getTextOfLatestToast())
        tap(screen, R.id.tv_tab_complete)
        type(screen, R.id.accountExchangeTv, used)
        submit(screen)
        assertEquals("兑换码无效或已使用", ShadowToast.getTextOfLatestToast())
        // Neither refusal changes the balance, which stays at the 10 from the first exchange.
        assertEquals(0, BigDecimal(10).compareTo(me.electronicCouponBalance))
    }

    @Test
    fun creditLevelOpensFromTheProfileOfAVerifiedMember() {
        // Sets authenticationType to 4 on the backend member before the profile loads; the test
        // name calls such a member verified.
        newMember("13900015105").authenticationType = 4
        val person = AppRun.start(PersonActivity::class.java)
        AppRun.pass(2.0)
        person.findViewById<View>(R.id.rl_credit).performClick()
        val discount = AppRun.next(person) as DiscountActivity
        AppRun.pass(1.0)
        val screen = AppRun.screen(discount)
        // The score and level come from the backend reply; both the whole screen and the two
        // fields are checked.
        assertTrue(screen, screen.contains("良好") && screen.contains("650"))
        assertEquals("650", discount.findViewById<TextView>(R.id.discountScoreTv).text.toString())
        assertEquals("良好", discount.findViewById<TextView>(R.id.discountLevTv).text.toString())
    }
}
