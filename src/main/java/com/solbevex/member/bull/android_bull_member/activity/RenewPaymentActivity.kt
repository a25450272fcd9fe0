/*
 * Lets the user pick an extra parking duration for a plate and lot, shows its price and their
 * balance, and submits the renewal. Intent extras supply the lot code and plate.
 * RenewPaymentViewModel exposes four LiveData streams (balance, timeScale, cost, envRenewPayment),
 * and each is observed by one handler here. The hour and minute wheels write the shared hour and
 * minute fields, and every change requests a new cost. Submitting either finishes the screen at
 * once or routes through RechargeActivity and finishes when that activity returns RESULT_OK.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiCompanySettingBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingAmountBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPaymentBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat
import com.solbevex.member.bull.android_bull_member.extension.toastResource
import com.solbevex.member.bull.android_bull_member.viewmodel.RenewPaymentViewModel
import com.solbevex.member.bull.android_bull_member.views.WheelView

import java.math.BigDecimal

class RenewPaymentActivity : BaseActivity() {

    /**
     * Two-digit hour labels from 00 to 23. They are parsed with toInt when the total minutes are
     * computed.
     */
    private val hourList =
        listOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16"
            , "17", "18", "19", "20", "21", "22", "23")
    /**
     * Minute labels, rebuilt from the server's minute step each time a time-scale result arrives.
     */
    private val minutes = ArrayList<String>()
    /**
     * The selected hour and minute both start at "00", so a submit before any wheel selection
     * sends 0 minutes.
     */
    private var hour = "00"
    private var minute = "00"
    private lateinit var viewModel: RenewPaymentViewModel
    private  var parkCode: String? = null
    private lateinit var plate: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_renew_payment)
        viewModel = initViewModel(RenewPaymentViewModel::class.java)
        parkCode = intent.getStringExtra("PARKCODE")
        plate = intent.getStringExtra("PLATENUM")
        // The views and events are set up before the time scale is loaded, so the minute wheel
        // only receives items once that load succeeds.
        initView()
        initEvent()
        viewModel.loadTimeScale()
    }

    private  fun initEvent(){
        viewModel.balance.observe(this, Observer {
           onBalanceChanged(it)
        })
        viewModel.timeScale.observe(this, Observer {
            onTimeScaleChanged(it)
        })
        viewModel.cost.observe(this, Observer {
            onCostChanged(it)
        })
        viewModel.envRenewPayment.observe(this, Observer {
            onRenewPayment(it)
        })
    }

    /**
     * Drives the submit button. It is disabled while loading and re-enabled on error, or when
     * payment must continue through recharge.
     */
    private fun onRenewPayment(resource: Resource<ApiPaymentBO>?) {
        when(resource?.status){
            Status.SUCCESS -> {
                resource.data?.let {
                    // A resultType of 1 means the renewal was settled directly. A resultType of 2
                    // hands the biz type, biz ids and the displayed total to RechargeActivity
                    // under REQUEST_PAY.
                    if (it.resultType == 1){
                        Toast.makeText(this, "续费成功", Toast.LENGTH_SHORT).show()
                        finish()
                    } else if (it.resultType == 2) {
                        findViewById<Button>(R.id.btn_compile).isEnabled = true
                        // The amount passed on is the formatted text from totalPrice, so it is
                        // whatever the latest cost result showed.
                        var totalPrice = findViewById<TextView>(R.id.totalPrice).text.toString()
                        RechargeActivity.launchForResult(this,
                                it.bizType,
                                it.bizIds,
                                totalPrice.trim(),
                                REQUEST_PAY)
                    }
                }



            }
            Status.ERROR -> {
                findViewById<Button>(R.id.btn_compile).isEnabled = true
                toastResource(resource)
            }
            Status.LOADING -> {
                findViewById<Button>(R.id.btn_compile).isEnabled = false
            }
        }
    }

    private fun onCostChanged(resource: Resource<ApiParkingAmountBO>?) {
        resource?.data?.let {
            findViewById<TextView>(R.id.totalPrice).text = it.amount.prettyPriceFormat()
        }
    }

    /**
     * Builds the minute wheel from minuteScale. With a step of 15, minuteList is 4, the loop makes
     * 15, 30, 45 and then stops at 60, so the items are 00, 15, 30 and 45.
     */
    private fun onTimeScaleChanged(it: Resource<ApiCompanySettingBO>?) {
        when(it?.status) {
            Status.SUCCESS -> {
                it.data?.let {
                    minutes.clear()
                    // A null or zero step is changed to 1 on the data object itself. This keeps
                    // the division below from failing and gives minute labels 00 through 59.
                    if (it.minuteScale == null || it.minuteScale == 0){
                        it.minuteScale = 1
                    }
                    val minuteList = 60 / it.minuteScale!!
                    minutes.add("00")
                    for (index in 0..minuteList) {
                        // Labels come out without zero padding, such as "5" for a step of 5. This
                        // is harmless because only toInt is used on them.
                        var time = it.minuteScale!! * (index + 1)
                        if (time >= 60) {
                            break
                        }
                        minutes.add("$time")
                    }

                    val wheelView = findViewById<WheelView>(R.id.main_minute)
                    wheelView.offset = 1
                    findViewById<WheelView>(R.id.main_minute).items = minutes

                    wheelView.onWheelViewListener = object : WheelView.OnWheelViewListener() {
                        override fun onSelected(selectedIndex: Int, item: String) {
                            val lotCode = findViewById<TextView>(R.id.tv_lot_code).text.toString()
                            // A cost is requested only when the trimmed lot code is 4 to 6
                            // characters long. Otherwise a toast is shown and the selected minute
                            // is not stored.
                            if (4 > lotCode.trim().length || 6 < lotCode.trim().length) {
                                Toast.makeText(this@RenewPaymentActivity, "请输入正确的泊位号", Toast.LENGTH_SHORT).show()
                                return
                            }
                            minute = item
                            // Both wheels use the same total. For example, hour "02" and minute
                            // "30" give 2 × 60 + 30 = 150.
                            var minutes = hour.toInt() * 60 + minute.toInt()
                            viewModel.calculateCost(lotCode.trim(), minutes, plate)

                        }
                    }
                }

            }
        }
    }

    private fun onBalanceChanged(resource: Resource<BigDecimal>?) {
        resource?.data?.let {
            findViewById<TextView>(R.id.tv_balance).text = "¥ ${it.prettyPriceFormat()}"
        }
    }


    /**
     * The balance is reloaded on every resume, so it refreshes after returning from a recharge
     * started here or from ll_recharge.
     */
    override  fun onResume(){
        super.onResume()
        viewModel.loadBalance()
    }

    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for REQUEST_PAY closes the screen. A cancelled recharge leaves
        // it open with the button already re-enabled.
        if (requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this,
                "续费成功",Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private  fun  initView(){
        // The lot code and plate are only shown when PARKCODE was supplied.
        if (parkCode != null){
            var lotCode = findViewById<TextView>(R.id.tv_lot_code)
            lotCode.text=parkCode
            var platNum = findViewById<TextView>(R.id.tv_plate)
            platNum.text = plate
        }

        // Submits the renewal with the current hour and minute fields. The state of the button
        // follows onRenewPayment through the envRenewPayment observer.
        findViewById<Button>(R.id.btn_compile).antiQuickClick {
            var minutes = hour.toInt() * 60 + minute.toInt()
                        viewModel.renewPayment(parkCode, plate, minutes)

        }

        findViewById<ImageView>(R.id.img_finish).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        val wheelView = findViewById<WheelView>(R.id.main_hour)
        wheelView.offset = 1
        findViewById<WheelView>(R.id.main_hour).items = hourList

        wheelView.onWheelViewListener = object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String) {
                // The hour is stored before the lot-code check, unlike the minute wheel. A
                // rejected lot code therefore still updates the hour.
                hour = item

                // 计算
                val lotCode = findViewById<TextView>(R.id.tv_lot_code).text.toString()
                if (4 > lotCode.trim().length || 6 < lotCode.trim().length) {
                    Toast.makeText(this@RenewPaymentActivity, "请输入正确的泊位号", Toast.LENGTH_SHORT).show()
                    return
                }
                var minutes = hour.toInt() * 60 + minute.toInt()
                viewModel.calculateCost(lotCode.trim(), minutes, plate)
            }
        }



        findViewById<LinearLayout>(R.id.ll_recharge).antiQuickClick {
            startActivity(Intent(this, RechargeActivity::class.java))
        }
    }

    companion object {
        /**
         * Request code that links the recharge launch in onRenewPayment to the check in
         * onActivityResult.
         */
        const val REQUEST_PAY = 1001
    }



}
