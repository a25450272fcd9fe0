/*
 * Hosts a two-tab screen of parking records that swaps an overdue list and a completed list in one
 * container, and shows a red badge on the message entry. A tab click marks one tab selected and
 * calls switchFragment. That method swaps the child and then re-runs onHiddenChanged(false) on a
 * later view post, which re-applies the light status bar. onResume, onStart and the EventBus
 * handler update the same visibility and badge state. enableEventBus is called in onCreate, before
 * any view exists.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.content.Intent
import android.os.Bundle
import android.support.annotation.MainThread
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.activity.MessageActivity
import com.solbevex.member.bull.android_bull_member.bean.EventMessageBO
import com.solbevex.member.bull.android_bull_member.common.BaseFragment
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.lightStatusBar
import com.solbevex.member.bull.android_bull_member.extension.setVisible
import com.solbevex.member.bull.android_bull_member.extension.switchFragment
import com.solbevex.member.bull.android_bull_member.extension.visible

import org.greenrobot.eventbus.Subscribe

class CarRecordFragment : BaseFragment() {
    
    /**
     * Both children are created once with the parent, and the same instances are passed on every
     * tab switch.
     */
    private var overdueFragment = ParkingRecordListFragment.newInstance(2)
    private var completeFragment = CompleteParkingRecordFragment()
    /**
     * Holds the negation of the last hidden value given to onHiddenChanged; resetStatusBar acts
     * only while it is true.
     */
    private var visible = true
    
    companion object {
        const val TAG = "Fragment3"
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEventBus()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_3_layout, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Clicking the overdue tab in code runs its handler, so the screen opens on the overdue
        // list with that tab selected.
        view.findViewById<TextView>(R.id.tv_tab_overdue).performClick()
    }
    
    override fun onResume() {
        super.onResume()
        //去消息的时候更改了状态栏，返回的时候状态栏不会触发onHiddenChanged方法
        if (!isHidden) {
            // Passing false also forwards the call to every child fragment, not only to the status
            // bar reset.
            onHiddenChanged(false)
        }
    }
    
    private fun initView() {
        initClickEvents()
    }
    
    private fun initClickEvents() {
        view!!.findViewById<TextView>(R.id.tv_tab_overdue).antiQuickClick {
            view!!.findViewById<TextView>(R.id.tv_tab_overdue).isSelected = true
            view!!.findViewById<TextView>(R.id.tv_tab_complete).isSelected = false
            switchFragment(overdueFragment, "OVERDUE")
    
        }
        view!!.findViewById<TextView>(R.id.tv_tab_complete).antiQuickClick {
            view!!.findViewById<TextView>(R.id.tv_tab_overdue).isSelected = false
            view!!.findViewById<TextView>(R.id.tv_tab_complete).isSelected = true
            switchFragment(completeFragment, "COMPLETE")
        }
        view!!.findViewById<FrameLayout>(R.id.rl_message).antiQuickClick {
            startActivity(Intent(context, MessageActivity::class.java))
        }
    }
    
    private fun switchFragment(toFragment: Fragment, tag: String){
        this.switchFragment(com.ldzhtc.smart.parking.R.id.fragment_container, toFragment, tag)
        // Posting defers the status bar reset until the view's queue runs, after the
        // switchFragment call has returned.
        view?.post {
            onHiddenChanged(false)
        }
    }
    
    @Subscribe
    @MainThread
    fun onEventMainThread(msg: EventMessageBO){
        // Codes other than 1357 and 1358 are ignored.
        when(msg.code) {
            //更新主页消息徽标
            1357 -> {
                view!!.findViewById<View>(R.id.message_red_point).visible()
            }
            
            //主页清除消息徽标
            1358 -> {
                view!!.findViewById<View>(R.id.message_red_point).gone()
            }
        }
    }
    
    override fun onStart() {
        super.onStart()
        // The badge starts from the stored flag, or false if the key was never written; events
        // then show or hide it while the fragment lives.
        view!!.findViewById<View>(R.id.message_red_point).setVisible(
            SPUtils.getInstance().getBoolean("KEY_HAS_NEW_MESSAGE", false))
    }
    
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forwards the same hidden value to every child, whichever tab is showing.
        childFragmentManager.fragments.forEach {
            it.onHiddenChanged(hidden)
        }
        // Set before resetStatusBar runs, because that method reads it.
        visible = !hidden
        if (!hidden) {
            resetStatusBar()
        }
    }
    
    private fun resetStatusBar() {
        if(visible) {
            activity?.let {
                lightStatusBar(it, true)
            }
        }
    }
}
