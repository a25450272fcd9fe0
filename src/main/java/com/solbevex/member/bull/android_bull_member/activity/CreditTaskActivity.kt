/*
 * Shows the points-task list and a daily sign-in strip, both fed by LiveData in
 * CreditTaskViewModel. onCreate builds the list, registers the observers, then asks the view model
 * to load the tasks, and pull-to-refresh repeats that load. Each observer turns a Resource status
 * into list contents and starts or stops the refresh indicator. Sign data becomes a grid with one
 * column per day, and tapping today's unsigned cell asks the view model to sign; that result comes
 * back through a third observer.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.widget.Toast

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.CreditTaskAdapter
import com.solbevex.member.bull.android_bull_member.adapter.DaySignDataAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiPointsTaskBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiSignDataBO
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.vertical
import com.solbevex.member.bull.android_bull_member.factory.ItemDecorationFactory
import com.solbevex.member.bull.android_bull_member.viewmodel.CreditTaskViewModel
import com.mirovo.basemvvm.utils.textFrom
import kotlinx.android.synthetic.main.activity_credit_task.*

/**
 * 积点中心
 */
class CreditTaskActivity : RefreshActivity() {

    // Created in onCreate before any observer is registered, since every LiveData read below comes
    // from it.
    private lateinit var viewModel: CreditTaskViewModel


    private lateinit var creditTaskAdapter: CreditTaskAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_task)
        viewModel = initViewModel(CreditTaskViewModel::class.java)
        // initViews must run before initEvent and initData because onTasksChanged writes to the
        // lateinit creditTaskAdapter, which would throw if a result arrived before it was
        // assigned.
        initViews()
        initEvent()
        initData()


    }

    override fun onRefreshStart() {
        super.onRefreshStart()
        // Only the task list is reloaded here; sign data and sign results reach the screen only
        // through their own observers.
        initData()
    }

    private fun initData() {
        viewModel.loadPointTasks()
    }

    private fun initEvent() {
        // Observers are bound to this activity's lifecycle, so LiveData delivers only while it is
        // started and drops them on destroy.
        viewModel.tasks.observe(this, Observer { onTasksChanged(it) })
        viewModel.signData.observe(this, android.arch.lifecycle.Observer { onShowSignData(it) })
        viewModel.isSignSuccessData.observe(this, Observer { onClickSign(it) })

    }

    private fun onClickSign(it: Resource<Any>?) {

        // A null resource matches no branch and changes nothing; LOADING shows the refresh
        // indicator and both outcomes hide it.
        when (it?.status) {
            Status.SUCCESS -> {
                viewModel.getSignDate()
                refresh_layout.stop()
            }
            Status.ERROR -> {
                refresh_layout.stop()
                viewModel.getSignDate()

            }
            Status.LOADING -> {
                refresh_layout.start()
            }
        }


    }

    private fun onTasksChanged(resource: Resource<List<ApiPointsTaskBO>>?) {
        if (resource == null) {
            return
        }

        // LOADING has no branch here, and on ERROR the list keeps whatever items it already had.
        when (resource.status) {
            Status.SUCCESS -> {
                creditTaskAdapter.setNewData(resource.data)
                refresh_layout.stop()
            }
            Status.ERROR -> {

                refresh_layout.stop()
            }

        }
    }

    private fun initViews() {
        initCreditTaskList()

    }

    private fun initCreditTaskList() {
        rcv_credit_task.vertical()
        rcv_credit_task.addItemDecoration(ItemDecorationFactory.createVertical(R.dimen.dp_0_5))
        creditTaskAdapter = CreditTaskAdapter()
        rcv_credit_task.adapter = creditTaskAdapter
        // A completed task only shows a toast; any other task opens the screen for its taskType,
        // and a code outside the listed ones does nothing.
        creditTaskAdapter.setOnItemClickListener { adapter, view, position ->
            val task = creditTaskAdapter.getItem(position)
            if (task == null) {
                return@setOnItemClickListener
            }
            if (task.isComplete) {
                val toast = Toast.makeText(this,"该任务已完成",Toast.LENGTH_SHORT)
               toast.show()
                return@setOnItemClickListener
            }
            // Codes share targets, e.g. taskType "4" and "6" both open ParkRecordListActivity.
            when (task.taskType) {
                "1","2" -> {
                    val intent = Intent(this, CarManagerActivity::class.java)
                    startActivity(intent)
                }
                "3" -> {
                    VerifiedActivity.start(this)
                }
                "4","6" ->{
                    val intent =  Intent(this, ParkRecordListActivity::class.java)
                    startActivity(intent)
                }
                "5"->{
                    val intent =  Intent(this, PersonActivity::class.java)
                    startActivity(intent)
                }

            }
        }
    }

    private fun onShowSignData(it: Resource<List<ApiSignDataBO>>?) {
        if (it != null && it.isSuccess()) {
            val signDatas = it.data ?: return
            // Each entry flagged isToday overwrites the hint, so the last one wins; with none, the
            // hint keeps its earlier text.
            for (all in signDatas) {
                if (all.isToday) {
                    daySignHintTv.textFrom("今日签到：+" + all.points)

                }
            }// 显示签到信息
            // The span count equals the entry count, at least one, so all days sit in one row, e.g.
            // seven entries give seven columns.
            rcvSignDate.layoutManager = GridLayoutManager(this, signDatas.size.coerceAtLeast(1))
            // A fresh adapter is built on every successful emission and replaces the previous one
            // instead of updating it.
            val adapter = DaySignDataAdapter()
            adapter.addData(signDatas)
            adapter.setOnItemClickListener { _, _, position ->
                val signData: ApiSignDataBO = signDatas[position]
                // Only today's cell, and only while it is unsigned, sends a sign request; its
                // outcome arrives at onClickSign through isSignSuccessData.
                if (signData.isToday && !signData.isSign) {
                    viewModel.clickSign()

                }
            }
            rcvSignDate.adapter = adapter

        }
    }
}
