package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.widget.EditText
import com.solbevex.member.bull.android_bull_member.activity.MakeInvoiceActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InvoiceTest {

    /** A member of its own with two paid parking orders; returns their ids in the "<id>-<type>" form. */
    private fun memberWithOrders(mobile: String): String {
        AppRun.call("api/member/sendModileVerifycode?phoneNumber=$mobile")
        AppRun.login("$mobile-isVerifyLogin", AppRun.backend.lastSmsCode(mobile))
        return listOf("3.00", "4.50").joinToString(",") { JSONObject(AppRun.call("stub/parking/finished", "POST", "price=$it")).getLong("data").toString() + "-1" }
    }

    private fun makeInvoice(orderIds: String, title: String): MakeInvoiceActivity {
        val host = AppRun.start(Activity::class.java)
        MakeInvoiceActivity.launchForResult(host, orderIds, "7.50", "*停车费*  ", 1001)
        val screen = AppRun.next(host) as MakeInvoiceActivity
        screen.findViewById<EditText>(R.id.edt_title_name).setText(title)
        screen.findViewById<EditText>(R.id.edt_email).setText("me@example.com")
        screen.findViewById<android.view.View>(R.id.btn_commit).performClick()
        AppRun.pass(2.0)
        return screen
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
        assertEquals(7.5, history.getJSONObject(0).getDouble("money"), 0.001)
        assertEquals(0, JSONObject(AppRun.call("api/invoice/order_list_with_type")).getJSONArray("content").length())
    }

    @Test
    fun invoiceWithoutTitleIsRefused() {
        val ids = memberWithOrders("13900001402")
        val screen = makeInvoice(ids, " ")
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast())
        assertTrue(!screen.isFinishing)
        assertEquals(0, JSONObject(AppRun.call("api/invoice/list")).getJSONArray("content").length())
        assertEquals(2, JSONObject(AppRun.call("api/invoice/order_list_with_type")).getJSONArray("content").length())
    }
}
