/*
 * Submits user feedback and loads the detail of one parking record. sendFeedback first marks
 * envSendFeedback as loading, then subscribes through xsubscribe to one of two chains, and the
 * success and error callbacks set the final state. When pictures are attached, they are uploaded
 * first, and the list the upload returns replaces pictureList before the feedback is sent.
 * loadParkingRecordDetail writes its loading, success and error states into parkingRecord
 * directly.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberFeedbackSaveVO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingRecordBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.FileRepository
import com.solbevex.member.bull.android_bull_member.repository.MemberSettingRepository
import com.solbevex.member.bull.android_bull_member.repository.ParkingRecordRepository

class FeedbackViewModel : BaseViewModel() {

    private val memberSettingRepository = MemberSettingRepository()
    private val fileRepository = FileRepository()

    private val _envSendFeedback = MutableLiveData<Resource<Any>>()
    val envSendFeedback: LiveData<Resource<Any>> get() = _envSendFeedback

    fun sendFeedback(feedback: ApiMemberFeedbackSaveVO) {
        loading(_envSendFeedback)

        // A null or empty picture list takes the else branch and sends the feedback with no
        // upload.
        if (feedback.pictureList != null && feedback.pictureList.size > 0) {
            //上传反馈内容，并上传图片
            xsubscribe((fileRepository.uploadImages(feedback.pictureList)
                    .map {
                        //保存上传后返回的图片列表
                        feedback.pictureList = it
                        // This changes the caller's object, so after an upload the caller's object
                        // holds the returned list, not the original entries.
                        feedback
                    }
                    .flatMapCompletable {
                        //上传反馈内容
                        memberSettingRepository.sendFeedback(it)
                    }), {
                // Called only when the whole chain completes, that is, the upload and then the
                // send.
                success(_envSendFeedback)
            }, {
                error(_envSendFeedback, it)
            })
        } else {
            //直接上传反馈内容
            xsubscribe(memberSettingRepository.sendFeedback(feedback), {
                success(_envSendFeedback)
            }, {
                error(_envSendFeedback, it)
            })
        }
    }

    private val parkingRecordRepository = ParkingRecordRepository()

    private val _parkingRecord = MutableLiveData<Resource<ApiParkingRecordBO>>()
    val parkingRecord: LiveData<Resource<ApiParkingRecordBO>> get() = _parkingRecord

    fun loadParkingRecordDetail(orderCode: String?) {
        // A null orderCode does nothing: no loading state is set and parkingRecord is unchanged.
        if (orderCode != null) {
            _parkingRecord.value = Resource.loading()
            xsubscribe(parkingRecordRepository.getParkingRecordDetail(orderCode), {
                _parkingRecord.value = Resource.success(it)
            }, {
                // The message comes from the throwable and may be null; the throwable itself is
                // kept with the error.
                _parkingRecord.value = Resource.error(it.message, it)
            })
        }
    }
}
