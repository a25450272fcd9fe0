/*
 * Wraps the monthly-card and monthly-package endpoints of MonthlyApi for searching what a plate
 * can buy, opening a monthly service, choosing start dates, listing a user's packages, checking a
 * purchase, and paying. Each method makes one MonthlyApi call and maps the response with
 * ApiMapper. Most use createSingle with an explicit target type, either a List or a single result
 * object. findListUserNumberPlateParkingPackage is the exception: it takes an ltTime value and
 * uses createPageSingle. Several repository names differ from the API method they call, for
 * example getMonthlyPlanList calls getMonthlyCardList.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.MonthlyApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiMonthlyPlanBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiNewMonthlyBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingPackageBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingPackageDetailBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository

import io.reactivex.Single

import java.util.Date

/**
 * 月卡中心数据仓库
 */
class MonthlyRepository : BaseRepository() {

    /**
     * Created once when the repository is built and used by every method.
     */
    private val monthlyApi : MonthlyApi = ApiFactory.createApiWithToken(MonthlyApi::class.java)

    /**
     * 根据车牌号和分店id 获取 新订月片区列表
     * @param  numberPlate 车牌号
     * @param  branchId 分店id
     */
    fun getListCanBuyParkingPackage(branchId :Long, numberPlate: String,  searchKey :String?)
            : Single<List<ApiParkingPackageDetailBO>> = monthlyApi.getListCanBuyParkingPackage(branchId,numberPlate, searchKey).map(ApiMapper.createSingle<List<ApiParkingPackageDetailBO>>())

    /**
     * 获取月卡列表
     * @param  parkId 停车场id
     * @param plate 车牌号
     */
    fun getMonthlyPlanList(parkId :Long, plate: String) : Single<List<ApiMonthlyPlanBO>> = monthlyApi.getMonthlyCardList(parkId,plate).map(ApiMapper.createSingle<List<ApiMonthlyPlanBO>>())
    /**
     * 开启月卡服务
     * @param planId 方案id
     */
    fun openMonthlyService(planId: Long,
                           plate: String,
                           mark :String,
                           startDate :Long? = null,
                           cardId: Long?) : Single<ApiPayResultBO> = monthlyApi.openMonthlyService(planId,plate,mark, startDate, cardId).map(ApiMapper.createSingle<ApiPayResultBO>())

    /**
     * 获取月卡的开始日期选项列表
     * @param planId 方案id
     */
    fun getStartDay(planId: Long, plate: String) : Single<List<Date>> = monthlyApi.getStartDayList(planId,plate).map(ApiMapper.createSingle<List<Date>>())

    /**
     * 获取我的月片
     * @param plate 车牌号
     * @param ltTime 时间戳
     */
    fun findListUserNumberPlateParkingPackage(plate :String, ltTime: Long?) : Single<List<ApiParkingPackageBO>>
            = monthlyApi.findListUserNumberPlateParkingPackage(plate, ltTime).map(ApiMapper.createPageSingle<ApiParkingPackageBO>())

    /**
     * 根据停车场区域id查询区域下的可购买月卡（新订月片）
     * @param areaId 停车场区域id
     * @param branchId 分店id
     */
    fun findParkByAreaId(areaId : String, branchId : Long) : Single<List<ApiNewMonthlyBO>>
            = monthlyApi.findParkByAreaId(areaId, branchId).map(ApiMapper.createSingle<List<ApiNewMonthlyBO>>())

    /**
     * 根据停车场区域id查询区域下的可购买的月卡（月卡中心）
     * @param areaId 停车场区域id
     * @param branchId 分店id
     * @param numberPlate  车牌号
     */
    fun findCanBuyCardByAreaId(areaId : String, branchId : Long, numberPlate : String) : Single<List<ApiNewMonthlyBO>>
            = monthlyApi.findCanBuyCardByAreaId(areaId, branchId, numberPlate).map(ApiMapper.createSingle<List<ApiNewMonthlyBO>>())

    /**
     * 根据月卡id 查询可购买的月卡集合
     * @param monthlyCardId 月卡id
     */
    fun findListMonthlyDetail(monthlyCardId :Long) : Single<List<ApiMonthlyPlanBO>>
            = monthlyApi.findListMonthlyDetail(monthlyCardId).map(ApiMapper.createSingle<List<ApiMonthlyPlanBO>>())

    /**
     * 月片购买
     * @param branchId 分店id
     * @param packageIdList 月片id
     * @param numberPlate 车牌号
     * @param paymentMark 支付唯一标识
     * @param referrerNo 推荐人ID
     */
    fun paymentParkingPackage(branchId : Long, packageIdList : String, numberPlate: String, paymentMark : String,referrerNo : String) : Single<ApiPayResultBO>
            = monthlyApi.paymentParkingPackage(branchId, packageIdList, numberPlate, paymentMark, referrerNo).map(ApiMapper.createSingle<ApiPayResultBO>())

    /**
     * 月卡购买校验
     * @param numberPlate 车牌号
     * @param monthlyParkCardId 月卡id
     */
    fun paymentCheck(numberPlate: String, monthlyParkCardId: Long) : Single<String> = monthlyApi.paymentCheck(numberPlate, monthlyParkCardId).map(ApiMapper.createSingle<String>())

}
