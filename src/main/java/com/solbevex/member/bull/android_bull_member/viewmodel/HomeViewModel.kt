/*
 * Drives the home screen: each load method pulls data from IndexRepository and publishes it,
 * wrapped in Resource, into its own LiveData. loadIndexData merges banners, parks and recommended
 * adverts into one HomeVO. loadAreaList walks the area tree to find the current city's first area
 * that has a branch. Most loads pass a Single and its target LiveData to the base class's invoke.
 * loadParkList and loadBanner subscribe directly through ThreadTransfer.applySingle() and add
 * their subscription to disposables.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.client.model.ApiAdvertBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiAlertAdvertBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiAreaBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiBannerBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiCardBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberMessageBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.ThreadTransfer
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.repository.IndexRepository
import com.solbevex.member.bull.android_bull_member.vo.AreaVO
import com.solbevex.member.bull.android_bull_member.vo.HomeVO

import io.reactivex.Single
import io.reactivex.functions.Function3

class HomeViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "HomeViewModel"
    }

    private val _areaSwitched = MutableLiveData<Resource<AreaVO>>()

    private val _parkList = MutableLiveData<Resource<List<ApiParkBO>>>()
    private val _bannerList = MutableLiveData<Resource<List<ApiBannerBO>>>()
    private val _notifyMessage = MutableLiveData<Resource<ApiMemberMessageBO>>()
    private val _indexData = MutableLiveData<Resource<HomeVO>>()

    private val _recommendAdvert = MutableLiveData<Resource<List<ApiAdvertBO>>>()
    private val _cardList = MutableLiveData<Resource<List<ApiCardBO>>>()
    /**
     * The value type is String? so that a null result can still be published; see the map in
     * loadIsNeedRepay.
     */
    private val _isNeedRepay = MutableLiveData<Resource<String?>>()
    private val _alertAdvert = MutableLiveData<Resource<ApiAlertAdvertBO>>()
    private val indexRepository = IndexRepository()

    val areaSwitched: LiveData<Resource<AreaVO>>
        get() = _areaSwitched

    val parkList: LiveData<Resource<List<ApiParkBO>>>
        get() = _parkList

    val bannerList: LiveData<Resource<List<ApiBannerBO>>>
        get() = _bannerList
        
    val notifyMessage: LiveData<Resource<ApiMemberMessageBO>>
        get() = _notifyMessage

    val indexData: LiveData<Resource<HomeVO>>
        get() = _indexData

    val recommendAdvert: LiveData<Resource<List<ApiAdvertBO>>>
        get() = _recommendAdvert

    val cardList: LiveData<Resource<List<ApiCardBO>>>
        get() = _cardList

    val isNeedRepay: LiveData<Resource<String?>>
        get() = _isNeedRepay

    val alertAdvert: LiveData<Resource<ApiAlertAdvertBO>>
        get() = _alertAdvert

    fun loadIndexData(branchId: Long, latitude: Double?, longitude: Double?, sortType: Int) {
        val bannerList =
            indexRepository.getBannerList(branchId)
        val parkList = indexRepository.getParkList(branchId, latitude, longitude, sortType)
        val recommendAdvert =
            indexRepository.getRecommendAdvert(branchId)
        // Single.zip emits only after all three sources succeed, so no partial HomeVO is ever
        // built. If any one fails, the combined Single fails. The arguments t1, t2 and t3 are
        // banners, parks and adverts, in that order.
        val listSingle: Single<HomeVO> = Single.zip(
            bannerList,
            parkList,
            recommendAdvert,
            Function3 { t1, t2, t3 -> HomeVO(t1, t2, t3) })
        invoke(listSingle, _indexData)
    }

    fun loadIsNeedRepay() {
        // The map is an identity that only widens the element type to String?, so the Single
        // matches the Resource<String?> LiveData.
        invoke(indexRepository.isNeedRepay().map<String?> { it }, _isNeedRepay)
    }

    /**
     * Returns null for any area not flagged as the current city. A current-city area with a branch
     * becomes AreaVO(branchId, its name, the parent's name). Otherwise the search goes down into
     * its children, passing this area as their parent. Example: current province P has no branch,
     * and its current city C has one, so the result is AreaVO(C.branchId, C.areaName, P.areaName).
     * A top-level match has a null parent name.
     */
    private fun isAreaHasBranch(area: ApiAreaBO, parent: ApiAreaBO?): AreaVO? {
        if (!area.isCurrentCityIs) {
            return null
        }

        if (area.isHaveIsBranch) {
            return AreaVO(
                area.branchId,
                area.areaName,
                parent?.areaName
            )
        }
        // children is checked for null as well as for emptiness before recursing.
        if (area.children != null && area.children.isNotEmpty()) {
            return getCurrentArea(area.children, area)
        }
        return null
    }

    /**
     * Depth-first and in list order: the first match is returned at once, and any later siblings
     * are not visited.
     */
    private fun getCurrentArea(areas: List<ApiAreaBO>, parent: ApiAreaBO?): AreaVO? {
        areas.forEach {
            val areaVO = isAreaHasBranch(it, parent)
            if (areaVO != null) {
                return areaVO
            }
        }
        return null
    }

    fun loadAreaList(areaName: String?, cityName: String?) {
        val single = indexRepository.getCityList(areaName, cityName)
            .map {
                val areaVO = getCurrentArea(it, null)
                if (areaVO != null) {
                    areaVO
                } else {
                    // When no current-city area has a branch, observers still get a result:
                    // branchId -1 with the names passed in.
                    AreaVO(-1, areaName, cityName)
                }
            }
        invoke(single, _areaSwitched)
    }

    fun loadNotifyMessage() {
        invoke(indexRepository.getNotifyMessage(), _notifyMessage)
    }

    fun loadCardList() {
        // When the branch id is 0 the availability check is skipped and the cards are fetched
        // directly.
        val branchId = getBranchId()
        if (branchId != 0L) {
            // flatMap fetches the cards only after the availability call succeeds. If that call
            // fails, the card request is never made and the error reaches _cardList.
            val single = indexRepository.isBookAvailable(branchId)
                .flatMap {
                    // The availability flag is saved to SPUtils before the card request is made.
                    SPUtils.getInstance().put("KEY_IS_BOOK_AVAILABLE", it)
                    indexRepository.getCardList()
                }
            invoke(single, _cardList)
        } else {
            invoke(indexRepository.getCardList(), _cardList)
        }
    }

    fun loadAlertAdvert() {
        invoke(indexRepository.getAlertAdvert(), _alertAdvert)
    }

    fun loadParkList(branchId: Long, latitude: Double, longitude: Double, sortType: Int) {
        // Loading is posted first. Unlike the invoke-based loads, the error branch below passes
        // only the message, not the throwable.
        _parkList.value = Resource.loading()
        indexRepository.getParkList(branchId, latitude, longitude, sortType)
            .compose(ThreadTransfer.applySingle())
            .subscribe(
                {
                    _parkList.value = Resource.success(it)
                },
                {
                    _parkList.value = Resource.error(it.message)
                }
            ).addTo(disposables)
    }

    fun loadBanner(branchId: Long) {
        // No loading state is posted here; _bannerList receives only success or error.
        indexRepository.getBannerList(branchId)
            .compose(ThreadTransfer.applySingle())
            .subscribe(
                {
                    _bannerList.value = Resource.success(it)
                },
                {
                    _bannerList.value = Resource.error(it.message)
                }
            ).addTo(disposables)
    }
}
