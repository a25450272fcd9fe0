/*
 * 套餐续费: pays one more term of a package the plate already holds. It is MonthlyDetailActivity in
 * its renewal form (type 2): the bought package as the one record, its price as the total, and its
 * success comes back to RenewMonthlyServiceActivity under REQUEST_CHARGE.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.content.Intent
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingPackageBO
import com.solbevex.member.bull.android_bull_member.utils.BeanUtils
import com.solbevex.member.bull.android_bull_member.vo.ParkingPackageDetailVO

class MonthlyReDetailActivity : MonthlyDetailActivity() {

    companion object {
        fun launchForResult(activity: Activity, plate: String, bo: ApiParkingPackageBO, price: String) {
            val records = ArrayList(BeanUtils.copy(listOf(bo.parkingPackageBO), ParkingPackageDetailVO::class.java))
            // The extra names MonthlyDetailActivity reads.
            val intent = Intent(activity, MonthlyReDetailActivity::class.java)
                    .putExtra("EXTRA_PLATE", plate)
                    .putExtra("EXTRA_TYPE", 2)
                    .putExtra("EXTRA_CHECK_LIST", records)
                    .putExtra("EXTRA_TOTAL_MONEY", price)
            activity.startActivityForResult(intent, RenewMonthlyServiceActivity.REQUEST_CHARGE)
        }
    }
}
