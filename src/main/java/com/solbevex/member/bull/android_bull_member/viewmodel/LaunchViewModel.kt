/*
 * Serves the launch screen's advert and starts a branch-id lookup. loadLaunchAdvert feeds advert
 * only from the disk cache and refreshes that cache from the network in the background, so an
 * advert fetched on one launch is shown on the next launch.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.util.Log
import com.blankj.utilcode.util.CacheDiskUtils
import com.solbevex.member.bull.android_bull_member.client.model.ImgBo
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.AppRepository
import com.solbevex.member.bull.android_bull_member.repository.IndexRepository
import io.reactivex.Single

class LaunchViewModel : BaseViewModel() {

    private val appRepository: AppRepository = AppRepository()
    private val indexRepository: IndexRepository = IndexRepository()

    private val _advert = MutableLiveData<Resource<ImgBo>>()
    val advert: LiveData<Resource<ImgBo>> get() = _advert

    fun loadLaunchAdvert() {
        // When the cache holds no ImgBo under this key, the emitter is never called, so this
        // Single neither succeeds nor fails.
        invoke(
            Single.create<ImgBo> { emitter ->
                val bo = CacheDiskUtils.getInstance().getSerializable("KEY_LAUNCH_ADVERT", null) as ImgBo?
                if (bo != null) emitter.onSuccess(bo)
            }, _advert
        )
        // The fresh result is only written to the cache under the same key read above. Both
        // handlers are empty, so a failed fetch leaves the old entry in place.
        appRepository.getLaunchAdvert()
                .doOnSuccess {
                    CacheDiskUtils.getInstance().put("KEY_LAUNCH_ADVERT", it)
                }
                .xsubscribe({}, {})
    }

    fun loadFirstBranchId() {
        indexRepository
                .getBranchId()
                .xsubscribe({
                    Log.d(LaunchViewModel::class.java.simpleName, "get branchId success: $it")
                }, {
                    it.printStackTrace()
                })
    }
}
