/*
 * Shows the signed-in user's profile (avatar, nickname, member level, sex, birthday and
 * verification state) and lets the user edit it. Clicks on the row views go through onClick to a
 * picker, a dialog or another screen. Each edit changes the on-screen text at once and then calls
 * a PersonViewModel modify method. The ViewModel's three LiveData streams report LOADING, SUCCESS
 * or ERROR; these toggle the app bar progress indicator, and the profile stream also fills the
 * views. The profile is reloaded on every onResume, so edits made on other screens show up when
 * the user returns.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.prettyDateOnlyFormat
import com.solbevex.member.bull.android_bull_member.extension.maskPhone
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.utils.PhotoUtils
import com.solbevex.member.bull.android_bull_member.viewmodel.PersonViewModel
import com.solbevex.member.bull.android_bull_member.views.Appbar
import com.mirovo.basemvvm.mvvm.mvvm_helper.MessageBus

import kotlinx.android.synthetic.main.activity_person.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PersonActivity : BaseActivity(), View.OnClickListener {


    companion object {
        const val SEX_MALE = 1
        const val SEX_FEMALE = 2

        /**
         * These codes are compared against authenticationType from the loaded profile, both to
         * render the credit row and to pick the screen that toCreditActivity opens.
         */
        const val AUTHENTICATIONTYPE_NO = 1 //未认证
        const val AUTHENTICATIONTYPE_ING = 2 //认证中
        const val AUTHENTICATIONTYPE_FAIL = 3 //认证失败
        const val AUTHENTICATIONTYPE_SUCCESS = 4 //认证成功

        const val REQUEST_AVATAR = 1001
    }

    private val sexMap = mapOf("男" to SEX_MALE, "女" to SEX_FEMALE)
    /**
     * Turns a sex code back into its display label; a code other than 1 or 2 gives null.
     */
    private val inSexMap = mapOf(SEX_MALE to "男", SEX_FEMALE to "女")
    /**
     * The same pattern both parses the displayed birthday and formats the picker's result, so text
     * written by the picker can be parsed again on the next click.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    private lateinit var viewModel: PersonViewModel
    /**
     * Holds the last profile that loaded successfully; it stays null until the first SUCCESS and
     * is later handed on in toCreditActivity.
     */
    private var userInfo: ApiUserInfoBO? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person)
        // The ViewModel is created before the login check, so it exists even when onCreate returns
        // early; in that case onResume still calls loadUserInfo, but no observer is registered to
        // receive the result.
        viewModel = initViewModel(PersonViewModel::class.java)
        if (!assertLogin()) {
            return
        }
        initView()
        initEvent()
    }


    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refreshes the screen after returning from screens
        // such as ModifyNameActivity.
        initData()
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.rl_sex ->
                changeSex()


            R.id.rl_birth ->
                changeBirthday()


            // The chosen image comes back through onActivityResult under REQUEST_AVATAR.
            R.id.rl_avatar ->
                PhotoUtils.chooseSingle(this, REQUEST_AVATAR, true)


            R.id.rl_nickname -> {
                startActivity(Intent(this, ModifyNameActivity::class.java))

            }


            R.id.rl_credit -> {
                toCreditActivity()
            }
        }
    }

    private fun changeBirthday() {
        val txt = findViewById<TextView>(R.id.txt_birth).text.toString()
        var now = txt.trim()
        // Without a saved birthday the picker starts at a default date
        if (now.isEmpty()) {
            now = "2000-01-01"
        }
        // The birthday text must match sdf's yyyy-MM-dd pattern, otherwise parse throws
        // ParseException.
        val date: Date = sdf.parse(now)

        val timePicker = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // The label is updated before the server answers; onModifyInfo then reports the
                // outcome only through the progress indicator and a toast.
                txt_birth.text = sdf.format(date)
                viewModel.modifyInfo(date, null, null)
            }
        }).apply {
            // Starts the picker on the current birthday: for example, "1995-06-15" opens on that
            // day, and a blank field opens on 2000-01-01.
            Calendar.getInstance().apply {
                if (now.isNotEmpty()) {
                    time = date
                }
            }.run {
                setDate(this)
            }
        }.setSubmitColor(resources.getColor(R.color.colorPrimary))
                .setCancelColor(resources.getColor(R.color.colorPrimary))
                .build()
        timePicker.show()

    }

    private fun changeSex() {
        AlertDialog.Builder(this)
                .setItems(arrayOf("男", "女")) { _, i ->
                    val which = if (i == 0) SEX_MALE else SEX_FEMALE
                    txt_sex.text = inSexMap[which]
                    viewModel.modifyInfo(null, which, null)
                }.show()
    }


    private fun initEvent() {
        // All three observers are bound to this activity's lifecycle, and each one drives the
        // shared app bar progress indicator.
        viewModel.userInfo.observe(this, Observer { onUserInfoChanged(it) })
        viewModel.envModifyInfo.observe(this, Observer { onModifyInfo(it) })
        viewModel.envModifyAvatar.observe(this, Observer { onModifyAvatar(it) })
    }

    private fun onModifyAvatar(it: Resource<Any>?) {
        // A null resource is ignored and leaves the progress state as it was.
        it ?: return
        when (it.status) {

            Status.SUCCESS -> {
                appbar.hideProgress()
                Toast.makeText(this, "头像修改成功", Toast.LENGTH_SHORT).show()
            }
            Status.ERROR -> {
                appbar.hideProgress()
            }
            Status.LOADING -> {
                appbar.showProgress()
            }
        }
    }

    private fun onModifyInfo(it: Resource<Any>?) {
        it ?: return
        when (it.status) {

            Status.SUCCESS -> {
                appbar.hideProgress()
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
            }
            Status.ERROR -> {
                appbar.hideProgress()
            }
            Status.LOADING -> {
                appbar.showProgress()
            }
        }
    }


    private fun onUserInfoChanged(it: Resource<ApiUserInfoBO>?) {
        it ?: return
        when (it.status) {

            Status.SUCCESS -> {
                appbar.hideProgress()
                // A SUCCESS with no data hides the progress indicator but leaves every view as it
                // was.
                val data = it.data ?: return
                userInfo = data
                // The content container becomes visible only after the first successful load.
                content_container.visible()
                // The avatar is loaded only when a path exists; otherwise the current image is
                // kept.
                data.headImgPath?.also {
                    Glide.with(this).load(it).into(iv_avatar)
                }

                txt_nickName.text = data.nickname?.maskPhone()

                tv_vip_level.text = data.rankName + "会员"

                txt_sex.text = inSexMap[data.sex]

                txt_birth.text = data.birthdate?.prettyDateOnlyFormat()

                val vm = viewModel.userInfo.value?.data?.authenticationType

                // The first three states set only the hint, which shows only while the field has
                // no text; the success state sets the text itself. Any other value leaves the row
                // unchanged.
                when (vm) {
                    AUTHENTICATIONTYPE_NO -> {
                        txt_credit.hint = "未认证"
                    }
                    AUTHENTICATIONTYPE_ING -> {
                        txt_credit.hint = "认证中"
                    }
                    AUTHENTICATIONTYPE_FAIL -> {
                        txt_credit.hint = "认证失败"
                    }
                    AUTHENTICATIONTYPE_SUCCESS -> {
                        txt_credit.text = "已认证"
                    }
                }
            }
            Status.ERROR -> {
                appbar.hideProgress()
            }
            Status.LOADING -> {
                appbar.showProgress()
            }
        }
    }

    private fun initData() {
        viewModel.loadUserInfo()
    }

    private fun initView() {
        rl_avatar.setOnClickListener(this)
        rl_sex.setOnClickListener(this)
        rl_birth.setOnClickListener(this)
        rl_nickname.setOnClickListener(this)
        rl_credit.setOnClickListener(this)
        rl_vip_level.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK ->
                when (requestCode) {
                    REQUEST_AVATAR -> {
                        val mode = PictureSelector.obtainMultipleResult(data)[0]
                        // Uses the cropped file when cropping was applied and the original path
                        // otherwise; the local image is shown at once, before the upload result
                        // arrives.
                        val cutPath = if (mode.isCut) {
                            mode.cutPath
                        } else {
                            mode.path
                        }
                        Glide.with(this).load(cutPath).into(iv_avatar)
                        viewModel.modifyAvatar(cutPath)
                    }

                }
        }

    }

    private fun toCreditActivity() {
        // The status comes from the latest loaded profile; if nothing has loaded yet, or the value
        // matches no constant, the click does nothing.
        val status = viewModel.userInfo.value?.data?.authenticationType

        when (status) {
            AUTHENTICATIONTYPE_NO, AUTHENTICATIONTYPE_ING, AUTHENTICATIONTYPE_FAIL -> {
                //开始认证
                VerifiedActivity.start(this)
            }
            AUTHENTICATIONTYPE_SUCCESS -> {
                //认证成功,显示我的优惠券
                MessageBus.postLastValue(-102, userInfo)
                DiscountActivity.start(this)
            }
        }
    }

}
