/*
 * Shows one car's detail screen for the id passed in the launch intent. It loads the car through
 * CarManageViewModel and renders its plate, verification state, label and default flag. Clicks
 * call the view model to remove the car or make it the default, and LiveData observers update the
 * UI from each Resource status. Returning from any started activity reloads the detail.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiCarManageBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.handleResource
import com.solbevex.member.bull.android_bull_member.extension.setVisible
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.viewmodel.CarManageViewModel
import kotlinx.android.synthetic.main.activity_car_detail.*

class CarDetailActivity : BaseActivity() {
    private lateinit var viewModel : CarManageViewModel
    // Empty until a successful load sets it; it is passed on to CarAuthActivity.
    private var plate: String = ""
    // Only verification status 3 sets this to false, and no branch sets it back to true, so later
    // reloads keep it false.
    private var canAuth: Boolean = true
    // Falls back to 0 when the intent carries no EXTRA_CAR_ID.
    private var carId: Long = 0
    companion object {
        const val EXTRA_CAR_ID = "EXTRA_CAR_ID"

        /**
         * Started for a result, so returning here runs the caller's onActivityResult with the
         * given request code.
         */
        fun launch(context: Activity, carId: Long, request: Int) {
            val intent = Intent(context, CarDetailActivity::class.java)
            intent.putExtra(EXTRA_CAR_ID, carId)
            context.startActivityForResult(intent , request)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_car_detail)

        // Assigned before initView and initEvent because their subscriptions and observers use the
        // lateinit viewModel, which would throw if read first.
        viewModel  = initViewModel(CarManageViewModel::class.java)
        carId = intent.getLongExtra(EXTRA_CAR_ID, 0)
        initView()
        initEvent()
        viewModel.loadCarDetail(carId = carId)

    }

    private fun initEvent() {
        viewModel.carDetail.observe(this, Observer {
            onCarDetailChanged(it)
        })

        viewModel.envRemoveCar.observe(this, Observer {
            onRemoveCar(it)
        })

        viewModel.envSetDefaultCar.observe(this, Observer {
            onSetDefaultCar(it)
        })
    }

    // On success, both controls are disabled so the car that is now default cannot be submitted
    // again. On error, commit is re-enabled for a retry, and a toast appears only for API
    // exceptions that carry a message.
    private fun onSetDefaultCar(resource: Resource<Long>?) {
        when(resource?.status) {
            Status.SUCCESS -> {
                appbar.hideProgress()
                swc_default.isEnabled =false
                tv_commit.isEnabled = false
                Toast.makeText(this , "设置成功", Toast.LENGTH_SHORT).show()

            }
            Status.LOADING -> {
                appbar.showProgress()
                tv_commit.isEnabled = false
            }
            Status.ERROR -> {
                appbar.hideProgress()
                tv_commit.isEnabled = true

                if (resource.isApiException) {
                    resource.message?.let { Toast.makeText(this@CarDetailActivity , it,Toast.LENGTH_SHORT).show() }
                }

            }
            else -> {
            }

        }

    }

    // The lambda given to handleResource closes this screen, and the other views are passed along
    // for handleResource to update.
    private fun onRemoveCar(resource: Resource<Long>?) {
        handleResource(resource, appbar, content_container, empty_view, {
            finish()

        })

    }

    private fun onCarDetailChanged(resource: Resource<ApiCarManageBO>?) {
        when(resource?.status) {
            Status.SUCCESS -> {

                content_container.visible()
                appbar.hideProgress()
                resource.data?.apply {
                    // numberPlate, authStatus, isLabelIs and isDefaultIs resolve on the loaded
                    // ApiCarManageBO through apply.
                    plate = numberPlate
                    tv_plate.text = plate
                    // 1: not verified, 2: verified, 3: verifying, 4: verification failed
                    when(authStatus) {
                        1-> {
                            txt_auth_ed.text = "未认证"
                            txt_auth_ed.isSelected = true
                            tv_auth_car.text = "未认证"
                        }
                        2-> {
                            txt_auth_ed.text = "认证成功"
                            txt_auth_ed.isSelected = false
                            tv_auth_car.text = "认证成功"

                        }
                        3-> {
                            txt_auth_ed.text = "认证中"
                            txt_auth_ed.isSelected = false
                            canAuth = false
                            tv_auth_car.text = "认证中"

                        }
                        4-> {
                            txt_auth_ed.text = "认证失败"
                            tv_auth_car.text ="认证失败"
                            txt_auth_ed.isSelected = false

                        }
                    }

                    tv_sign.setVisible(isLabelIs)
                    swc_default.isChecked = isDefaultIs
                    // A car that is already default gets a locked switch, so it cannot be switched
                    // off here.
                    swc_default.isEnabled = !isDefaultIs
                    tv_commit.isEnabled = false
                }

            }
            Status.LOADING -> {
                appbar.showProgress()
            }
            Status.ERROR -> {
                appbar.hideProgress()

            }
            else -> {
            }

        }
    }

    private fun initView() {

        tv_auth_car.antiQuickClick()
            .subscribe({
                authCar()
            })
            .addTo(disposables)

        // The appbar's right text acts as the delete button for this car.
        appbar.findViewById<TextView>(R.id.appbar_right_text).antiQuickClick()
            .subscribe({
                viewModel.removeCar(carId = carId)
            })
            .addTo(disposables)

        // checkedChanges also emits the current state on subscribe, so commit is enabled exactly
        // while the switch is on.
        swc_default.checkedChanges().subscribe {
            tv_commit.isEnabled = it
        }.addTo(disposables)

        tv_commit.antiQuickClick().subscribe {
            viewModel.setDefaultCar(carId = carId)
        }.addTo(disposables)


    }



    // Before verification is pending, this opens CarAuthActivity with the id and plate. Once
    // status 3 has cleared canAuth, it opens the result screen instead.
    private fun authCar(){
        if (canAuth) {
            CarAuthActivity.launch(this,carId, plate)

        }else {
            startActivity(Intent(this, CarUpdataResultActivity::class.java))
        }
    }
    // Reloads whatever the request or result code is, so changes made on any returned-from screen
    // show up here.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.loadCarDetail(carId = carId)
    }
}
