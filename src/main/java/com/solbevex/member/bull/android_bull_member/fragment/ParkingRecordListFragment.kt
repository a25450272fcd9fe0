/*
 * Lists parking records with a given status, and optionally a type, and lets the member pick
 * several and pay for them together. The fragment-scoped ParkingRecordViewModel supplies the paged
 * record list, the user info and the pay result. PageKnife binds the list to ParkingRecordAdapter,
 * whose check callback keeps the footer's count, total cost, pay button and check-all box in step.
 * Pay opens PaymentBottomDialog with the checked total and sends the chosen payment to
 * viewModel.pay. A successful result goes to PayAgent, after which the list refreshes. Status 1
 * records cannot be checked and never show the footer.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.activity.ParkingRecordDetailActivity
import com.solbevex.member.bull.android_bull_member.adapter.ParkingRecordAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.PageKnife
import com.solbevex.member.bull.android_bull_member.common.RefreshFragment
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.initViewModel
import com.solbevex.member.bull.android_bull_member.extension.isEmpty
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.toastError
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.pay.PayAgent
import com.solbevex.member.bull.android_bull_member.viewmodel.ParkingRecordViewModel
import com.solbevex.member.bull.android_bull_member.vo.ParkingRecordVO
import com.solbevex.member.bull.android_bull_member.dialog.PaymentBottomDialog

import com.jakewharton.rxbinding3.widget.checkedChanges
import kotlinx.android.synthetic.main.fragment_parking_record.*

import java.math.BigDecimal

class ParkingRecordListFragment : RefreshFragment() {
    companion object {
        private const val ARG_STATUS = "ARG_STATUS"
        private const val ARG_TYPE = "ARG_TYPE"
        const val REQUEST_PAY = 1001

        fun newInstance(
            status: Int,
            type: Int? = null
        ): ParkingRecordListFragment {
            return ParkingRecordListFragment().apply {
                val bundle = Bundle()
                bundle.putInt(ARG_STATUS, status)
                // The type key is written only when a type is given, so getIntOrNull reads back
                // null when none was given.
                type?.let {
                    bundle.putInt(ARG_TYPE, it)
                }
                arguments = bundle
            }
        }
    }

    private lateinit var viewModel: ParkingRecordViewModel
    private lateinit var parkingRecordAdapter: ParkingRecordAdapter
    private var status: Int = 1
    private var parkingType: Int? = null
    /**
     * Total of the currently checked records, set by the check callback and passed to the payment
     * dialog.
     */
    private var totalCost = BigDecimal.ZERO
    private var balancePrice: BigDecimal = BigDecimal.ZERO
    /**
     * The pay result already handed to PayAgent; it is compared by identity so the same resource
     * does not start a second payment.
     */
    private var handledPayResult: Resource<ApiPayResultBO>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = initViewModel(ParkingRecordViewModel::class.java)
        // The 1 fallback applies only when there are no arguments at all; a bundle without
        // ARG_STATUS gives getInt's default of 0.
        status = arguments?.getInt(ARG_STATUS) ?: 1
        parkingType = arguments?.getIntOrNull(ARG_TYPE)
        viewModel.status = status
        viewModel.type = parkingType
        // The adapter's callback runs onHiddenChanged(false), which refreshes the list as if the
        // page had just been shown.
        parkingRecordAdapter = ParkingRecordAdapter(status) {
            onHiddenChanged(false)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_parking_record, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments on childFragmentManager, where the payment dialog is shown, get the same
        // hidden change; becoming visible then reloads the records.
        childFragmentManager.fragments.forEach {
            it.onHiddenChanged(hidden)
        }
        if (!hidden) {
            startRefresh()
        }
    }

    private fun initView() {
        initParkRecord()
        initClickEvents()
        viewModel.loadUserInfo()
    }


    private fun initParkRecord() {
        parkingRecordAdapter.setCheckedEnable(true)
        recycler_view.adapter = parkingRecordAdapter
        recycler_view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        //状态为 1 时不可勾选，并隐藏底部栏
        if (status == 1) {
            parkingRecordAdapter.setCheckedEnable(false)
            rl_footer.gone()
        }
        // it is the list of checked records. With 2 checked, the count shows 2, totalCost comes
        // from getTotalCost for those two, and the pay button is enabled; with none checked the
        // button is disabled.
        parkingRecordAdapter.setOnItemCheckChangeListener {
            if (parkingRecordAdapter.isEmpty()) {
                rl_footer.gone()
            } else {
                rl_footer.visible()
            }
            // This comes after the emptiness test so that status 1 keeps the footer hidden even
            // when records exist.
            if (status == 1) {
                rl_footer.gone()
            }
            tv_record_counts.text = getString(R.string.parking_record_total_orders, it.size)
            totalCost = parkingRecordAdapter.getTotalCost(it)
            tv_total_cost.text = totalCost.prettyPriceWithCurrencySign()
            btn_pay.isEnabled = it.isNotEmpty()
            cb_check_all.isChecked = parkingRecordAdapter.isAllCheck()
        }

        parkingRecordAdapter.setOnItemClickListener { _, _, position ->
            parkingRecordAdapter.getItem(position)?.let {
                ParkingRecordDetailActivity.launch(activity!!, it.orderCode)
            }

        }
    }

    private fun initClickEvents() {
        fl_check_all.antiQuickClick {
            checkAll(!cb_check_all.isChecked)
        }
        // checkedChanges emits the current state on subscribe, so the label is set at once; the
        // subscription is added to disposables so it is disposed with them.
        cb_check_all.checkedChanges().subscribe {
            if (it) {
                cb_check_all.text = "清空"
            } else {
                cb_check_all.text = "全选"
            }
        }.addTo(disposables)
        // The dialog gets the totalCost of the last check change; the chosen payment, with its
        // mark, is sent with the adapter's checked records to viewModel.pay.
        btn_pay.antiQuickClick {
            val tags = arrayOf("quik_pay", "electronic_coupon")
            val dialog = PaymentBottomDialog.newInstance(totalCost, tags)
            dialog.show(childFragmentManager) { payment ->
                viewModel.pay(parkingRecordAdapter.checkedRecords, payment.mark, payment)
            }
        }
    }

    override fun onRefreshStart() {
        viewModel.refresh()
        // User info is reloaded with every refresh, so the stored balance follows the list.
        viewModel.loadUserInfo()
    }

    private fun loadMore(item: ParkingRecordVO) {
        viewModel.loadMore(item.comeTime.time)
    }

    private fun initEvent() {
        // Observing with viewLifecycleOwner removes the observers when the view is destroyed, so a
        // recreated view does not get duplicates.
        viewModel.payResult.observe(viewLifecycleOwner, Observer {
            onPayResultChanged(it)
        })
        viewModel.userInfo.observe(viewLifecycleOwner, Observer {
            onUserInfoChanged(it)
        })
        PageKnife.bindPageData(
            this,
            viewModel.parkingRecordList,
            parkingRecordAdapter,
            recycler_view,
            refresh_layout,
            empty_view
        ) { loadMore(it) }
    }

    private fun onPayResultChanged(resource: Resource<ApiPayResultBO>?) {
        resource?.let {
            when (it.status) {
                Status.SUCCESS -> {
                    btn_pay.text = "去缴费"
                    btn_pay.isEnabled = true
                    // LiveData redelivers its last value to a new observer, for example after the
                    // view is recreated; the identity check against handledPayResult keeps that
                    // from starting the same payment again.
                    it.data?.takeIf { _ -> it !== handledPayResult }?.let { payResult ->
                        handledPayResult = it
                        // PayAgent gets the host activity, the result and the bank card id of the
                        // last payment, which is null if any link in that chain is null. Its
                        // success callback toasts and refreshes, and the failure callback does
                        // nothing.
                        PayAgent.getInstance().pay(
                            activity!!,
                            payResult,
                            viewModel.lastPaymentVO?.bankCardBo?.id?.toString(),
                            {
                                Toast.makeText(requireActivity(), "支付成功", Toast.LENGTH_SHORT).show()
                                startRefresh()
                            }) {
                        }
                    }

                }
                Status.ERROR -> {
                    toastError(it)
                    btn_pay.text = "去缴费"
                    btn_pay.isEnabled = true
                }
                Status.LOADING -> {
                    btn_pay.text = "支付中..."
                    btn_pay.isEnabled = false
                }
            }
        }
    }

    private fun onUserInfoChanged(resource: Resource<ApiUserInfoBO>?) {
        resource?.let {
            when (it.status) {
                Status.SUCCESS -> {
                    // Only a successful load with data replaces the balance; loading and error
                    // states keep the previous value.
                    it.data?.let { user -> balancePrice = user.balance }
                }
                else -> {}
            }
        }
    }

    private fun checkAll(check: Boolean) {
        cb_check_all.isChecked = check
        parkingRecordAdapter.checkAll(check)
    }

    /**
     * A stored -1 cannot be told apart from a missing key and also comes back as null.
     */
    fun Bundle.getIntOrNull(key: String): Int? {
        return getInt(key, -1).takeIf { it != -1 }
    }
}
