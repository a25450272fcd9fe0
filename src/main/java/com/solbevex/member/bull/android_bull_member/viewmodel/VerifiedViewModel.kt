/*
 * Checks a real-name verification form, uploads the two ID card photos, then saves the card
 * details, and separately fetches the current verification record. Progress for the upload and
 * save goes to verifiedResult, and the fetched record goes to verifiedInfo. Each repository is
 * looked up in the inherited modelList by type. If none is there, one is created reflectively,
 * added to the list and wired to the shared error LiveData, so later calls reuse it.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.activity.VerifiedActivity
import com.solbevex.member.bull.android_bull_member.bean.ApiRealNameAuthenticationBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.CarManageRepository
import com.solbevex.member.bull.android_bull_member.repository.FileRepository

class VerifiedViewModel : BaseViewModel() {


    /**
     * These private mutable holders are exposed through the read-only getters below, so only this
     * view model can post values.
     */
    private val _verifiedResult = MutableLiveData<Resource<Any>>()
    private val _verifiedInfo = MutableLiveData<Resource<ApiRealNameAuthenticationBO>>()

    val verifiedResult: LiveData<Resource<Any>>
        get() = _verifiedResult


    val verifiedInfo: LiveData<Resource<ApiRealNameAuthenticationBO>>
        get() = _verifiedInfo


    /**
     *  上传数据
     */
    fun uploadCardInfo(verifiedBean: VerifiedActivity.VerifiedBean) {

        // Fields are checked in order: name, card number, front photo, back photo. The first blank
        // field sends its message and returns, so no loading state is posted and no request
        // starts.
        if (verifiedBean.name.isNullOrBlank()) {
            sendError("请输入姓名")
            return
        }

        if (verifiedBean.cardNum.isNullOrBlank()) {
            sendError("请输入身份证号")
            return
        }

        if (verifiedBean.imageUrlFront.isNullOrBlank()) {
            sendError("请拍摄身份证正面照片")
            return
        }

        if (verifiedBean.imageUrlBack.isNullOrBlank()) {
            sendError("请拍摄身份证反面照片")
            return
        }

        // Loading is posted only after all four fields pass, so the !! assertions below always
        // meet non-null photo values.
        loading(_verifiedResult)

        (modelList.filterIsInstance<FileRepository>().getOrNull(0)
                ?: FileRepository::class.java.newInstance().apply {
                    modelList.add(this)
                    setModelErrorLiveData(viewModelErrorLiveData)
                }).run {
            uploadImages(
                    mutableListOf(
                            verifiedBean.imageUrlFront!!,
                            verifiedBean.imageUrlBack!!
                    )
            ).flatMapCompletable {
                // The upload result is read by position, in the same order as the list above:
                // index 0 is the front and index 1 is the back. The local paths on the bean are
                // overwritten before saveCardInfo receives it.
                verifiedBean.imageUrlFront = it[0]
                verifiedBean.imageUrlBack = it[1]
                ((modelList.filterIsInstance<CarManageRepository>().getOrNull(0)
                        ?: CarManageRepository::class.java.newInstance().apply {
                            modelList.add(this)
                            setModelErrorLiveData(viewModelErrorLiveData)
                        }).saveCardInfo(verifiedBean))
            }
        }.xsubscribe({
            success(_verifiedResult)
        }, {
            error(_verifiedResult, it)
        })
    }


    /**
     *  请求当前认证状态
     */
    fun detailCardInfo() {

        (modelList.filterIsInstance<CarManageRepository>().getOrNull(0)
                ?: CarManageRepository::class.java.newInstance().apply {
                    modelList.add(this)
                    setModelErrorLiveData(viewModelErrorLiveData)
                }).detailCardInfo().run {
            // The repository's request and the target LiveData are both handed to the inherited
            // invoke helper.
            invoke(this, _verifiedInfo)

        }
    }

}
