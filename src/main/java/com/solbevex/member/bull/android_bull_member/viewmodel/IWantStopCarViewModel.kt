/*
 * Holds the state of the screen for parking at a lot. Each public method sends one repository
 * request through xsubscribe or invoke and writes the outcome as a Resource into its own private
 * MutableLiveData. That value is exposed read-only through the matching LiveData property. No
 * method reads another's LiveData, so the calling screen decides the order of the checks and the
 * final park call.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiCompanySettingBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiLotDeviceInfoBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingAmountBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingLockStatusSaveVO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPaymentBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.MoneyRepository
import com.solbevex.member.bull.android_bull_member.repository.ParkRepository
import com.solbevex.member.bull.android_bull_member.utils.BeanUtils
import com.solbevex.member.bull.android_bull_member.vo.PlateVO

import io.reactivex.functions.Consumer

import java.math.BigDecimal

class IWantStopCarViewModel : BaseViewModel() {
    private val _plateList = MutableLiveData<Resource<List<PlateVO>>>()
    private val _companySetting = MutableLiveData<Resource<ApiCompanySettingBO>>()
    private val _cost = MutableLiveData<Resource<ApiParkingAmountBO>>()
    private val _plateType = MutableLiveData<Resource<Int>>()
    private val _walletBalance = MutableLiveData<Resource<BigDecimal>>()
    /**
     * Holds the result of park(); the type allows a null ApiPaymentBO, so a success state may
     * carry no payment data.
     */
    private val _envPark = MutableLiveData<Resource<ApiPaymentBO?>>()
    /**
     * checkLotAvailable writes Resource.success() with no argument, so observers should react to
     * the status rather than read the Boolean.
     */
    private val _lotAvailable = MutableLiveData<Resource<Boolean>>()
    /**
     * Filled by loadDdtcToken. refreshDdtcToken writes to a separate LiveData, so an observer can
     * tell a first load from a refresh.
     */
    private val _ddtcToken = MutableLiveData<Resource<String>>()
    //刷新ddtc Token
    private val _refreshDdtcToken = MutableLiveData<Resource<String>>()
    private val _lotDeviceInfo = MutableLiveData<Resource<ApiLotDeviceInfoBO>>()
    private val _pushStatus = MutableLiveData<Resource<String>>()

    /**
     * Each ViewModel instance builds its own repositories, and every request in this class goes
     * through them.
     */
    private val parkRepository = ParkRepository()
    private val moneyRepository = MoneyRepository()

    val plateList : LiveData<Resource<List<PlateVO>>>
            get() = _plateList

    val companySetting: LiveData<Resource<ApiCompanySettingBO>>
        get() = _companySetting

    val cost: LiveData<Resource<ApiParkingAmountBO>>
        get() = _cost

    val plateType: LiveData<Resource<Int>>
        get() = _plateType

    val walletBalance: LiveData<Resource<BigDecimal>>
        get() = _walletBalance

    val envPark: LiveData<Resource<ApiPaymentBO?>>
        get() = _envPark

    val lotAvailable: LiveData<Resource<Boolean>>
        get() = _lotAvailable

    val ddtcToken: LiveData<Resource<String>>
        get() = _ddtcToken

    val refreshDdtcToken: LiveData<Resource<String>>
        get() = _refreshDdtcToken


    val lotDeviceInfo: LiveData<Resource<ApiLotDeviceInfoBO>>
        get() = _lotDeviceInfo

    val pushStatus: LiveData<Resource<String>>
        get() = _pushStatus


    fun loadPlateList() {
        // The loading state is set before the request is made, so the UI can show progress until a
        // Consumer replaces it.
        _plateList.value = Resource.loading()
        xsubscribe(parkRepository.getPlateList(),
                Consumer {
                    // BeanUtils.copy converts the repository items into PlateVO objects before
                    // they reach observers, so the UI only sees the view type.
                    _plateList.value = Resource.success(BeanUtils.copy(it, PlateVO::class.java))
                },
                Consumer {
                    it.printStackTrace()
                    _plateList.value = Resource.error(it.message, it)
                })
    }

    /**
     * 获取公司设置信息
     */
    fun loadCompanySetting() {
        // branchId is read into a local once, so the request is built with the value current at
        // call time.
        val branchId = this.branchId
        xsubscribe(parkRepository.getCompanySetting(branchId),
                Consumer { _companySetting.value = Resource.success(it) },
                Consumer {
                    it.printStackTrace()
                    _companySetting.value = Resource.error(it.message, it)
                }
        )
    }

    /**
     * 计算计费
     */
    fun calculateCost(lotCode: String, totalMinute: Int, plate: String) {
        val branchId = this.branchId
        // The amount is computed for this lot, duration in minutes and plate. Each call overwrites
        // _cost with the latest result.
        xsubscribe(parkRepository.calculateCost(branchId, lotCode, totalMinute, plate),
                Consumer { _cost.value = Resource.success(it) },
                Consumer {
                    it.printStackTrace()
                    _cost.value = Resource.error(it.message, it)
                }
        )
    }

    /**
     * 获取余额
     */
    fun loadWalletBalance() {
        xsubscribe(moneyRepository.getBalance(),
                Consumer {
                    _walletBalance.value = Resource.success(it)
                },
                Consumer {
                    it.printStackTrace()
                    _walletBalance.value = Resource.error(it.message, it)
                }
        )
    }

    /**
     * 获取车牌类型
     */
    fun loadPlateType(plate: String, lotCode: String) {
        val branchId = this.branchId
        // The argument order differs here: the repository takes lotCode before plate, while this
        // method takes plate first.
        xsubscribe(parkRepository.getPlateType(branchId, lotCode, plate),
                Consumer {
                    _plateType.value = Resource.success(it)
                },
                Consumer {
                    it.printStackTrace()
                    _plateType.value = Resource.error(it.message, it)
                }
        )
    }

    /**
     * 停车
     */
    fun park(lotCode: String, plate: String, type: Int, minutes: Int?) {
        // Errors here reach the observer as an error state, as they do for the lookup calls
        // above.
        _envPark.value = Resource.loading()
        val branchId = this.branchId

        // minutes is nullable and is forwarded unchanged. Any handling of a missing duration is
        // left to the repository request.
        xsubscribe(parkRepository.park(branchId, lotCode, plate, type, minutes),
                Consumer { _envPark.value = Resource.success(it) },
                Consumer {  _envPark.value = Resource.error(it.message, it) }
        )
    }

    /**
     * 判断车位是否可用
     */
    fun checkLotAvailable(lotCode: String) {
        val branchId = this.branchId
        // The success branch ignores the emitted value and only marks the lot as checked
        // successfully.
        xsubscribe(parkRepository.checkLotAvailable(branchId, lotCode),
                Consumer { _lotAvailable.value = Resource.success() },
                Consumer { _lotAvailable.value = Resource.error(it.message, it) }
        )
    }

    fun loadDdtcToken() {
        // invoke is given the target LiveData directly instead of explicit success and error
        // Consumers as in the methods above.
        invoke(parkRepository.getDdtcToken(), _ddtcToken)
    }

    fun refreshDdtcToken() {
        invoke(parkRepository.refreshDdtcToken(), _refreshDdtcToken)
    }

    fun getLotDeviceInfo(lotCode: String, plateNum: String?) {
        val branchId = this.branchId
        // plateNum may be null and is passed through as is. The branch is read the same way as in
        // the other lot requests.
        invoke(parkRepository.getLotDeviceInfo(branchId, lotCode, plateNum), _lotDeviceInfo)
    }

    fun pushLockStatus(vo: ApiParkingLockStatusSaveVO) {
        // The status object is sent unchanged, and the response string lands in pushStatus.
        invoke(parkRepository.pushLockStatus(vo), _pushStatus)
    }
}
