/*
 * Shows the front and back images of an authenticated car record. start posts the ApiCarManageBO
 * under code -101 on MessageBus as its last value and then navigates, so the record is already
 * waiting when this screen opens. onMessageBus loads the two image URLs. No view model work or
 * refresh takes place: refresh is stopped at setup and the content view is shown at once.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiCarManageBO
import com.solbevex.member.bull.android_bull_member.viewmodel.CarManageViewModel
import com.solbevex.member.bull.mvvm.BaseTitleActivity
import com.mirovo.basemvvm.mvvm.mvvm_helper.MessageBus
import com.mirovo.basemvvm.utils.navigateTo
import com.mirovo.basemvvm.utils.setImageFromNet
import com.mirovo.basemvvm.utils.textFrom
import com.mirovo.basemvvm.view.LoadingViewSwitcher
import kotlinx.android.synthetic.main.activity_auth_success.*

class AuthSuccessActivity : BaseTitleActivity<CarManageViewModel>() {
    companion object {
        fun start(activity: AppCompatActivity?, item: ApiCarManageBO) {
            // The car data reaches the new screen through the message bus
            MessageBus.postLastValue(-101, item)
            activity?.navigateTo(AuthSuccessActivity::class.java)
        }
    }

    override fun getLayoutRes(titleTextView: TextView): Int {
        titleTextView.textFrom("认证成功")
        return R.layout.activity_auth_success
    }

    override fun initUi(savedInstanceState: Bundle?) {
        // Queued on the view, so stopRefresh runs after the current setup pass instead of inside
        // it.
        swipeRefreshLayout.post { stopRefresh() }
    }

    override fun initViewModel() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        stopRefresh(LoadingViewSwitcher.ViewType.ContentView)
    }

    override fun onRefresh() {

    }

    // Events that are not an ApiCarManageBO get only the base handling. A matching event puts
    // driveBackImage in iv_back and driveImage in iv_font.
    override fun onMessageBus(event: Any?, code: Int) {
        super.onMessageBus(event, code)
        if (event is ApiCarManageBO) {
            iv_back.setImageFromNet(event.driveBackImage)
            iv_font.setImageFromNet(event.driveImage)
        }
    }
}
