/*
 * Lists points tasks. An unfinished task shows its name with the points reward and a "做任务" hint,
 * and a finished task shows only its name and "已完成".
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiPointsTaskBO

class CreditTaskAdapter : BaseQuickAdapter<ApiPointsTaskBO, BaseViewHolder>(R.layout.item_credit_task) {

    override fun convert(helper: BaseViewHolder, item: ApiPointsTaskBO) {
        val textviewHintFlag: String?
        if (item.isComplete) {
            helper.setText(R.id.tv_credit_task_name, item.taskName.toString())
            textviewHintFlag = "已完成"
        } else {
            // For example, a task named 签到 worth 5 points shows "签到     +5".
            helper.setText(R.id.tv_credit_task_name, item.taskName + "     +" + item.points)
            textviewHintFlag = "做任务"
        }
        helper.setText(R.id.textviewHint, textviewHintFlag)
    }

}
