/*
 * Pages activity messages. load overrides the PageViewModel hook and forwards ltTime, together
 * with type, to the repository unchanged. It then passes isFirst, with _activityMessageList as the
 * target, to invoke.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberImageSMSBO
import com.solbevex.member.bull.android_bull_member.common.PageResource
import com.solbevex.member.bull.android_bull_member.common.PageViewModel
import com.solbevex.member.bull.android_bull_member.repository.MessageRepository

class ActivityMessageViewModel: PageViewModel() {
    /**
     * Public and mutable, so a caller can change the message type before the next load; it
     * defaults to 2.
     */
    var type: Int = 2

    private val messageRepository: MessageRepository = MessageRepository()

    private val _activityMessageList = MutableLiveData<PageResource<List<ApiMemberImageSMSBO>>>()
    val activityList : LiveData<PageResource<List<ApiMemberImageSMSBO>>> get() = _activityMessageList
    override fun load(ltTime: Long?, isFirst: Boolean) {
        invoke(messageRepository.getActivityMessageList(type,ltTime),_activityMessageList,isFirst)
    }


}
