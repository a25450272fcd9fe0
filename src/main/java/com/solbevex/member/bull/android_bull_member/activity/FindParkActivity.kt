/*
 * Each keyword change sets the adapter's keyword and asks the view model to reload. The parkList
 * LiveData then refills the adapter and switches the empty view between empty, hidden and error.
 * In booking mode a tapped park is returned, and the caller reads it back with resolveData.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle

import com.jakewharton.rxbinding3.widget.textChanges
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.ParkAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.toastResource
import com.solbevex.member.bull.android_bull_member.extension.vertical
import com.solbevex.member.bull.android_bull_member.viewmodel.FindParkViewModel
import kotlinx.android.synthetic.main.activity_find_park.*

/**
 * The park list, filtered by the keyword typed; opened from the map, or for a result when booking,
 * where it lists the bookable parks and a tapped park goes back to the caller.
 */
class FindParkActivity : BaseActivity() {

    companion object {
        private const val EXTRA_IS_BOOK = "EXTRA_IS_BOOK"
        private const val EXTRA_PARK = "EXTRA_PARK"

        fun launchForResult(activity: Activity, requestCode: Int, isBook: Boolean) {
            activity.startActivityForResult(Intent(activity, FindParkActivity::class.java)
                    .putExtra(EXTRA_IS_BOOK, isBook), requestCode)
        }

        /**
         * Null when data is null or carries no park.
         */
        fun resolveData(data: Intent?): ApiParkBO? = data?.getSerializableExtra(EXTRA_PARK) as ApiParkBO?
    }

    private lateinit var viewModel: FindParkViewModel
    private val parkAdapter = ParkAdapter()
    // Defaults to false, which means browsing mode; lazy because the intent is read only after
    // creation.
    private val isBook by lazy { intent.getBooleanExtra(EXTRA_IS_BOOK, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_park)
        viewModel = initViewModel(FindParkViewModel::class.java)
        // Set before the first data arrives, so items are bound with the right mode from the
        // start.
        parkAdapter.isBook = isBook
        rcv_park.vertical()
        rcv_park.adapter = parkAdapter
        // Outside booking mode no item click listener is set, so taps on rows do nothing here.
        if (isBook) {
            // If getItem returns null, the result carries no park and resolveData gives null.
            parkAdapter.setOnItemClickListener { _, _, position ->
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PARK, parkAdapter.getItem(position)))
                finish()
            }
        }
        viewModel.parkList.observe(this, Observer { onParkList(it) })
        // The first value is the empty keyword, which loads the whole list.
        edt_search.textChanges().subscribe {
            // The adapter and the reload get the same keyword string.
            parkAdapter.keyword = it.toString()
            viewModel.loadParkList(it.toString(), isBook)
        }.addTo(disposables)
    }

    private fun onParkList(resource: Resource<List<ApiParkBO>>?) {
        when (resource?.status) {
            Status.SUCCESS -> {
                parkAdapter.setNewData(resource.data)
                // Null or empty data shows the empty state; otherwise the empty view is hidden.
                if (resource.data.isNullOrEmpty()) empty_view.empty() else empty_view.hide()
            }
            Status.ERROR -> {
                toastResource(resource)
                // The error state is shown, while the adapter keeps whatever list it had.
                empty_view.error()
            }
            else -> {
            }
        }
    }
}
