/*
 * Binds the user's cars into rows that show the plate, the default flag and the verification
 * status, and registers child clicks on the remove, set-default, auto-pay and auth-status views so
 * the host screen can handle them. removeCarById and setDefault change the backing data in place
 * and refresh the list. Neither method contacts a server itself.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiCarManageBO
import com.solbevex.member.bull.android_bull_member.extension.setSelected

class CarManageAdapter(data: List<ApiCarManageBO>? = mutableListOf()) :
    BaseQuickAdapter<ApiCarManageBO, BaseViewHolder>(R.layout.item_car_manage, data) {

    /**
     * Labels for authStatus codes 1 to 4; a code outside this range has no entry, so the map
     * lookup returns null.
     */
    private val authStatus = mapOf(
        1 to "未认证", 2 to "认证成功", 3 to "认证中", 4 to "认证失败"
    )

    override fun convert(helper: BaseViewHolder, item: ApiCarManageBO) {
        helper.setText(R.id.tv_plate, item.numberPlate)
        helper.setSelected(R.id.tv_plate, item.isNewEnergyCarIs)
        helper.setSelected(R.id.rl_set_default_car, item.isDefaultIs)
        helper.setText(R.id.tv_verify_status, authStatus[item.authStatus])
        // Only status 2 marks the label selected, so the layout can style a verified car
        // differently.
        helper.setSelected(R.id.tv_verify_status, item.authStatus == 2)
        helper.addOnClickListener(R.id.btn_remove)
        helper.addOnClickListener(R.id.rl_set_default_car)
        helper.addOnClickListener(R.id.rl_enable_auto_pay)
        helper.addOnClickListener(R.id.tv_view_car_auth_status)
        // Only status 1 prompts the user to verify; every other code, including codes with no
        // label, offers to view the status.
        helper.setText(
            R.id.tv_view_car_auth_status,
            if (item.authStatus == 1) "去认证" else "查看认证"
        )
    }

    /**
     * Removes only the first row whose id matches, then stops; an id that is not found leaves the
     * list unchanged.
     */
    fun removeCarById(carId: Long) {
        for (i in 0 until data.size) {
            if (data[i].id == carId) {
                remove(i)
                return
            }
        }
    }

    fun setDefault(carId: Long) {
        data.forEach {
            it.defaultIs(it.id == carId)
        }
        notifyDataSetChanged()
    }
}
