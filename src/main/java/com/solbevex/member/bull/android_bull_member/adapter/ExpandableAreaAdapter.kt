/*
 * Shows a list of areas in which an area with children expands into a three-column grid of
 * sub-areas, and reports the area the user picks through a single callback. One click listener
 * serves both this adapter and every nested SubAreaAdapter, telling them apart by adapter type.
 * Clicking a parent that has children toggles it and rebinds the list, clicking a parent without
 * children reports (area, null), and clicking a sub-area reports the parent stored on its
 * SubAreaAdapter together with that sub-area. Each row's nested grid is set up once per row view
 * and given new data on every bind.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiAreaBO
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.invisible
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.utils.PixelUtils
import com.solbevex.member.bull.android_bull_member.views.GridSpaceItemDecoration
import com.solbevex.member.bull.android_bull_member.vo.ExpandableAreaVO

class ExpandableAreaAdapter(data: List<ExpandableAreaVO>? = mutableListOf()) :
    BaseQuickAdapter<ExpandableAreaVO, BaseViewHolder>(R.layout.item_area_head, data) {

    /**
     * Set through setOnAreaChooseListener; while it is null, choices are dropped.
     */
    private var onAreaChooseListener: ((ExpandableAreaVO, ApiAreaBO?) -> Unit)? = null

    // Shared by this adapter and every nested SubAreaAdapter
    private val _onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            when (adapter) {
                is ExpandableAreaAdapter -> {
                    // In this branch adapter is this adapter, so its own getItem is used.
                    val area = (getItem(position))
                    if (area == null) {

                    } else if (!area.children.isNullOrEmpty()) {
                        // trigger is called on the area, then the whole list is rebound so that
                        // convert re-reads isExpand.
                        area.trigger()
                        notifyDataSetChanged()
                    } else {
                        onAreaChooseListener?.invoke(area, null)
                    }
                }
                is SubAreaAdapter -> {
                    val subArea = adapter.getItem(position)
                    if (subArea == null) {

                    } else {
                        // convert sets expandableAreaVO on the sub-adapter whenever it gives it
                        // data, so any visible sub-area has its parent set.
                        onAreaChooseListener?.invoke(adapter.expandableAreaVO!!, adapter.getItem(position))
                    }
                }
            }
        }
    }

    init {
        // Registers the shared listener for top-level rows.
        this.setOnItemClickListener(_onItemClickListener)
    }

    override fun convert(helper: BaseViewHolder, item: ExpandableAreaVO) {
        helper.setText(R.id.tv_area_name, item.areaName)
        val ivExpand = helper.getView<ImageView>(R.id.iv_expand)
        val rcvSubArea = helper.getView<RecyclerView>(R.id.rcv_sub_area)
        if (item.children?.isNotEmpty() == true) {
            ivExpand.visible()
            // A recycled row keeps its RecyclerView adapter, so the adapter, grid layout and 10dp
            // spacing decoration are added only once per view.
            if (rcvSubArea.adapter == null) {
                val subAreaAdapter = SubAreaAdapter()
                rcvSubArea.adapter = subAreaAdapter
                subAreaAdapter.onItemClickListener = _onItemClickListener
                rcvSubArea.layoutManager =
                    GridLayoutManager(rcvSubArea.context, 3, GridLayoutManager.VERTICAL, false)
                rcvSubArea.addItemDecoration(GridSpaceItemDecoration(3, PixelUtils.dp2px(10), false))
            }
            // Every bind replaces the children and the parent reference, so a reused grid reports
            // the row's current area.
            val subAreaAdapter = rcvSubArea.adapter as SubAreaAdapter
            subAreaAdapter.setNewData(item.children)
            subAreaAdapter.expandableAreaVO = item
        } else {
            ivExpand.invisible()
        }
        // A null isExpand counts as collapsed, which hides the grid and deselects the arrow.
        if (item.isExpand == true) {
            rcvSubArea.visible()
            ivExpand.isSelected = true
        } else {
            rcvSubArea.gone()
            ivExpand.isSelected = false
        }
    }

    /**
     * Replaces any earlier listener; its second argument is null when a parent without children is
     * chosen.
     */
    fun setOnAreaChooseListener(listener: (ExpandableAreaVO, ApiAreaBO?) -> Unit) {
        onAreaChooseListener = listener
    }
}
