/*
 * 月卡管理, opened from the all-services menu: the member's cars as plates across the top, and below
 * them a MonthlyServiceFragment with the packages of the chosen plate (the default car's at first).
 * Each plate keeps its fragment, found again by its plate as tag.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.ChoosePlateAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiCarManageBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.switchFragment
import com.solbevex.member.bull.android_bull_member.extension.toastError
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.fragment.MonthlyServiceFragment
import com.solbevex.member.bull.android_bull_member.viewmodel.MonthlyServiceViewModel
import com.solbevex.member.bull.android_bull_member.vo.PlateVO
import kotlinx.android.synthetic.main.activity_monthly_service.*

class MonthlyServiceActivity : BaseActivity() {

    // Assigned only after the login check passes.
    private lateinit var viewModel: MonthlyServiceViewModel
    private val plateAdapter = ChoosePlateAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monthly_service)
        // When the user is not logged in, onCreate stops here, before the view model exists or any
        // list loads.
        if (!assertLogin()) return
        viewModel = initViewModel(MonthlyServiceViewModel::class.java)
        rv_plate.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_plate.adapter = plateAdapter
        // When the user picks a plate, the fragment below switches to that plate's packages.
        plateAdapter.setOnItemCheckChangedListener { showPlate(it.numberPlate) }
        viewModel.carList.observe(this, Observer { onCarListChanged(it) })
        viewModel.loadCarList()
    }

    // Only SUCCESS and ERROR are handled; a loading or null resource changes nothing.
    private fun onCarListChanged(it: Resource<List<ApiCarManageBO>>?) {
        when (it?.status) {
            Status.SUCCESS -> {
                val cars = it.data.orEmpty()
                // With no cars the empty hint shows, and the plate list and fragment area are left
                // untouched.
                if (cars.isEmpty()) {
                    tv_no_car.visible()
                    return
                }
                plateAdapter.setNewData(cars.map { car -> PlateVO().apply { numberPlate = car.numberPlate } })
                // indexOfFirst gives -1 when no car is marked default, and max turns that into 0,
                // so the first car is chosen. For default flags [false, true] the index is 1; for
                // [false, false] it is 0.
                val index = Math.max(0, cars.indexOfFirst { car -> car.isDefaultIs == true })
                plateAdapter.check(index)
                showPlate(cars[index].numberPlate)
            }
            Status.ERROR -> toastError(it)
        }
    }

    private fun showPlate(plate: String) {
        // The plate is passed as the tag that identifies each plate's fragment to switchFragment;
        // a new instance is built on every call.
        switchFragment(R.id.fragment_container, MonthlyServiceFragment.newInstance(plate), plate)
    }
}
