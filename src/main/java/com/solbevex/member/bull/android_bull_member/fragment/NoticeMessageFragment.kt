/*
 * Lists the member's notice messages page by page. The fragment-scoped NoticeMessageViewModel
 * holds noticeList, and PageKnife wires that list to the adapter, recycler_view, refresh_layout
 * and empty_view. A refresh comes either from RefreshFragment's onRefreshStart hook or from a pull
 * on refresh_layout, and both reload through viewModel.refresh. loadMore asks for the next page
 * keyed on an item's send time.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.NoticeMessageAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberMessageBO
import com.solbevex.member.bull.android_bull_member.common.PageKnife
import com.solbevex.member.bull.android_bull_member.common.RefreshFragment
import com.solbevex.member.bull.android_bull_member.factory.ItemDecorationFactory
import com.solbevex.member.bull.android_bull_member.viewmodel.NoticeMessageViewModel

import kotlinx.android.synthetic.main.fragment_message.*

class NoticeMessageFragment : RefreshFragment() {

    companion object {
        const val TAG = "NoticeMessageFragment"
    }

    // The adapter is a field, so one instance serves every view this fragment creates.
    private val messageAdapter = NoticeMessageAdapter()
    private lateinit var viewModel: NoticeMessageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it and its list
        // outlive configuration changes.
        viewModel = ViewModelProviders.of(this).get(NoticeMessageViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return  inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic views exist only once the layout is inflated, and the recycler gets its
        // adapter before PageKnife binds data; startRefresh comes last so the first load finds
        // everything wired.
        initView()
        initEvent()
        startRefresh()
    }

    override fun onRefreshStart() {
        viewModel.refresh()
    }

    private fun loadMore(item: ApiMemberMessageBO){
        viewModel.loadMore(item.sendTime.time)
    }

    private fun initEvent() {
        PageKnife.bindPageData(
                this, viewModel.noticeList, messageAdapter, recycler_view, refresh_layout, empty_view, ::loadMore
        )
    }

    private fun initView(){
        recycler_view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycler_view.adapter = messageAdapter
        recycler_view.addItemDecoration(ItemDecorationFactory.createVertical(R.dimen.dp_1))

        refresh_layout.setOnRefreshListener{
            viewModel.refresh()
        }

    }

}
