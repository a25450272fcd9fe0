package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.activity.LaunchActivity
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Runs the app as a user would under Robolectric: the stand-in backend on 127.0.0.1, activities
 * started from the intents the app sends, time let pass, and the screen read back.
 */
object AppRun {

    val backend: Backend by lazy {
        Backend.start(0).also {
            System.setProperty("app.baseUrl", it.baseUrl())
            System.setProperty("lockserver.baseUrl", "http://127.0.0.1:" + it.port())
        }
    }

    /** Logs in at the backend's token endpoint as the app does and keeps the token where the app does. */
    fun login(mobile: String = "13800000000", password: String = "123456") {
        val form = "grant_type=password&client_id=app&client_secret=app&username=$mobile&password=$password"
        val reply = call("oauth/token", "POST", form)
        SPUtils.getInstance().put("RADISHSAAS_IS_BIND", JSONObject(reply).getString("access_token"))
    }

    /** Calls the backend as the logged-in member and returns the reply's text. */
    fun call(path: String, method: String = "GET", form: String? = null): String {
        val connection = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", "Bearer " + SPUtils.getInstance().getString("RADISHSAAS_IS_BIND"))
        form?.let {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { out -> out.write(it.toByteArray()) }
        }
        return (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).reader().readText()
    }

    private val opened = ArrayList<ActivityController<*>>()
    private var openedIn: Any? = null

    /** Starts a screen; the screens of an earlier test are destroyed first, so they stop receiving events. */
    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
        if (RuntimeEnvironment.getApplication() !== openedIn) {
            opened.forEach { runCatching { it.pause().stop().destroy() } }
            opened.clear()
            openedIn = RuntimeEnvironment.getApplication()
        }
        return Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()
    }

    /** Starts the app from its launcher activity, past the tutorial and with no advert, and returns the main screen. */
    fun launchToMain(): MainActivity {
        SPUtils.getInstance().put("KEY_IS_FIRST_LAUNCH", false)
        backend.setAdvertsEnabled(false)
        return next(start(LaunchActivity::class.java)) as MainActivity
    }

    /** Lets the app's timers and background work run for about [seconds] seconds. */
    fun pass(seconds: Double) {
        repeat((seconds * 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Puts the location stand-in in Hangzhou's Xihu district. */
    fun locateInHangzhou() {
        System.setProperty("amap.city", "杭州市")
        System.setProperty("amap.district", "西湖区")
        System.setProperty("amap.lat", "30.2741")
        System.setProperty("amap.lng", "120.1551")
    }

    /** Leaves the location stand-in without a place. */
    fun clearLocation() {
        listOf("amap.city", "amap.district", "amap.lat", "amap.lng").forEach { System.clearProperty(it) }
    }

    /** A finger tap on a tab of a TabViewGroup, which picks the tab under the press. */
    fun tapTab(tab: View) {
        val x = tab.left + tab.width / 2f
        val y = tab.top + tab.height / 2f
        (tab.parent as View).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        (tab.parent as View).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
        pass(2.0)
    }

    /** Installs a WeChat app with the signature the SDK checks, logged in as [user] at the stand-in backend. */
    fun installWeChat(user: String) {
        System.setProperty("wx.apiUrl", backend.baseUrl())
        System.setProperty("wechat.user", user)
        val sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(sig))
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
    }

    /** Swipes the tutorial to its last page and taps its enter button. */
    fun finishTutorial(splash: Activity) {
        val pager = splash.findViewById<ViewPager>(R.id.view_pager)
        pager.currentItem = pager.adapter!!.count - 1
        pass(0.5)
        val goes = ArrayList<View>()
        splash.window.decorView.findViewsWithText(goes, splash.getString(R.string.enter_now), View.FIND_VIEWS_WITH_TEXT)
        goes.first { it.isShown }.performClick()
    }

    /** Waits until [from] starts another activity, up to [seconds] of real time, and starts that one. */
    fun next(from: Activity, seconds: Long = 10): Activity? {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(from).nextStartedActivity?.let { intent ->
                @Suppress("UNCHECKED_CAST")
                return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            }
            pass(0.1)
            Thread.sleep(40)
        }
        return null
    }

    /** Lets the main looper run until [cond] holds; fails after [seconds] of real time. */
    fun waitFor(what: String, seconds: Long = 30, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!cond()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            pass(0.1)
        }
    }

    /** The activity's name and the texts a user sees on it. */
    fun screen(activity: Activity): String {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return activity.javaClass.simpleName + ": " + texts.joinToString(" | ")
    }
}

/** Taps the first row of the list that shows [text], scrolling to each row in turn. */
fun RecyclerView.tapItemWith(text: String) {
    AppRun.pass(0.5)
    for (p in 0 until adapter!!.itemCount) {
        scrollToPosition(p)
        AppRun.pass(0.2)
        val v = findViewHolderForAdapterPosition(p)?.itemView ?: continue
        if (ArrayList<View>().also { v.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()) return v.let { it.performClick(); Unit }
    }
    throw AssertionError("no item with $text")
}
