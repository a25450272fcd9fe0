/*
 * Exercises the car list, adding a plate with the app's keyboard, detail, default and removal, and
 * licence verification against AppRun's backend. Setup logs in, sets the history city and unties
 * every car the member has, so each test starts with none. `seed` adds cars at the backend
 * directly. `openCars` opens the list, and `openCarList` first runs the launch screen through to
 * MainActivity. `addCar` and `row` drive the list, and `tap` waits out the double-tap guard before
 * each click. `cars` and `car` read backend state, so assertions do not rest on the screen alone.
 */
package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.parkingwang.keyboard.view.InputView
import com.solbevex.member.bull.android_bull_member.activity.AddCarActivity
import com.solbevex.member.bull.android_bull_member.activity.AuthSuccessActivity
import com.solbevex.member.bull.android_bull_member.activity.CarAuthActivity
import com.solbevex.member.bull.android_bull_member.activity.CarDetailActivity
import com.solbevex.member.bull.android_bull_member.activity.CarManagerActivity
import com.solbevex.member.bull.android_bull_member.activity.CarUpdataResultActivity
import com.solbevex.member.bull.android_bull_member.activity.LaunchActivity
import com.solbevex.member.bull.android_bull_member.dialog.HintDialog
import com.solbevex.member.bull.android_bull_member.views.Appbar
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CarTest {

    @Before
    fun loggedInWithNoCars() {
        SPUtils.getInstance().put("KEY_IS_FIRST_LAUNCH", false)
        SPUtils.getInstance().put("KEY_HISTORY_CITY_NAME", "杭州市")
        AppRun.backend.setAdvertsEnabled(false)
        AppRun.login()
        // Untying every listed car empties the member's cars, so no test sees cars another one
        // added.
        for (car in cars()) AppRun.call("api/carManage/untie?carId=" + car.getLong("id"), "DELETE")
    }

    /** The member's cars as the backend holds them. */
    private fun cars(): List<JSONObject> {
        val list = JSONObject(AppRun.call("api/carManage/list")).getJSONArray("data")
        return (0 until list.length()).map { list.getJSONObject(it) }
    }

    private fun car(plate: String) = cars().first { it.getString("numberPlate") == plate }

    /** Taps a view once the app's half-second guard against double taps has passed. */
    private fun tap(view: View) {
        // 550 ms is just over the half-second guard, so the click is not swallowed as a double
        // tap.
        Thread.sleep(550)
        view.performClick()
        AppRun.pass(1.0)
    }

    /** The keyboard key showing text (not a field of the plate input). */
    private fun key(activity: Activity, text: String): View {
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // Skips the plate input's own fields, which are children of InputView and can show the
        // same character, and hidden views; `first` throws when no key matches.
        return found.first { (it as TextView).text == text && it.parent !is InputView && it.isShown }
    }

    /** Opens the add screen from the car list, types keys after the city's prefix and taps add. */
    private fun addCar(manager: Activity, keys: String, newEnergy: Boolean = false): AddCarActivity {
        tap(manager.findViewById(R.id.tv_add_car))
        // Peeked before `AppRun.next`, so the request's intent stays available for `receiveResult`
        // if the add screen finishes.
        val request = shadowOf(manager).peekNextStartedActivityForResult()
        val add = AppRun.next(manager) as AddCarActivity
        AppRun.pass(1.0)
        if (newEnergy) tap(add.findViewById(R.id.tv_new_energy))
        keys.forEach { key(add, it.toString()).performClick() }
        tap(add.findViewById(R.id.tv_add_car))
        // Only a finished add screen has a result to return; when the add is refused the screen
        // stays open and the list is not told anything.
        if (add.isFinishing) {
            shadowOf(manager).receiveResult(request.intent, shadowOf(add).resultCode, null)
            AppRun.pass(1.0)
        }
        return add
    }

    private fun row(manager: Activity, plate: String): View {
        val list = manager.findViewById<RecyclerView>(R.id.recycler_view)
        // The list is measured and laid out at 1080×1920 by hand so its row views exist before
        // they are searched; `first` throws when no row shows the plate.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_plate).text == plate }
    }

    /** The car list, as the me tab's car entry opens it. */
    private fun openCars(): CarManagerActivity {
        val manager = AppRun.start(CarManagerActivity::class.java, Intent())
        AppRun.pass(1.0)
        return manager
    }

    /** The app's start, then the car list. */
    private fun openCarList(): CarManagerActivity {
        assertTrue(AppRun.next(AppRun.start(LaunchActivity::class.java)) is MainActivity)
        return openCars()
    }

    @Test
    fun addsTwoCarsAndListsThem() {
        val manager = openCarList()
        // With the city prefix 浙A, the keys 12345 give 浙A12345; the new-energy toggle then allows
        // the longer 浙AD12345, and the backend lists both in the order they were added.
        assertTrue(addCar(manager, "12345").isFinishing)
        assertTrue(addCar(manager, "D12345", newEnergy = true).isFinishing)
        assertEquals(listOf("浙A12345", "浙AD12345"), cars().map { it.getString("numberPlate") })
        assertTrue(car("浙AD12345").getBoolean("newEnergyCarIs"))
        assertTrue(AppRun.screen(manager).contains("浙A12345 | 未认证"))
        assertTrue(AppRun.screen(manager).contains("浙AD12345 | 未认证"))
    }

    @Test
    fun anOverShortPlateIsRefused() {
        val manager = openCarList()
        // Four keys after the prefix give too short a plate: the screen stays, a toast asks for
        // the full plate, and the backend has no car.
        val add = addCar(manager, "1234")
        assertFalse(add.isFinishing)
        assertEquals("请输入完整的车牌号", ShadowToast.getTextOfLatestToast())
        assertTrue(cars().isEmpty())
    }

    /** Adds cars at the backend, as another device of the member would. */
    private fun seed(vararg plates: String) {
        for (plate in plates) AppRun.call("api/carManage/save?defaultIs=false&newEnergyCarIs=false&numberPlate=" + Uri.encode(plate), "POST")
    }

    @Test
    fun aPlateAlreadyAddedIsRefusedAndTheScreenStaysForAnother() {
        // Seeding the plate makes the app's add a duplicate; the button stays enabled so another
        // plate can be typed.
        seed("浙A12345")
        val add = addCar(openCars(), "12345")
        assertFalse(add.isFinishing)
        assertTrue(add.findViewById<View>(R.id.tv_add_car).isEnabled)
        assertEquals(1, cars().size)
    }

    @Test
    fun makesTheSecondCarDefaultFromTheList() {
        seed("浙A11111", "浙A22222")
        val manager = openCars()
        // Tapping the second row's default control must move the default flag at the backend and
        // the selection in the list.
        tap(row(manager, "浙A22222").findViewById(R.id.rl_set_default_car))
        assertTrue(car("浙A22222").getBoolean("defaultIs"))
        assertFalse(car("浙A11111").getBoolean("defaultIs"))
        assertTrue(row(manager, "浙A22222").findViewById<View>(R.id.rl_set_default_car).isSelected)
        assertFalse(row(manager, "浙A11111").findViewById<View>(R.id.rl_set_default_car).isSelected)
    }

    @Test
    fun detailShowsTheCarMakesItDefaultAndDeletesIt() {
        seed("浙A11111", "浙A22222")
        val manager = openCars()
        tap(row(manager, "浙A22222"))
        val detail = AppRun.next(manager) as CarDetailActivity
        AppRun.pass(1.0)
        assertTrue(AppRun.screen(detail).contains("浙A22222"))
        assertTrue(AppRun.screen(detail).contains("未认证"))
        // The switch only changes the form; commit saves the default, and the appbar's right text
        // deletes the car and closes the detail.
        tap(detail.findViewById(R.id.swc_default))
        tap(detail.findViewById(R.id.tv_commit))
        assertTrue(car("浙A22222").getBoolean("defaultIs"))
        tap(detail.findViewById<Appbar>(R.id.appbar).findViewById(R.id.appbar_right_text))
        assertTrue(detail.isFinishing)
        assertEquals(listOf("浙A11111"), cars().map { it.getString("numberPlate") })
    }

    @Test
    fun theDefaultCarsDetailShowsItsSwitchOnAndLocked() {
        // Though seeded with `defaultIs=false`, the member's only car is expected to show as
        // default, with its switch checked and disabled.
        seed("浙A11111")
        val manager = openCars()
        tap(row(manager, "浙A11111"))
        val detail = AppRun.next(manager) as CarDetailActivity
        AppRun.pass(1.0)
        val default = detail.findViewById<android.widget.Switch>(R.id.swc_default)
        assertTrue(default.isChecked && !default.isEnabled)
        assertFalse(AppRun.screen(detail).contains("新能源"))
    }

    @Test
    fun removesACarFromTheList() {
        seed("浙A11111", "浙A22222")
        val manager = openCars()
        tap(row(manager, "浙A11111").findViewById(R.id.btn_remove))
        assertEquals(listOf("浙A22222"), cars().map { it.getString("numberPlate") })
        assertFalse(AppRun.screen(manager).contains("浙A11111"))
    }

    /** Picks a file as the licence photo of one side in the system picker the photo button opens. */
    private fun pick(auth: Activity, button: Int, content: String) {
        tap(auth.findViewById(button))
        val request = shadowOf(auth).nextStartedActivityForResult
        val file = File.createTempFile("licence", ".jpg").apply { writeText(content) }
        // A temp file URI stands in for the picker's result; the text written to it lets the test
        // fetch each uploaded photo later and check which side it went to.
        shadowOf(auth).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        AppRun.pass(0.5)
    }

    @Test
    fun submitsLicencePhotosAndShowsTheCarUnderReviewThenVerified() {
        seed("浙A22222")
        val manager = openCars()
        tap(row(manager, "浙A22222").findViewById(R.id.tv_view_car_auth_status))
        val auth = AppRun.next(manager) as CarAuthActivity
        AppRun.pass(1.0)
        pick(auth, R.id.tv_upload_font, "front side")
        pick(auth, R.id.tv_upload_back, "back side")
        tap(auth.findViewById<Appbar>(R.id.appbar).tvRightText)
        AppRun.pass(1.0)
        assertTrue(auth.findViewById<View>(R.id.ll_reviewing).isShown)
        val car = car("浙A22222")
        // 3 is the `authStatus` the backend must hold once both photos are submitted and the
        // reviewing view shows.
        assertEquals(3, car.getInt("authStatus"))
        // the front photo is the licence's driveImage, the back one its driveBackImage
        assertEquals("front side", AppRun.call(car.getString("driveImage").substringAfter(AppRun.backend.baseUrl())))
        assertEquals("back side", AppRun.call(car.getString("driveBackImage").substringAfter(AppRun.backend.baseUrl())))

        manager.startRefresh()   // pulled down
        AppRun.pass(1.0)
        assertTrue(AppRun.screen(manager).contains("浙A22222 | 认证中"))
        tap(row(manager, "浙A22222").findViewById(R.id.tv_view_car_auth_status))
        assertTrue(AppRun.next(manager) is CarUpdataResultActivity)

        // The stub endpoint passes the check at the backend; after a refresh the list shows the
        // car verified, and its status link opens AuthSuccessActivity.
        AppRun.call("stub/car/check?pass=true&numberPlate=" + Uri.encode("浙A22222"), "POST")
        manager.startRefresh()
        AppRun.pass(1.0)
        assertTrue(AppRun.screen(manager).contains("浙A22222 | 认证成功"))
        tap(row(manager, "浙A22222").findViewById(R.id.tv_view_car_auth_status))
        assertTrue(AppRun.next(manager) is AuthSuccessActivity)
    }

    @Test
    fun aRefusedLicenceShowsTheReasonAndOffersANewOne() {
        seed("浙A22222")
        // The car is sent to review with images a and b, then refused by the stub with a remark;
        // the status tap must show that remark in a HintDialog whose button leads back to
        // CarAuthActivity.
        AppRun.call("api/carManage/authCar?driveImage=a&driveBackImage=b&numberPlate=" + Uri.encode("浙A22222"), "POST")
        AppRun.call("stub/car/check?pass=false&remark=" + Uri.encode("照片不清晰") + "&numberPlate=" + Uri.encode("浙A22222"), "POST")
        val manager = openCars()
        assertTrue(AppRun.screen(manager).contains("浙A22222 | 认证失败"))
        tap(row(manager, "浙A22222").findViewById(R.id.tv_view_car_auth_status))
        val dialog = manager.supportFragmentManager.fragments.filterIsInstance<HintDialog>().single()
        assertEquals("照片不清晰", dialog.requireView().findViewById<TextView>(R.id.hintMessageTv).text.toString())
        val again = dialog.requireView().findViewById<TextView>(R.id.hintOkTv)
        assertEquals("重新认证", again.text.toString())
        tap(again)
        assertTrue(AppRun.next(manager) is CarAuthActivity)
    }
}
