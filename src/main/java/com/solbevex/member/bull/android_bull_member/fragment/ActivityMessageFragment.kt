/*
 * Shows a paged, pull-to-refresh list of member messages of one type. The type is kept across
 * recreation through the saved state and copied into ActivityMessageViewModel in onCreate.
 * onViewCreated sets up the RecyclerView, hands the view model's list to PageKnife and starts a
 * refresh, which reaches viewModel.refresh through onRefreshStart. Tapping an image-text message
 * opens it in a WebView.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.activity.WebViewActivity
import com.solbevex.member.bull.android_bull_member.adapter.ActivityMessageAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberImageSMSBO
import com.solbevex.member.bull.android_bull_member.common.PageKnife
import com.solbevex.member.bull.android_bull_member.common.RefreshFragment
import com.solbevex.member.bull.android_bull_member.viewmodel.ActivityMessageViewModel
import kotlinx.android.synthetic.main.fragment_message.*

class ActivityMessageFragment : RefreshFragment() {

    private lateinit var viewModel: ActivityMessageViewModel

    // Message type is 2 unless a caller sets it before onCreate or saved state restores it.
    var type: Int = 2


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved value wins over the current one, and it has to be settled before it is copied
        // into the view model below.
        if (savedInstanceState != null) type = savedInstanceState.getInt(KEY_TYPE, type)
        viewModel = ViewModelProviders.of(this).get(ActivityMessageViewModel::class.java)
        viewModel.type = type
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TYPE, type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because it attaches the adapter that initEvent passes to
        // PageKnife.
        initView()
        initEvent()
        startRefresh()
    }

    private fun initEvent() {
        PageKnife.bindPageData(
                this,
                viewModel.activityList,
                activityAdapter,
                recycler_view,
                refresh_layout,
                empty_view
        ) { loadMore(it) }
    }

    override fun onRefreshStart() {
        viewModel.refresh()
    }

    private fun loadMore(item: ApiMemberImageSMSBO) {
        // Uses the send time, in milliseconds, of the item that PageKnife passes in as the paging
        // cursor.
        viewModel.loadMore(item.sendTime.time)
    }

    // Created with the fragment, so it already exists when initView and initEvent use it.
    private val activityAdapter = ActivityMessageAdapter()

    private fun initView() {
        recycler_view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recycler_view.adapter = activityAdapter

        activityAdapter.setOnItemClickListener { _, _, position ->
            val item = activityAdapter.getItem(position)
            if (item != null) {
                // Only image-text messages that have both a title and an id open; tapping any
                // other item does nothing.
                if (item.isIsImageText && (item.title != null) && (item.imageTextId != null)) {
                    // This is a relative path that is handed to WebViewActivity as is.
                    val url = "/api/memberMessage/sys_view/${item.imageTextId}"
                    WebViewActivity.launch(context!!, item.title ?: "详情", url)
                }
            }
        }
    }

    companion object {
        const val TAG = "ActivityMessageFragment"
        private const val KEY_TYPE = "type"
    }
}
