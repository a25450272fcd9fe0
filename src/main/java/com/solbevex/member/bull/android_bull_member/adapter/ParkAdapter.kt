/*
 * Binds each ApiParkBO to a park list row: the name with the search keyword highlighted, the
 * address, the distance, a coloured brief line and a flow of label tags. The public flags are read
 * on every convert call, so they take effect on rows bound after they are set. Tapping the
 * distance area starts navigation to the park, and the distance text is also registered as a child
 * click for the adapter's listener.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.content.Context
import android.graphics.Color
import android.support.annotation.LayoutRes
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO
import com.solbevex.member.bull.android_bull_member.extension.formattedDistance
import com.solbevex.member.bull.android_bull_member.extension.highlight
import com.solbevex.member.bull.android_bull_member.utils.NavigationUtils
import com.solbevex.member.bull.android_bull_member.vo.ParkTagVO
import com.mirovo.basemvvm.utils.SpanBean
import com.mirovo.basemvvm.utils.textFromSpanBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * The layout defaults to view_park_item; any replacement must contain every view id looked up in
 * convert.
 */
class ParkAdapter(@LayoutRes private val layout: Int = R.layout.view_park_item) :
        BaseQuickAdapter<ApiParkBO, BaseViewHolder>(layout) {

    /**
     * Substring passed to highlight on each park name; it is empty by default.
     */
    var keyword = ""
    var isParkBriefTruncate = false
    var isBook = false
    /**
     * When true, the brief shows only the total lot count instead of empty lots, bookable lots and
     * the charge rule.
     */
    var isNewMonthly: Boolean = false

    override fun convert(holder: BaseViewHolder, bo: ApiParkBO) {
        holder.getView<View>(R.id.ll_distance)?.setOnClickListener {
            NavigationUtils.navigate(it.context, bo.longitude, bo.latitude, bo.carParkName)
        }

        holder.setText(R.id.tv_park_name, bo.carParkName.highlight(keyword).toString())
        holder.setText(R.id.tv_park_address, bo.address)
        holder.setText(R.id.tv_distance, bo.distance?.formattedDistance())
        val parkBrief = holder.getView<TextView>(R.id.tv_park_brief)
        if (isParkBriefTruncate) {
            parkBrief.ellipsize = TextUtils.TruncateAt.END
            parkBrief.maxLines = 1
        }
        holder.addOnClickListener(R.id.tv_distance)

        if (isNewMonthly) {
            val list = mutableListOf(SpanBean("总泊位数：${bo.totalLot?.toString()}", Color.parseColor("#0185FB")))
            parkBrief.textFromSpanBean(list)
        }
        else {
            // lotStatus 1 and 2 each pick their own colour for the empty-lot segment; any other
            // value, including null, falls back to the third colour.
            val color = when (bo.lotStatus) {
                1 -> {
                    "#39BF4C"
                }
                2 -> {
                    "#FFB625"
                }
                else -> {
                    "#F55821"
                }
            }
            val list = mutableListOf(
                    SpanBean("空泊位：${bo.emptyLot?.toString()}", Color.parseColor(color)),
                    SpanBean(" | 可预订：${bo.preordainLot ?: 0}"),
                    SpanBean(" | ${bo.chargeRule}")
            )
            // Elvis binds tighter than <=, so a null or zero preordainLot removes the bookable
            // segment at index 1. For example, a null value leaves 空泊位：5 | followed by the charge
            // rule.
            if (bo.preordainLot ?: 0 <= 0) {
                list.removeAt(1)
            }
            parkBrief.textFromSpanBean(list)
        }


        val tagFlowLayout = holder.getView<TagFlowLayout>(R.id.tag_flow_layout)
        // 标签
        val context = parkBrief.context
        // Rows are recycled, so the tag adapter is built only the first time this view is bound
        // and is reused afterwards.
        if (tagFlowLayout.adapter == null) {
            tagFlowLayout.adapter = object : ParkTagAdapter<ParkTagVO>(mutableListOf<ParkTagVO>()) {

                override fun getView(parent: FlowLayout, position: Int, t: ParkTagVO): View? {
                    val tv = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val tv2 = tv.inflate(R.layout.item_park_tag, parent, false) as TextView
                    tv2.text = t.name
                    tv2.setBackgroundResource(t.backgroundRes)
                    return tv2
                }
            }
        }

        // The list from getTags is cleared and refilled with this park's labels, then
        // notifyDataChanged redraws the tags. Null labels leave the row with no tags.
        val tags = (tagFlowLayout.adapter as ParkTagAdapter<ParkTagVO>).getTags()
        tags.clear()
        bo.labels?.forEach {
            tags.add(ParkTagVO(it, R.drawable.item_park_tag_bg))
        }
        tagFlowLayout.adapter.notifyDataChanged()
    }

    companion object {
        private val POSITIONS = mapOf(1 to "路边", 2 to "地上", 3 to "地下")
        private val PARK_TYPES = mapOf(1 to "停车场", 2 to "道路")
        private val AUTOPAY = mapOf(true to "手机支付", false to null)
        private val RECHARGE = mapOf(true to "充电桩", false to null)
    }
}
