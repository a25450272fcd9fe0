/*
 * Shows the actions for one idle parking card: a button to book parking and a button to park now,
 * each opening an activity with the card's plate. The card and a branch id arrive in the arguments
 * Bundle built by newInstance and are unpacked in onCreate, so the fragment must be created
 * through newInstance before any click can run. A stored preference decides whether the booking
 * button stays visible. When the fragment becomes visible while resumed, it posts its root
 * layout's height on the EventBus under code 10001.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.activity.BookParkActivity
import com.solbevex.member.bull.android_bull_member.activity.IWantStopCarActivity
import com.solbevex.member.bull.android_bull_member.bean.EventMessageBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiCardBO
import com.solbevex.member.bull.android_bull_member.common.BaseFragment
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.utils.ProUtils
import kotlinx.android.synthetic.main.fragment_license_manage.*

import org.greenrobot.eventbus.EventBus

@SuppressLint("ValidFragment")
class IdleCardFragment : BaseFragment() {

    private var branchId : Long = 0L

    private lateinit var card: ApiCardBO
    private var isBookAvailable = false

    companion object {
        const val ARG_CARD = "ARG_CARD"
        const val REQUEST_BOOK_PARK = 1001
        const val ARG_BRANCH_ID = "ARG_BRANCH_ID"

        /**
         * Puts the card in as a Serializable beside the branch id, under the same ARG_ keys that
         * onCreate reads back.
         */
        fun newInstance(card: ApiCardBO,branchId:Long): IdleCardFragment {
            val fragment = IdleCardFragment()
            val args = Bundle()
            args.putLong(ARG_BRANCH_ID,branchId)
            args.putSerializable(ARG_CARD, card)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If arguments were never set, card stays uninitialized, and either click listener
            // would throw when it reads card.numberPlate.
            card = it.getSerializable(ARG_CARD) as ApiCardBO
            branchId = it.getLong(ARG_BRANCH_ID)
        }

        isBookAvailable = SPUtils.getInstance().getBoolean("KEY_IS_BOOK_AVAILABLE", false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_license_manage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }



    private fun initView() {
        // Each subscription is added to disposables, the collection BaseFragment holds for this
        // fragment.
        ll_book_park.antiQuickClick().subscribe {

            // 预约停车
            BookParkActivity.launch(this, card.numberPlate, null, REQUEST_BOOK_PARK)
        }.addTo(disposables)
        ll_park_car.antiQuickClick().subscribe {
            // 我要停车
            IWantStopCarActivity.launch(context!!, card.numberPlate)
        }.addTo(disposables)
        initData()
    }

    /**
     * Public so it can be run again: it re-reads the preference, replacing the value read in
     * onCreate. It only ever hides the booking button, so once hidden the button stays hidden for
     * this view.
     */
    fun initData() {
        isBookAvailable =
                SPUtils.getInstance().getBoolean("KEY_IS_BOOK_AVAILABLE")
        if(!isBookAvailable){
            ll_book_park.gone()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isResumed check keeps calls that come before the layout is inflated from reading
        // ll_father, which only exists once the view is created.
        if (userVisibleHint && isResumed) {
            EventBus.getDefault().post(EventMessageBO(10001,ProUtils.getLayoutParamsHeight(ll_father)))
        }
    }
}
