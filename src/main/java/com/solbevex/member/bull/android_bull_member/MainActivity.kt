package com.solbevex.member.bull.android_bull_member

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.solbevex.member.bull.android_bull_member.activity.AppUpdateActivity
import com.solbevex.member.bull.android_bull_member.client.model.ApiSignDataBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.fragment.CarRecordFragment
import com.solbevex.member.bull.android_bull_member.extension.switchFragment
import com.solbevex.member.bull.android_bull_member.fragment.SmHomeFragment
import com.solbevex.member.bull.android_bull_member.fragment.FindParkFragment
import com.solbevex.member.bull.android_bull_member.fragment.MineFragment
import com.solbevex.member.bull.android_bull_member.viewmodel.MainViewModel
import com.solbevex.mvvm.util.Pgy
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The main screen: bottom tabs over one fragment container, 0 home, 1 map, 2 parking records,
 * 3 me. Tabs are switched by hiding and showing their fragments; its view model lets the tabs ask
 * for a jump to the map or to the overdue records.
 */
class MainActivity : BaseActivity() {

    companion object {
        const val EXTRA_INDEX = "EXTRA_INDEX"

        fun launch(context: Context, index: Int) {
            val intent = Intent(context, MainActivity::class.java)
                .putExtra(EXTRA_INDEX, index)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var viewModel: MainViewModel
    private val tabs by lazy { listOf(tab_home, tab_map, tab_record, tab_me) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewModel = initViewModel(MainViewModel::class.java)
        tab_group.setOnTabSelectedListener { showTab(tabs.indexOf(it)) }
        viewModel.envJumpFindParkFragment.observe(this, Observer { selectTab(1) })
        viewModel.envJumpRepayFragment.observe(this, Observer { selectTab(2) })
        viewModel.signData.observe(this, Observer { signToday(it?.data) })
        selectTab(intent.getIntExtra(EXTRA_INDEX, 0))
        viewModel.getSignDate()
        Pgy.checkUpdate { it?.run { AppUpdateActivity.launch(this@MainActivity, versionName, downloadURL, releaseNote) } }
    }

    /**
     * The daily sign-in: a logged-in member who has not signed in today is signed in on opening.
     */
    private fun signToday(days: List<ApiSignDataBO>?) {
        if (days?.any { it.isToday && !it.isSign } == true) viewModel.clickSign()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        selectTab(intent.getIntExtra(EXTRA_INDEX, 0))
    }

    private fun selectTab(index: Int) {
        tab_group.selectTab(tabs[index].id)
    }

    private fun showTab(index: Int) {
        val fragment = tabFragment(index) ?: return
        val tag = "TAB_$index"
        switchFragment(R.id.fragment_container, supportFragmentManager.findFragmentByTag(tag) ?: fragment, tag)
        fragment_container.post { supportFragmentManager.findFragmentByTag(tag)?.onHiddenChanged(false) }
    }

    /**
     * The fragment of each tab; a tab whose screen is not in the app yet shows nothing.
     */
    private fun tabFragment(index: Int): Fragment? = when (index) {
        0 -> SmHomeFragment()
        1 -> FindParkFragment()
        2 -> CarRecordFragment()
        3 -> MineFragment()
        else -> null
    }
}
