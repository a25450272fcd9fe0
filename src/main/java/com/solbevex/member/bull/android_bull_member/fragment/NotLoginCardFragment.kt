/*
 * Shows the prompt for a visitor who is not logged in, and its login_now button opens
 * LoginActivity. When a pager makes the page visible while the fragment is resumed, it posts
 * ll_father's measured height on the EventBus under code 10001.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.account.LoginActivity
import com.solbevex.member.bull.android_bull_member.bean.EventMessageBO
import com.solbevex.member.bull.android_bull_member.utils.ProUtils

import org.greenrobot.eventbus.EventBus

class NotLoginCardFragment:Fragment(),View.OnClickListener{

    private var mView:View?=null
    var ll_father:LinearLayout?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if(null == mView){
            mView = inflater.inflate(R.layout.notloged,container,false)
        }
        initView()
        return mView
    }

    private fun initView() {
        ll_father = mView!!.findViewById(com.ldzhtc.smart.parking.R.id.ll_father)
        // The cast requires login_now to be a Button in the notloged layout; any other view type
        // throws ClassCastException here.
        val tv = mView!!.findViewById<View>(R.id.login_now) as Button
        tv.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when(p0!!.id){
            R.id.login_now->{
                //登录
                startActivity(Intent(activity,LoginActivity::class.java))
            }
            else->{
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isResumed keeps the measurement out of hint calls that arrive before the view exists,
        // while ll_father is still null.
        if (userVisibleHint&&isResumed){
            val height = ProUtils.getLayoutParamsHeight(ll_father)
            EventBus.getDefault().post(EventMessageBO(10001,height))
        }
    }

}
