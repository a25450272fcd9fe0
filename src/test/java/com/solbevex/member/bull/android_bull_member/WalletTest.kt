package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.solbevex.member.bull.android_bull_member.activity.BankCardPayActivity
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

    private fun RecyclerView.tapItemWith(text: String) {
        AppRun.pass(0.5)
        for (p in 0 until adapter!!.itemCount) {
            scrollToPosition(p)
            AppRun.pass(0.2)
            val v = findViewHolderForAdapterPosition(p)?.itemView ?: continue
            if (ArrayList<View>().also { v.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()) return v.let { it.performClick(); Unit }
        }
        throw AssertionError("no item with $text")
    }

    /** Picks an amount and a payment method on the recharge screen and taps pay. */
    private fun recharge(screen: Activity, amount: String, method: String) {
        AppRun.pass(2.0)
        screen.findViewById<RecyclerView>(R.id.rcv_amount).tapItemWith(amount)
        screen.findViewById<RecyclerView>(R.id.fgRechargeRcv).tapItemWith(method)
        screen.findViewById<View>(R.id.btn_pay).performClick()
        AppRun.pass(2.0)
    }

    private fun confirmWithSmsCode(pay: BankCardPayActivity, code: () -> String) {
        pay.findViewById<View>(R.id.tv_send_code).performClick()
        AppRun.pass(1.0)
        pay.findViewById<EditText>(R.id.et_code).setText(code())
        pay.findViewById<View>(R.id.btn_pay).performClick()
        AppRun.pass(2.0)
    }

    @Test
    fun topUpFromBankCardRaisesBalanceAndWritesBill() {
        AppRun.login(mobile)
        val before = AppRun.backend.member(mobile).balance
        val screen = AppRun.start(RechargeActivity::class.java)
        recharge(screen, "充50元", "银行卡")
        confirmWithSmsCode(AppRun.next(screen) as BankCardPayActivity) { AppRun.backend.lastSmsCode(mobile) }
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(0, before.add(BigDecimal(50)).compareTo(AppRun.backend.member(mobile).balance))
        assertTrue(AppRun.call("api/bill/list?type=1", "POST").contains("充值"))
    }

    @Test
    fun weChatPayTopUpStaysUnpaid() {
        AppRun.login(mobile)
        val before = AppRun.backend.member(mobile).balance
        val screen = AppRun.start(RechargeActivity::class.java)
        recharge(screen, "充100元", "微信支付")
        assertTrue(!screen.isFinishing)
        assertEquals(0, before.compareTo(AppRun.backend.member(mobile).balance))
    }
}
