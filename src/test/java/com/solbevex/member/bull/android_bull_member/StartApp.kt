package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import com.solbevex.member.bull.android_bull_member.activity.LaunchActivity
import com.solbevex.member.bull.android_bull_member.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: starts the app from its launcher activity against the stand-in
 * backend, start.launches times (default 3: the first start, then later ones), walks the tutorial
 * when it shows, and prints every screen the app reaches.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun run() {
        println("backend: " + AppRun.backend.baseUrl())
        repeat(System.getProperty("start.launches", "3").toInt()) { n ->
            println("== start ${n + 1}")
            var activity: Activity? = AppRun.start(LaunchActivity::class.java)
            while (activity != null) {
                println(AppRun.screen(activity))
                if (activity is MainActivity) break
                if (activity is SplashActivity) AppRun.finishTutorial(activity)
                activity = AppRun.next(activity)
            }
        }
    }
}
