/*
 * Opens a QR scanner as soon as the screen is created, then lets the user choose or type a number
 * plate and go on to payment. onCreate checks login, sets the layout, gets the view model, starts
 * the scanner, wires the views and asks for the car list. That list reaches onRefreshUI through
 * bindRefreshData, which fills the input with the first plate and gives the list to the adapter.
 * Scan results arrive in onActivityResult. A payload with numberPlate and outTradeNo goes straight
 * to payment and closes this screen, while one with only parkingCode stores it for the confirm
 * button.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.QrScanCarListAdapter
import com.solbevex.member.bull.android_bull_member.bean.ApiCarBO
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.viewmodel.CarManageViewModel
import com.yzq.zxinglibrary.android.CaptureActivity

class QrScanActivity : RefreshActivity() {
    private lateinit var viewModel: CarManageViewModel

    /**
     * Set only by a scan whose content lacks numberPlate. Until then startToPay ignores the
     * confirm button, because it needs a non-null code.
     */
    private var parkingCode: String? = null

    private val qrScanCarListAdapter = QrScanCarListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When assertLogin returns false nothing below runs, so there is no layout, view model or
        // scanner.
        if (!assertLogin()) return
        setContentView(R.layout.activity_qr_scan)

        viewModel = initViewModel(CarManageViewModel::class.java)

        // The scanner is started before the views are wired, and its result comes back later
        // through onActivityResult.
        startScanCode()

        initView()

        initLiveData()
    }

    private fun initLiveData() {
        viewModel.loadCarListScan()
    }

    private fun initView() {
        findViewById<Button>(R.id.btn_compile).setOnClickListener {
            val carNum = findViewById<EditText>(R.id.inputCarNumEt).text.toString().trim()
            if (carNum.isBlank()) {
                Toast.makeText(this@QrScanActivity, "请选择或者输入车牌号", Toast.LENGTH_SHORT).show()
            } else {
                startToPay(carNum, parkingCode, null)
            }
        }
        findViewById<ImageView>(R.id.clearInputTextIv).setOnClickListener {
            findViewById<EditText>(R.id.inputCarNumEt).setText(null)
            findViewById<EditText>(R.id.inputCarNumEt).setSelection(findViewById<EditText>(R.id.inputCarNumEt).text.toString().length)
        }
        bindRefreshData(viewModel.carListScan, this::onRefreshUI)
        findViewById<RecyclerView>(R.id.myCarRcv).adapter = qrScanCarListAdapter
        // Highlights row 0 to match onRefreshUI, which puts the first car's plate into the input.
        qrScanCarListAdapter.currentSelect = 0
        qrScanCarListAdapter.setOnItemClickListener { adapter, view, position ->
            findViewById<EditText>(R.id.inputCarNumEt).setText((qrScanCarListAdapter.getItem(position) as ApiCarBO?)?.numberPlate)
            findViewById<EditText>(R.id.inputCarNumEt).setSelection(findViewById<EditText>(R.id.inputCarNumEt).text.toString().length)
            qrScanCarListAdapter.currentSelect = position
        }
        findViewById<View>(R.id.defaultCarView).setOnClickListener {
            // Taps on a blank default plate do nothing, and the plate is copied only once a
            // parkingCode has been scanned.
            if (findViewById<TextView>(R.id.defaultCarNumTv).text.toString().isBlank()) return@setOnClickListener
            if (parkingCode != null) {
                findViewById<EditText>(R.id.inputCarNumEt).setText(findViewById<TextView>(R.id.defaultCarNumTv).text)
                findViewById<EditText>(R.id.inputCarNumEt).setSelection(findViewById<EditText>(R.id.inputCarNumEt).text.toString().length)
            }
        }

        findViewById<EditText>(R.id.inputCarNumEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val carNum = s.toString().trim()
                // Nothing happens until the list has loaded. Otherwise the highlight is cleared
                // and the last matching index wins: with plates [A1, B2, A1], typing "A1" selects
                // 2.
                viewModel.carListScan.value?.data?.apply {
                    qrScanCarListAdapter.currentSelect = null
                    forEachIndexed { index, apiCarBO ->
                        if (apiCarBO.numberPlate == carNum) {
                            qrScanCarListAdapter.currentSelect = index
                        }
                    }
                    qrScanCarListAdapter.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    private fun startScanCode() {
        val intent = Intent(this, CaptureActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SCAN)
    }

    private fun startToPay(carNum: String?, code: String?, outTradeNo: String?) {
        // Both plate and parking code are required, while outTradeNo may be null, as it is when
        // the user confirms manually.
        if (null != carNum && null != code) {
            PayOrderActivity.start(this, carNum, code, outTradeNo);
        }
    }

    private fun onRefreshUI(cars: List<ApiCarBO>?) {
        // A null or empty list leaves the input as it is, but the adapter still receives the list.
        if (cars != null && cars.isNotEmpty()) {
            findViewById<EditText>(R.id.inputCarNumEt).setText(cars[0].numberPlate)
        }
        qrScanCarListAdapter.setNewData(cars)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan or any other request code closes the screen.
        if (REQUEST_CODE_SCAN == requestCode && Activity.RESULT_OK == resultCode) {
            if (data == null) {
                onBackPressed()
                return
            }
            val content = data.getStringExtra("codedContent")
            if (content.contains("numberPlate")) {
                // Takes the text after the first "?" and splits it on "&". Each value is the text
                // after a pair's first "=". For example,
                // "x?numberPlate=A1&outTradeNo=9&parkingCode=P" gives A1, 9 and P.
                val contents = content.split("?")[1].split("&")
                var numberPlate: String? = null
                var outTradeNo: String? = null
                contents.forEach {
                    if (it.startsWith("numberPlate")) {
                        numberPlate = it.split("=")[1]
                    }
                    if (it.startsWith("outTradeNo")) {
                        outTradeNo = it.split("=")[1]
                    }
                    if (it.startsWith("parkingCode")) {
                        parkingCode = it.split("=")[1]
                    }
                }

                // Without outTradeNo, or later without numberPlate, the screen stays open for
                // manual entry.
                if (outTradeNo == null) {
                    return
                }
                if (numberPlate != null) {
                    startToPay(numberPlate, parkingCode, outTradeNo)
                    finish()
                }
            } else if (content.contains("parkingCode")) {
                // Stores the text after the first "parkingCode=", up to any later occurrence of
                // that marker.
                parkingCode = content.split("parkingCode=")[1]
                if (parkingCode.isNullOrEmpty()) {
                    Toast.makeText(this@QrScanActivity, "缺少parkingCode", Toast.LENGTH_SHORT).show()
                    onBackPressed()
                }
            }
        } else {
            onBackPressed()
        }
    }

    override fun onRefreshStart() {
        super.onRefreshStart()
        viewModel.loadCarListScan()

    }

    companion object {
        /**
         * Matched in onActivityResult to find the scanner's result.
         */
        const val REQUEST_CODE_SCAN = 100
    }
}
