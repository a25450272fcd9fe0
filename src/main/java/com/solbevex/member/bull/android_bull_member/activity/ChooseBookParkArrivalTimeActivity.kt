/*
 * Lets the user pick an arrival time for a booking at one car park: the park's booking durations
 * are loaded, shown as arrival times counted from the server's time, and the chosen one is returned
 * to the caller, which reads it with resolve.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.ChooseBookArrivalTimeAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiPreordainDurationBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.setResource
import com.solbevex.member.bull.android_bull_member.extension.toastError
import com.solbevex.member.bull.android_bull_member.utils.BeanUtils
import com.solbevex.member.bull.android_bull_member.viewmodel.ChooseBookParkArrivalTimeViewModel
import com.solbevex.member.bull.android_bull_member.vo.ArrivalTimeVO
import kotlinx.android.synthetic.main.activity_choose_book_park_arrival_time.*

class ChooseBookParkArrivalTimeActivity : BaseActivity() {

    companion object {
        const val EXTRA_PARK_ID = "EXTRA_PARK_ID"
        const val EXTRA_ARRIVAL_TIME = "EXTRA_ARRIVAL_TIME"

        /**
         * The choice comes back to the caller's onActivityResult under requestCode.
         */
        fun launch(activity: Activity, parkId: Long, requestCode: Int) {
            val intent = Intent(activity, ChooseBookParkArrivalTimeActivity::class.java)
            intent.putExtra(EXTRA_PARK_ID, parkId)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Returns null when the extra is missing; the nullable cast allows that.
         */
        fun resolve(data: Intent): ArrivalTimeVO? = data.getSerializableExtra(EXTRA_ARRIVAL_TIME) as ArrivalTimeVO?
    }

    private lateinit var viewModel: ChooseBookParkArrivalTimeViewModel

    private val adapter = ChooseBookArrivalTimeAdapter()

    // Null until an item is tapped; confirm is enabled only in the selection listener.
    private var arrivalTime: ArrivalTimeVO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_book_park_arrival_time)
        viewModel = initViewModel(ChooseBookParkArrivalTimeViewModel::class.java)
        rcv_arrival_time.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        rcv_arrival_time.adapter = adapter
        // Each tap replaces the previous choice.
        adapter.setOnItemSelectedListener {
            arrivalTime = it
            tv_confirm.isEnabled = true
        }
        tv_confirm.antiQuickClick().subscribe {
            // Sends whatever arrivalTime holds at the moment confirm is tapped.
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_ARRIVAL_TIME, arrivalTime))
            finish()
        }.addTo(disposables)
        viewModel.timeDurationList.observe(this, Observer { onTimeDurationListChanged(it) })
        // A missing extra sends park id 0.
        viewModel.loadTimeDuration(intent.getLongExtra(EXTRA_PARK_ID, 0))
    }

    private fun onTimeDurationListChanged(resource: Resource<List<ApiPreordainDurationBO>>?) {
        // A null resource is ignored.
        resource ?: return
        // Every status, LOADING included, goes to the app bar first; only SUCCESS and ERROR need
        // more handling below.
        appbar.setResource(resource)
        when (resource.status) {
            // The adapter works with ArrivalTimeVO, so the API durations are copied into that type
            // before display.
            Status.SUCCESS -> adapter.setNewData(BeanUtils.copy(resource.data, ArrivalTimeVO::class.java))
            // LOADING has no branch here and only updates the app bar.
            Status.ERROR -> toastError(resource)
        }
    }
}
