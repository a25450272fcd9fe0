/*
 * Shows one image of the first-launch guide, built through newInstance with an image resource and
 * a last-page flag. Only the last page shows the enter button. Tapping it opens MainActivity,
 * stores false under KEY_IS_FIRST_LAUNCH in SharedPreferences and finishes the host activity.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.SPUtils
import com.jakewharton.rxbinding3.view.clicks
import com.solbevex.member.bull.android_bull_member.MainActivity
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseFragment
import com.solbevex.member.bull.android_bull_member.extension.visible

import kotlinx.android.synthetic.main.fragment_splash.view.*

/**
 * 引导图的图片资源
 */
private const val ARG_GUIDE_IMAGE_RES = "ARG_GUIDE_IMAGE_RES"

/**
 * 是否是最后一页
 */
private const val ARG_IS_LAST = "ARG_IS_LAST"

/**
 * 启动引导的页面
 */
class SplashFragment : BaseFragment() {

    /**
     * Defaults to 0 when the argument is missing, since getInt returns 0 for an absent key.
     */
    private var guideImageRes: Int = 0
    private var isLast: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            guideImageRes = getInt(ARG_GUIDE_IMAGE_RES)
            isLast = getBoolean(ARG_IS_LAST)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the last page calls visible() on tv_go; the click subscription below is still set
        // on every page.
        if (isLast) {
            this.view!!.tv_go.visible()
        }

        // 显示引导图
        this.view!!.iv_guide.setImageResource(guideImageRes)
        // 显示进入主页
        this.view!!.tv_go.clicks().subscribe {
            startActivity(Intent(activity, MainActivity::class.java))
            // The flag is written on each tap, so a repeated tap writes false again;
            // activity?.finish() is skipped if the fragment is no longer attached.
            SPUtils.getInstance().put(
                "KEY_IS_FIRST_LAUNCH",
                false
            )
            activity?.finish()
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param layout 引导图的图片资源
         * @param isLast 是否是最后一页
         * @return A new instance of fragment SplashFragment.
         */
        @JvmStatic
        fun newInstance(layout: Int, isLast: Boolean) =
            SplashFragment().apply {
                arguments = Bundle().apply {
                    // layout is stored as the guide image resource and later passed to
                    // setImageResource.
                    putInt(ARG_GUIDE_IMAGE_RES, layout)
                    putBoolean(ARG_IS_LAST, isLast)
                }
            }
    }
}
