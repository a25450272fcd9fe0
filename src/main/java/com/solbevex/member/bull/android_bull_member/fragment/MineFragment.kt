/*
 * Shows the signed-in member's profile page: name, avatar, balance, points, coupon count, a
 * new-message dot and a grid of entries that open other screens. MineViewModel loads user info and
 * about-us data on every resume, and LiveData observers registered in onCreate push the results
 * into the views. The about-us phone number is kept in a view tag, and the contact click handler
 * reads it back from there. A scroll listener fades the top header in as the page scrolls. It is
 * attached only after the first layout pass has measured the header heights.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.MainThread
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.ldzhtc.smart.parking.R
import com.solbevex.member.bull.android_bull_member.account.LoginActivity
import com.solbevex.member.bull.android_bull_member.activity.AccountSafetyActivity
import com.solbevex.member.bull.android_bull_member.activity.BookRecordActivity
import com.solbevex.member.bull.android_bull_member.activity.CarManagerActivity
import com.solbevex.member.bull.android_bull_member.activity.CouponActivity
import com.solbevex.member.bull.android_bull_member.activity.CreditShopActivity
import com.solbevex.member.bull.android_bull_member.activity.CustomServiceActivity
import com.solbevex.member.bull.android_bull_member.activity.InvoiceListActivity
import com.solbevex.member.bull.android_bull_member.activity.MessageActivity
import com.solbevex.member.bull.android_bull_member.activity.MyWalletActivity
import com.solbevex.member.bull.android_bull_member.activity.ParkRecordListActivity
import com.solbevex.member.bull.android_bull_member.activity.PersonActivity
import com.solbevex.member.bull.android_bull_member.activity.SettingActivity
import com.solbevex.member.bull.android_bull_member.activity.ShareActivity
import com.solbevex.member.bull.android_bull_member.bean.EventMessageBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiAboutUsBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseFragment
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.lightStatusBar
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.initViewModel
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.maskPhone
import com.solbevex.member.bull.android_bull_member.extension.setVisible
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.utils.LogUtils
import com.solbevex.member.bull.android_bull_member.utils.ProUtils
import com.solbevex.member.bull.android_bull_member.viewmodel.MineViewModel
import com.solbevex.member.bull.android_bull_member.views.ObservableScrollView

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.textResource

/**
 * Handles every entry click itself through onClick, and receives scroll callbacks from
 * ObservableScrollView to drive the header fade.
 */
class MineFragment : BaseFragment(), ObservableScrollView.OnObservableScrollViewListener, View.OnClickListener {

    /**
     * Assigned in onCreate before initEvent, because initEvent dereferences it to register
     * observers.
     */
    private lateinit var viewModel: MineViewModel
    /**
     * Cached root view; onCreateView inflates only when this is null, so a recreated view
     * hierarchy reuses the first one.
     */
    private var mView: View? = null
    /**
     * Scroll offset at which the header becomes fully opaque; stays 0 until the first global
     * layout computes it.
     */
    private var mHeight: Int = 0
    private var mObservableScrollView: ObservableScrollView? = null
    /**
     * Mirrors the hidden state reported by onHiddenChanged so resetStatusBar leaves the status bar
     * alone while this fragment is hidden.
     */
    private var visible = true
    /**
     * Last user info delivered to onUserInfoChanged; null before the first successful load and
     * after the reset event.
     */
    var userInfo: ApiUserInfoBO? = null

    /**
     * Observers use the fragment as lifecycle owner. Failed user-info results are dropped, so the
     * views keep their previous values. About-us results go through unfiltered and are checked in
     * onAboutUsChanged.
     */
    private fun initEvent() {
        viewModel.userInfo.observe(this, Observer { res ->
            if (res?.isSuccess() == true) {
                onUserInfoChanged(res.data)
            }
        })

        viewModel.aboutUs.observe(this, Observer { resource ->
            onAboutUsChanged(resource)
        })
    }

    /**
     * On success with data, the phone is saved both in the tv_contact_phone tag, which onClick
     * reads for ll_custom, and in shared preferences. A null phone is stored as an empty string,
     * which onClick treats like no number. Failures change nothing.
     */
    private fun onAboutUsChanged(resource: Resource<ApiAboutUsBO>?) {
        val info = resource?.data
        if (resource?.isSuccess() == true && info != null) {
            val bPhone = info.phone ?: ""
            requireView().findViewById<TextView>(R.id.tv_contact_phone).tag = bPhone
            SPUtils.getInstance().put("KEY_CUSTOM_CONTACT_PHONE", bPhone)
        }
    }

    /**
     * Only the vertical offset t matters. There are three bands: at or above the top the header is
     * transparent, between 0 and mHeight-10 its alpha grows linearly, and from mHeight-10 on it is
     * opaque and the small avatar, title and divider are shown.
     */
    override fun onObservableScrollViewListener(l: Int, t: Int, oldl: Int, oldt: Int) {
        LogUtils.e(TAG, "t=$t")
        if (t <= 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_header).setBackgroundColor(Color.argb(0, 255, 255, 255))
        } else if (t > 0 && t < mHeight - 10) {
            // For example, with mHeight 400 and t 200, alpha is 255 * 0.5 = 127.5, truncated to
            // 127.
            val alpha = (255f * (t.toFloat() / mHeight.toFloat())).toInt()
            requireView().findViewById<LinearLayout>(R.id.ll_header).setBackgroundColor(Color.argb(alpha, 255, 255, 255))

            requireView().findViewById<CircleImageView>(R.id.icon_my)?.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
            // In the middle band the compact header contents are hidden; the t <= 0 band only
            // resets the background and leaves visibility as it was.
            requireView().findViewById<CircleImageView>(R.id.icon_my)?.visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_header_title)?.visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.line_view)?.visibility = View.INVISIBLE
        } else if (t >= mHeight - 10) {
            requireView().findViewById<LinearLayout>(R.id.ll_header).setBackgroundColor(Color.argb(255, 255, 255, 255))
            requireView().findViewById<CircleImageView>(R.id.icon_my)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_header_title)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.line_view)?.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = initViewModel(MineViewModel::class.java)
        // Registers for EventBus delivery to onEventMainThread; initEvent must come after
        // viewModel is assigned.
        enableEventBus()
        initEvent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_4_layout, container, false)
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Restores the new-message dot from the stored flag each time the fragment starts, so a
        // dot hidden in onClick comes back while that flag is still true.
        requireView().findViewById<View>(R.id.message_red_point).setVisible(SPUtils.getInstance().getBoolean("KEY_HAS_NEW_MESSAGE", false))
    }

    private fun initView() {
        mObservableScrollView = mView!!.findViewById<View>(R.id.sv_main_content) as ObservableScrollView

        (requireView().findViewById(R.id.ll_head) as RelativeLayout).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself first so the calculation and listener registration happen only on
                // the first layout pass.
                requireView().findViewById<RelativeLayout>(R.id.ll_head).viewTreeObserver.removeOnGlobalLayoutListener(this)

                val h = requireView().findViewById<RelativeLayout>(R.id.ll_head).height
                val headerHeight = requireView().findViewById<LinearLayout>(R.id.ll_header).height
                // For example, a 600px head block and a 150px header give 600 - 150 + 150 = 600.
                mHeight = h - headerHeight + 150

                // Attached only now, so scroll callbacks never divide by an uncomputed mHeight of
                // 0.
                mObservableScrollView!!.setOnObservableScrollViewListener(this@MineFragment)
            }
        })

        // Uses the throttled click stream instead of onClick; the subscription is added to the
        // fragment's disposables.
        requireView().findViewById<RelativeLayout>(R.id.rl_book_record).antiQuickClick().subscribe {
            BookRecordActivity.launch(activity!!)
        }.addTo(disposables)

        // These views all route through onClick; txt_desc gets the same listener later, only in
        // the logged-in branch of onUserInfoChanged.
        requireView().findViewById<CircleImageView>(R.id.iv_avatar).setOnClickListener(this@MineFragment)
        requireView().findViewById<LinearLayout>(R.id.ll_Login).setOnClickListener(this@MineFragment)
        requireView().findViewById<LinearLayout>(R.id.ll_coupon).setOnClickListener(this@MineFragment)
        requireView().findViewById<LinearLayout>(R.id.ll_balance).setOnClickListener(this@MineFragment)
        requireView().findViewById<RelativeLayout>(R.id.rl_share).setOnClickListener(this@MineFragment)
        requireView().findViewById<RelativeLayout>(R.id.txt_set).setOnClickListener(this@MineFragment)
        requireView().findViewById<RelativeLayout>(R.id.rl_parkList).setOnClickListener(this@MineFragment)
        requireView().findViewById<RelativeLayout>(R.id.rl_manage).setOnClickListener(this@MineFragment)
        requireView().findViewById<RelativeLayout>(R.id.rl_acount_safety).setOnClickListener(this@MineFragment)
        requireView().findViewById<RelativeLayout>(R.id.rl_wallet).setOnClickListener(this@MineFragment)
        requireView().findViewById<LinearLayout>(R.id.ll_custom).setOnClickListener(this@MineFragment)
        requireView().findViewById<RelativeLayout>(R.id.rl_custom_service).setOnClickListener(this@MineFragment)
        requireView().findViewById<RelativeLayout>(R.id.rl_message).setOnClickListener(this@MineFragment)
        requireView().findViewById<RelativeLayout>(R.id.rl_invoice).setOnClickListener(this@MineFragment)
        requireView().findViewById<LinearLayout>(R.id.ll_member_point).setOnClickListener(this@MineFragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Data is re-requested on every resume; results arrive asynchronously through the
        // observers from initEvent.
        resetStatusBar()
        viewModel.loadUserInfo()
        viewModel.loadAboutUs()
    }

    private fun onUserInfoChanged(data: ApiUserInfoBO?) {
        userInfo = data
        // Login state comes from ProUtils, not from the data passed in. So a null argument while
        // logged in still takes the else branch, with a null nickname and zero counters.
        if (!ProUtils.isLogin()) {
            requireView().findViewById<TextView>(R.id.txt_nickName).textResource = R.string.my_login
            requireView().findViewById<TextView>(R.id.txt_desc).textResource = R.string.my_login_desc
            requireView().findViewById<TextView>(R.id.txt_person_amount).text = "0"
            requireView().findViewById<TextView>(R.id.txt_score)?.text = "0"
            requireView().findViewById<TextView>(R.id.txt_coupon)?.text = "0"
            requireView().findViewById<CircleImageView>(R.id.iv_avatar).setImageResource(R.drawable.portrait)
            requireView().findViewById<CircleImageView>(R.id.icon_my).setImageResource(R.drawable.portrait)
        } else {
            // Falls back to the mobile number when there is no nickname; a value in mobile-number
            // format is shown masked.
            val nickName = userInfo?.run { nickname ?: mobile }
            if (nickName != null && RegexUtils.isMobileSimple(nickName)) {
                requireView().findViewById<TextView>(R.id.txt_nickName).text = nickName.maskPhone()
            } else {
                requireView().findViewById<TextView>(R.id.txt_nickName).text = nickName
            }
            requireView().findViewById<TextView>(R.id.txt_desc).text = activity?.getString(R.string.my_login_desc_login)
            requireView().findViewById<TextView>(R.id.txt_desc).setOnClickListener(this)

            // The avatar is reloaded only when a path exists; otherwise both image views keep
            // whatever they showed before.
            if (userInfo?.headImgPath != null) {
                Glide.with(activity!!).load(userInfo?.headImgPath).into(requireView().findViewById<CircleImageView>(R.id.iv_avatar))
                Glide.with(activity!!).load(userInfo?.headImgPath).into(requireView().findViewById<CircleImageView>(R.id.icon_my))
            }
            // Each counter shows "0" when its field is null; otherwise the field is converted to
            // text as is.
            val balance = if (userInfo?.run { balance } != null) userInfo?.balance.toString() + "" else "0"
            val point = ("" + (userInfo?.run { integral } ?: 0))

            val couponId = if (userInfo?.run { parkCouponNumber } != null) (userInfo?.parkCouponNumber ?: 0).toString() + "" else "0"
            requireView().findViewById<TextView>(R.id.txt_person_amount)?.text = balance
            requireView().findViewById<TextView>(R.id.txt_score)?.text = point
            requireView().findViewById<TextView>(R.id.txt_coupon)?.text = couponId
        }
    }

    /**
     * Must run on the main thread because every branch touches views.
     */
    @Subscribe
    @MainThread
    fun onEventMainThread(msg: EventMessageBO) {
        // 1357: show the new-message dot, 1358: hide it, 9527: reset the user info
        when (msg.code) {
            1357 -> requireView().findViewById<View>(R.id.message_red_point).visible()
            1358 -> requireView().findViewById<View>(R.id.message_red_point).gone()
            // Passing null clears userInfo and redraws through the same path as a server response.
            9527 -> onUserInfoChanged(null)
        }
    }

    override fun onClick(v: View?) {
        // Any id not listed here is ignored.
        when (v!!.id) {
            R.id.ll_Login -> {
                // When already logged in, tapping this row does nothing.
                if (!ProUtils.isLogin()) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }
            }
            R.id.ll_balance -> startActivity(MyWalletActivity::class.java)
            R.id.ll_coupon -> startActivity(CouponActivity::class.java)
            R.id.txt_set -> startActivity(SettingActivity::class.java)
            R.id.rl_parkList -> startActivity(ParkRecordListActivity::class.java)
            R.id.rl_acount_safety -> startActivity(AccountSafetyActivity::class.java)
            R.id.rl_wallet -> startActivity(MyWalletActivity::class.java)
            R.id.txt_desc, R.id.iv_avatar -> startActivity(PersonActivity::class.java)
            R.id.ll_custom -> {
                // The tag is null until a successful about-us load has stored a number; null or
                // empty shows a toast instead of dialing.
                val phone = requireView().findViewById<TextView>(R.id.tv_contact_phone).tag as String?
                if (phone.isNullOrEmpty()) {
                    Toast.makeText(requireActivity(), "请先登录", Toast.LENGTH_SHORT).show()
                } else {
                    PhoneUtils.dial(phone)
                }
            }
            R.id.rl_message -> {
                startActivity(MessageActivity::class.java)
                // Hides the dot only on screen; the stored flag read in onStart is not changed
                // here.
                requireView().findViewById<View>(R.id.message_red_point).gone()
            }
            R.id.rl_custom_service -> startActivity(CustomServiceActivity::class.java)
            R.id.rl_invoice -> startActivity(InvoiceListActivity::class.java)
            R.id.rl_share -> startActivity(ShareActivity::class.java)
            R.id.rl_manage -> startActivity(CarManagerActivity::class.java)
            R.id.ll_member_point -> startActivity(CreditShopActivity::class.java)
        }
    }


    /**
     * Called for show/hide transactions, where onResume does not run again, so the status bar
     * style is reapplied on showing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        visible = !hidden
        if (!hidden) resetStatusBar()
    }

    /**
     * Applied only while the fragment is visible, so a hidden instance resuming does not override
     * the visible screen's style.
     */
    private fun resetStatusBar() {
        if (visible) activity?.lightStatusBar(true)
    }

    companion object {
        /**
         * Tag used for the scroll logging in this fragment.
         */
        const val TAG = "Fragment4"
    }
}
