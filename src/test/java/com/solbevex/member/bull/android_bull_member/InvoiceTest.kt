/*
 * Robolectric tests cover asking for an invoice for paid parking orders. Orders are picked in
 * InvoiceListActivity, MakeInvoiceActivity is filled in, and its result is followed into the
 * history, detail and order screens. memberWithOrders logs in a member of its own and creates
 * finished orders through a stub route, returning their ids in the form MakeInvoiceActivity is
 * given. makeInvoice opens that screen from a bare host activity, fills title and email and
 * submits, after which the tests check the screen's result and the backend's invoice and order
 * lists. rows lays out a list by hand so its rows exist as children to tap.
 */
package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.solbevex.member.bull.android_bull_member.activity.InvoiceDetailActivity
import com.solbevex.member.bull.android_bull_member.activity.InvoiceHistoryActivity
import com.solbevex.member.bull.android_bull_member.activity.InvoiceListActivity
import com.solbevex.member.bull.android_bull_member.activity.ViewDetailInvoiceActivity
import com.solbevex.member.bull.android_bull_member.activity.MakeInvoiceActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InvoiceTest {

    /** A member of its own with two paid parking orders; returns their ids in the "<id>-<type>" form. */
    private fun memberWithOrders(mobile: String, prices: List<String> = listOf("3.00", "4.50")): String {
        AppRun.call("api/member/sendModileVerifycode?phoneNumber=$mobile")
        AppRun.login("$mobile-isVerifyLogin", AppRun.backend.lastSmsCode(mobile))
        // Each price becomes one order; its id from "data" gets the "-1" suffix and the ids are
        // joined by commas, e.g. ids 12 and 13 give "12-1,13-1".
        return prices.joinToString(",") { JSONObject(AppRun.call("stub/parking/finished", "POST", "price=$it")).getLong("data").toString() + "-1" }
    }

    private fun makeInvoice(orderIds: String, title: String): MakeInvoiceActivity {
        // A plain Activity is the caller, so the screen's result is meant for it.
        val host = AppRun.start(Activity::class.java)
        // 7.50 is the total of the two default prices, 3.00 plus 4.50.
        MakeInvoiceActivity.launchForResult(host, orderIds, "7.50", "*停车费*  ", 1001)
        val screen = AppRun.next(host) as MakeInvoiceActivity
        screen.findViewById<EditText>(R.id.edt_title_name).setText(title)
        screen.findViewById<EditText>(R.id.edt_email).setText("me@example.com")
        screen.findViewById<android.view.View>(R.id.btn_commit).performClick()
        AppRun.pass(2.0)
        return screen
    }

    private fun tap(view: View) {
        // Sleeps before the tap, so it is not dropped as a repeat of the last one.
        Thread.sleep(550)
        view.performClick()
        AppRun.pass(1.0)
    }

    private fun rows(screen: Activity): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // Measures and lays out the list at a fixed 1080 by 1920, since a RecyclerView only
        // creates its row children during layout.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun pickTwoOrdersRequestAnInvoiceAndSeeItInTheHistory() {
        memberWithOrders("13900001403", listOf("3.00", "0.60"))
        // Starts main on the tab at index 3, where the invoice row sits.
        val me = AppRun.start(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(MainActivity.EXTRA_INDEX, 3))
        AppRun.pass(1.0)
        me.findViewById<View>(R.id.rl_invoice).performClick()
        val list = AppRun.next(me) as InvoiceListActivity
        AppRun.pass(2.0)
        assertTrue(AppRun.screen(list), AppRun.screen(list).contains("¥0.60"))
        // Taps every row, so both orders are picked.
        rows(list).forEach { tap(it) }
        tap(list.findViewById(R.id.btn_make_invoice))
        // Confirms the alert that follows the make-invoice tap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val make = AppRun.next(list) as MakeInvoiceActivity
        make.findViewById<EditText>(R.id.edt_title_name).setText("李四")
        make.findViewById<EditText>(R.id.edt_email).setText("li@example.com")
        tap(make.findViewById(R.id.btn_commit))
        assertTrue(make.isFinishing)
        // Answers the list's request with RESULT_OK, as the finished make screen would, so the
        // list reloads.
        shadowOf(list).receiveResult(shadowOf(list).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        AppRun.pass(2.0)
        // Both invoiced orders are gone from the list.
        assertEquals(0, rows(list).size)
        tap(list.findViewById(R.id.appbar_right_text))
        val history = AppRun.next(list) as InvoiceHistoryActivity
        AppRun.pass(2.0)
        assertTrue(AppRun.screen(history), AppRun.screen(history).contains("开票中"))
        tap(rows(history).first())
        val detail = AppRun.next(history) as InvoiceDetailActivity
        AppRun.pass(2.0)
        assertTrue(AppRun.screen(detail), AppRun.screen(detail).contains("李四"))
        tap(rows(detail).first())
        val orders = AppRun.next(detail) as ViewDetailInvoiceActivity
        AppRun.pass(2.0)
        // The invoice's order list holds the two orders picked.
        assertEquals(2, orders.findViewById<ListView>(R.id.listview).adapter.count)
    }

    @Test
    fun invoiceForTwoOrdersTakesThemOffTheList() {
        val ids = memberWithOrders("13900001401")
        val screen = makeInvoice(ids, "张三")
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val history = JSONObject(AppRun.call("api/invoice/list")).getJSONArray("content")
        assertEquals(1, history.length())
        assertEquals("张三", history.getJSONObject(0).getString("titleName"))
        // The money is 3.00 plus 4.50.
        assertEquals(7.5, history.getJSONObject(0).getDouble("money"), 0.001)
        assertEquals(0, JSONObject(AppRun.call("api/invoice/order_list_with_type")).getJSONArray("content").length())
    }

    @Test
    fun invoiceWithoutTitleIsRefused() {
        val ids = memberWithOrders("13900001402")
        // A title of one space counts as blank.
        val screen = makeInvoice(ids, " ")
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast())
        assertTrue(!screen.isFinishing)
        assertEquals(0, JSONObject(AppRun.call("api/invoice/list")).getJSONArray("content").length())
        // Both orders are still open for an invoice.
        assertEquals(2, JSONObject(AppRun.call("api/invoice/order_list_with_type")).getJSONArray("content").length())
    }
}
