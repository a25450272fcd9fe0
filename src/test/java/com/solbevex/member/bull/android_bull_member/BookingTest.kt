/*
 * Tests booking a park lot and what follows: the booking screen, records, unlock, cancel,
 * invoicing and the home card. All tests share one member, whose setup clears the first-launch
 * flag, disables adverts, logs in by SMS code and resets the balance to 100. `book` creates an
 * order straight through BookParkRepository, so tests that are not about the booking screen start
 * from an existing order. `bookingScreen` and `pick` drive the booking screen itself, with `pick`
 * relaying each child screen's result back by hand. `record` reads an order's detail from the
 * backend, so checks cover server state and not only the screen.
 */
package com.solbevex.member.bull.android_bull_member

import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.SPUtils
import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.activity.BookParkActivity
import com.solbevex.member.bull.android_bull_member.activity.BookParkSuccessActivity
import com.solbevex.member.bull.android_bull_member.activity.ChooseBookParkArrivalTimeActivity
import com.solbevex.member.bull.android_bull_member.activity.FindParkActivity
import com.solbevex.member.bull.android_bull_member.activity.MakeInvoiceActivity
import com.solbevex.member.bull.android_bull_member.activity.RechargeActivity
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO
import com.solbevex.member.bull.android_bull_member.activity.BookRecordActivity
import com.solbevex.member.bull.android_bull_member.activity.BookRecordDetailActivity
import com.solbevex.member.bull.android_bull_member.activity.UnlockActivity
import com.solbevex.member.bull.android_bull_member.activity.UnlockFailureActivity
import com.solbevex.member.bull.android_bull_member.activity.UnlockSuccessActivity
import com.solbevex.member.bull.android_bull_member.client.model.ApiBookParkSaveVO
import com.solbevex.member.bull.android_bull_member.repository.BookParkRepository
import com.solbevex.member.bull.android_bull_member.activity.HtmlActivity
import com.solbevex.member.bull.android_bull_member.bean.EventMessageBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiBookCardBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiCardBO
import com.solbevex.member.bull.android_bull_member.fragment.BookCardFragment
import android.support.v4.app.FragmentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class BookingTest {

    /**
     * Every test uses this member, so each uses its own plate; one car may hold only one booking,
     * as `aSecondBookingForTheSameCarIsRefused` shows.
     */
    private val mobile = "13900000013"

    /** A member of its own, logged in by SMS code, with a balance and the given cars. */
    @Before
    fun loggedIn() {
        SPUtils.getInstance().put("KEY_IS_FIRST_LAUNCH", false)
        AppRun.backend.setAdvertsEnabled(false)
        AppRun.call("api/member/sendModileVerifycode?mobile=$mobile")
        AppRun.login("$mobile-isVerifyLogin", AppRun.backend.lastSmsCode(mobile))
        // The balance is set after login so fee checks start from 100: one 3.00 booking leaves 97.
        AppRun.backend.member(mobile).balance = BigDecimal(100)
    }

    /** Books a lot at the first park for 30 minutes through the app's repository; returns the order id. */
    private fun book(plate: String): Long {
        AppRun.call("api/carManage/save", "POST", "numberPlate=$plate")
        // The car is saved first, then ordered as the doc comment describes: park 1 for 30
        // minutes, paid from the balance.
        val save = ApiBookParkSaveVO().apply { carParkId = 1; numberPlate = plate; preordainDurationId = 2; paymentMark = "balance" }
        // `blockingGet` waits for the repository call; `sn` is used as the order id and must be
        // non-null and parse as a Long, or the test throws here.
        return BookParkRepository().bookPark(save).blockingGet().sn!!.toLong()
    }

    private fun record(id: Long) = JSONObject(AppRun.call("api/preordainLog/detail?id=$id")).getJSONObject("data")

    private fun confirmDialog() {
        AppRun.pass(0.5)
        // Fails with a null pointer if no AlertDialog was shown; the positive button is the one
        // that confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.pass(1.0)
    }

    /** Taps [view] on [from], lets the screen it opens do [choose] and hands that screen's result back to [from]. */
    private fun pick(from: Activity, view: Int, choose: (Activity) -> Unit) {
        from.findViewById<View>(view).performClick()
        AppRun.pass(0.5)
        // Peeking leaves the started request in place for `AppRun.next`, while keeping its intent
        // for `receiveResult` below.
        val request = shadowOf(from).peekNextStartedActivityForResult()
        val screen = AppRun.next(from)!!
        AppRun.pass(1.0)
        choose(screen)
        // Robolectric does not deliver results by itself, so the picked screen's result code and
        // intent are handed to `from`.
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        AppRun.pass(0.5)
    }

    private fun RecyclerView.tap(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /**
     * Picks the first adapter position whose `tv_plate` equals the text;
     * `findViewHolderForAdapterPosition` is null for rows not laid out, which the `!!` turns into
     * a failure.
     */
    private fun RecyclerView.tap(text: String) = tap((0 until adapter!!.itemCount).first {
        (findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_plate)).text == text })

    /** The booking screen as the home card opens it for a plate, with the park chosen and 30 minutes picked. */
    private fun bookingScreen(plate: String): BookParkActivity {
        // The park arrives in the intent as the home card passes it, so only the arrival time is
        // picked, using row 1 as in the full flow.
        val park = ApiParkBO().apply { id = 1; carParkName = "西湖文化广场停车场"; preordainLot = 10; totalLot = 200 }
        val book = AppRun.start(BookParkActivity::class.java, Intent().putExtra(BookParkActivity.EXTRA_PLATE, plate).putExtra(BookParkActivity.EXTRA_PARK, park))
        pick(book, R.id.fl_choose_arrival_time) {
            it.findViewById<RecyclerView>(R.id.rcv_arrival_time).tap(1)
            it.findViewById<View>(R.id.tv_confirm).performClick()
            AppRun.pass(0.5)
        }
        return book
    }

    @Test
    fun bookAParkForAnArrivalTimePaidFromTheBalance() {
        AppRun.call("api/carManage/save", "POST", "numberPlate=浙A13006")
        val book = AppRun.start(BookParkActivity::class.java)
        AppRun.pass(1.0)
        book.findViewById<RecyclerView>(R.id.rcv_plates).tap("浙A13006")
        pick(book, R.id.ll_choose_park) { it.findViewById<RecyclerView>(R.id.rcv_park).tap(0) }
        pick(book, R.id.fl_choose_arrival_time) {
            it.findViewById<RecyclerView>(R.id.rcv_arrival_time).tap(1)
            it.findViewById<View>(R.id.tv_confirm).performClick()
            AppRun.pass(0.5)
        }
        // The 30-minute booking is priced 3.00, which after commit takes the balance from 100 to
        // 97, as the last check confirms.
        assertEquals("¥ 3.00", book.findViewById<TextView>(R.id.tv_price).text.toString())
        book.findViewById<View>(R.id.tv_commit).performClick()
        val booked = AppRun.next(book) as BookParkSuccessActivity
        assertEquals("预订成功", ShadowToast.getTextOfLatestToast())
        AppRun.pass(1.0)
        val id = booked.intent.getLongExtra(BookParkSuccessActivity.EXTRA_ORDER_ID, 0)
        assertEquals("浙A13006", record(id).getString("numberPlate"))
        // The lot code comes from the backend record, so the screen must show the lot the server
        // actually assigned.
        assertTrue(AppRun.screen(booked), AppRun.screen(booked).contains("西湖文化广场停车场 | 泊位号： | " + record(id).getString("lotCode")))
        assertEquals(0, BigDecimal(97).compareTo(AppRun.backend.member(mobile).balance))
    }

    @Test
    fun aSecondBookingForTheSameCarIsRefused() {
        book("浙A13007")
        val book = bookingScreen("浙A13007")
        book.findViewById<View>(R.id.tv_commit).performClick()
        AppRun.pass(2.0)
        // The second order is refused: the commit button keeps its label, and the balance stays at
        // 97, charged once by `book`.
        assertEquals("该车辆已有预订", ShadowToast.getTextOfLatestToast())
        assertEquals("立即预定", book.findViewById<TextView>(R.id.tv_commit).text.toString())
        assertEquals(0, BigDecimal(97).compareTo(AppRun.backend.member(mobile).balance))
    }

    @Test
    fun aBalanceShortOfTheFeeOpensRecharge() {
        AppRun.call("api/carManage/save", "POST", "numberPlate=浙A13008")
        // 2 is below the 3.00 fee, so commit opens recharge instead of booking, and nothing is
        // deducted.
        AppRun.backend.member(mobile).balance = BigDecimal(2)
        val book = bookingScreen("浙A13008")
        book.findViewById<View>(R.id.tv_commit).performClick()
        assertTrue(AppRun.next(book) is RechargeActivity)
        assertEquals(0, BigDecimal(2).compareTo(AppRun.backend.member(mobile).balance))
    }

    @Test
    fun recordsListTheBookingsAndOpenTheirDetail() {
        val id = book("浙A13001")
        val list = AppRun.start(BookRecordActivity::class.java)
        AppRun.pass(2.0)
        // The order code is read from the backend so the detail screen can be matched to this
        // order.
        val code = record(id).getString("orderCode")
        assertTrue(AppRun.screen(list), AppRun.screen(list).contains("浙A13001 | 已预约"))
        list.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = AppRun.next(list) as BookRecordDetailActivity
        AppRun.pass(2.0)
        assertTrue(AppRun.screen(detail), AppRun.screen(detail).contains("西湖文化广场停车场"))
        assertTrue(AppRun.screen(detail).contains(code))
    }

    @Test
    fun unlockOpensTheLotAndTheRecordIsFinished() {
        val id = book("浙A13002")
        val unlock = AppRun.start(UnlockActivity::class.java, Intent().putExtra(UnlockActivity.EXTRA_ORDER_ID, id))
        val done = AppRun.next(unlock) as UnlockSuccessActivity
        assertTrue(AppRun.screen(done), AppRun.screen(done).contains(record(id).getString("lotCode")))
        // The backend record must hold status 20 after the unlock; the detail screen then shows
        // the finished label and the invoice entry.
        assertEquals(20, record(id).getInt("status"))
        val detail = AppRun.start(BookRecordDetailActivity::class.java, Intent().putExtra(BookRecordDetailActivity.EXTRA_RECORD_ID, id))
        AppRun.pass(2.0)
        assertTrue(AppRun.screen(detail), AppRun.screen(detail).contains("已完成"))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.tv_make_invoice).visibility)
        // the paid booking is invoiced from its record
        detail.findViewById<View>(R.id.tv_make_invoice).performClick()
        val make = AppRun.next(detail) as MakeInvoiceActivity
        make.findViewById<EditText>(R.id.edt_title_name).setText("王五")
        make.findViewById<EditText>(R.id.edt_email).setText("wang@example.com")
        make.findViewById<View>(R.id.btn_commit).performClick()
        AppRun.waitFor("the invoice", 10) { make.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // Once invoiced, the order's code must no longer appear in the type 2 list of orders.
        assertFalse(AppRun.call("api/invoice/order_list_with_type?type=2").contains(record(id).getString("orderCode")))
    }

    @Test
    fun cancelFromTheBookedScreenKeepsTheFee() {
        val before = AppRun.backend.member(mobile).balance
        val id = book("浙A13003")
        val booked = AppRun.start(BookParkSuccessActivity::class.java, Intent().putExtra(BookParkSuccessActivity.EXTRA_ORDER_ID, id))
        AppRun.pass(2.0)
        // Shortly after a 30-minute booking, the countdown must start with 00:29:.
        assertTrue(AppRun.screen(booked), AppRun.screen(booked).contains("00:29:"))
        booked.findViewById<View>(R.id.tv_cancel).performClick()
        confirmDialog()
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast())
        assertEquals(30, record(id).getInt("status"))
        // Compared with the balance before booking minus 3, this shows the cancel returned none of
        // the fee.
        assertEquals(0, before.subtract(BigDecimal(3)).compareTo(AppRun.backend.member(mobile).balance))
    }

    @Test
    fun unlockOfACancelledBookingFailsAndOffersRetry() {
        val id = book("浙A13004")
        // Cancelling through the repository first makes the unlock fail; retry reopens
        // UnlockActivity, and the status stays at 30, the value the cancel test sees after
        // cancelling.
        BookParkRepository().cancelBookOrder(id).blockingAwait()
        val unlock = AppRun.start(UnlockActivity::class.java, Intent().putExtra(UnlockActivity.EXTRA_ORDER_ID, id))
        val failed = AppRun.next(unlock) as UnlockFailureActivity
        failed.findViewById<View>(R.id.tv_unlock).performClick()
        assertTrue(AppRun.next(failed) is UnlockActivity)
        assertEquals(30, record(id).getInt("status"))
    }

    /** What the home screen's card of a booked car shows: the booking, its countdown, the rule, unlock and cancel. */
    @Test
    fun homeCardOfABookingUnlocksAndCancels() {
        val id = book("浙A13005")
        val r = record(id)
        // The card is built from the backend record, so it carries the real park name, lot code,
        // order id, price and finish time.
        val card = ApiCardBO().apply {
            preordainCard = ApiBookCardBO(r.getString("carParkName"), Date(), true, r.getString("lotCode"), id,
                BigDecimal(r.getString("price")), Date(r.getLong("finishTime")))
        }
        val home = AppRun.start(FragmentActivity::class.java)
        // The fragment is hosted in a bare FragmentActivity, so the card is tested on its own;
        // `commitNow` attaches it before the checks.
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, BookCardFragment.newInstance(card, 96)).commitNow()
        AppRun.pass(1.0)
        assertTrue(AppRun.screen(home), AppRun.screen(home).contains("西湖文化广场停车场"))
        assertTrue(AppRun.screen(home).contains("00:29:"))
        home.findViewById<View>(R.id.tv_book_rule).performClick()
        AppRun.pass(1.0)
        assertTrue(shadowOf(home).nextStartedActivity.getStringExtra(HtmlActivity.EXTRA_HTML).contains("预订费用从账户余额中扣除"))
        home.findViewById<View>(R.id.tv_unlock).performClick()
        AppRun.pass(0.5)
        assertEquals(id, shadowOf(home).nextStartedActivity.getLongExtra(UnlockActivity.EXTRA_ORDER_ID, 0))
        val events = ArrayList<Int>()
        // The subscriber is registered only around the cancel tap and its confirmation, so exactly
        // one event with code 9687 is expected.
        val listener = object { @Subscribe fun on(e: EventMessageBO) { events.add(e.code) } }
        EventBus.getDefault().register(listener)
        home.findViewById<View>(R.id.tv_cancel_book).performClick()
        confirmDialog()
        EventBus.getDefault().unregister(listener)
        assertEquals(listOf(9687), events)
        assertEquals(30, record(id).getInt("status"))
    }
}
