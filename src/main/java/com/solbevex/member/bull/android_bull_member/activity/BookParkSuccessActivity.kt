/*
 * Shows a confirmed parking booking and lets the user cancel it, go to unlock, or return home.
 * onCreate reads the order id, wires the clicks and attaches observers to the view model's booking
 * record and cancel LiveData, then asks for the record. A loaded record fills in the details and
 * starts a one-second timer that lowers count. A cancel goes through a confirmation dialog, and
 * the screen finishes when the view model reports success.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.solbevex.member.bull.android_bull_member.MainActivity
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiBookRecordBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.prettyDuration
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat
import com.solbevex.member.bull.android_bull_member.extension.toastResource
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.factory.DialogFactory
import com.solbevex.member.bull.android_bull_member.viewmodel.BookParkSuccessViewModel
import com.solbevex.member.bull.android_bull_member.views.Appbar
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class BookParkSuccessActivity : BaseActivity() {
    companion object {
        const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"

        fun launch(context: Context, orderId: Long) {
            val intent = Intent(context, BookParkSuccessActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }

    private lateinit var viewModel: BookParkSuccessViewModel
    /**
     * Milliseconds left in the reservation. setData sets it, and every timer tick lowers it by
     * 1000, so it goes negative once the span has passed.
     */
    private var count = 0L
    /**
     * Stays -1 when the launching intent carries no order id; the value is passed unchanged to the
     * view model and to UnlockActivity.
     */
    private var orderId = -1L
    private var countDisposable: Disposable? = null // 每秒更新倒计时的disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_park_success)

        viewModel = initViewModel(BookParkSuccessViewModel::class.java)
        orderId = intent.getLongExtra(EXTRA_ORDER_ID, -1L)

        initView()
        initEvent()

        viewModel.loadBookRecord(orderId)
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_cancel).antiQuickClick().subscribe {
            cancelBookOrder()
        }.addTo(disposables)

        findViewById<TextView>(R.id.tv_unlock).antiQuickClick().subscribe {
            unlock()
        }.addTo(disposables)

        // This uses the callback form of antiQuickClick, so unlike the two listeners above,
        // nothing is added to disposables here.
        findViewById<TextView>(R.id.tv_back_home).antiQuickClick {
            MainActivity.launch(this, 0)
        }
    }

    private fun unlock() {

        UnlockActivity.launch(this, orderId)
        // Finishing removes this screen from the back stack, so leaving the unlock screen does not
        // bring the booking back.
        finish()

    }

    private fun cancelBookOrder() {
        // The cancel request is sent only if the user confirms in the dialog.
        DialogFactory.confirm(this, "是否要取消预订") {
            viewModel.cancelBookOrder(orderId)
        }
    }

    private fun initEvent() {
        viewModel.bookRecord.observe(this, Observer {
            onBookRecordChanged(it)
        })

        viewModel.envCancelOrder.observe(this, Observer {
            onCancelOrder(it)
        })
    }

    private fun onCancelOrder(it: Resource<Any>?) {
        it ?: return
        when (it.status) {
            Status.LOADING -> {
                // Disabling the button while the request runs stops a second cancellation from
                // being sent. ERROR enables it again so the user can retry; SUCCESS leaves it
                // disabled because the screen finishes.
                findViewById<TextView>(R.id.tv_cancel).isEnabled = false
                findViewById<Appbar>(R.id.appbar).showProgress()
            }

            Status.ERROR -> {
                findViewById<TextView>(R.id.tv_cancel).isEnabled = true
                findViewById<Appbar>(R.id.appbar).hideProgress()
                toastResource(it)
            }

            Status.SUCCESS -> {
                findViewById<Appbar>(R.id.appbar).hideProgress()
                Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show()
                finish()
            }

        }
    }

    private fun onBookRecordChanged(it: Resource<ApiBookRecordBO>?) {
        it ?: return
        when (it.status) {
            Status.LOADING -> findViewById<Appbar>(R.id.appbar).showProgress()

            // On error only the progress indicator is hidden. The detail and bottom containers
            // become visible only on SUCCESS with non-null data.
            Status.ERROR -> findViewById<Appbar>(R.id.appbar).hideProgress()

            Status.SUCCESS -> {
                findViewById<Appbar>(R.id.appbar).hideProgress()
                it.data?.let { item ->
                    findViewById<LinearLayout>(R.id.ll_bottom).visible()
                    findViewById<LinearLayout>(R.id.content_container).visible()
                    setData(item)
                }
            }

        }
    }

    private fun setData(item: ApiBookRecordBO) {
        findViewById<TextView>(R.id.tv_park_name).text = item.carParkName
        findViewById<TextView>(R.id.tv_book_date).text = item.createTime.prettyFullFormat()
        findViewById<TextView>(R.id.tv_lot_code).text = item.lotCode
        findViewById<TextView>(R.id.tv_plate).text = item.numberPlate
        findViewById<TextView>(R.id.tv_cost).text = item.price.prettyPriceFormat()

        // For example, a finishTime of 10:15:00 read at 10:00:00 gives 900000 ms. The countdown
        // starts from the time left until finishTime by the current clock.
        count = item.finishTime.time - System.currentTimeMillis()

        startCount()
    }

    private fun startCount() {
        // With zero initial delay the first tick fires at once, so the first value shown is the
        // time left minus one second, for example 899000 ms.
        countDisposable?.dispose()
        countDisposable = Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .xsubscribe {
                    count -= 1000L
                    onCountChanged(count)
                }
        // The subscription joins disposables, so it shares the lifetime of the others collected
        // there.
        countDisposable?.let { disposables.add(it) }
    }

    private fun onCountChanged(count: Long) {
        // abs makes the text count back up once count turns negative; for example, -5000 shows the
        // same as 5000.
        findViewById<TextView>(R.id.tv_reserved_time).text = abs(count).prettyDuration()
    }

}
