package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.Marker
import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.activity.FindParkActivity
import com.solbevex.member.bull.android_bull_member.activity.SearchActivity
import com.solbevex.member.bull.android_bull_member.adapter.ParkAdapter
import com.solbevex.member.bull.android_bull_member.adapter.SearchTipAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MapTest {

    @Before
    fun hangzhou() {
        AppRun.backend
        // Stored before each test, so any screen that reads this key finds branch 96.
        SPUtils.getInstance().put("KEY_HISTORY_BRANCH_ID", 96L)
        AppRun.locateInHangzhou()
    }

    @After
    fun clearLocation() = AppRun.clearLocation()

    /** Lets time pass until the condition holds, up to about 15 s (the backend answers on other threads). */
    private fun <T> waitFor(expected: T, read: () -> T): T {
        val end = System.currentTimeMillis() + 15000
        // Reads once more after the loop, so a timed-out wait returns the last value, which the
        // caller's assertEquals then prints.
        while (read() != expected && System.currentTimeMillis() < end) AppRun.pass(0.2)
        return read()
    }

    /** The park list shows these parks, in this order, once the backend has answered. */
    private fun assertParks(screen: Activity, vararg names: String) = listOf(*names).let {
        assertEquals(it, waitFor(it) { (screen.findViewById<RecyclerView>(R.id.rcv_park).adapter as ParkAdapter).data.map { p -> p.carParkName } })
    }

    /** The map tab of the main screen, reached from the app's start. */
    private fun mapTab(): MainActivity {
        val main = AppRun.launchToMain()
        AppRun.tapTab(main.findViewById(R.id.tab_map))
        AppRun.pass(1.0)
        return main
    }

    private fun markers(main: Activity): List<View> {
        val map = main.findViewById<ViewGroup>(R.id.map_view)
        // Only children tagged with a Marker count, so other children of the map view are skipped.
        return (0 until map.childCount).map { map.getChildAt(it) }.filter { it.tag is Marker }
    }

    private fun shownPark(main: Activity) = main.findViewById<View>(R.id.park_view).findViewById<TextView>(R.id.tv_park_name).text.toString()

    @Test
    fun mapTabShowsNearbyParksAsMarkersAndTheTappedOneAndListsThemByDistance() {
        val main = mapTab()
        val camera = (main.findViewById<TextureMapView>(R.id.map_view)).map.cameraPosition.target
        // The camera starts at the member's located position.
        assertEquals(30.2741, camera.latitude, 1e-6)
        assertEquals(4, waitFor(4) { markers(main).size })
        // the nearest park is picked first
        assertEquals("西湖文化广场停车场", shownPark(main))
        // Tapping the marker at latitude 30.268 switches the park card from the nearest park to
        // that park.
        markers(main).first { (it.tag as Marker).position.latitude == 30.268 }.performClick()
        assertEquals("黄龙体育中心停车场", shownPark(main))
        main.findViewById<View>(R.id.img_list).performClick()
        val list = AppRun.next(main) as FindParkActivity
        assertParks(list, "西湖文化广场停车场", "黄龙体育中心停车场")
        // each at its distance from the member's position
        val shown = AppRun.screen(list)
        // Distances from the member's position appear in metres for the near park (736m) and in
        // kilometres with one decimal for the far one (2.4km).
        assertTrue(shown, shown.contains("西湖文化广场停车场 | 736m") && shown.contains("黄龙体育中心停车场 | 2.4km"))
    }

    @Test
    fun choosingAParkToBookReturnsItToTheCaller() {
        val booking = AppRun.start(Activity::class.java)
        // The screen is started for a result with request code 1001 and the flag true, and it
        // lists only bookable parks.
        FindParkActivity.launchForResult(booking, 1001, true)
        val find = AppRun.next(booking) as FindParkActivity
        // only the branch's parks with lots open for booking
        assertParks(find, "西湖文化广场停车场")
        find.findViewById<EditText>(R.id.edt_search).setText("黄龙")
        // The park matching this name is not bookable, so the list is empty and the empty view is
        // shown.
        assertParks(find)
        assertTrue(find.findViewById<View>(R.id.empty_view).isShown)
        // A search word that is not in the park's name still finds that park.
        find.findViewById<EditText>(R.id.edt_search).setText("环城北路")
        assertParks(find, "西湖文化广场停车场")
        find.findViewById<RecyclerView>(R.id.rcv_park).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(find.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(find).resultCode)
        // resolveData reads the chosen park back out of the result intent; id 1 is the park that
        // was tapped.
        assertEquals(1L, FindParkActivity.resolveData(shadowOf(find).resultIntent)!!.id)
    }

    @Test
    fun aSearchedPlaceMovesTheMapThereAndStaysInTheHistory() {
        val main = mapTab()
        main.findViewById<View>(R.id.tv_search).performClick()
        // The started request is captured here so that its intent can be passed to receiveResult
        // once the search screen finishes.
        val request = shadowOf(main).peekNextStartedActivityForResult()
        val search = AppRun.next(main) as SearchActivity
        AppRun.pass(1.0)
        assertEquals("杭州市西湖区", search.findViewById<TextView>(R.id.tv_address).text.toString())
        search.findViewById<View>(R.id.rl_search).performClick()
        val tips = search.findViewById<RecyclerView>(R.id.rv_tips)
        // the keyword suggestion without a place is left out; the city's places come first
        search.findViewById<EditText>(R.id.edt_keywords).setText("广场")
        AppRun.pass(1.0)
        // Places in the current city come before others, and a suggestion without a place is
        // dropped.
        assertEquals(listOf("西湖文化广场", "天一广场", "天安门广场"), (tips.adapter as SearchTipAdapter).data.map { it.name })
        search.findViewById<EditText>(R.id.edt_keywords).setText("西湖")
        AppRun.pass(1.0)
        assertEquals(listOf("西湖文化广场", "黄龙体育中心", "西湖风景名胜区"), (tips.adapter as SearchTipAdapter).data.map { it.name })
        search.findViewById<EditText>(R.id.edt_keywords).setText("天一")
        AppRun.pass(1.0)
        tips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(search.isFinishing)
        // The result is handed back to the main screen here, as Android would deliver it.
        shadowOf(main).receiveResult(request.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        AppRun.pass(2.0)
        // The map camera moved to the chosen place's latitude.
        assertEquals(29.8707, main.findViewById<TextureMapView>(R.id.map_view).map.cameraPosition.target.latitude, 1e-6)
        assertEquals("天一广场停车场", waitFor("天一广场停车场") { shownPark(main) })
        main.findViewById<View>(R.id.tv_search).performClick()
        val again = AppRun.next(main) as SearchActivity
        AppRun.pass(1.0)
        // The chosen place now appears in the search history, shown with its address.
        assertTrue(AppRun.screen(again), AppRun.screen(again).contains("天一广场 | 中山东路188号"))
    }

    @Test
    fun navigatingToAParkOpensTheInstalledMapApp() {
        val find = AppRun.start(FindParkActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FindParkActivity::class.java))
        assertParks(find, "西湖文化广场停车场", "黄龙体育中心停车场")
        AppRun.pass(0.5)
        val distance = find.findViewById<RecyclerView>(R.id.rcv_park).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_distance)
        distance.performClick()
        // With no map app installed, tapping the distance only shows a toast.
        assertEquals("未安装地图软件", ShadowToast.getTextOfLatestToast())
        // Once a package with this name is installed, tapping the distance opens a dialog listing
        // map apps.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        distance.performClick()
        val maps = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // The item at position 1 is picked. The started intent goes to that package, with the
        // park's coordinates as the destination.
        maps.performItemClick(maps.getChildAt(1), 1, 1)
        val open = shadowOf(find).nextStartedActivity
        assertEquals("com.autonavi.minimap", open.`package`)
        assertTrue(open.dataString, open.dataString!!.contains("dlat=30.277&dlon=120.162"))
    }
}
