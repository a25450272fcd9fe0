/*
 * Lets a subclass give each position its own view type and layout. getViewType asks
 * getMutableItemInfo for the pair and records the layout under its type in a map. onCreateHolder
 * later reads that map, inflates the layout and passes it to the two-argument onCreateViewHolder,
 * so a type must have gone through getViewType before a holder for it is created.
 */
package com.mirovo.basemvvm.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseMutableRcvAdapter<P> : BaseRcvAdapter<P, RecyclerView.ViewHolder>() {
    //item 类型与 资源id的map
    private val viewTypeAndLayoutResMap = mutableMapOf<Int, Int>()

    /** viewType*/
    final override fun getViewType(position: Int): Int {
        val info = getMutableItemInfo(position)
        // A later position with the same viewType overwrites the stored layout, so each viewType
        // should map to one layout only.
        viewTypeAndLayoutResMap[info.viewType] = info.itemLayoutRes
        return info.viewType
    }

    final override fun getItemLayoutRes(): Int {
        return 0
    }

    final override fun onCreateHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        // RecyclerView calls getItemViewType, which reaches getViewType here, before it creates a
        // holder. A missing entry therefore means that type was never returned by
        // getMutableItemInfo.
        val layoutResult = viewTypeAndLayoutResMap[viewType]
                ?: throw IllegalArgumentException("getMutableItemInfo返回了null数据")
        val root = LayoutInflater.from(parent.context).inflate(layoutResult, parent, false)
        return onCreateViewHolder(root, viewType)
    }

    abstract fun onCreateViewHolder(itemView: View, viewType: Int): RecyclerView.ViewHolder

    final override fun onCreateViewHolder(
            itemView: View
    ): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(itemView) {

        }
    }

    abstract fun getMutableItemInfo(position: Int): MutableItemInfo


    data class MutableItemInfo(
            /**
             * view type
             */
            var viewType: Int,
            /**
             * item layout res id
             */
            var itemLayoutRes: Int
    )
}
