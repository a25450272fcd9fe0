/*
 * Lists the signed-in member's booking records in a refreshable, pageable list and opens the
 * detail screen for a tapped record. After the login check, the view model is created, the adapter
 * and views are bound to its record list through PageKnife, and a first refresh starts. A
 * pull-to-refresh reloads from the start, and further pages are asked for using the last shown
 * record.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.BookRecordAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiBookRecordBO
import com.solbevex.member.bull.android_bull_member.common.PageActivity
import com.solbevex.member.bull.android_bull_member.common.PageKnife
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.vertical
import com.solbevex.member.bull.android_bull_member.viewmodel.BookRecordViewModel
import kotlinx.android.synthetic.main.activity_book_record.*

class BookRecordActivity : PageActivity() {

    private lateinit var viewModel: BookRecordViewModel

    private lateinit var bookRecordAdapter: BookRecordAdapter

    override fun onRefreshStart() {
        viewModel.refresh()
    }

    private fun loadMore(lastItem: ApiBookRecordBO){
        // The last record's createTime.time value is the cursor for the next page, so records are
        // fetched after the oldest one already shown.
        viewModel.loadMore(lastItem.createTime.time)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_record)
        // When the login check fails, setup stops here, leaving the view model and adapter unset
        // and no refresh started.
        if (!assertLogin()) return
        // This must come before initView, which reads viewModel.bookRecordList when binding the
        // page data.
        viewModel = initViewModel(BookRecordViewModel::class.java)
        initView()
        startRefresh()
    }


    private fun initView() {
        bookRecordAdapter = BookRecordAdapter()
        recycler_view.vertical()
        recycler_view.adapter = bookRecordAdapter
        // The item at the tapped position is cast as nullable, so a missing item opens nothing.
        bookRecordAdapter.setOnItemClickListener { _, _, position ->
            val record = bookRecordAdapter.getItem(position) as ApiBookRecordBO?
            record?.let { BookRecordDetailActivity.launch(this, it.id!!) }
        }
        // loadMore is handed over as the callback that receives the last item when more data is
        // needed.
        PageKnife.bindPageData(this, viewModel.bookRecordList, bookRecordAdapter, recycler_view, refresh_layout, empty_view, this::loadMore)
    }

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, BookRecordActivity::class.java)
            context.startActivity(intent)
        }
    }

}
