package com.solbevex.member.bull.android_bull_member.common

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solbevex.member.bull.android_bull_member.views.EmptyView
import com.solbevex.member.bull.android_bull_member.views.RefreshLayout

/**
 * Binds a paged list to its views: the first page replaces the adapter's data and later pages are
 * appended; an empty first page shows the empty view and a failed one the error view; scrolling
 * to the end asks loadMore for the page after the last item.
 */
object PageKnife {

    @Suppress("UNCHECKED_CAST")
    fun <T> bindPageData(
        owner: LifecycleOwner,
        list: LiveData<out PageResource<out List<T>>>,
        adapter: BaseQuickAdapter<*, *>,
        recyclerView: RecyclerView,
        refreshLayout: RefreshLayout,
        emptyView: EmptyView,
        loadMore: (T) -> Unit
    ) {
        val pageAdapter = adapter as BaseQuickAdapter<T, *>
        pageAdapter.setOnLoadMoreListener({ pageAdapter.data.lastOrNull()?.let(loadMore) }, recyclerView)
        (list as LiveData<PageResource<List<T>>>).observe(owner, Observer { resource ->
            when (resource?.status) {
                Status.LOADING -> refreshLayout.show()
                Status.SUCCESS -> {
                    refreshLayout.hide()
                    val page = resource.data.orEmpty()
                    if (resource.isFirst) pageAdapter.setNewData(page.toMutableList()) else pageAdapter.addData(page)
                    if (resource.isLast) pageAdapter.loadMoreEnd() else pageAdapter.loadMoreComplete()
                    if (resource.isFirst && page.isEmpty()) emptyView.empty() else emptyView.hide()
                }
                Status.ERROR -> {
                    refreshLayout.hide()
                    if (pageAdapter.data.isEmpty()) emptyView.error() else pageAdapter.loadMoreFail()
                }
                null -> Unit
            }
        })
    }
}
