/*
 * Adapter over a mutable list of P that can add a footer row at index dates.size when
 * isAutoLoadMore is true. Binding the footer calls the scroll-end listener once;
 * loadMoreFinish(isEnd = false) or refreshList clears the flag so the listener can fire again.
 * refreshList diffs the old list against the new one through BaseDiffCall, and loadMoreList
 * appends with a range insert. Both send footer notifications that match getItemCount, which shows
 * no footer while the list is empty. Click handlers are attached on every bind, either to the
 * whole row or to the view with itemClickId.
 */
package com.mirovo.basemvvm.view

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirovo.basemvvm.R
import com.mirovo.basemvvm.utils.dip
import com.mirovo.basemvvm.utils.visible

abstract class BaseRcvAdapter<P, T : RecyclerView.ViewHolder>(initDatas: MutableList<P>? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemClick: ((View, Int, P) -> Unit)? = null

    /** 设置item 允许点击 的 view */
    private var itemClickId: Int? = null

    /** 底部 自动加载更多 是否已触发*/
    private var _isAutoLoadMoreShow: Boolean = false

    /** 是否开启 自动加载更多*/
    open fun isAutoLoadMore() = false

    /**
     * Reserved view type for the footer, so getViewType must never return this value for a data
     * row.
     */
    private val autoLoadMoreType = -1104

    //加载更多的view
    private var loadMoreView: View? = null

    private val _dates = initDatas ?: mutableListOf<P>()


    /**
     * Read-only view of the same list the adapter mutates, so it always reflects the current rows.
     */
    val dates: List<P>
        get() = _dates

    private var onScrollEndListener:
                ((List<P>) -> Unit)? = null

    open fun getAutoLoadMoreLayoutRes(): Int = R.layout.default_load_more

    /** item 的 view type*/
    open fun getViewType(position: Int): Int = 0

    final override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only the most recently created footer view is kept in loadMoreView; it is what
        // loadMoreFinish passes to onLoadMoreEnd.
        if (isAutoLoadMore() && viewType == autoLoadMoreType) {
            return DefaultLoadMoreHolder(
                LayoutInflater.from(parent.context)
                    .inflate(getAutoLoadMoreLayoutRes(), parent, false).also {
                        loadMoreView = it
                    })
        }
        return onCreateHolder(parent, viewType)
    }

    /** 创建主要的item view */
    open fun onCreateHolder(parent: ViewGroup, viewType: Int): T = onCreateViewHolder(
        LayoutInflater.from(parent.context).inflate(
            getItemLayoutRes()
            , parent, false
        )
    )

    abstract fun onCreateViewHolder(itemView: View): T

    abstract fun getItemLayoutRes(): Int

    /**
     * The default only acts on the built-in footer layout. 800 ms after the call it removes the
     * second child and makes the first one visible.
     */
    open fun onLoadMoreEnd(loadMoreView: View?) {
        // An earlier end has already removed the loading view (a refreshed list can end again).
        if (loadMoreView is ViewGroup && loadMoreView.childCount > 1 && getAutoLoadMoreLayoutRes() == R.layout.default_load_more) {
            loadMoreView.postDelayed(
                {
                    loadMoreView.removeViewAt(1)
                    loadMoreView.getChildAt(0).visible()
                }, 800
            )
        }

    }


    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer sits at index _dates.size. Binding it twice during one load, for example
        // while scrolling back and forth, calls the listener only once, because the flag stays
        // true until it is reset.
        if (isAutoLoadMore() && position == _dates.size) {
            if (!_isAutoLoadMoreShow) {
                _isAutoLoadMoreShow = true
                onScrollEndListener?.invoke(_dates)
            }
            return
        }
        if (holder is DefaultLoadMoreHolder) return
        val itemData = _dates[position]
        // Listeners are set again on every bind, so a recycled holder reports the position and
        // item it currently shows.
        val function = itemClick
        if (function != null) {
            // The view with itemClickId must exist in every item layout that gets bound.
            if (this.itemClickId != null) {
                holder.itemView.findViewById<View>(this.itemClickId!!).setOnClickListener {
                    function.invoke(holder.itemView, position, itemData)
                }
            } else {
                holder.itemView.setOnClickListener {
                    function.invoke(holder.itemView, position, itemData)
                }
            }
        }
        // The cast relies on onCreateHolder having returned T for every view type that is not the
        // footer.
        @Suppress("UNCHECKED_CAST")
        onBindViewHolder(holder as T, position, itemData)
    }

    abstract fun onBindViewHolder(holder: T, position: Int, itemData: P)

    final override fun getItemViewType(position: Int): Int {
        return if (isAutoLoadMore() && position == _dates.size) {
            autoLoadMoreType
        } else {
            getViewType(position)
        }
    }

    /**
     * 点击事件监听
     */
    fun setOnItemClickListener(
        itemClickId: Int? = null,
        listener: ((View, Int, P) -> Unit)
    ) {
        // Replaces any earlier listener; rows pick it up the next time they are bound.
        this.itemClick = listener
        this.itemClickId = itemClickId
    }

    inner class BaseDiffCall(val old: List<P>?, val new: List<P>?, private val areContentSame: (P?, P?) -> Boolean) :
        DiffUtil.Callback() {

        override fun getOldListSize(): Int = old?.size ?: 0


        override fun getNewListSize(): Int = new?.size ?: 0


        /**
         * Rows are matched by equals on the elements, so without an equals override only the same
         * instance counts as the same item.
         */
        override fun areItemsTheSame(p0: Int, p1: Int): Boolean {
            return old?.get(p0) == new?.get(p1)
        }


        /**
         * With refreshList's default lambda this is always false, so every matched row is reported
         * as changed and rebound.
         */
        override fun areContentsTheSame(p0: Int, p1: Int): Boolean {
            return areContentSame.invoke(old?.get(p0), new?.get(p1))
        }
    }

    /**
     * 滚动 到底部后回调
     */
    fun setOnScrollEndListener(l: (List<P>) -> Unit) {
        onScrollEndListener = l
    }

    /** 加载更多回调并刷新 */
    fun loadMoreFinish(newList: List<P>?, isEnd: Boolean = false) {
        if (isEnd) {
            // When the list has ended the flag stays true, so reaching the footer does not fire the
            // listener again until refreshList starts the list anew.
            _isAutoLoadMoreShow = true
            onLoadMoreEnd(loadMoreView)
        } else {
            // Clearing the flag lets the next footer bind request another page.
            _isAutoLoadMoreShow = false
        }
        loadMoreList(newList)
    }

    /** 刷新 整个 list */
    fun refreshList(newList: List<P>, areContentsTheSame: (P?, P?) -> Boolean = { _, _ -> false }) {
        val diffResult = DiffUtil.calculateDiff(
            BaseDiffCall(
                _dates, newList, areContentsTheSame
            ), true
        )
        // The footer only existed if the old list had items, because getItemCount is 0 for an
        // empty list.
        val hadFooter = isAutoLoadMore() && _dates.isNotEmpty()
        // The diff covers data rows only and runs before _dates is replaced. The footer's own
        // insert or removal is notified afterwards.
        diffResult.dispatchUpdatesTo(this)
        this._dates.clear()
        this._dates.addAll(newList)
        // The footer row comes with the first item and goes with the last one.
        if (hadFooter && newList.isEmpty()) notifyItemRemoved(0)
        if (!hadFooter && isAutoLoadMore() && newList.isNotEmpty()) notifyItemInserted(newList.size)
        // A refreshed list starts a new load cycle, even after an earlier isEnd.
        _isAutoLoadMoreShow = false
    }

    /** 加载更多 不调用 loadMoreFinish*/
    fun loadMoreList(newList: List<P>?) {
        if (newList != null) {
            // Example: with 10 items and 5 new, items 10..14 are inserted and the footer moves to
            // index 15.
            // On an empty list the footer row is inserted with the first items.
            val lastPosition = _dates.size
            _dates.addAll(newList)
            val footer = if (isAutoLoadMore() && lastPosition == 0 && newList.isNotEmpty()) 1 else 0
            // A null newList adds nothing and sends no notification.
            notifyItemRangeInserted(lastPosition, newList.size + footer)
        }
    }

    /**
     * 自动加载更多的holder
     */
    class DefaultLoadMoreHolder(item: View) : RecyclerView.ViewHolder(item) {
        /** Null when a subclass's footer layout has no default loading view. */
        val mvvmDefaultLoadingView: MvvmDefaultLoadingView? =
                item.findViewById<View>(R.id.mvvmDefaultLoadingView) as? MvvmDefaultLoadingView

        init {
            // Gives the default loading view a 3.5 dp radius.
            mvvmDefaultLoadingView?.radius = item.context.dip(3.5f).toFloat()
        }
    }

    /**
     * An empty list shows no rows at all, not even the footer.
     */
    final override fun getItemCount() = when {
        _dates.isEmpty() -> 0
        isAutoLoadMore() -> _dates.size + 1
        else -> _dates.size
    }
}
