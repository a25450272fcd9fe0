/*
 * Rescales an activity's display metrics so the screen width spans
 * MvvmConf.SCREEN_ADAPTATION_UI_DP_WIDTH dp. The first call stores the application's original
 * density and scaled density and registers a callback that refreshes the scaled density after a
 * font change. Every call then derives new values and writes them to the activity's metrics.
 */
package com.mirovo.basemvvm.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration

// 适配核心类
object ScreenAdaptation {

    private var customDensity: Float? = null
    private var customFontScaleDensity: Float? = null

    fun setCustomDensity(activity: Activity, application: Application) {
        val appDisplayMetrics = application.resources.displayMetrics
        if (customDensity == null) {
            customDensity = appDisplayMetrics.density
            customFontScaleDensity = appDisplayMetrics.scaledDensity
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onLowMemory() {
                }

                override fun onConfigurationChanged(newConfig: Configuration?) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        customFontScaleDensity =
                            application.resources.displayMetrics.scaledDensity//用户字体选择大小后，记录该状态
                    }
                }
            })
        }

        val targetDensity = appDisplayMetrics.widthPixels.toFloat() / MvvmConf.SCREEN_ADAPTATION_UI_DP_WIDTH
        // This keeps the user's font ratio; e.g. scaled 3.3 over density 3 is 1.1, so 1080 px over
        // a 375 dp design gives density 2.88, scaled 3.168 and dpi 460.
        val targetScaledDensity = customFontScaleDensity!! / customDensity!! * targetDensity
        val targetDensityDpi = (160 * targetDensity).toInt()

        activity.resources.displayMetrics.apply {
            density = targetDensity
            scaledDensity = targetScaledDensity
            densityDpi = targetDensityDpi
        }
    }
}
