/*
 * Backs the home screen: each load method takes one request from IndexRepository, mostly scoped by
 * the branch id from getBranchId, and hands it with one private MutableLiveData to the base
 * class's invoke. The screen observes the matching read-only LiveData. The calls are independent,
 * except that loadAdvertBanner also starts loadBottomAd. loadAreaList is the one place with local
 * logic: it searches the returned area tree for the current city's branch and falls back to branch
 * id -1.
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
import com.solbevex.member.bull.android_bull_member.repository.IndexRepository
import com.solbevex.member.bull.android_bull_member.vo.AreaVO

class SmHomeViewModel : BaseViewModel() {

    private val indexRepository = IndexRepository()

    private val _areaSwitched = MutableLiveData<Resource<AreaVO>>()
    val areaSwitched: LiveData<Resource<AreaVO>> get() = _areaSwitched

    private val _nearbyParks = MutableLiveData<Resource<List<ApiParkBO>>>()
    val nearbyParks: LiveData<Resource<List<ApiParkBO>>> get() = _nearbyParks

    private val _banner = MutableLiveData<Resource<List<ApiBannerBO>>>()
    val banner: LiveData<Resource<List<ApiBannerBO>>> get() = _banner

    private val _notifyMessage = MutableLiveData<Resource<ApiMemberMessageBO>>()
    val notifyMessage: LiveData<Resource<ApiMemberMessageBO>> get() = _notifyMessage

    private val _cardList = MutableLiveData<Resource<List<ApiCardBO>>>()
    val parkCards: LiveData<Resource<List<ApiCardBO>>> get() = _cardList

    private val _isNeedRepay = MutableLiveData<Resource<String>>()
    val isNeedRepay: LiveData<Resource<String>> get() = _isNeedRepay

    private val _alertAdvert = MutableLiveData<Resource<ApiAlertAdvertBO>>()
    val alertAdvert: LiveData<Resource<ApiAlertAdvertBO>> get() = _alertAdvert

    private val _recommendAdvert = MutableLiveData<Resource<List<ApiAdvertBO>>>()
    val recommendAdvert: LiveData<Resource<List<ApiAdvertBO>>> get() = _recommendAdvert

    private val _memberBindBranch = MutableLiveData<Resource<Any>>()
    val memberBindBranch: LiveData<Resource<Any>> get() = _memberBindBranch

    private val _cityList = MutableLiveData<Resource<List<ApiAreaBO>>>()
    val cityList: LiveData<Resource<List<ApiAreaBO>>> get() = _cityList

    fun loadNearbyParks(latitude: Double?, longitude: Double?) {
        // Without both coordinates no request is made, and nearbyParks keeps whatever it last
        // held.
        if (null == latitude || null == longitude) return
        val branchId = getBranchId()
        invoke(indexRepository.getParkList(branchId, latitude, longitude, 1), _nearbyParks)
    }

    fun loadAdvertBanner() {
        val branchId = getBranchId()
        invoke(indexRepository.getBannerList(branchId), _banner)
        // Recommended adverts reload with every banner load; loadBottomAd can also be called alone
        // to refresh only them.
        loadBottomAd()
    }

    fun loadAreaList(areaName: String?, cityName: String?) {
        val single = indexRepository.getCityList(areaName, cityName)
                .map { areaList ->
                    getCurrentArea(areaList, null) ?: AreaVO(-1, areaName, cityName)
                }
        invoke(single, _areaSwitched)
    }

    /**
     * Depth-first search that returns the first sibling, in list order, whose subtree yields a
     * branch. A sibling that yields null lets the loop move on, and an empty list gives null.
     */
    private fun getCurrentArea(areaList: List<ApiAreaBO>, parent: ApiAreaBO?): AreaVO? {
        areaList.forEach { temp ->
            val area = isAreaHasBranch(temp, parent)
            if (area != null) return area
        }
        return null
    }

    /**
     * Only nodes flagged as the current city are followed. A flagged node with its own branch wins
     * and takes its parent's area name as city, so a top-level match gets a null city. Otherwise
     * its children are searched with it as parent. Example: flagged A without a branch, whose
     * child B is flagged with branch 7, gives AreaVO(7, B's name, A's name).
     */
    private fun isAreaHasBranch(area: ApiAreaBO, parent: ApiAreaBO?): AreaVO? {
        if (!area.isCurrentCityIs) {
            return null
        }
        if (area.isHaveIsBranch) {
            return AreaVO(area.branchId, area.areaName, parent?.areaName)
        }
        if (area.children.isNullOrEmpty().not()) {
            return getCurrentArea(area.children!!, area)
        }
        return null
    }

    fun loadNotifyMessage() {
        invoke(indexRepository.getNotifyMessage(), _notifyMessage)
    }

    fun loadParkCards() {
        // The branch's booking flag, which the idle cards read, is stored before the cards load.
        val single = indexRepository.isBookAvailable(getBranchId())
                .flatMap {
                    SPUtils.getInstance().put("KEY_IS_BOOK_AVAILABLE", it)
                    // The card list is requested only after the flag request succeeds; if that
                    // request fails, no cards are fetched and the chain fails as one Single handed
                    // to invoke.
                    indexRepository.getCardList()
                }
        invoke(single, _cardList)
    }

    fun loadIsNeedRepay() {
        invoke(indexRepository.isNeedRepay(), _isNeedRepay)
    }

    fun loadBottomAd() {
        invoke(indexRepository.getRecommendAdvert(getBranchId()), _recommendAdvert)
    }

    fun memberBindBranch(branchId: Long) {
        invoke(indexRepository.memberBindBranch(branchId), _memberBindBranch)
    }

    fun loadCityList() {
        invoke(indexRepository.getCityList(), _cityList)
    }

}
