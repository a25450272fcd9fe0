/*
 * Lists the monthly parking packages for one licence plate in a paged, pull-to-refresh list, and
 * lets the user renew a package or order a new one. The plate comes from the arguments Bundle and
 * is copied into MonthlyServiceViewModel, whose refresh and loadMore calls fill newMonthlyData.
 * PageKnife binds that data to the adapter, refresh layout and empty view. Tapping an item opens
 * the renew screen and the add button opens the package picker, both for a result, and a RESULT_OK
 * from either starts a fresh refresh. Taps on child views of an item show its car park names or
 * its explanation in a HintDialog.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.activity.ChooseParkingPackageActivity
import com.solbevex.member.bull.android_bull_member.activity.RenewMonthlyServiceActivity
import com.solbevex.member.bull.android_bull_member.adapter.MonthlyAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingPackageBO
import com.solbevex.member.bull.android_bull_member.common.PageKnife
import com.solbevex.member.bull.android_bull_member.common.RefreshFragment
import com.solbevex.member.bull.android_bull_member.dialog.HintDialog
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.initViewModel
import com.solbevex.member.bull.android_bull_member.extension.vertical
import com.solbevex.member.bull.android_bull_member.factory.ItemDecorationFactory
import com.solbevex.member.bull.android_bull_member.viewmodel.MonthlyServiceViewModel
import kotlinx.android.synthetic.main.fragment_montyly_service.*

private const val ARG_PLATE = "ARG_PLATE"
/**
 * Both request codes lead to the same refresh in onActivityResult; they only need to differ from
 * each other.
 */
private const val REQUEST_RENEW_MONTHLY_PLAN = 1002
private const val REQUEST_ORDER_MONTH = 1001

class MonthlyServiceFragment : RefreshFragment() {

    private lateinit var viewModel: MonthlyServiceViewModel
    private val monthlyAdapter = MonthlyAdapter()
    private lateinit var plate: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created before the arguments are read because the plate is written
        // straight into it.
        viewModel = initViewModel(MonthlyServiceViewModel::class.java)
        arguments?.let {
            // A missing plate string becomes an empty string. If arguments is null, plate stays
            // uninitialized, and the click handlers that read it would throw.
            plate = it.getString(ARG_PLATE) ?: ""
            viewModel.plate = plate
        }
    }

    override fun onRefreshStart() {
        viewModel.refresh()
    }

    /**
     * PageKnife passes in an item, and the next page is requested from that item's endTime.time
     * value.
     */
    private fun loadMore(data: ApiParkingPackageBO) {
        viewModel.loadMore(data.endTime.time)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_montyly_service, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The refresh starts only after initView, so PageKnife is already bound to newMonthlyData
        // when the first page arrives.
        startRefresh()
    }

    private fun initView() {
        recycler_view.apply {
            adapter = monthlyAdapter
            vertical()
            addItemDecoration(ItemDecorationFactory.createMarginLeft())
        }
        // Passes loadMore as a callback that takes an ApiParkingPackageBO, so PageKnife can ask
        // for further pages.
        PageKnife.bindPageData(this, viewModel.newMonthlyData, monthlyAdapter, recycler_view, refresh_layout, empty_view, ::loadMore)
        monthlyAdapter.setOnItemClickListener { adapter, view, position ->
            val item = monthlyAdapter.getItem(position) ?: return@setOnItemClickListener
            RenewMonthlyServiceActivity.launchForResult(this, plate, item, REQUEST_RENEW_MONTHLY_PLAN)
        }
        monthlyAdapter.setOnItemChildClickListener { adapter, view, position ->

            var name = ""
            val item = monthlyAdapter.getItem(position)

            // Joins the names of the package's car parks. For example, parks A and B first build
            // "A,B,", and the trailing comma is then cut to give "A,B". With a null item or no
            // parks, name stays empty.
            item?.parkingPackageBO?.parkingPackageParkList?.forEach {
                name += "${it.carParkName},"
            }
            if(name.endsWith(",")){
                name = name.substring(0, name.length-1)
            }

            when (view.id) {
                com.ldzhtc.smart.parking.R.id.tv_car_name -> {
                    // An empty name means there is nothing to show, so no dialog opens.
                    if (name.isNotEmpty())
                        HintDialog.show(activity as AppCompatActivity, name) {
                            it.dismiss()
                        }
                }
                com.ldzhtc.smart.parking.R.id.tv_explain -> {
                    // A null or empty explanation opens no dialog.
                    if (item?.parkingPackageBO?.explain != null && item.parkingPackageBO.explain.isNotEmpty()) {
                        HintDialog.show(activity as AppCompatActivity, item.parkingPackageBO.explain) {
                            it.dismiss()
                        }
                    }
                }
            }
        }
        tv_add_month_service.antiQuickClick().subscribe {
            addMonthlyService()
        }.addTo(disposables)
    }

    private fun addMonthlyService() {
        ChooseParkingPackageActivity.launchForResult(this, plate, REQUEST_ORDER_MONTH)

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            REQUEST_RENEW_MONTHLY_PLAN ->{
                if(resultCode == Activity.RESULT_OK){
                    startRefresh()
                }
            }
            REQUEST_ORDER_MONTH ->{
                if(resultCode == Activity.RESULT_OK){
                    startRefresh()
                }
            }
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(plate: String) =
            MonthlyServiceFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PLATE , plate)
                }
            }
    }
}
