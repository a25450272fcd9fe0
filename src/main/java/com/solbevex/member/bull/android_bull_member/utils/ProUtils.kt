package com.solbevex.member.bull.android_bull_member.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Login state and the saved member: a member is logged in while a token is stored under
 * RADISHSAAS_IS_BIND; the member's info is kept as JSON under KEY_USER_INFO.
 */
object ProUtils {

    @JvmStatic
    fun isLogin(): Boolean = SPUtils.getInstance().getString("RADISHSAAS_IS_BIND").isNotEmpty()

    @JvmStatic
    fun getUserInfo(): ApiUserInfoBO? =
        SPUtils.getInstance().getString("KEY_USER_INFO").takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson(it, ApiUserInfoBO::class.java) }

    /**
     * The height the view takes at its width: measured with its layout params, so a wrap_content
     * view reports the height of its content; 0 for no view.
     */
    @JvmStatic
    fun getLayoutParamsHeight(view: View?): Int {
        if (view == null) return 0
        val width = (view.parent as? View)?.width ?: 0
        val widthSpec = if (width > 0) View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return view.measuredHeight
    }

    /** Turns the view (the map's refresh icon) round once. */
    @JvmStatic
    fun setAnimation(view: View?) {
        view?.animate()?.rotationBy(360f)?.setDuration(500)?.start()
    }

    @JvmStatic
    fun isBaiduMapInstalled(): Boolean = isInstalled("com.baidu.BaiduMap")

    @JvmStatic
    fun isGdMapInstalled(): Boolean = isInstalled("com.autonavi.minimap")

    private fun isInstalled(packageName: String): Boolean =
        try {
            Utils.getApp().packageManager.getPackageInfo(packageName, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    /**
     * AMap (GCJ-02) longitude and latitude to Baidu's (BD-09), as [longitude, latitude].
     */
    @JvmStatic
    fun gaoDeToBaidu(longitude: Double, latitude: Double): DoubleArray {
        val xPi = Math.PI * 3000.0 / 180.0
        val z = Math.sqrt(longitude * longitude + latitude * latitude) + 0.00002 * Math.sin(latitude * xPi)
        val theta = Math.atan2(latitude, longitude) + 0.000003 * Math.cos(longitude * xPi)
        return doubleArrayOf(z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006)
    }

    /** Opens Baidu Map's route to [location] ([longitude, latitude], BD-09). */
    @JvmStatic
    fun openBaiduMap(context: Context, name: String?, location: DoubleArray) {
        val uri = "baidumap://map/direction?destination=name:${Uri.encode(name ?: "")}|latlng:${location[1]},${location[0]}&coord_type=bd09ll&mode=driving"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    /** Opens AMap's route to [location] ([longitude, latitude], GCJ-02). */
    @JvmStatic
    fun openAmap(context: Context, name: String?, location: DoubleArray) {
        val uri = "amapuri://route/plan/?dlat=${location[1]}&dlon=${location[0]}&dname=${Uri.encode(name ?: "")}&dev=0&t=0"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage("com.autonavi.minimap"))
    }

    @JvmStatic
    fun saveUserInfo(userInfo: ApiUserInfoBO?) {
        SPUtils.getInstance().put("KEY_USER_INFO", userInfo?.let { Gson().toJson(it) } ?: "")
    }

    /** A time in milliseconds as the app's full date-time text. */
    @JvmStatic
    fun setMyTime(time: Long): String = java.util.Date(time).prettyFullFormat()

    /** The date as text in the pattern. */
    fun dateformat(date: Date, pattern: String = "yyyy-MM-dd HH:mm"): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** A time in milliseconds, given as text, in the pattern; no time gives an empty text. */
    fun dateformat(time: String?, pattern: String): String = time?.toLongOrNull()?.let { dateformat(Date(it), pattern) } ?: ""

    /** An amount as plain text without trailing zeros; none gives an empty text. */
    @JvmStatic
    fun setMyString(value: BigDecimal?): String = value?.stripTrailingZeros()?.toPlainString() ?: ""
}
