/*
 * Shows bills under three tabs, each backed by its own BillListFragment: all bills, type 1 and
 * type 2. A selected tab is passed to switchFragment with that tab's fragment and tag, and the
 * fragment goes into fragment_container. initView finishes by selecting the all tab, so that list
 * is the first one shown.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.os.Bundle
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.app.Constants
import com.solbevex.member.bull.android_bull_member.extension.switchFragment
import com.solbevex.member.bull.android_bull_member.fragment.BillListFragment
import kotlinx.android.synthetic.main.activity_bill_list.*

class BillListActivity : RefreshActivity() {

    // The fragments are created once with the activity, so switching tabs reuses the same
    // instances instead of building new ones.
    private val allFragment = BillListFragment.newInstance(Constants.BILL_TYPE_ALL)
    private val chargeFragment = BillListFragment.newInstance(1)
    private val expenseFragment = BillListFragment.newInstance(2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_list)

        initView()
    }

    private fun initView() {
        tab_group.setOnTabSelectedListener {
            when (it.id) {
                // The container id comes from the com.ldzhtc.smart.parking R class, while the tab
                // ids come from this module's R class.
                R.id.tab_all -> switchFragment(com.ldzhtc.smart.parking.R.id.fragment_container, allFragment, "all")
                R.id.tab_charge -> switchFragment(com.ldzhtc.smart.parking.R.id.fragment_container, chargeFragment, "charge")
                R.id.tab_expense -> switchFragment(
                        com.ldzhtc.smart.parking.R.id.fragment_container,
                        expenseFragment,
                        "expense"
                )
            }
        }
        // Called after the listener is registered, so selecting the all tab here goes through the
        // same switching path as a user tap.
        tab_group.selectTab(R.id.tab_all)
    }
}
