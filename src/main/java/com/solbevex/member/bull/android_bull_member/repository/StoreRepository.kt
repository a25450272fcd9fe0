/*
 * Keeps small app state on the device: any Serializable value goes into the disk cache under a key
 * the caller picks, and the last chosen area is read back from shared preferences.
 */
package com.solbevex.member.bull.android_bull_member.repository

import android.content.Context

import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.solbevex.member.bull.android_bull_member.vo.AreaVO

import java.io.Serializable

/**
 * 数据缓存仓库
 */
class StoreRepository {

    fun save(key: String, o: Serializable) {
        CacheDiskUtils.getInstance().put(key, o)
    }

    fun <T> get(key: String): T {
        // The cast to T is unchecked, so a wrong type shows up only where the caller uses the
        // value.
        return CacheDiskUtils.getInstance().getSerializable(key) as T
    }

    fun clear(key: String) {
        CacheDiskUtils.getInstance().remove(key)
    }

    private fun context(): Context {
        return Utils.getApp()
    }

    fun loadCacheArea(): AreaVO {
        // A missing branch id comes back as -1, which lets callers tell that no area was stored.
        return AreaVO(
            SPUtils.getInstance().getLong("KEY_HISTORY_BRANCH_ID", -1L),
            SPUtils.getInstance().getString("KEY_HISTORY_AREA_NAME"),
            SPUtils.getInstance().getString("KEY_HISTORY_CITY_NAME")
        )
    }
}
