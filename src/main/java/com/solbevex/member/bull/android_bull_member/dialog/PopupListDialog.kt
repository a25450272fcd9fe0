/*
 * Shows a list of strings as a drop-down PopupWindow under an anchor view. The selected row is
 * marked with a check drawable and the primary colour. The constructor builds the adapter once and
 * wires its item clicks. Each show call creates a new PopupWindow, restores the adapter selection
 * from oldSelectItem and makes bgView visible until the popup is dismissed. When isFirstTitle is
 * set, row 0 is a header that ignores taps, and every index given to callers or kept in
 * oldSelectItem is one lower than the adapter position. Set isFirstTitle and the listeners before
 * calling show.
 */
package com.solbevex.member.bull.android_bull_member.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.utils.BaseRcvAdapter

class PopupListDialog(private val list: List<String>,
                      /**
                       * 依赖的View
                       */
                      private val view: View,
                      /**
                       * 依赖的背景view
                       */
                      private val bgView: View? = null) {

    private var popup: PopupWindow? = null
    private var itemClick: ((View, Int, String) -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null
    private val myAdapter: Adapter

    /**
     * Holds the index as the caller sees it, without the header row. For example, with
     * isFirstTitle true, tapping row 3 reports index 2 and stores 2, and the next show turns that
     * back into adapter position 3.
     */
    var oldSelectItem: Int = 0
    var isFirstTitle: Boolean = false

    init {
        myAdapter = Adapter(list, view.context).apply {
            // A tap on the header returns early, so the popup stays open and neither the selection
            // nor the caller is touched. Any other tap reports the item, moves the check mark,
            // rebinds the rows and closes the popup.
            setOnItemClickListener(listener = { view, position, item ->
                if (isFirstTitle) {
                    if (position == 0) {
                        return@setOnItemClickListener
                    }

                    itemClick?.invoke(view, position - 1, item)
                } else {
                    itemClick?.invoke(view, position, item)
                }

                this.selectItem = position
                oldSelectItem = if (isFirstTitle) position - 1 else position
                notifyDataSetChanged()
                popup?.dismiss()
            })
        }

    }

    fun setOnItemClickListener(listener: (View, Int, String) -> Unit): Unit {
        itemClick = listener
    }

    fun setOnDismissListener(listener: () -> Unit): Unit {
        onDismissListener = listener
    }

    fun show(): Unit {
        popup = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        popup?.apply {

            // The background drawable together with focusable and outsideTouchable lets a touch
            // outside the popup dismiss it.
            setBackgroundDrawable(ContextCompat.getDrawable(view.context, R.drawable.whitel_radius_5dp_bg))
            this.isFocusable = true
            this.isOutsideTouchable = true

            contentView = RecyclerView(view.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                this.layoutManager = LinearLayoutManager(view.context)
                // Converts the caller-space index back to an adapter position before the adapter
                // is attached, so the check mark lands on the right row.
                myAdapter.selectItem = if (isFirstTitle) oldSelectItem + 1 else oldSelectItem
                this.adapter = myAdapter

            }
        }.also {
            // This runs on every dismissal, whether from an item tap or an outside touch, so
            // bgView is always hidden again.
            it?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    bgView?.visibility = View.GONE
                    onDismissListener?.invoke()
                }

            })
        }


        popup?.showAsDropDown(view)

        bgView?.visibility = View.VISIBLE
    }

    private class Adapter(private val list: List<String>, private val context: Context) : BaseRcvAdapter<String, Holder>() {

        /**
         * Bounds are set explicitly because setCompoundDrawables draws nothing for a drawable
         * without bounds. Loading is lazy, so the check drawable is created only when a selected
         * row is first bound.
         */
        private val checkedDrawable: Drawable? by lazy {
            ContextCompat.getDrawable(context, R.drawable.check)?.apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
            }
        }

        /**
         * show overwrites this default before any row is bound.
         */
        var selectItem: Int = 1

        override fun getRcvLayoutRes(): Int = R.layout.dialog_popup_select_post

        /**
         * toMutableList returns a new copy on each call, so changes made to the result do not
         * reach the constructor list.
         */
        override fun getRcvDatas(): MutableList<String>?  = list.toMutableList()

        override fun onCreateViewHolder(itemView: View): Holder = Holder(itemView)

        override fun onBindViewHolder(holder: Holder, position: Int, itemData: String) {
            val titleTv = holder.itemView.findViewById<TextView>(R.id.titleTv)
            val dividerView = holder.itemView.findViewById<View>(R.id.dividerLineView)
            titleTv.text = itemData
            // Both branches set the colour and the drawable because a recycled row keeps the state
            // from its last binding.
            if (selectItem == position) {
                titleTv.setCompoundDrawables(null, null, checkedDrawable, null)
                titleTv.setTextColor(ContextCompat.getColor(titleTv.context, R.color.colorPrimary))
            } else {
                titleTv.setTextColor(ContextCompat.getColor(titleTv.context, R.color.black))
                titleTv.setCompoundDrawables(null, null, null, null)
            }

            // Only the last row hides its divider.
            if (position == list.size - 1) {
                dividerView.visibility = View.GONE
            } else {
                dividerView.visibility = View.VISIBLE
            }

        }
    }

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
