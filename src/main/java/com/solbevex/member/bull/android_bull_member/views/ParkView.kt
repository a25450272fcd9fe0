/*
 * Card for one park that inflates either a caller-supplied layout or a default one. Assigning park
 * copies name, address and distance into text views, builds a coloured multi-span summary line,
 * and rebuilds tag chips. The tags list is shared with the TagAdapter, so refilling it and calling
 * notifyDataChanged redraws the chips. Set isParkDetailUi before park, because the summary's third
 * span is chosen inside the park setter.
 */
package com.solbevex.member.bull.android_bull_member.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO
import com.solbevex.member.bull.android_bull_member.extension.formattedDistance
import com.solbevex.member.bull.android_bull_member.vo.ParkTagVO
import com.mirovo.basemvvm.utils.SpanBean
import com.mirovo.basemvvm.utils.textFromSpanBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class ParkView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tvParkName: TextView
    private val tvDistance: TextView
    private val tvAddress: TextView
    private val tvParkBrief: TextView
    private var tagLayout: TagFlowLayout? = null
    private val tags = ArrayList<ParkTagVO>()

    companion object {
        //1.路边 2.地上 3.地下
        private val POSITIONS = mapOf(1 to "路边", 2 to "地上", 3 to "地下")
        //停车场类型 1.停车场 2.道路
        private val PARK_TYPES = mapOf(1 to "停车场", 2 to "道路")
        private val AUTOPAY = mapOf(true to "手机支付", false to null)
        private val RECHARGE = mapOf(true to "充电桩", false to null)
    }

    init {

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.ParkView)
        // -1 marks a missing pv_layout attribute and selects the default layout.
        val layoutRes = typeArray.getResourceId(R.styleable.ParkView_pv_layout, -1)
        typeArray.recycle()
        if (layoutRes == -1) {
            View.inflate(context, R.layout.view_park_item, this)
        } else {
            View.inflate(context, layoutRes, this)
        }


        // A custom layout must supply these ids. tagLayout is nullable, so that layout may leave
        // out the tag flow layout.
        tvParkName = findViewById(com.ldzhtc.smart.parking.R.id.tv_park_name)
        tvDistance = findViewById(R.id.tv_distance)
        tvAddress = findViewById(com.ldzhtc.smart.parking.R.id.tv_park_address)
        tvParkBrief = findViewById(com.ldzhtc.smart.parking.R.id.tv_park_brief)
        tagLayout = findViewById(R.id.tag_flow_layout)
        // The adapter holds the same tags list the setter mutates, so no new adapter is needed per
        // park.
        tagLayout?.adapter = object : TagAdapter<ParkTagVO>(tags) {
            override fun getView(parent: FlowLayout, position: Int, s: ParkTagVO): View? {
                val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val tv = mInflater.inflate(R.layout.item_park_tag,
                        parent, false) as TextView
                tv.text = s.name
                tv.setBackgroundResource(s.backgroundRes)
                return tv
            }
        }
    }

    /**
     * 停车场信息
     */
    var park: ApiParkBO? = null
        set(value) {
            field = value
            tvParkName.text = field?.carParkName
            tvAddress.text = field?.address
            tvDistance.text = field?.distance?.formattedDistance()
            // Status 1 and 2 get their own colours; any other value, including a null park or
            // status, falls to the last one.
            val color = when {
                field?.lotStatus == 1 -> "#39BF4C"
                field?.lotStatus == 2 -> "#FFB625"
                else -> "#F55821"
            }

            // When park is set to null, name, address and distance are cleared, but the brief line
            // and tags keep their previous content.
            field?.let {
                // 多个span组合
                val spanGroup = mutableListOf(com.mirovo.basemvvm.utils.SpanBean("空泊位：${it.emptyLot}", Color.parseColor(color)),
                        SpanBean(" | 可预订：${it.preordainLot ?: 0}"), if (isParkDetailUi) {
                    SpanBean(" | 总泊位：${it.totalLot}")
                } else {
                    SpanBean(" | ${it.chargeRule}")
                })
                // If bookable lots are null or not positive, the middle span is dropped. For
                // example, with preordainLot 0 and total 20 in the detail UI, only the empty-lot
                // span and " | 总泊位：20" remain.
                if (it.preordainLot == null || it.preordainLot!! <= 0) {
                    spanGroup.removeAt(1)
                }

                tvParkBrief.textFromSpanBean(spanGroup);
                //标签
                tags.clear()
                it.labels?.forEach {
                    tags.add(ParkTagVO(it, R.drawable.item_park_tag_bg))
                }
                tagLayout?.adapter?.notifyDataChanged()
            }
        }

    /**
     * Read only inside the park setter; changing it later has no effect until park is assigned
     * again.
     */
    var isParkDetailUi = false

}
