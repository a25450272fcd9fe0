/*
 * Shows the prompt for a member with no car plate bound. Its one button opens AddCarActivity. Each
 * time a pager makes the page visible while the fragment is resumed, it measures ll_father and
 * posts that height on the EventBus with code 10001.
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
import com.solbevex.member.bull.android_bull_member.activity.AddCarActivity
import com.solbevex.member.bull.android_bull_member.bean.EventMessageBO
import com.solbevex.member.bull.android_bull_member.utils.ProUtils

import org.greenrobot.eventbus.EventBus

class NotBindCardFragment:Fragment(),View.OnClickListener {

    var ll_father:LinearLayout?=null
    var btn_bind:Button?=null
    private var mView:View?=null


    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_bind->{
                //添加车牌
                startActivity(Intent(activity,AddCarActivity::class.java))
            }
            else->{}
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated once per fragment instance and kept in mView, so a later
        // onCreateView hands back that same view.
        if(null == mView){
            mView = inflater.inflate(R.layout.notbind,container,false)
        }
        // initView runs on every call, even for the cached view, so the fields and the click
        // listener are bound again each time.
        initView()
        return mView
    }

    private fun initView() {
        ll_father = mView!!.findViewById(com.ldzhtc.smart.parking.R.id.ll_father)
        btn_bind = mView!!.findViewById(R.id.btn_bind)
        btn_bind?.setOnClickListener(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint&&isResumed){
            val height = ProUtils.getLayoutParamsHeight(ll_father)
            EventBus.getDefault().post(EventMessageBO(10001,height))
        }
    }



}
