/*
 * Pages through the user's feedback records. PageViewModel calls load with a time cursor and a
 * first-page flag, and each request is filtered by type. Each returned page is cleaned before
 * invoke publishes it into feedbackList, together with isFirst.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberFeedbackBO
import com.solbevex.member.bull.android_bull_member.common.PageResource
import com.solbevex.member.bull.android_bull_member.common.PageViewModel
import com.solbevex.member.bull.android_bull_member.repository.MemberSettingRepository

class FeedbackRecordViewModel : PageViewModel() {


    /**
     * Read on every load, so a change affects only requests made after it.
     */
    var type = 1

    private val memberSettingRepository = MemberSettingRepository()
    private val _feedbackList = MutableLiveData<PageResource<List<ApiMemberFeedbackBO>>>()
    val feedbackList: LiveData<PageResource<List<ApiMemberFeedbackBO>>> get() = _feedbackList

    override fun load(ltTime: Long?, isFirst: Boolean) {
        invoke((memberSettingRepository.getFeedbackRecordList(ltTime, type)).map {
            for (bo in it) {
                //pictureList中只有一个空字符串时将其清空
                if (bo.pictureList.size == 1 && bo.pictureList.contains("")) {
                    bo.pictureList.clear()
                }
            }
            it
        }, _feedbackList, isFirst)
    }
}
