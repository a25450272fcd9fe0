/*
 * Lists member feedback records in a refreshable, paged recycler view. The type comes from the
 * intent, defaulting to 1, and is handed to FeedbackRecordViewModel before the first refresh.
 * PageKnife binds the view model's feedbackList to the adapter, refresh layout and empty view. It
 * calls loadMore with an item whose creation time keys the next page. Tapping a photo in a record
 * opens a preview.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.FeedbackRecordAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberFeedbackBO
import com.solbevex.member.bull.android_bull_member.common.PageKnife
import com.solbevex.member.bull.android_bull_member.extension.vertical
import com.solbevex.member.bull.android_bull_member.factory.ItemDecorationFactory
import com.solbevex.member.bull.android_bull_member.utils.PhotoUtils
import com.solbevex.member.bull.android_bull_member.viewmodel.FeedbackRecordViewModel
import com.solbevex.member.bull.android_bull_member.views.RefreshLayout
import kotlinx.android.synthetic.main.activity_advice_record.*

class FeedbackRecordActivity : RefreshActivity(){

    // Assigned in onCreate before initView runs, because initView reads viewModel.feedbackList.
    private lateinit var viewModel : FeedbackRecordViewModel
    private var feedbackRecordAdapter = FeedbackRecordAdapter()
    // The intent is read on first access, and the value falls back to 1 when no "type" extra was
    // passed.
    private val type : Int by lazy { intent.getIntExtra("type", 1) }

    companion object{
        fun launch(ctx:Context,type: Int){
            val intent = Intent(ctx,FeedbackRecordActivity::class.java)
            intent.putExtra("type", type)
            ctx.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advice_record)
        viewModel = initViewModel(FeedbackRecordViewModel::class.java)

        // Set before startRefresh so the first request already uses this type.
        viewModel.type = type

        initView()
        // Runs after initView so the list, refresh layout and empty view are already bound when
        // the first data arrives.
        startRefresh()
    }

    override fun onRefreshStart() {
        viewModel.refresh()
    }

    private fun loadMore(data: ApiMemberFeedbackBO){
        // The given item's createTime.time value is the cursor for the next page.
        viewModel.loadMore(data.createTime.time)
    }

    private fun initView(){
        recycler_view.adapter = feedbackRecordAdapter
        recycler_view.vertical()
        recycler_view.addItemDecoration(ItemDecorationFactory.createVertical(R.dimen.dp_10))
        // The adapter reports the paths and the tapped index, and PhotoUtils.preview takes them in
        // the reverse order.
        feedbackRecordAdapter.setOnPhotoClickListener { paths, index ->
            PhotoUtils.preview(this,index,paths)
        }

        // refresh_layout must be a RefreshLayout or this cast throws, and ::loadMore is passed as
        // the paging callback.
        PageKnife.bindPageData(this,viewModel.feedbackList,feedbackRecordAdapter,recycler_view,refresh_layout as RefreshLayout,empty_view,::loadMore)
    }
}
