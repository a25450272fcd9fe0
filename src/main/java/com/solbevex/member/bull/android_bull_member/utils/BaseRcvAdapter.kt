/*
 * Base RecyclerView adapter: subclasses supply the backing list, the item layout and the binding,
 * and this class inflates rows, wires an optional item click listener and diffs list replacements.
 * Binding a row reads the subclass list by position. It attaches the click either to the whole row
 * or to one child view, then calls the three-argument bind.
 */
package com.solbevex.member.bull.android_bull_member.utils

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseRcvAdapter<P:Any,T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {

    abstract fun getRcvDatas():MutableList<P>?

    abstract fun getRcvLayoutRes():Int

    abstract fun onCreateViewHolder(itemView: View):T

    abstract fun onBindViewHolder(holder:T,position:Int, itemData:P)

    private var itemClick: ((View, Int, P) -> Unit)? = null

    /**
     * When set, the click listener goes on the child view with this id instead of the whole row,
     * so every row layout must contain that id.
     */
    private var itemClickId:Int?=null

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        return onCreateViewHolder(LayoutInflater.from(parent.context).inflate(getRcvLayoutRes(), parent, false))
    }

    final override fun onBindViewHolder(adapter:T, position:Int) {
        // A null list binds nothing, and getItemCount reports zero for it.
        getRcvDatas()?.let {
            val data=it[position]
            itemClick?.let {listener ->
                if (itemClickId!=null){
                    adapter.itemView.findViewById<View>(itemClickId!!).setOnClickListener {
                        listener(adapter.itemView,position,data)
                    }
                }else{
                    adapter.itemView.setOnClickListener {
                        listener(adapter.itemView,position,data)
                    }
                }

            }
            onBindViewHolder(adapter,position,data)
        }
    }

    /**
     * Bound rows keep their earlier click wiring until they are bound again.
     */
    fun setOnItemClickListener(id:Int?=null,listener:(view:View, position:Int, itemData:P)->Unit){
        this.itemClick = listener
        this.itemClickId=id
    }

    override fun getItemCount(): Int {
        return getRcvDatas()?.size?:0
    }

    /**
     * Computes the diff against the current list and dispatches the updates, then replaces the
     * contents in place. getRcvDatas must therefore return the same mutable list each time.
     */
    fun refreshByDiffCall(newList:MutableList<P>){
        DiffUtil.calculateDiff(BaseDiffCall(getRcvDatas(),newList),true).run {
            dispatchUpdatesTo(this@BaseRcvAdapter)
            getRcvDatas()?.clear()
            getRcvDatas()?.addAll(newList)
        }
    }


    inner class BaseDiffCall(val old:MutableList<P>?, val new:MutableList<P>?) :DiffUtil.Callback(){
        override fun getOldListSize(): Int {
            return old?.size?:0
        }

        override fun getNewListSize(): Int {
            return new?.size?:0
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = old?.get(oldItemPosition)==new?.get(newItemPosition)

        /**
         * Always false, so every matched item is reported as changed and bound again.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = false
    }

}
