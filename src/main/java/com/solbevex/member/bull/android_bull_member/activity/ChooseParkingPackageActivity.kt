/*
 * 购买停车套餐: the packages on sale in the current branch for a plate, each checked or unchecked by a
 * tap, with the total of the checked ones. Next takes the checked packages to MonthlyDetailActivity
 * to pay; once that is paid this screen returns RESULT_OK to the fragment that opened it.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.Toast
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.ParkingPackageAdapter
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.dialog.HintDialog
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.toastError
import com.solbevex.member.bull.android_bull_member.extension.vertical
import com.solbevex.member.bull.android_bull_member.factory.ItemDecorationFactory
import com.solbevex.member.bull.android_bull_member.viewmodel.ChooseParkingPackageViewModel
import com.solbevex.member.bull.android_bull_member.vo.ParkingPackageDetailVO
import kotlinx.android.synthetic.main.activity_choose_parking_package.*
import java.math.BigDecimal

class ChooseParkingPackageActivity : BaseActivity() {

    private lateinit var viewModel: ChooseParkingPackageViewModel
    /**
     * Empty when the extra is missing, and still sent to loadParkList.
     */
    private lateinit var plate: String
    private val packageAdapter = ParkingPackageAdapter()
    /**
     * Starts at zero, is rebuilt from the whole list on each check change, and is passed as a
     * string to the payment screen.
     */
    private var totalCost = BigDecimal.ZERO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_parking_package)
        plate = intent.getStringExtra(EXTRA_PLATE) ?: ""
        viewModel = initViewModel(ChooseParkingPackageViewModel::class.java)
        initView()
        viewModel.parkingPackageList.observe(this, Observer { onPackageListChanged(it) })
        viewModel.loadParkList(plate)
    }

    private fun initView() {
        recycler_view.adapter = packageAdapter
        recycler_view.vertical()
        recycler_view.addItemDecoration(ItemDecorationFactory.createMarginLeft())
        // Checking is enabled so that taps toggle items rather than only open them.
        packageAdapter.setCheckedEnable(true)
        packageAdapter.setOnItemCheckChangeListener {
            // Summed over all adapter data, not just the changed item, so the total always matches
            // the current checks.
            totalCost = packageAdapter.getTotalCost(packageAdapter.data)
            tv_total_cost.text = totalCost.prettyPriceWithCurrencySign()
        }
        // The park names and the explanation are cut in the list; a tap shows them in full.
        packageAdapter.setOnItemChildClickListener { _, view, position ->
            val item = packageAdapter.getItem(position) ?: return@setOnItemChildClickListener
            // tv_car_name joins the park names with commas, e.g. "A,B", with null names left
            // empty; any other child shows the explanation.
            val text = when (view.id) {
                R.id.tv_car_name -> item.parkingPackageParkList.joinToString(",") { it.carParkName ?: "" }
                else -> item.explain ?: ""
            }
            // Empty text opens no dialog.
            if (text.isNotEmpty()) HintDialog.show(this, text) { it.dismiss() }
        }
        btn_next.antiQuickClick {
            // With nothing checked, only a toast is shown.
            if (packageAdapter.checkedRecords.isEmpty()) {
                Toast.makeText(this, "请选择套餐", Toast.LENGTH_SHORT).show()
            } else {
                MonthlyDetailActivity.launchForResult(this, plate, 1, ArrayList(packageAdapter.checkedRecords), totalCost.toString())
            }
        }
    }

    /**
     * A null resource or LOADING does nothing.
     */
    private fun onPackageListChanged(it: Resource<List<ParkingPackageDetailVO>>?) {
        when (it?.status) {
            // Null data becomes an empty list, which clears the list shown.
            Status.SUCCESS -> packageAdapter.setNewData(it.data.orEmpty().toMutableList())
            Status.ERROR -> toastError(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 8721 is the code the payment result is matched on. Only a paid result closes this
        // screen, passing RESULT_OK up to the fragment that opened it.
        if (requestCode == 8721 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        private const val EXTRA_PLATE = "EXTRA_PLATE"

        /**
         * Started from the fragment, so the result lands in that fragment's onActivityResult under
         * request.
         */
        fun launchForResult(fragment: Fragment, plate: String, request: Int) {
            fragment.startActivityForResult(Intent(fragment.context, ChooseParkingPackageActivity::class.java)
                    .putExtra(EXTRA_PLATE, plate), request)
        }
    }
}
