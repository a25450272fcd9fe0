/*
 * Runs one screen for both general feedback and order appeals. launch puts the type and order code
 * into the intent, and onCreate reads them back before it builds the views, wires the observers
 * and requests the service phone. Picked photos come back through onActivityResult into
 * localMedias, which both preselects the next gallery session and supplies the picture paths.
 * commitFeedback checks the form, adds the checked reasons and hands the value object to the view
 * model. envSendFeedback then switches the progress bar, the commit button and the success or
 * error views.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import android.arch.lifecycle.Observer

import com.bigkoo.alertview.AlertView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.jakewharton.rxbinding3.widget.textChanges
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.ChoosePhotoAdapter
import com.solbevex.member.bull.android_bull_member.adapter.FeedbackOrderAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberFeedbackSaveVO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingRecordBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.prettyDateOnlyFormat
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.viewmodel.FeedbackViewModel
import com.solbevex.member.bull.android_bull_member.views.Appbar
import com.solbevex.member.bull.android_bull_member.views.WrapContentViewPager
import com.mirovo.basemvvm.utils.toast

import kotlinx.android.synthetic.main.activity_advice.*

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * 反馈界面
 */
class FeedbackActivity : BaseActivity() {

    /**
     * Caps both the gallery selection and the number of slots in the photo grid, so the grid never
     * offers more slots than the picker allows.
     */
    companion object {
        private const val MAX_PHOTOS_COUNTS = 4
        /**
         * 反馈意见
         */
        const val TYPE_NORMAL = 1
        /**
         * 订单申诉
         */
        const val TYPE_ORDER = 2

        const val EXTRA_TYPE = "EXTRA_TYPE"
        const val EXTRA_ORDER_CODE = "EXTRA_ORDER_CODE"

        /**
         * With no arguments it opens general feedback with no order code; pass TYPE_ORDER and a
         * code to open the order appeal.
         */
        fun launch(context: Context, type: Int?=TYPE_NORMAL, orderCode: String?=null) {
            val intent = Intent(context, FeedbackActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_ORDER_CODE, orderCode)
            context.startActivity(intent)
        }
    }

    private lateinit var chooseAdapter: ChoosePhotoAdapter
    /**
     * Holds the latest picker result only, replaced whole on each pick; it is reused as the
     * preselection and read on submit.
     */
    private var localMedias: ArrayList<LocalMedia> = arrayListOf()
    private lateinit var timePicker: TimePickerView
    /**
     * Starts as the current date in initTimePicker and is replaced by each date picked in the time
     * picker.
     */
    private lateinit var queryDate: Date
    private lateinit var viewModel: FeedbackViewModel
    
    /**
     * Holds the default until onCreate overwrites it from the intent; initView and commitFeedback
     * both read it afterwards.
     */
    private var type = TYPE_NORMAL

    private var orderCode : String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advice)
        viewModel = initViewModel(FeedbackViewModel::class.java)
        // This must run before initView, because initView chooses which views to show and whether
        // to load an order from this value.
        type = intent.getIntExtra(EXTRA_TYPE, TYPE_NORMAL)
        val appbar = findViewById<Appbar>(R.id.appbar)
        appbar.setAppbarTitle(if(type == TYPE_ORDER) "订单申诉" else "意见反馈")
        this.orderCode = intent.getStringExtra(EXTRA_ORDER_CODE)
        // initView starts loading the parking record before initEvent attaches its observer;
        // LiveData hands the latest value to an observer once it becomes active, so the result
        // still arrives.
        initView()
        initEvent()
        initData()
    }

    private fun initData() {
        // A null value changes nothing and a blank one shows the placeholder; either way it
        // replaces the cached number that initClickEvents put in tv_mobile.
        viewModel.serverPhoneLiveData.observe(this, Observer {
            if (it != null) {
                if (it.isBlank()) {
                    findViewById<TextView>(R.id.tv_mobile).text = "暂无"
                } else {
                    findViewById<TextView>(R.id.tv_mobile).text = it
                }
            }
        })
        viewModel.getServerPhone()
    }

    /**
     * Wraps the single record in a list so the pager adapter shows exactly one page.
     */
    private fun initOrders(apiParkingRecordBO : ApiParkingRecordBO) {
        val orderViewPager = findViewById<WrapContentViewPager>(R.id.view_pager_orders)
        val orders = arrayListOf<ApiParkingRecordBO>()
        orders.add(apiParkingRecordBO)
        orderViewPager.adapter = FeedbackOrderAdapter(this, orders)
    }

    private fun initEvent() {
        viewModel.envSendFeedback.observe(this, Observer {
            onSendFeedback(it)
        })
        // Only a resource that carries data is drawn; loading and error states without data leave
        // the pager as it is.
        viewModel.parkingRecord.observe(this, Observer {
            it?.let { resource ->
                run {
                    resource.data?.let { it1 -> initOrders(it1) }
                }
            }
        })
    }

    /**
     * A null resource or status matches no branch and changes nothing. Success does not re-enable
     * the button, because the form is hidden in favour of the success panel. Error re-enables the
     * button so the user can retry and shows the server message in a dialog.
     */
    private fun onSendFeedback(resource: Resource<Any>?) {
        when(resource?.status){
            Status.SUCCESS ->{
                appbar.hideProgress()
                ll_success.visible()
                ll_content.gone()
            }
            Status.LOADING -> {
                btn_commit.isEnabled = false
                appbar.showProgress()
            }
            Status.ERROR->{
                btn_commit.isEnabled = true
                appbar.hideProgress()
                AlertView.Builder()
                        .setStyle(AlertView.Style.Alert)
                        .setContext(this)
                        .setTitle("错误")
                        .setMessage(resource?.message)
                        .setCancelText("取消")
                        .build().show()
            }
        }
    }


    private fun initView() {
        //设置界面
        if (type == TYPE_NORMAL) {//意见反馈
            fl_select_query_date.gone()
            view_pager_orders.gone()
        } else { // 订单申诉
            fl_select_query_date.gone()
            view_pager_orders.visible()
            viewModel.loadParkingRecordDetail(orderCode)
        }
        initClickEvents()
        initPhotoSelector()
        initTimePicker()
        // Updates the counter on every edit, for example "(12/300)" after twelve characters; the
        // subscription is added to disposables.
        edt_content.textChanges().subscribe {
            txt_contentSize.text = "(${it.length}/300)"
        }.addTo(disposables)


    }

    /**
     * 初始化时间选择器
     */
    private fun initTimePicker() {
        // The picker range runs from ten years back up to now, and both the initial selection and
        // queryDate are now.
        val startDate = Calendar.getInstance()
        startDate.add(Calendar.YEAR, -10) //默认离现在有10年的时间
        val endDate = Calendar.getInstance()
        queryDate = endDate.time
        tv_query_date.text = queryDate.prettyDateOnlyFormat()
        //时间选择器
        timePicker = TimePickerBuilder(this,
                OnTimeSelectListener { date, v -> //选中事件回调
                    tv_query_date.text = date.prettyDateOnlyFormat()
                    queryDate = date
                })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setTitleSize(20)
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setBgColor(-0x1)
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .isDialog(true)
                .setTextColorCenter(0xff909090.toInt())
                .setTextColorOut(0xffe2e2e2.toInt())
                .build()

        val mDialog = timePicker.dialog

        // Anchors the picker container across the full width at the bottom of its dialog.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)

        params.leftMargin = 0
        params.rightMargin = 0
        timePicker.dialogContainerLayout?.layoutParams = params

        // The window can be null, so the animation, gravity and dim settings are applied only when
        // it exists.
        val dialogWindow = mDialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
            dialogWindow.setDimAmount(0.1f)//改变屏幕黑暗度
        }
    }

    /**
     * 初始化照片选择器
     */
    private fun initPhotoSelector() {
        // Four columns, matching MAX_PHOTOS_COUNTS, so a full selection fits in one row.
        rcv_photos.layoutManager = GridLayoutManager(rcv_photos.context, 4)
        chooseAdapter = ChoosePhotoAdapter()
        rcv_photos.adapter = chooseAdapter
        // An empty entry stands for the add slot; onActivityResult puts it back while fewer than
        // MAX_PHOTOS_COUNTS photos are chosen.
        chooseAdapter.addData("")

        // A tap on either the add slot or an existing photo reopens the gallery with the current
        // selection preselected; a null item does nothing.
        chooseAdapter.setOnItemClickListener { _, _, position ->
            val select = chooseAdapter.getItem(position)
            if (select != null) if (select.isEmpty()) {
                selectPhoto(position)
            }else{
                selectPhoto(position)

            }
        }
    }

    private fun initClickEvents() {
        // Shows the cached number straight away, until the server phone from initData replaces it.
        tv_mobile.text = SPUtils.getInstance().getString("CONTACTMOBILE")
        //处理按钮
        appbar.tvRightText.antiQuickClick {
            FeedbackRecordActivity.launch(this,type)
        }
        //提交按钮
        btn_commit.antiQuickClick {
            commitFeedback()
        }
        //返回按键
        btn_return.antiQuickClick {
            finish()
        }
        //编辑时间
        tv_edit_date.antiQuickClick {
            timePicker.show()
        }
        tv_mobile.antiQuickClick {
            // Dials only when the text passes the simple mobile-number check, so a tap on the
            // placeholder does nothing.
            if (RegexUtils.isMobileSimple(tv_mobile.text.toString())) {
                PhoneUtils.dial(tv_mobile.text.toString())
            }
        }
    }

    /**
     * Shows the same success state that onSendFeedback shows on Status.SUCCESS.
     */
    fun setData() {
        ll_success.visibility = View.VISIBLE
        ll_content.visibility = View.GONE
    }

    /**
     * Opens the image gallery with the camera allowed and compression on, requiring one to four
     * images and seeded with localMedias. The result comes back to onActivityResult under
     * CHOOSE_REQUEST.
     */
    private fun selectPhoto(position: Int) {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMedia(localMedias)
            .maxSelectNum(MAX_PHOTOS_COUNTS)
            .minSelectNum(1)
            .selectionMode(PictureConfig.MULTIPLE)
            .isCamera(true)
            .compress(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)

    }

    /**
     * 提交反馈
     */
    private fun commitFeedback(){
        // Content is checked after trimming, so input of only whitespace shows the toast and
        // nothing is sent.
        val content = edt_content.text.toString()
        val trimContent = content.trim()
        val apiMemberFeedbackSaveVO = ApiMemberFeedbackSaveVO()
        apiMemberFeedbackSaveVO.pictureList = ArrayList()
        if (TextUtils.isEmpty(trimContent)) {
            val toast = Toast.makeText(this, "内容不可为空", Toast.LENGTH_SHORT)
            toast.show()
        } else {
            apiMemberFeedbackSaveVO.content(trimContent)
            val pictureList: MutableList<String> = ArrayList()
            for (localMedia in localMedias) {
                // Uses the cropped file whenever the media was cut, and otherwise the original
                // path.
                pictureList.add(if (localMedia.isCut) localMedia.cutPath else localMedia.path)
            }
            // At least one photo is required; this returns before any other field is set or a
            // request is made.
            if (pictureList.isEmpty()) {
                "至少上传一张照片".toast()
                return
            }

            apiMemberFeedbackSaveVO.pictureList = pictureList
            apiMemberFeedbackSaveVO.type = type
            apiMemberFeedbackSaveVO.sourceType = 1
            apiMemberFeedbackSaveVO.orderCode =   orderCode
            // Each checked box adds a newline and its label to the content, in the order 1, 2, 3.
            // For example, "abc" with boxes 1 and 3 checked becomes "abc\n支付不抬杆\n交现金出场又扣费". A box
            // missing from the layout is skipped.
            findViewById<CheckBox>(R.id.checkBox1)?.also {
                if (it.isChecked) apiMemberFeedbackSaveVO.content= apiMemberFeedbackSaveVO.content + "\n" + "支付不抬杆"
            }
            findViewById<CheckBox>(R.id.checkBox2)?.also {
                if (it.isChecked) apiMemberFeedbackSaveVO.content= apiMemberFeedbackSaveVO.content + "\n" + "APP不显示入场记录"
            }
            findViewById<CheckBox>(R.id.checkBox3)?.also {
                if (it.isChecked) apiMemberFeedbackSaveVO.content= apiMemberFeedbackSaveVO.content + "\n" + "交现金出场又扣费"
            }
            // The outcome of the request comes back through envSendFeedback to onSendFeedback.
            viewModel.sendFeedback(apiMemberFeedbackSaveVO)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick returns here, so the previous selection and grid stay as they
        // were.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // 图片选择结果回调
                localMedias = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                val photos = ArrayList<String>(localMedias.size)
                localMedias.mapTo(photos) {
                    if (it.isCut) it.cutPath else it.path
                }
                // For example, picking three photos shows "3/4" and the grid holds the three
                // photos plus an add slot; picking four shows "4/4" with no slot.
                tv_photo_counts.text = "${localMedias.size}/$MAX_PHOTOS_COUNTS"
                chooseAdapter.setNewData(photos)
                if (chooseAdapter.data.size < MAX_PHOTOS_COUNTS) {
                    chooseAdapter.addData("")
                }

            }
        }
    }
}
