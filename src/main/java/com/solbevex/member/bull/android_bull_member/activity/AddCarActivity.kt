/*
 * Screen for adding a car by plate number: a popup keyboard fills `input_view`, a toggle marks the
 * plate as new-energy, and a length check runs before the plate is handed to
 * `AddCarViewModel.addCar`. Results come back through two LiveData streams observed in
 * `initEvent`. One feeds the plate prefix into the input, and the other drives the progress bar,
 * the submit button and closing the screen. The view model must be created before the observers
 * are attached, and `loadPlatePrefix` runs last so its result has a listener. On success the
 * screen returns `RESULT_OK` to the caller that started it through `launch`.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.parkingwang.keyboard.PopupKeyboard
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.viewmodel.AddCarViewModel
import com.solbevex.member.bull.android_bull_member.views.MyKeyboardInputController

import kotlinx.android.synthetic.main.activity_add_plate.*

/**
 * @descprition：添加车辆
 * @fileName：AddCarActivity.kt
 */
class AddCarActivity : BaseActivity() {

    private lateinit var viewModel: AddCarViewModel
    // Tracks whether `tv_new_energy` is selected, and it is updated both by taps and by the
    // keyboard's type callback. `addCar` uses it to pick the plate length it expects.
    private var isNewEnergyCar = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_plate)

        viewModel = initViewModel(AddCarViewModel::class.java)
        initView()
        initEvent()

        // Runs after `initEvent`, so the loaded prefix reaches `onPlatePrefixChanged`.
        viewModel.loadPlatePrefix()
    }

    private fun initEvent() {
        viewModel.envAddCar.observe(this, Observer {
            this.onAddCar(it)
        })

        viewModel.platePrefix.observe(this, Observer {
            this.onPlatePrefixChanged(it)
        })
    }

    private fun onPlatePrefixChanged(it: Resource<String>?) {
        // Only SUCCESS fills the input. Loading, error and a null resource match no branch and
        // leave the plate untouched.
        when (it?.status) {
            Status.SUCCESS -> {
                input_view.updateNumber(it.data)
                // Moves input focus to the next empty field after the prefix characters.
                input_view.performLastPendingFieldView()
            }
        }
    }

    private fun onAddCar(it: Resource<Any>?) {
        when (it?.status) {
            Status.SUCCESS -> {
                appbar.hideProgress()
                setResult(Activity.RESULT_OK)
                finish()
            }
            Status.ERROR -> {
                appbar.hideProgress()
                // Turns the button back on so the user can retry, since LOADING disabled it to
                // block duplicate submissions.
                tv_add_car.isEnabled = true
            }
            Status.LOADING -> {
                tv_add_car.isEnabled = false
                appbar.showProgress()
            }
        }
    }


    private fun initView() {

        // Tapping the button flips its selected state and copies it into `isNewEnergyCar`. The
        // subscription is added to `disposables`.
        tv_new_energy.antiQuickClick().subscribe {
            tv_new_energy.isSelected = !tv_new_energy.isSelected
            isNewEnergyCar = tv_new_energy.isSelected
        }.addTo(disposables)

        tv_add_car.antiQuickClick().subscribe {
            addCar()
        }.addTo(disposables)

        // Must be assigned here, before `attach`, because the field is `lateinit`.
        mPopupKeyboard = PopupKeyboard(this)
        mPopupKeyboard.attach(input_view, this)
        mPopupKeyboard.controller?.setDebugEnabled(true)
                ?.bindLockTypeProxy(
                        object : MyKeyboardInputController.ButtonProxyImpl(tv_new_energy) {

                            // When the keyboard switches plate type, the button state and the flag
                            // follow it, so the length check matches what was typed.
                            override fun onNumberTypeChanged(isNewEnergyType: Boolean) {
                                super.onNumberTypeChanged(isNewEnergyType)
                                if (isNewEnergyType) {
                                    tv_new_energy.isSelected = true
                                    isNewEnergyCar = true
                                } else {
                                    tv_new_energy.isSelected = false
                                    isNewEnergyCar = false
                                }
                            }
                        })
    }

    private fun addCar() {
        val plate: String = input_view.number
        // New-energy plates need 8 characters and ordinary plates need 7. For example, a
        // 7-character plate with the toggle on shows the toast and sends nothing.
        if ((isNewEnergyCar && plate.length != 8) || (!isNewEnergyCar && plate.length != 7)) {
            Toast.makeText(this, "请输入完整的车牌号", Toast.LENGTH_SHORT).show()
            return
        }


        val isNewEnergyCar: Boolean = this.isNewEnergyCar
        viewModel.addCar(isNewEnergyCar, plate)
    }

    private lateinit var mPopupKeyboard: PopupKeyboard

    override fun onResume() {
        super.onResume()
        // On every resume, focus goes back to the first field of the plate input.
        input_view.performFirstFieldView()
    }

    companion object {
        fun launch(activity: Activity, request: Int) {
            // Started for a result, so the caller learns that a car was added when `onAddCar` sets
            // `RESULT_OK`.
            activity.startActivityForResult(Intent(activity, AddCarActivity::class.java), request)
        }
    }

}
