/*
 * Exercises the parking-record tab and the payment paths it leads to, mostly for the seeded member
 * that mainScreenLoggedIn logs in. Tests move through tab, list, fragment and dialog views found
 * by id or fragment tag, then pay or rate. Afterwards order() reads the order back through the
 * record_detail API to check orderStatus or evaluateLevel. In these asserts 20 is the status of an
 * unpaid order and 30 that of a paid one. itemWith lets a test find a list row by its text even
 * when the row starts off screen.
 */
package com.solbevex.member.bull.android_bull_member

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.solbevex.member.bull.android_bull_member.activity.BankCardPayActivity
import com.solbevex.member.bull.android_bull_member.activity.ParkingRecordDetailActivity
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.pay.PayAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ParkingRecordTest {

    /**
     * Takes the method first but passes it to AppRun.call after the path; the response must parse
     * as a JSON object.
     */
    private fun call(method: String, path: String): JsonObject =
        JsonParser().parse(AppRun.call(path, method)).asJsonObject

    /** Logs the seeded member in the way the app's login does: the token under RADISHSAAS_IS_BIND. */
    private fun mainScreenLoggedIn(): MainActivity {
        AppRun.login()
        return AppRun.launchToMain()
    }

    private fun order(code: String) = call("GET", "api/parkingRecord/record_detail?orderCode=$code")["data"].asJsonObject

    /**
     * Binds each position in turn by scrolling to it, then searches that item view for the text; a
     * position whose holder is still unbound is skipped. findViewsWithText matches any text that
     * contains the given text, ignoring case, so a longer label also counts. Throws AssertionError
     * when no row matches, and adapter!! throws first if the list has no adapter.
     */
    private fun RecyclerView.itemWith(text: String): View {
        for (p in 0 until adapter!!.itemCount) {
            scrollToPosition(p)
            AppRun.pass(0.2)
            val v = findViewHolderForAdapterPosition(p)?.itemView ?: continue
            if (ArrayList<View>().also { v.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()) return v
        }
        throw AssertionError("no item with $text")
    }

    private fun RecyclerView.tapItemWith(text: String) = itemWith(text).performClick()

    @Test
    fun overdueOrderPaidFromBalanceMovesToComplete() {
        val main = mainScreenLoggedIn()
        AppRun.tapTab(main.findViewById(R.id.tab_record))
        val list = main.window.decorView.findViewById<RecyclerView>(R.id.recycler_view)
        list.tapItemWith("P202612010001")
        val detail = AppRun.next(main) as ParkingRecordDetailActivity
        AppRun.pass(2.0)
        // The balance is read before paying, so the check below holds for whatever balance the
        // seeded member has. Worked: a balance of 100 must end at 90.
        val balance = call("GET", "api/member/getMyInfo")["data"].asJsonObject["balance"].asBigDecimal
        detail.findViewById<View>(R.id.tv_pay_order).performClick()
        AppRun.pass(2.0)
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        assertEquals(30, order("P202612010001")["orderStatus"].asInt)
        assertEquals(balance.subtract(10.toBigDecimal()).compareTo(call("GET", "api/member/getMyInfo")["data"].asJsonObject["balance"].asBigDecimal), 0)
        main.findViewById<View>(R.id.tv_tab_complete).performClick()
        AppRun.pass(2.0)
        assertTrue(AppRun.screen(main).contains("P202612010001"))
    }

    @Test
    fun weChatPayOfTheOverdueOrdersEndsUnpaid() {
        val main = mainScreenLoggedIn()
        AppRun.tapTab(main.findViewById(R.id.tab_record))
        // Fragments are found by tag, and each !! throws at once if the record tab or the overdue
        // list is not attached under that tag.
        val overdue = main.supportFragmentManager.findFragmentByTag("TAB_2")!!.childFragmentManager.findFragmentByTag("OVERDUE")!!
        overdue.view!!.findViewById<View>(R.id.btn_pay).performClick()
        AppRun.pass(2.0)
        val dialog = overdue.childFragmentManager.findFragmentByTag("PaymentBottomDialog")!!.view!!
        dialog.findViewById<RecyclerView>(R.id.fgRechargeRcv).tapItemWith("微信支付")
        dialog.findViewById<View>(R.id.btn_pay).performClick()
        AppRun.pass(2.0)
        // The order keeps status 20 and the button keeps its label. The test only checks that the
        // success toast is absent, not which toast shows.
        assertEquals(20, order("R202612020001")["orderStatus"].asInt)
        assertTrue(ShadowToast.getTextOfLatestToast() != "支付成功")
        assertEquals("去缴费", overdue.view!!.findViewById<TextView>(R.id.btn_pay).text.toString())
    }

    @Test
    fun finishedStayIsRated() {
        val main = mainScreenLoggedIn()
        AppRun.tapTab(main.findViewById(R.id.tab_record))
        main.findViewById<View>(R.id.tv_tab_complete).performClick()
        AppRun.pass(2.0)
        // The completed list is nested: TAB_2, then COMPLETE, then ALL, each found in the previous
        // fragment's childFragmentManager.
        val list = main.supportFragmentManager.findFragmentByTag("TAB_2")!!.childFragmentManager.findFragmentByTag("COMPLETE")!!
            .childFragmentManager.findFragmentByTag("ALL")!!.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        list.itemWith("P202611200001").findViewById<View>(R.id.toEvaluateTv).performClick()
        // The rating dialog is taken as the latest dialog shown, so nothing else may open a dialog
        // between the tap and this line.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        dialog.findViewById<View>(R.id.commitRatingTv).performClick()
        AppRun.pass(2.0)
        assertEquals("订单评价成功", ShadowToast.getTextOfLatestToast())
        assertEquals(4, order("P202611200001")["evaluateLevel"].asInt)
    }

    @Test
    fun bankCardPaymentNeedsTheRightSmsCode() {
        val main = mainScreenLoggedIn()
        // The payment data comes straight from the over_pay API and is handed to PayAgent, so this
        // test reaches the bank-card screen without the record list.
        val data = call("GET", "api/parkingRecord/over_pay?orderCodes=P202612030001&cardId=1&paymentMark=quik_pay")["data"]
        var paid = false
        // paid becomes true only through the first callback, and the final assert needs that after
        // the right code is entered.
        PayAgent.getInstance().pay(main, Gson().fromJson(data, ApiPayResultBO::class.java), "1", { paid = true }, {})
        val pay = AppRun.next(main) as BankCardPayActivity
        pay.findViewById<View>(R.id.tv_send_code).performClick()
        AppRun.pass(1.0)
        pay.findViewById<EditText>(R.id.et_code).setText("x")
        pay.findViewById<View>(R.id.btn_pay).performClick()
        AppRun.pass(1.0)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        // A wrong code leaves the order unpaid on the backend, not just on the screen.
        assertEquals(20, order("P202612030001")["orderStatus"].asInt)
        Thread.sleep(1100) // the pay button ignores a second tap within a second
        pay.findViewById<EditText>(R.id.et_code).setText(AppRun.backend.lastSmsCode("13800000000"))
        pay.findViewById<View>(R.id.btn_pay).performClick()
        AppRun.pass(2.0)
        assertTrue(paid && pay.isFinishing)
        assertEquals(30, order("P202612030001")["orderStatus"].asInt)
    }
}
