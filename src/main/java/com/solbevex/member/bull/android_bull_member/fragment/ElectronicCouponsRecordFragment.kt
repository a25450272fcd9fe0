/*
 * Shows coupon records in a RecyclerView that is itself the fragment's root view. create stores
 * the optional type in the arguments, initData reads it back for loadRecord, and the recordData
 * observer fills the adapter.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.solbevex.member.bull.android_bull_member.adapter.ElectronicCouponsRecordRcvAdapter
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.vertical
import com.solbevex.member.bull.android_bull_member.viewmodel.ElectronicCouponsRecordViewModel
import com.solbevex.member.bull.mvvm.BaseFragment

/**
 * One tab of the electronic-coupon details: the member's records of one type (all of them when
 * the type is null), loaded when the tab is created.
 */
class ElectronicCouponsRecordFragment : BaseFragment<ElectronicCouponsRecordViewModel>() {

    private val recordAdapter = ElectronicCouponsRecordRcvAdapter()

    /**
     * The root is a bare RecyclerView with no layout file, which lets initUi cast view directly.
     */
    override fun getLayoutResOrView(): Any? = RecyclerView(requireContext())

    override fun initViewModel() {
        mViewModel.recordData.observe(this, Observer {
            // Only successful results reach the adapter; loading and error states leave the
            // current rows in place.
            if (it?.status == Status.SUCCESS) recordAdapter.setNewData(it.data)
        })
    }

    override fun initUi(savedInstanceState: Bundle?) {
        (view as RecyclerView).apply {
            vertical()
            adapter = recordAdapter
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mViewModel.loadRecord(arguments?.get(KEY_TYPE) as Int?)
    }

    companion object {
        private const val KEY_TYPE = "KEY_TYPE"

        fun create(type: Int?) = ElectronicCouponsRecordFragment().apply {
            // A null type writes no key, so initData reads null and loads with no type; create(3)
            // stores 3, and type 3 is loaded.
            arguments = Bundle().apply { type?.let { putInt(KEY_TYPE, it) } }
        }
    }
}
