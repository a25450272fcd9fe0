/*
 * Bottom bar of the map screen with three image buttons. Refresh animates its icon and asks the
 * parent FindParkFragment to refresh, location asks that parent to locate, and list opens
 * FindParkActivity. The inflated view is cached in mView and reused, and the click listeners are
 * set again on each onCreateView.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.activity.FindParkActivity
import com.solbevex.member.bull.android_bull_member.utils.ProUtils

class FragmentMapBottom : Fragment(), View.OnClickListener {
    private var mView: View? = null
    var img_refresh: ImageView? = null
    var img_location: ImageView? = null
    var img_list: ImageView? = null

    override fun onClick(p0: View?) {
        // The parent is cast with as FindParkFragment?, so a null parent skips the call and a
        // parent of another type throws ClassCastException.
        when(p0?.id){
            R.id.img_refresh -> {
                ProUtils.setAnimation(img_refresh)
                Handler().postDelayed({ }, 10000)
                (parentFragment as FindParkFragment?)?.refresh()
            }
            R.id.img_location -> (parentFragment as FindParkFragment?)?.locate()
            R.id.img_list -> {
                startActivity(Intent(activity, FindParkActivity::class.java))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated only on the first call; initView still runs each time and looks
        // the buttons up again in the cached view.
        if (mView == null) mView = inflater.inflate(R.layout.fragment_map_bottom, container, false)
        initView()
        return mView
    }

    private fun initView() {
        img_refresh = mView?.findViewById(R.id.img_refresh) as ImageView?
        img_location = mView?.findViewById(R.id.img_location) as ImageView?
        img_list = mView?.findViewById(R.id.img_list) as ImageView?
        img_refresh?.setOnClickListener(this)
        img_location?.setOnClickListener(this)
        img_list?.setOnClickListener(this)
    }


}
