/*
 * Feeds the notice message list through the paging base class, which calls load. Each page of
 * ApiMemberMessageBO items lands in noticeList as a PageResource.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberMessageBO
import com.solbevex.member.bull.android_bull_member.common.PageResource
import com.solbevex.member.bull.android_bull_member.common.PageViewModel
import com.solbevex.member.bull.android_bull_member.repository.MessageRepository

class NoticeMessageViewModel : PageViewModel() {

    private val messageRepository = MessageRepository()

    private val _noticeList = MutableLiveData<PageResource<List<ApiMemberMessageBO>>>()
    val noticeList: LiveData<PageResource<List<ApiMemberMessageBO>>>
        get() = _noticeList

    override fun load(ltTime: Long?, isFirst: Boolean) {
        // ltTime goes to the repository query unchanged, null included, and isFirst is passed on
        // to invoke along with the target LiveData.
        invoke(messageRepository.getMessageList(ltTime), _noticeList, isFirst)
    }
}
