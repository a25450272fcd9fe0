/*
 * Shows the details of one parking package for a plate and lets the user go on to renew it.
 * onCreate reads the plate and the package from the launching Intent, and initView fills the
 * status, price, validity, car park and explanation views from them and sets up three tap
 * handlers. Tapping confirm passes the plate, package and price to MonthlyReDetailActivity. When a
 * REQUEST_CHARGE result comes back as RESULT_OK, this screen also returns RESULT_OK and finishes,
 * so the success reaches the fragment that opened it.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingPackageBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.dialog.HintDialog
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.mirovo.basemvvm.utils.getResColor
import com.mirovo.basemvvm.utils.textFrom

/**
 * 月卡套餐详情
 */
class RenewMonthlyServiceActivity : BaseActivity() {

    /**
     * This is null when the Intent has no package extra. In that case initView leaves the detail
     * views unfilled, and the confirm and explanation taps do nothing.
     */
    private var apiParkingPackageBO: ApiParkingPackageBO? = null

    /**
     * Assigned in onCreate before initView reads it. A missing extra becomes an empty string.
     */
    private lateinit var plate: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_renew_monthly_service)
        plate = intent.getStringExtra(EXTRA_PLATE) ?: ""
        // Both fields must be set before initView runs, because it reads them directly and never
        // reloads them.
        apiParkingPackageBO = resolveData(intent)
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        val currentTime = System.currentTimeMillis()
        val tvPlateNumber = findViewById<TextView>(R.id.tv_plate_number)
        tvPlateNumber.textFrom("车牌号码：${plate}")
        apiParkingPackageBO?.let {
            // Equality counts as active, so a package whose end time is exactly now shows black
            // "生效中" with the tips hidden. An expired package shows red "已过期" with the tips
            // visible.
            if (it.endTime.time >= currentTime) {
                findViewById<TextView>(R.id.tv_monthly_status).textFrom("生效中")
                findViewById<TextView>(R.id.tv_monthly_status).setTextColor(getResColor(R.color.black_si))
                findViewById<TextView>(R.id.tv_tips).gone()
            } else {
                findViewById<TextView>(R.id.tv_monthly_status).textFrom("已过期")
                findViewById<TextView>(R.id.tv_monthly_status).setTextColor(getResColor(R.color.bull_red))
                findViewById<TextView>(R.id.tv_tips).visible()
            }
            findViewById<TextView>(R.id.tv_monthly_name).textFrom(it.parkingPackageBO.name)
            val priceWithSign = it.parkingPackageBO.price.prettyPriceWithCurrencySign()
            findViewById<TextView>(R.id.tv_price).textFrom("套餐金额：$priceWithSign")
            val start = it.startTime.prettyFullFormat()
            val end = it.endTime.prettyFullFormat()
            findViewById<TextView>(R.id.tv_valid_time).textFrom("有效时间：$start ~ $end")
            // Joins the car park names with commas. For example, parks A and B give "A,B,", and
            // the trailing comma is trimmed to "A,B".
            var carParkName = ""
            it.parkingPackageBO.parkingPackageParkList.forEach { park ->
                carParkName = "$carParkName${park.carParkName},"
            }
            if (carParkName.endsWith(",")) {
                carParkName = carParkName.substring(0, carParkName.length - 1)
            }
            // Any text of 15 or more characters is cut to its first 15 and followed by "...,详情>".
            // A text of exactly 15 characters still gets the suffix.
            if (carParkName.length >= 15) {
                carParkName = "${carParkName.substring(0, 15)}...,详情>"
            }
            var explain = it.parkingPackageBO.explain
            // The explanation may be null, in which case nothing is shown after the label.
            if (explain != null && explain.length >= 15) {
                explain = "${explain.substring(0, 15)}...,详情>"
            }
            findViewById<TextView>(R.id.tv_car_name).textFrom("适用范围：$carParkName")
            findViewById<TextView>(R.id.tv_explain).textFrom("说明：${explain ?: ""}")
        }
        findViewById<TextView>(R.id.tv_confirm).antiQuickClick {
            apiParkingPackageBO?.let {
                val plate = this.plate
                val bo = it
                // Passes the raw price.toString(), not the currency-formatted text shown on
                // screen.
                val price = it.parkingPackageBO.price.toString()
                MonthlyReDetailActivity.launchForResult(this, plate, bo, price)
            }
        }
        // Rebuilds the full name list, since the TextView may hold only the shortened one. An
        // empty list opens no dialog.
        findViewById<TextView>(R.id.tv_car_name).antiQuickClick {
            var carParkName = ""
            apiParkingPackageBO?.parkingPackageBO?.parkingPackageParkList?.forEach {
                carParkName = "$carParkName${it.carParkName},"
            }
            if (carParkName.endsWith(",")) {
                carParkName = carParkName.substring(0, carParkName.length - 1)
            }
            if (carParkName.isNotEmpty())
                HintDialog.show(this, carParkName) {
                    it.dismiss()
                }
        }
        findViewById<TextView>(R.id.tv_explain).antiQuickClick {
            apiParkingPackageBO?.let {
                // Shows the full explanation, untruncated, and only when it is non-empty.
                if (!it.parkingPackageBO.explain.isNullOrEmpty())
                    HintDialog.show(this, it.parkingPackageBO.explain) {
                        it.dismiss()
                    }
            }
        }
    }

    companion object {

        private const val EXTRA_PLATE = "EXTRA_PLATE"

        private const val EXTRA_PARK_BO = "EXTRA_PARK_BO"

        const val REQUEST_CHARGE = 1001

        /**
         * The caller chooses the request code. A RESULT_OK comes back once a renewal started here
         * reports success.
         */
        fun launchForResult(
            fragment: Fragment,
            plate: String,
            newMonthlyBO: ApiParkingPackageBO,
            request: Int
        ) {
            Intent(fragment.context, RenewMonthlyServiceActivity::class.java).apply {
                putExtra(EXTRA_PLATE, plate)
                putExtra(EXTRA_PARK_BO, newMonthlyBO)
                fragment.startActivityForResult(this, request) }
        }

        /**
         * Returns null when the extra is missing. This is public so callers can read a package
         * from any Intent that uses this key.
         */
        fun resolveData(data: Intent): ApiParkingPackageBO? =
            data.getSerializableExtra(EXTRA_PARK_BO) as ApiParkingPackageBO?

    }

    /**
     * Other request codes and results other than RESULT_OK are ignored, and the screen stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            REQUEST_CHARGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

}
