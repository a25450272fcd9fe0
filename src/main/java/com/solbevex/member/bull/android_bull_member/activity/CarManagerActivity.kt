/*
 * Shows the signed-in user's cars in a pull-to-refresh list and lets them add, remove, make
 * default or verify a car. The full list comes from viewModel.carList through onRefreshUI, which
 * replaces the adapter data. Remove and set-default results come back as Resource events, which
 * patch the adapter in place and drive the app bar progress indicator. The list reloads on every
 * onResume, on a pull gesture, and after returning from an add or edit request. The login check
 * must pass before the layout and viewModel are set up.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.CarManageAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiCarManageBO
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.dialog.HintDialog
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.isEmpty
import com.solbevex.member.bull.android_bull_member.extension.toastResource
import com.solbevex.member.bull.android_bull_member.extension.vertical
import com.solbevex.member.bull.android_bull_member.factory.ItemDecorationFactory
import com.solbevex.member.bull.android_bull_member.viewmodel.CarManageViewModel
import kotlinx.android.synthetic.main.activity_car_manage.*

class CarManagerActivity : RefreshActivity() {

    // Assigned in onCreate only after the login check passes.
    private lateinit var viewModel: CarManageViewModel
    private val carManageAdapter = CarManageAdapter()

    companion object {

        // Both request codes trigger a list refresh in onActivityResult.
        const val REQUEST_ADD_CAR = 1001

        const val REQUEST_EDIT_CAR = 1002
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!assertLogin()) {
            return
        }

        setContentView(R.layout.activity_car_manage)
        viewModel = initViewModel(CarManageViewModel::class.java)
        initView()
        initEvent()
        // Shows the refreshing spinner before the first load, which onResume starts.
        refresh_layout.isRefreshing = true
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadCarList()
    }

    override fun onRefreshStart() {
        super.onRefreshStart()
        viewModel.loadCarList()
    }

    private fun initEvent() {
        viewModel.envRemoveCar.observe(this, Observer { onRemoveCar(it) })
        viewModel.envSetDefaultCar.observe(this, Observer { onSetDefaultCar(it) })
    }

    private fun onSetDefaultCar(resource: Resource<Long>?) {
        resource?.let {
            when (it.status) {
                Status.SUCCESS -> {
                    appbar.hideProgress()
                    val id = it.data
                    // With null data the list is left as is, but the progress indicator is still
                    // hidden.
                    id?.let { withId -> carManageAdapter.setDefault(withId) }
                }
                Status.LOADING -> appbar.showProgress()
                Status.ERROR -> {
                    toastResource(it)
                    appbar.hideProgress()
                }
            }
        }
    }

    private fun onRemoveCar(resource: Resource<Long>?) {
        resource?.let {
            when (it.status) {
                Status.SUCCESS -> {
                    appbar.hideProgress()
                    val id = it.data
                    id?.let { withId ->
                        carManageAdapter.removeCarById(withId)
                        // No reload follows a removal, so the empty state has to be switched on
                        // here once the last car is gone.
                        if (carManageAdapter.isEmpty()) {
                            empty_view.empty()
                        }
                    }
                }
                Status.LOADING -> appbar.showProgress()
                Status.ERROR -> {
                    toastResource(it)
                    appbar.hideProgress()
                }
            }
        }
    }

    private fun initView() {
        initClickEvents()

        recycler_view.adapter = carManageAdapter
        recycler_view.vertical()
        recycler_view.addItemDecoration(ItemDecorationFactory.createMarginLeft())
        tv_add_car_empty.antiQuickClick {
            AddCarActivity.launch(this, REQUEST_ADD_CAR)
        }
        // Child clicks are routed by the clicked view's id; a position with no item is ignored.
        carManageAdapter.setOnItemChildClickListener { _, view, position ->
            carManageAdapter.getItem(position)?.let {
                handleAdapterItemClick(it, view)
            }
        }
        // A tap on a car opens its detail, which comes back through REQUEST_EDIT_CAR.
        carManageAdapter.setOnItemClickListener { _, _, position ->
            carManageAdapter.getItem(position)?.let { CarDetailActivity.launch(this, it.id, REQUEST_EDIT_CAR) }
        }
        // Passes carList to the base class with onRefreshUI as the callback that receives each
        // loaded list.
        bindRefreshData(viewModel.carList, this::onRefreshUI)
    }

    private fun initClickEvents() {
        tv_add_car.antiQuickClick {
            AddCarActivity.launch(this, REQUEST_ADD_CAR)
        }
    }

    private fun handleAdapterItemClick(item: ApiCarManageBO, adapterView: View) {
        when (adapterView.id) {
            R.id.rl_enable_auto_pay -> {
                // Only a short toast is shown here; the viewModel is not called.
                val toast = Toast.makeText(this, "暂不支持无感支付", Toast.LENGTH_SHORT)
                toast.show()
            }
            R.id.rl_set_default_car -> {
                // With exactly one car that is already default, a hint dialog replaces the
                // request. With two cars, or one non-default car, setDefaultCar is called.
                if (carManageAdapter.data.size == 1 && carManageAdapter.data[0].isDefaultIs) {
                    HintDialog.show(this, "当前只有一辆车辆\n不能取消默认状态") {
                        it.dismiss()
                    }
                    return
                }
                viewModel.setDefaultCar(item.id)
            }
            R.id.tv_view_car_auth_status -> {
                authCar(item)
            }
            R.id.btn_remove -> {
                viewModel.removeCar(item.id)
            }
        }
    }

    private fun authCar(item: ApiCarManageBO) {
        // open the screen matching the car's authentication status
        when (item.authStatus) {

            // Opens the auth screen with the car id and plate number.
            1 -> {
                CarAuthActivity.launch(this, item.id, item.numberPlate)
            }

            // Passes the whole car item to the success screen.
            2 -> {
                AuthSuccessActivity.start(this, item)
            }

            3 -> {
                // Started without a request code, so returning does not go through
                // onActivityResult; the list reloads through onResume instead.
                val intent = Intent(this, CarUpdataResultActivity::class.java)
                startActivity(intent)
            }
            4 -> {
                // Shows authRemark in a dialog, and the auth screen opens only after its button
                // dismisses the dialog. Status values other than 1 to 4 do nothing.
                HintDialog.show(this, item.authRemark, "重新认证") {
                    it.dismiss()
                    CarAuthActivity.launch(this, item.id, item.numberPlate)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked, so even a cancelled add or edit refreshes the list.
        if (requestCode == REQUEST_ADD_CAR || requestCode == REQUEST_EDIT_CAR) {
            startRefresh()
        }
    }

    private fun onRefreshUI(cars: List<ApiCarManageBO>?) {
        // Replaces the whole adapter list rather than merging it with the current items.
        carManageAdapter.setNewData(cars)
    }
}
