/*
 * Extension helpers for screens: opening activities with no animation, shared-element or scale-up
 * animation, going home or to a browser, calling after a permission check, reading a device
 * identifier, and adjusting the window, status bar, tasks and toasts. The navigation helpers build
 * the options, then the Intent, then let setParams add extras before starting.
 */
package com.mirovo.basemvvm.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Toast
import com.mirovo.basemvvm.mvvm.MvvmActivity

fun Context.navigateTo(cls: Class<*>) {
    val intent = Intent(this, cls)

    // Zero resource ids for both enter and exit mean the target opens with no animation.
    val options = ActivityOptionsCompat.makeCustomAnimation(this, 0, 0)
    ActivityCompat.startActivity(this, intent, options.toBundle())
}

fun Activity.navigateTo(cls: Class<*>, setParams: (Intent) -> Unit) {
    val intent = Intent(this, cls)
    //设置参数
    setParams.invoke(intent)

    // setParams has already run, so any extras it put on the intent reach the started activity.
    val options = ActivityOptionsCompat.makeCustomAnimation(this, 0, 0)
    ActivityCompat.startActivity(this, intent, options.toBundle())
}

fun Activity.navigateWithViews(cls: Class<*>, vararg viewName: Pair<View, String>) {
    // Each Pair links a view to the transition name the target screen uses for its matching shared
    // element.
    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, *viewName)

    val intent = Intent(this, cls)
    ActivityCompat.startActivity(this, intent, options.toBundle())
}

fun Activity.navigateWithViews(cls: Class<*>, viewName: Array<Pair<View, String>>, setParams: (Intent) -> Unit) {
    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, *viewName)

    val intent = Intent(this, cls)
    //设置参数
    setParams.invoke(intent)
    ActivityCompat.startActivity(this, intent, options.toBundle())
}

fun Activity.navigateUpScale(view: View, cls: Class<*>) {
    // Starts from a rectangle at the view's centre with the view's own size: a 200x100 view starts
    // at offset (100, 50) sized 200x100.
    val options = ActivityOptionsCompat.makeScaleUpAnimation(
        view, view.width / 2, view.height / 2, view.width, view.height
    )

    val intent = Intent(this, cls)
    ActivityCompat.startActivity(this, intent, options.toBundle())
}

fun Activity.navigateUpScale(view: View, cls: Class<*>, setParams: (Intent) -> Unit) {
    val options = ActivityOptionsCompat.makeScaleUpAnimation(
        view, view.width / 2, view.height / 2, view.width, view.height
    )

    val intent = Intent(this, cls)
    //设置参数
    setParams.invoke(intent)

    ActivityCompat.startActivity(this, intent, options.toBundle())
}

fun Activity.isStatusBarBlackTextColor(isDark: Boolean) {
    if (isDark) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // Assigning systemUiVisibility replaces every other flag, and below API 23 a dark
            // request changes nothing.
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // 设置状态栏黑色字体
        }
    } else {
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE // 恢复状态栏白色字体
    }
}

fun Activity.goHome() {
    val intent = Intent(Intent.ACTION_MAIN)
    // Launching the MAIN/HOME activity sends this app to the background rather than finishing it.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    intent.addCategory(Intent.CATEGORY_HOME)
    startActivity(intent)
}

fun Context.goToWeb(url: String) {
    try {
        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
        startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun MvvmActivity<*>.goCallPhone(number: String) {
    // Receives the permission result: true dials the number at once through ACTION_CALL, false
    // only logs the refusal.
    var lis: (Boolean) -> Unit = {
        if (it) {
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:$number")
            startActivity(intent)
        }else{
            this@goCallPhone.logE("打电话权限被拒绝")
        }
    }
    getPermission(mutableListOf(Manifest.permission.CALL_PHONE), lis)
}

@SuppressLint("MissingPermission", "HardwareIds")
fun getIMEI(context: Context): String {
    var deviceId: String? = null
    tryError {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // API 26 and up reads imei, older versions deviceId; null falls back to ANDROID_ID, then
        // to the fixed placeholder text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deviceId = tm.imei
        } else {
            deviceId = tm.deviceId
        }
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }
    }

    return deviceId ?: "未获取到IMEI"
}

//设定Activity背景的透明度
fun Activity.setWindowAlpha(bgAlpha: Float) {    // 0.0-1.0
    val lp = window.attributes
    // Reassigning attributes is what applies the change, so it is skipped when the alpha is
    // already equal.
    if (lp.alpha != bgAlpha) {
        lp.alpha = bgAlpha
        window.attributes = lp
    }

}

fun Context.finishAllActivity() {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Below API 21 this does nothing; otherwise each of the app's tasks is finished and removed
    // from recents.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val tasks = activityManager.appTasks
        tasks?.forEach {
            it.finishAndRemoveTask()
        }
    }
}

//在主线程执行，已在主线程时直接执行
fun Context.runOnUiThread(f: Context.() -> Unit) {
    // myLooper is null on threads without a looper, so those threads also take the posting branch.
    if (Looper.getMainLooper() == Looper.myLooper()) {
        f()
    } else {
        mainHandler.post { f() }
    }
}

fun CharSequence?.toast(duration: Int = Toast.LENGTH_SHORT, default: String? = "未知错误") {
    app.runOnUiThread {
        Toast.makeText(app, this@toast ?: default, duration).show()
    }
}
