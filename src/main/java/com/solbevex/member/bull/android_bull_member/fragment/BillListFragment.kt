/*
 * Shows a paged, pull-to-refresh list of bills, which can be limited to one bill type. newInstance
 * stores the type in the arguments as an int, using -1 for null, and onCreate turns it back and
 * hands it to BillListViewModel. onViewCreated binds the adapter and the view model's list through
 * PageKnife and then starts a refresh, which reaches viewModel.refresh through onRefreshStart.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.BillAdapter
import com.solbevex.member.bull.android_bull_member.common.PageKnife
import com.solbevex.member.bull.android_bull_member.common.RefreshFragment
import com.solbevex.member.bull.android_bull_member.extension.initViewModel
import com.solbevex.member.bull.android_bull_member.extension.vertical
import com.solbevex.member.bull.android_bull_member.factory.ItemDecorationFactory
import com.solbevex.member.bull.android_bull_member.viewmodel.BillListViewModel
import com.solbevex.member.bull.android_bull_member.vo.SectionBillVO
import kotlinx.android.synthetic.main.fragment_bill_list.*

private const val ARG_TYPE = "ARG_TYPE"

class BillListFragment : RefreshFragment() {

    /**
     * Bill type filter, where null means bills of all types.
     */
    private var type: Int? = null
    private lateinit var viewModel: BillListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created before the arguments are read because the type is passed on to
        // it.
        viewModel = initViewModel(BillListViewModel::class.java)
        // Without arguments, the view model's type is left as it is.
        arguments?.let {
            // For example, newInstance(null) stores -1, which is read back here as null, while
            // newInstance(3) gives 3; so -1 itself cannot serve as a type.
            type = it.getInt(ARG_TYPE, -1)
            // -1 marks "no type"
            if (type == -1) {
                type = null
            }
            viewModel.type = type
        }
    }

    override fun onRefreshStart() {
        viewModel.refresh()
    }

    private val billAdapter = BillAdapter()

    private fun loadMore(item: SectionBillVO) {
        // Loads the next page using the creation time, in milliseconds, of the wrapped bill t as
        // the cursor.
        viewModel.loadMore(item.t.createTime.time)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bill_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and the PageKnife binding are set up before startRefresh triggers the first
        // load.
        initView()
        startRefresh()
    }

    private fun initView() {
        recycler_view.adapter = billAdapter
        recycler_view.vertical()
        recycler_view.addItemDecoration(ItemDecorationFactory.createMarginLeft())
        PageKnife.bindPageData(
                this,
                viewModel.billList,
                billAdapter,
                recycler_view,
                refresh_layout,
                empty_view
        ) { loadMore(it) }
    }

    companion object {

        /**
         * Creates a new instance of this fragment for the given bill type.
         *
         * @param type bill type, or null for all types.
         * @return A new instance of fragment BillListFragment.
         */
        @JvmStatic
        fun newInstance(type: Int?) =
                BillListFragment().apply {
                    arguments = Bundle().apply {
                        // A Bundle int cannot hold null, so null is stored as -1 and onCreate maps
                        // it back.
                        putInt(ARG_TYPE, type ?: -1)
                    }
                }
    }
}
