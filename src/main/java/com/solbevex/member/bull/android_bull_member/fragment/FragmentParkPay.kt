/*
 * Parking pay page whose layout is inflated once and cached in mView. When it becomes visible to
 * the user while resumed, it measures ll_father's layout height through ProUtils. That height is
 * posted on the default EventBus inside an EventMessageBO with code 10001.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.bean.EventMessageBO
import com.solbevex.member.bull.android_bull_member.utils.ProUtils

import org.greenrobot.eventbus.EventBus

class FragmentParkPay : Fragment(){
    var ll_father: LinearLayout? = null
    private var mView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) mView = inflater.inflate(R.layout.fragment_park, container, false)
        initView()
        return mView
    }

    private fun initView() {
        // The !! relies on onCreateView having just assigned mView.
        ll_father = mView!!.findViewById<LinearLayout>(com.ldzhtc.smart.parking.R.id.ll_father)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before the view exists, so the isResumed check keeps the
        // height from being read before ll_father is looked up.
        if (userVisibleHint && isResumed) {
            var height = ProUtils.getLayoutParamsHeight(ll_father)
            EventBus.getDefault().post(EventMessageBO(10001, height))
        }
    }
}
