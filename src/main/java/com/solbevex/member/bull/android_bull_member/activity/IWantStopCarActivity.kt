/*
 * Runs the "park my car" screen: the user picks a plate and enters a lot code, then either prepays
 * for a chosen duration or parks post-pay. Results from IWantStopCarViewModel arrive as LiveData,
 * which initEvent observes and routes to handlers that update fields and views. For post-pay, park
 * asks for the lot's device info, and a device of type 4 starts a Bluetooth scan and a drop
 * operation through DdtcToBScanOperModel. The SDK callbacks post to mHandler, and a successful
 * operation submits the park request and the lock status. onCreate must call initView before
 * initEvent, because the SDK listeners are attached only if the model already exists.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.ixrovel.tobsdk.DdtcToBScanOperModel
import com.jakewharton.rxbinding3.view.clicks
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.ChoosePlateAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiCompanySettingBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiLotDeviceInfoBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingAmountBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingLockStatusSaveVO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPaymentBO
import com.solbevex.member.bull.android_bull_member.common.ApiException
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.dialog.DialogUtils
import com.solbevex.member.bull.android_bull_member.dialog.HintDialog
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.viewmodel.IWantStopCarViewModel
import com.solbevex.member.bull.android_bull_member.views.WheelView
import com.solbevex.member.bull.android_bull_member.vo.PlateVO

import kotlinx.android.synthetic.main.activity_i_want_stop.*

import java.lang.ref.WeakReference
import java.math.BigDecimal

class IWantStopCarActivity : BaseActivity(), View.OnClickListener {

    private lateinit var viewModel: IWantStopCarViewModel
    /**
     * Operation sent to the lock once the scanned device is found; set to drop in the handler's
     * case 3.
     */
    private var mCurrentType: DdtcToBScanOperModel.OperType? = null
    private var mDdtcToBScanOperModel: DdtcToBScanOperModel? = null
    /**
     * Lock code taken from the lot device info. openLock derives the Bluetooth address from it and
     * hands it to the scanner.
     */
    private var deviceCode: String? = null
    private val hourList: List<String> = listOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23")
    private val minuteScaleList: MutableList<String> = mutableListOf("0", "10", "20", "30", "40", "50")
    /**
     * Hour and minute picked on the wheels; each becomes -1 when the picked item does not parse as
     * a number, which calculateCost rejects.
     */
    private var hour = 0
    private var minute = 0
    private var dialogUtils: DialogUtils? = null
    private lateinit var choosePlateAdapter: ChoosePlateAdapter
    /**
     * Set from the lot-availability check, and read by loadPlateType before it asks for the plate
     * type.
     */
    private var isLotAvailable = false
    /**
     * Plate currently chosen, seeded from the launch extra and updated on each adapter selection;
     * calculateCost refuses to run while it is null.
     */
    private var plate: String? = null
    /**
     * Default lot-code length limit, replaced by the company setting when that supplies one.
     */
    private var lotCodeLen = 7
    /**
     * 1 normal, 2 monthly-pass, 3 free, as handled in onPlateTypeChanged.
     */
    private var plateType = 1
    /**
     * Either PAY_TYPE_PREPAY or PAY_TYPE_POST_PAY; it picks the branch in park and is sent with
     * every park request.
     */
    private var payType = 1
    private var token: String? = null

    /**
     * Latest computed amount; also passed as a string to RechargeActivity when the park result
     * asks for payment.
     */
    private var cost = BigDecimal.ZERO

    private var walletBalance: BigDecimal = BigDecimal.ZERO
    /**
     * Pay-rule text shown by the pay-rule link, replaced by the company setting's explain text
     * when present.
     */
    private var payRule: String = "暂无数据"
    /**
     * Filled in by the lock success callback and pushed to the server after the park request.
     */
    private var apiParkingLockStatusSaveVO: ApiParkingLockStatusSaveVO? = ApiParkingLockStatusSaveVO()
    /**
     * The SDK listeners post numbered messages here so the UI work runs on the thread whose looper
     * this Handler was built on. Codes: 1 shows a failure toast, 2 means unlock succeeded, 3 means
     * the target device was found, and 4 means the token was rejected. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private var mHandler = Handler(Handler.Callback {
        when (it.what) {
            1 -> {
                dialogUtils?.hideDialog()
                Toast.makeText(this@IWantStopCarActivity, "${it.obj},请重试", Toast.LENGTH_SHORT).show()
            }
            2 -> {//开锁成功
                dialogUtils?.hideDialog()
                // After a successful unlock, park post-pay with no minutes and report the lock
                // status. This needs a chosen plate, which park already required.
                val plate = choosePlateAdapter.getChosenPlate()!!
                viewModel.park(lotCode = getLotCode(), plate = plate.numberPlate, type = payType, minutes = null)
                viewModel.pushLockStatus(apiParkingLockStatusSaveVO!!)
            }
            3 -> {
                // The scan found the device, so send the drop operation with the current token and
                // code.
                mCurrentType = DdtcToBScanOperModel.OperType.drop
                mDdtcToBScanOperModel!!.oper(token, deviceCode, mCurrentType)
            }
            4 -> {
                dialogUtils?.hideDialog()
                // The token was rejected, so fetch a new one; onRefreshDdtcTokenChanged then
                // retries openLock.
                viewModel.refreshDdtcToken()
            }
        }
        false
    })

    /**
     * Retries openLock when Bluetooth switches on, which completes the flow after the enable
     * prompt in openLock.
     */
    private val mReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // -1 when the extra is missing, so no state other than STATE_ON passes the check. Before
            // the lot's device is known there is no lock to open yet.
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
            if (BluetoothAdapter.ACTION_STATE_CHANGED == action && state == BluetoothAdapter.STATE_ON && deviceCode != null) {
                openLock()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_i_want_stop)
        // Stops here when not logged in, before viewModel is initialized, so nothing below may run
        // in that case.
        if (!assertLogin()) return
        viewModel = initViewModel(IWantStopCarViewModel::class.java)
        plate = intent.getStringExtra(EXTRA_PLATE)
        initView()
        initEvent()
        initData()
        // initView left the prepay tab selected; clicking the post-pay tab makes the screen open
        // on post-pay.
        ll_post_pay_tab.performClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // mReceiver is registered in initView, which a screen that stopped for a login never reached.
        if (mDdtcToBScanOperModel != null) unregisterReceiver(mReceiver)
    }

    private fun loadPlateList() {
        viewModel.loadPlateList()
    }

    private fun loadCompanySetting() {
        viewModel.loadCompanySetting()
    }

    private fun loadWalletBalance() {
        viewModel.loadWalletBalance()
    }

    private fun loadDdtcToken() {
        viewModel.loadDdtcToken()
    }

    private fun initData() {
        // When a plate came in through the launch extra, the adapter already holds just that
        // plate, so the list is not fetched.
        if (plate == null) {
            loadPlateList()
        }
        loadCompanySetting()
        loadWalletBalance()
        loadDdtcToken()
    }

    private fun initEvent() {
        viewModel.apply {
            plateList.observe(this@IWantStopCarActivity, Observer { onPlateListChanged(it) })
            companySetting.observe(this@IWantStopCarActivity, Observer { onCompanySettingChanged(it) })
            cost.observe(this@IWantStopCarActivity, Observer { onCostChanged(it) })
            walletBalance.observe(this@IWantStopCarActivity, Observer { onWalletBalance(it) })
            plateType.observe(this@IWantStopCarActivity, Observer { onPlateTypeChanged(it) })
            envPark.observe(this@IWantStopCarActivity, Observer { onParkEvent(it) })
            lotAvailable.observe(this@IWantStopCarActivity, Observer { onLotAvailableChanged(it) })
            ddtcToken.observe(this@IWantStopCarActivity, Observer { onDdtcTokenChanged(it) })
            refreshDdtcToken.observe(this@IWantStopCarActivity, Observer { onRefreshDdtcTokenChanged(it) })
            lotDeviceInfo.observe(this@IWantStopCarActivity, Observer { onLotDeviceInfoChanged(it) })
            pushStatus.observe(this@IWantStopCarActivity, Observer { onPushStatusChanged(it) })

        }
        // Null here if initView has not yet run, and then neither SDK listener is attached.
        val ddtcToBScanOperModel = mDdtcToBScanOperModel
        if (ddtcToBScanOperModel != null) {
            ddtcToBScanOperModel.setDdtcBleScanListener(object : DdtcToBScanOperModel.DdtcBleScanListener {
                // Passes the found address to mHandler as code 3, which triggers the drop
                // operation.
                override fun onSpecDeviceFind(address: String?, rssi: Int) {
                    val message = Message()
                    message.what = 3
                    message.obj = address
                    mHandler.sendMessage(message)
                }
            })
        }
        mDdtcToBScanOperModel?.setDdtcBleOperModelListener(object : DdtcToBScanOperModel.DdtcBleOperModelListener {
            // Fills the status record with the battery reported by the device, marks it as status
            // 0, and hands off to mHandler as code 2.
            override fun onOperSuccess(battery: String, type: String) {//通知是否成功
                val message = Message()
                apiParkingLockStatusSaveVO?.description = "success"
                apiParkingLockStatusSaveVO?.deviceBattery = battery
                apiParkingLockStatusSaveVO?.deviceRssi = "未知"
                apiParkingLockStatusSaveVO?.deviceId = deviceCode
                apiParkingLockStatusSaveVO?.status = 0
                message.what = 2
                message.obj = "开锁成功"
                mHandler.sendMessage(message)
            }

            override fun onOperFailed(reason: String, rssi: String) {
                val message = Message()
                // This exact reason text ("502 invalid token") leads to a token refresh and retry;
                // any other reason is shown to the user.
                if (reason == "502无效的token") {
                    message.what = 4
                    mHandler.sendMessage(message)
                } else {
                    message.what = 1
                    message.obj = "开锁失败：$reason"
                    mHandler.sendMessage(message)
                }
            }
        })
    }

    /**
     * Handles the result of a park request. Result type 1 finishes the screen, and type 2 opens
     * payment with REQUEST_PAY, whose result onActivityResult handles. The submit button is
     * disabled while a request is loading and enabled again on success or error.
     */
    private fun onParkEvent(resource: Resource<ApiPaymentBO?>?) {
        if (resource == null) return
        when (resource.status) {
            Status.SUCCESS -> {
                btn_compile.isEnabled = true
                appbar.hideProgress()
                val data = resource.data!!
                when (data.resultType) {
                    1 -> {
                        Toast.makeText(this, "停车成功", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                    2 -> {
                        RechargeActivity.launchForResult(this, data.bizType, data.bizIds, cost.toString(), REQUEST_PAY)

                    }
                }
            }
            Status.ERROR -> {
                appbar.hideProgress()
                btn_compile.isEnabled = true
                if (resource.exception is ApiException) {
                    Toast.makeText(this, resource.exception!!.message!!, Toast.LENGTH_SHORT).show()
                }
            }
            Status.LOADING -> {
                appbar.hideProgress()
                btn_compile.isEnabled = false
            }
        }
    }

    /**
     * On success, a lot without a lock device is confirmed as free, so the park request goes
     * straight out post-pay with no minutes. On error, only ApiException messages are shown.
     */
    private fun onLotAvailableChanged(resource: Resource<Boolean>?) {
        if (resource == null) return
        when (resource.status) {
            Status.SUCCESS -> {
                isLotAvailable = true
                val chosenPlate = choosePlateAdapter.getChosenPlate()!!
                viewModel.park(lotCode = getLotCode(), plate = chosenPlate.numberPlate, type = payType, minutes = null)
            }
            Status.ERROR -> {
                isLotAvailable = false
                if (resource.exception is ApiException) {
                    if (resource.exception!!.message != null) {
                        Toast.makeText(this, resource.exception!!.message.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Stores the token needed by openLock. If fetching it fails, a dialog sends the user back,
     * since no unlock can work without it.
     */
    private fun onDdtcTokenChanged(resource: Resource<String>?) {
        if (resource == null) return
        when (resource.status) {
            Status.SUCCESS -> {
                token = resource.data
            }
            Status.ERROR -> {
                HintDialog.show(this, "获取token失败，请返回重试") {
                    onBackPressed()
                }
            }
        }
    }

    private fun onRefreshDdtcTokenChanged(resource: Resource<String>?) {
        if (resource == null) return
        when (resource.status) {
            Status.SUCCESS -> {
                token = resource.data
                // Reached only after a failed operation, which means openLock already set
                // deviceCode, so the unlock is retried with the fresh token.
                if (!deviceCode!!.isBlank()) {
                    openLock()
                }
            }
            Status.ERROR -> {
                HintDialog.show(this, "获取token失败，请返回重试") {
                    onBackPressed()
                }
            }
        }
    }

    private fun onLotDeviceInfoChanged(resource: Resource<ApiLotDeviceInfoBO>?) {
        if (resource == null) return
        when (resource.status) {
            Status.SUCCESS -> {
                val data = resource.data!!
                // Type 4 is the only device type handled with a Bluetooth lock here; every other
                // type goes through the lot-availability check.
                if (data.deviceType == 4) {
                    if (data.deviceCode.isNullOrBlank()) {
                        Toast.makeText(this, "缺少车位锁编号", Toast.LENGTH_SHORT).show()
                    } else {
                        deviceCode = data.deviceCode
                        openLock()
                    }
                } else {
                    checkLotCodeValid()
                }
            }
            Status.ERROR -> {
                Toast.makeText(this, resource.exception!!.message.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onPushStatusChanged(resource: Resource<String>?) {
        if (resource == null) return
        when (resource.status) {
            Status.SUCCESS -> {

            }
            Status.ERROR -> {

            }
        }
    }

    /**
     * 开锁
     */
    private fun openLock() {
        // Without a token the SDK operation cannot run, so the user is told to go back and retry.
        if (token == null) {
            Toast.makeText(this, "token为空，请返回上一页面重试!", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading("开锁中...")
        dialogUtils?.showDialog()
        // A false result from startScanDevice leads to the Bluetooth prompt. Confirming enables
        // the adapter, and mReceiver calls openLock again when Bluetooth reaches STATE_ON.
        if (!mDdtcToBScanOperModel!!.startScanDevice(getAddress(deviceCode!!), deviceCode)) {
            HintDialog.show(this, "蓝牙尚未开启，是否立即开启？") {
                dialogUtils?.hideDialog()
                it.dismiss()
                mBtAdapter!!.enable()
            }

        }

    }

    /**
     * Drops the first two characters and joins the rest in colon-separated pairs, the format of a
     * Bluetooth hardware address. For example, "AB112233445566" becomes "112233445566", then
     * "11:22:33:44:55:66:", and the final substring trims the trailing colon.
     */
    private fun getAddress(deviceCode: String): String {
        return deviceCode.substring(2, deviceCode.length).replace(Regex(pattern = "(.{2})"), replacement = "$1:").substring(0, deviceCode.substring(2, deviceCode.length).replace("(.{2})".toRegex(), "$1:").length - 1)
    }

    /**
     * Updates the balance only when the result succeeded and carries data; loading and error
     * results leave the last value shown.
     */
    private fun onWalletBalance(resource: Resource<BigDecimal>?) {
        val data = resource?.data
        if (resource != null && resource.isSuccess() && data != null) {
            walletBalance = data
            tv_balance.text = "¥ $walletBalance"
        }
    }

    /**
     * Same rule as the balance: only a successful result with data replaces cost and its label.
     */
    private fun onCostChanged(resource: Resource<ApiParkingAmountBO>?) {
        val data = resource?.data
        if (resource != null && resource.isSuccess() && data != null) {
            cost = data.amount
            tv_cost.text = "¥ $cost"
        }
    }

    /**
     * Plate type 1 shows the normal pricing layout and recomputes the cost. Types 2 and 3 need no
     * payment, so they show an info text and force post-pay. An error falls back to the normal
     * layout.
     */
    private fun onPlateTypeChanged(resource: Resource<Int>?) {
        if (resource == null) return
        when (resource.status) {
            Status.SUCCESS -> {
                progress_bar.gone()
                plateType = resource.data!!
                when (plateType) {
                    1 -> {
                        rl_normal.visible()
                        rl_vip_or_free.gone()
                        calculateCost()
                    }
                    2 -> {
                        tv_post_pay_info.text = "当前为包月车辆,无需付费"
                        rl_vip_or_free.visible()
                        rl_normal.gone()
                        payType = PAY_TYPE_POST_PAY
                    }
                    3 -> {
                        tv_post_pay_info.text = "当前为免费车辆,无需付费"
                        rl_vip_or_free.visible()
                        rl_normal.gone()
                        payType = PAY_TYPE_POST_PAY
                    }
                }
            }
            Status.ERROR -> {
                progress_bar.gone()
                rl_normal.visible()
                rl_vip_or_free.gone()
            }
            Status.LOADING -> {
                rl_normal.gone()
                rl_vip_or_free.gone()
                progress_bar.visible()
            }
        }
    }

    private fun onCompanySettingChanged(resource: Resource<ApiCompanySettingBO>?) {
        val data = resource?.data
        if (resource != null && resource.isSuccess() && data != null) {
            // A null length from the server keeps the previous value (7 by default).
            lotCodeLen = data.lotCodeLenth ?: lotCodeLen
            val minuteScale = data.minuteScale
            // Builds minute marks from the step. For example, a step of 15 gives "00", "15", "30"
            // and "45"; a step outside 1 to 59 keeps the default list.
            if (minuteScale != null && minuteScale > 0 && minuteScale < 60) {
                minuteScaleList.clear()
                for (i in 0 until 60 step minuteScale) {
                    minuteScaleList.add(i.toString().padStart(2, '0'))
                }
            }
            // The minute wheel gets its items and listener only here, after a successful settings
            // load.
            main_minute.setOffset(1)
            main_minute.setItems(minuteScaleList)
            main_minute.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
                override fun onSelected(selectedIndex: Int, item: String) {
                    minute = item.toIntOrNull() ?: -1
                    calculateCost()
                }
            })
            data.explain?.let {
                payRule = it
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun initView() {

        // The SDK model holds the activity through a WeakReference, and it must exist before
        // initEvent attaches its listeners.
        mDdtcToBScanOperModel = DdtcToBScanOperModel(WeakReference(this))
        mBtAdapter = BluetoothAdapter.getDefaultAdapter()
        val offFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(mReceiver, offFilter)

        dialogUtils = DialogUtils(this)
        // Seeds the adapter with the launch plate, marked selected, so park and getChosenPlate work
        // without a list load.
        choosePlateAdapter = ChoosePlateAdapter().apply {
            if (plate != null) {
                val plateVO = PlateVO()
                plateVO.numberPlate = plate
                plateVO.selected = true
                addData(plateVO)
            }
        }
        rv_plates.adapter = choosePlateAdapter
        rv_plates.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        choosePlateAdapter.setOnItemCheckChangedListener {
            plate = it.numberPlate
        }
        main_hour.setOffset(1)
        main_hour.setItems(hourList)
        main_hour.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String) {
                hour = item.toIntOrNull() ?: -1
                calculateCost()
            }
        })

        ll_recharge.clicks().subscribe {

        }.addTo(disposables)

        ll_pre_pay_tab.antiQuickClick { selectPrePay() }
        ll_post_pay_tab.antiQuickClick { selectPostPay() }
        btn_compile.antiQuickClick { park() }
        ll_recharge.clicks().subscribe {
            startActivityForResult(Intent(this, RechargeActivity::class.java), REQUEST_RECHARGE)
        }
        tv_pay_rule.clicks().subscribe {
            HtmlActivity.launch(this, "付费方式说明", payRule)
        }
        img_clear.antiQuickClick {
            edt_park_lot.setText("")
        }
        // Starts on prepay; onCreate then switches to post-pay.
        selectPrePay()
    }

    /**
     * True when the touch point lies outside the rectangle built from the view's on-screen
     * position and size.
     */
    private fun isShouldHideInput(v: View, ev: MotionEvent): Boolean {
        val outLoc = IntArray(2)
        v.getLocationOnScreen(outLoc)
        val touchRect = RectF(outLoc[0].toFloat(), outLoc[1].toFloat(), (outLoc[0] + v.width).toFloat(), (outLoc[1] + v.height).toFloat())
        return !touchRect.contains(ev.x, ev.y)
    }

    /**
     * On a press outside both the submit button and the lot-code field, hides the soft keyboard
     * for the focused view. The event is always passed on afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(btn_compile, ev)) {
                if (isShouldHideInput(edt_park_lot, ev)) {
                    currentFocus?.also {
                        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun checkLotCodeValid() {
        // Codes shorter than 4 characters are dropped without a request.
        if (getLotCode().length < 4) return
        viewModel.checkLotAvailable(getLotCode())
    }

    /**
     * Requires a chosen plate and a non-blank lot code. Prepay needs a positive duration: for
     * example, 1 hour and 0 minutes gives 60 and submits directly, while 0 and 0 shows a prompt.
     * Post-pay first fetches the lot's device info, and onLotDeviceInfoChanged continues from
     * there.
     */
    private fun park() {
        val lotCode = edt_park_lot.text.toString().trim()
        val plate = choosePlateAdapter.getChosenPlate()!!
        if (lotCode.isEmpty()) {
            Toast.makeText(this, "请输入泊位号", Toast.LENGTH_SHORT).show()
            return
        }
        val minutes = hour * 60 + minute
        when (payType) {
            PAY_TYPE_PREPAY -> {
                if (minutes > 0) {
                    viewModel.park(lotCode = lotCode, plate = plate.numberPlate, type = payType, minutes = minutes)
                } else Toast.makeText(this, "请选择停车时间", Toast.LENGTH_SHORT).show()
            }
            PAY_TYPE_POST_PAY -> {
                viewModel.getLotDeviceInfo(lotCode, plate.numberPlate)
            }
        }
    }

    private fun selectPrePay() {
        ll_pre_pay_tab.isSelected = true
        ll_post_pay_tab.isSelected = false
        ll_pre_pay.visible()
        ll_post_pay.gone()
        payType = PAY_TYPE_PREPAY
    }

    private fun selectPostPay() {
        ll_pre_pay_tab.isSelected = false
        ll_post_pay_tab.isSelected = true
        ll_pre_pay.gone()
        ll_post_pay.visible()
        payType = PAY_TYPE_POST_PAY

    }


    /**
     * Returns the raw text without trimming, unlike the trimmed code used in park and
     * calculateCost.
     */
    private fun getLotCode() = edt_park_lot.text.toString()

    /**
     * Asks the view model for a price when a plate is set, the trimmed code is non-empty and
     * shorter than lotCodeLen, and neither wheel value is -1. For example, 2 hours and 30 minutes
     * is sent as 150 minutes.
     */
    private fun calculateCost() {
        val lotCode = edt_park_lot.text.toString().trim()
        if (plate == null) {
            Toast.makeText(this, "请选择车牌号", Toast.LENGTH_SHORT).show()
            return
        }
        if (lotCode.isNotEmpty() && lotCode.length < lotCodeLen && hour >= 0 && minute >= 0) {
            val minutes = hour * 60 + minute
            viewModel.calculateCost(lotCode, minutes, plate!!)
        } else {
            Toast.makeText(this, "请输入正确的泊位号", Toast.LENGTH_SHORT).show()
            return
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    /**
     * With no bound vehicles the user is sent to vehicle management and this screen closes.
     * Otherwise the first plate is checked and becomes the current plate.
     */
    private fun onPlateListChanged(resource: Resource<List<PlateVO>>?) {
        val data = resource?.data
        if (resource != null && resource.isSuccess() && data != null) {
            if (data.isEmpty()) {
                startCarManagerActivity()
                finish()
            } else {
                choosePlateAdapter.replaceData(data)
                choosePlateAdapter.check(0)
                val item = choosePlateAdapter.getItem(0)
                plate = item?.numberPlate
            }
        }
    }

    private fun startCarManagerActivity() {
        Toast.makeText(this, "无可用车辆,请绑定车辆", Toast.LENGTH_SHORT).show()
        startActivity(Intent(this, CarManagerActivity::class.java))
    }

    /**
     * Without a chosen plate or a confirmed lot, it feeds an error resource to onPlateTypeChanged
     * so the normal layout shows.
     */
    private fun loadPlateType() {
        val chosenPlate = choosePlateAdapter.getChosenPlate()
        val lotCode = getLotCode()
        if (chosenPlate != null && isLotAvailable) {
            viewModel.loadPlateType(chosenPlate.numberPlate, lotCode)
        } else onPlateTypeChanged(Resource.error())
    }

    /**
     * Only RESULT_OK is acted on. A finished payment closes the screen as parked, and a finished
     * recharge reloads the balance.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_PAY -> {
                    Toast.makeText(this, "停车成功", Toast.LENGTH_SHORT).show()
                    finish()
                }
                REQUEST_RECHARGE -> {
                    Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show()
                    viewModel.loadWalletBalance()
                }
            }
        }
    }

    companion object {
        const val TAG = "IWantStopCarActivity"
        const val EXTRA_PLATE = "EXTRA_PLATE"
        const val REQUEST_PAY = 1001
        const val REQUEST_RECHARGE = 1002
        const val PAY_TYPE_PREPAY = 1
        const val PAY_TYPE_POST_PAY = 2
        /**
         * Companion field, so every instance of this screen shares one adapter reference; it is
         * set in initView and used by the Bluetooth prompt in openLock.
         */
        var mBtAdapter: BluetoothAdapter? = null
        /**
         * Passing no plate leaves the extra null, so the screen loads the user's plate list
         * itself.
         */
        fun launch(context: Context, plate: String? = null) {
            val intent = Intent(context, IWantStopCarActivity::class.java)
            intent.putExtra(EXTRA_PLATE, plate)
            context.startActivity(intent)
        }
    }
}
