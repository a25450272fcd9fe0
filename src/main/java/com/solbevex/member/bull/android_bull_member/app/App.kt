/*
 * Application subclass that runs process-wide setup in onCreate and keeps the app context and last
 * known map position in its companion object. onCreate stores the context first, then initialises
 * constants, push, WeChat, utilities, the saved position, Pgy and OkHttp in that order.
 */
package com.solbevex.member.bull.android_bull_member.app

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDexApplication

import cn.jpush.android.api.JPushInterface

import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.solbevex.mvvm.util.Pgy
import com.solbevex.wxlib.WxObject
import com.mirovo.basemvvm.utils.initOkHttp

class App : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        // mContext is lateinit, so getInstance throws if it is called before this assignment.
        mContext = this
        Constants.init()
        //推送配置
        JPushInterface.init(this)
        JPushInterface.setDebugMode(true)
        //初始化wx
        WxObject.initWxObject(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET")
        //工具类初始化
        Utils.init(this)
        //配置经纬度地址
        loadLatLng()
        //蒲公英初始化
        Pgy.init()
        //mvvm init
        initMvvm()
    }

    private fun initMvvm() {
        initOkHttp(this)
    }

    private fun loadLatLng() {
        val latitude = SPUtils.getInstance().getFloat("KEY_LATITUDE", -1f)
        val longitude = SPUtils.getInstance().getFloat("KEY_LONGITUDE", -1f)
        // -1 is the missing-value default, so a stored coordinate of exactly -1 leaves
        // currentLatLng null.
        if (latitude != -1f && longitude != -1f)
            currentLatLng = LatLng(latitude.toDouble(), longitude.toDouble())
    }

    companion object {
        lateinit var mContext: Application
        var APP_ID = "wx12345"
        var currentLatLng: LatLng? = null

        fun getInstance(): Context {
            return mContext
        }

        /**
         * lazy caches WxObject.wxApi on first access, so reading it before initWxObject would
         * cache an unset value.
         */
        val wxApi: IWXAPI by lazy {
            //WX接口初始化
            WxObject.wxApi
        }

        fun getCurrentLatlng(): LatLng? {
            return currentLatLng
        }

        fun setCurrentLatlng(mLatLng: LatLng) {
            // Coordinates are saved as floats, so the value restored on the next start is less
            // precise than the double kept in memory.
            SPUtils.getInstance().put("KEY_LATITUDE", mLatLng.latitude.toFloat())
            SPUtils.getInstance().put("KEY_LONGITUDE", mLatLng.longitude.toFloat())
            currentLatLng = mLatLng
        }

    }
}
