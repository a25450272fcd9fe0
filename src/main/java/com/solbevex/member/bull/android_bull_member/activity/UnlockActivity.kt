/*
 * Runs one unlock attempt for an order. It loads the order's booking record and asks the view
 * model to unlock once that record arrives. It then opens the success or failure screen and closes
 * itself. Meanwhile a timer moves the progress bar, which stays below full until an unlock
 * succeeds. The loaded record is handed to whichever result screen opens.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiBookRecordBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.viewmodel.UnlockViewModel
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class UnlockActivity : BaseActivity() {

    companion object {

        /**
         * Highest value the timer may show; 100 is kept for a confirmed unlock in onUnlock.
         */
        const val MAX_PROGRESS = 99

        const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"

        fun launch(context: Context, orderId: Long) {
            val intent = Intent(context, UnlockActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }

    private lateinit var countDisposable: Disposable
    private var bookRecordBO: ApiBookRecordBO? = null
    private lateinit var viewModel: UnlockViewModel
    private var orderId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unlock)
        viewModel = initViewModel(UnlockViewModel::class.java)
        // A missing extra leaves the id at 0, and that 0 is still passed to loadBookRecord.
        orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0)
        startProgress()
        initView()
        initEvent()
        viewModel.loadBookRecord(orderId)
    }

    private fun initEvent() {
        viewModel.envUnlock.observe(this, Observer { onUnlock(it) })
        viewModel.bookRecord.observe(this, Observer { onRecordChanged(it) })
    }

    /**
     * Unlock is requested only after the record loads, so bookRecordBO is set before any unlock
     * result arrives. Other statuses and a null resource fall through with no action.
     */
    private fun onRecordChanged(resource: Resource<ApiBookRecordBO>?) {
        when(resource?.status){
            Status.SUCCESS -> {
                bookRecordBO = resource.data
                viewModel.unlock(orderId)
            }
            Status.ERROR -> {
                // If no load has succeeded yet, bookRecordBO is still null here. The failure
                // screen then shows no details, and its retry does nothing.
                UnlockFailureActivity.launch(this, bookRecordBO)
                finish()
            }
        }
    }

    private fun onUnlock(resource: Resource<Any>?) {
        when (resource?.status) {
            Status.SUCCESS -> {
                onProgressChanged(100)
                UnlockSuccessActivity.launch(this, bookRecordBO)
                finish()
            }
            Status.ERROR -> {
                UnlockFailureActivity.launch(this, bookRecordBO)
                finish()
            }
        }
    }

    /**
     * Tick n is shown as n percent: tick 42 sets the bar to 42 and the hint to 开锁中42%. Tick 100
     * ends the count, so the bar holds at 99 until an unlock result arrives. The disposable is
     * also added to disposables together with the others.
     */
    private fun startProgress() {
        // 模拟开锁进度：每个周期增加 1%，超过 MAX_PROGRESS 后停止计数
        countDisposable = Flowable.interval(0, 100, TimeUnit.MILLISECONDS).xsubscribe(
            Consumer { it ->
                if (it > MAX_PROGRESS) {
                    countDisposable.dispose()
                } else {
                    onProgressChanged(it.toInt())
                }
            }
        )
        disposables.add(countDisposable)
    }

    private fun onProgressChanged(progress: Int) {
        findViewById<ProgressBar>(R.id.progress_bar).progress = progress
        findViewById<TextView>(R.id.tv_unlock_hint).text = "开锁中$progress%"
    }

    private fun initView() {

    }
}
