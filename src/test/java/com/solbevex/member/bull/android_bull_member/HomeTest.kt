/*
 * Robolectric tests check the home tab of MainActivity against a stub backend and a located
 * position, both set up through AppRun. Before each test the shared preferences are cleared and
 * the position is put in Hangzhou. After each test the alert advert is switched off in HomeRoutes
 * and AppRun.clearLocation is called. The tests read what the home tab shows, the branch id and
 * city stored in SPUtils, the lists' adapters and the screens started from the tab. The parks and
 * click helpers at the end read park names from the adapter and tap a row by its text.
 */
package com.solbevex.member.bull.android_bull_member

import android.Manifest
import android.app.Activity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonParser
import com.solbevex.member.bull.android_bull_member.activity.AlertAdvertDialogActivity
import com.solbevex.member.bull.android_bull_member.activity.BookParkActivity
import com.solbevex.member.bull.android_bull_member.activity.IWantStopCarActivity
import com.solbevex.member.bull.android_bull_member.activity.MonthlyServiceActivity
import com.solbevex.member.bull.android_bull_member.activity.QrScanActivity
import com.solbevex.member.bull.android_bull_member.activity.PayOrderActivity
import com.solbevex.member.bull.android_bull_member.activity.SwitchAreaActivity
import com.solbevex.member.bull.android_bull_member.adapter.ParkAdapter
import com.solbevex.member.bull.android_bull_member.vo.AreaVO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.HomeRoutes
import java.math.BigDecimal
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Before
    fun locateInHangzhou() {
        AppRun.backend
        // Clears stored preferences, so a branch id or city kept by an earlier test cannot leak
        // in.
        SPUtils.getInstance().clear()
        AppRun.locateInHangzhou()
    }

    @After
    fun clearLocation() {
        // Turns off the switch that one test turns on, so the other tests see no alert advert.
        HomeRoutes.setAlertAdvertEnabled(false)
        AppRun.clearLocation()
    }

    @Test
    fun homeTabShowsTheLocatedAreaWithItsBannerCardsAdvertsAndNearbyParks() {
        // Turns the alert advert on before the screen starts, so it is offered while the tab
        // loads.
        HomeRoutes.setAlertAdvertEnabled(true)
        val main = AppRun.start(MainActivity::class.java)
        AppRun.pass(2.0)
        val screen = AppRun.screen(main)
        assertEquals("西湖区", main.findViewById<TextView>(R.id.tv_area).text.toString())
        // The located district's branch id and city are stored in SPUtils.
        assertEquals(96L, SPUtils.getInstance().getLong("KEY_HISTORY_BRANCH_ID"))
        assertEquals("杭州市", SPUtils.getInstance().getString("KEY_HISTORY_CITY_NAME"))
        assertEquals(1, main.findViewById<RecyclerView>(R.id.rcv_banner).adapter!!.itemCount)
        assertEquals(1, main.findViewById<RecyclerView>(R.id.rcv_ads).adapter!!.itemCount)
        // nearest first; the other branch's parks are not listed
        assertTrue(screen, screen.contains("西湖文化广场停车场 | 736m | 西湖区环城北路2号"))
        // Names come from the adapter's data in list order; only the parks of the located branch
        // appear.
        assertEquals(listOf("西湖文化广场停车场", "黄龙体育中心停车场"), parks(main))
        // not logged in: the login card
        assertTrue(screen.contains("立即登录"))
        // the alert advert pops up once
        assertEquals(AlertAdvertDialogActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun choosingAnotherAreaChangesTheHomeTab() {
        val main = AppRun.start(MainActivity::class.java)
        AppRun.pass(2.0)
        main.findViewById<View>(R.id.tv_area).performClick()
        // Takes the area picker request, so its result can be handed back by hand.
        val request = shadowOf(main).nextStartedActivityForResult
        // Builds SwitchAreaActivity with the same intent, since Robolectric only records started
        // activities and never launches them.
        val switch = Robolectric.buildActivity(SwitchAreaActivity::class.java, request.intent).setup().get()
        AppRun.pass(1.0)
        click(switch, "杭州市")
        AppRun.pass(0.5)
        // A city tap shows its districts; a district tap sets the result and finishes the picker.
        click(switch, "上城区")
        assertTrue(switch.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(switch).resultCode)
        // Passes the picker's result back to main, as the system would on return.
        shadowOf(main).receiveResult(request.intent, shadowOf(switch).resultCode, shadowOf(switch).resultIntent)
        AppRun.pass(2.0)
        assertEquals("上城区", main.findViewById<TextView>(R.id.tv_area).text.toString())
        // The stored branch id follows the chosen district.
        assertEquals(97L, SPUtils.getInstance().getLong("KEY_HISTORY_BRANCH_ID"))
        assertEquals(listOf("湖滨银泰停车场"), parks(main))
        assertEquals(1, main.findViewById<RecyclerView>(R.id.rcv_ads).adapter!!.itemCount)
    }

    @Test
    fun switchAreaOffersTheLocatedCitysDistricts() {
        // Grants the permissions up front, so no permission request stands between the start and
        // the located result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
        )
        val switch = AppRun.start(SwitchAreaActivity::class.java)
        AppRun.pass(1.0)
        assertEquals("杭州市", switch.findViewById<TextView>(R.id.tv_location_result).text.toString())
        val grid = switch.findViewById<RecyclerView>(R.id.rcv_sub_area)
        // The located city offers two districts; tapping the first one returns its AreaVO as the
        // result.
        assertEquals(2, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(switch).resultCode)
        // SwitchAreaActivity.resolve reads the chosen area back out of the result intent.
        assertEquals(AreaVO(96, "西湖区", "杭州市"), SwitchAreaActivity.resolve(shadowOf(switch).resultIntent))
    }

    @Test
    fun aLoggedInMemberIsBoundToTheLocatedBranchAndSeesTheNotice() {
        AppRun.login()
        val main = AppRun.start(MainActivity::class.java)
        AppRun.pass(2.0)
        // The backend records which branch the logged-in member was bound to while the tab loaded.
        assertEquals(96L, HomeRoutes.boundBranch(AppRun.backend, "13800000000"))
        assertTrue(AppRun.screen(main).contains("春节期间停车场照常开放"))
        assertFalse(AppRun.screen(main).contains("立即登录"))
    }

    @Test
    fun anOverdueMemberIsPromptedAndTakenToTheRecordsTab() {
        AppRun.login()
        // Reads the arrears notice straight from the API, so the dialog text can be compared with
        // it.
        val notice = JsonParser.parseString(AppRun.call("api/index/arrearsNotice")).asJsonObject["data"].asString
        assertTrue(notice, notice.contains("待缴费"))
        val main = AppRun.start(MainActivity::class.java)
        AppRun.pass(2.0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(notice, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Confirming the dialog must show the fragment tagged TAB_2.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.pass(0.5)
        assertTrue(main.supportFragmentManager.findFragmentByTag("TAB_2")!!.isVisible)
    }

    @Test
    fun aMembersCarsShowAsCardsThatLeadToBookingParkingAndPaying() {
        val mobile = "13900000031"
        AppRun.call("api/member/sendModileVerifycode?mobile=$mobile")
        AppRun.login("$mobile-isVerifyLogin", AppRun.backend.lastSmsCode(mobile))
        var main = AppRun.start(MainActivity::class.java)
        // With no car bound, the card asks the member to add one.
        AppRun.waitFor("the add-a-car card") { AppRun.screen(main).contains("您还没有绑定车辆") }

        // Binds a car, then main is started again so the tab loads the new state.
        AppRun.call("api/carManage/save", "POST", "numberPlate=" + URLEncoder.encode("浙A3C031", "UTF-8"))
        main = AppRun.start(MainActivity::class.java)
        AppRun.waitFor("the idle card") { AppRun.screen(main).contains("浙A3C031") }
        // the branch takes bookings, so the idle card offers one
        assertTrue(AppRun.screen(main).contains("预约车位"))
        main.findViewById<View>(R.id.ll_book_park).performClick()
        AppRun.pass(0.5)
        // nextStartedActivity also removes the intent from the recorded starts, so each check sees
        // only the start its own tap caused.
        assertEquals(BookParkActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.ll_park_car).performClick()
        AppRun.pass(0.5)
        assertEquals(IWantStopCarActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Starts a roadside stay at the lot through the payment API, so the card switches to the
        // roadside state.
        AppRun.call("api/parking/payment", "POST", "lotCode=300204&payType=2&numberPlate=" + URLEncoder.encode("浙A3C031", "UTF-8"))
        main = AppRun.start(MainActivity::class.java)
        AppRun.waitFor("the roadside card") { AppRun.screen(main).contains("300204") }
        assertTrue(AppRun.screen(main).contains("教工路路边停车"))
        // Gives the member a balance of 10, enough for the 2.00 charge.
        AppRun.backend.member(mobile).balance = BigDecimal(10)
        main.findViewById<View>(R.id.tv_right_btn).performClick()
        // the stay so far (post-pay, its first started half hour) is paid from the balance and ends
        val pay = AppRun.next(main) as PayOrderActivity
        AppRun.pass(2.0)
        assertTrue(AppRun.screen(pay), AppRun.screen(pay).contains("实付：¥2.00"))
        // tapItemWith picks the balance payment option by its text.
        pay.findViewById<RecyclerView>(R.id.fgRechargeRcv).tapItemWith("余额")
        pay.findViewById<View>(R.id.btn_pay_order).performClick()
        AppRun.pass(2.0)
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        // Worked numbers: 10 minus the 2.00 paid leaves 8; compareTo ignores scale.
        assertEquals(0, BigDecimal(8).compareTo(AppRun.backend.member(mobile).balance))
        // The plate's status and the finished records both show that the stay ended.
        assertTrue(AppRun.call("api/parking/listNumberPlate").contains("\"status\":1"))
        assertTrue(AppRun.call("api/parkingRecord/record_list?status=1").contains("\"lotCode\":\"300204\""))
    }

    @Test
    fun theMenuGridAndTheScanEntryOpenTheirScreens() {
        AppRun.login()
        val main = AppRun.start(MainActivity::class.java)
        AppRun.pass(1.0)
        val menus = main.findViewById<RecyclerView>(R.id.rcv_menus)
        // The grid holds five menus: position 0 opens parking, and position 4 opens the screen of
        // all menus.
        assertEquals(5, menus.adapter!!.itemCount)
        menus.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(IWantStopCarActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        menus.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        // The all-menus screen is taken through AppRun.next, then its monthly card entry is tapped
        // by text.
        val all = AppRun.next(main)!!
        AppRun.pass(0.5)
        click(all, "月卡管理")
        assertEquals(MonthlyServiceActivity::class.java.name, shadowOf(all).nextStartedActivity.component!!.className)
        // the scan entry asks for the camera, then opens the scanner
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.findViewById<View>(R.id.tv_scan).performClick()
        AppRun.pass(0.5)
        assertEquals(QrScanActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCityWithNoServiceIsShownButNotStored() {
        // Moves the located city and district to a place without service, through system
        // properties.
        System.setProperty("amap.city", "北京市")
        System.setProperty("amap.district", "东城区")
        val main = AppRun.start(MainActivity::class.java)
        AppRun.pass(2.0)
        assertEquals("东城区", main.findViewById<TextView>(R.id.tv_area).text.toString())
        // No branch matches, so no branch id is stored and the park list stays empty.
        assertFalse(SPUtils.getInstance().contains("KEY_HISTORY_BRANCH_ID"))
        assertEquals(emptyList<String>(), parks(main))
    }

    /**
     * Reads park names from the adapter's data, in list order, not from the row views.
     */
    private fun parks(main: Activity) =
        (main.findViewById<RecyclerView>(R.id.rcv_parks).adapter as ParkAdapter).data.map { it.carParkName }

    /** Taps the list row showing [text]. */
    private fun click(activity: Activity, text: String) {
        val found = ArrayList<View>()
        // Collects every view whose text contains the given text.
        activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // Keeps the first shown view whose text is exactly equal; first throws if none is.
        var view: View? = found.first { it.isShown && (it as TextView).text.toString() == text }
        // Climbs to the nearest ancestor with a click listener, since the listener may sit on the
        // row rather than the label; the !! fails if none has one.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }
}
