/*
 * Shows one type of score records in a pull-to-refresh, load-more list. onCreate reads the type
 * from the arguments into the view model. onViewCreated wires the RecyclerView, hands the view
 * model's scoreList, the adapter and the views to PageKnife, then starts a refresh that calls
 * viewModel.refresh(). Later pages are requested through loadMore with a time cursor.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.ScoreListWithHeadersAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiScoreBO
import com.solbevex.member.bull.android_bull_member.common.PageKnife
import com.solbevex.member.bull.android_bull_member.common.RefreshFragment
import com.solbevex.member.bull.android_bull_member.extension.initViewModel
import com.solbevex.member.bull.android_bull_member.extension.vertical
import com.solbevex.member.bull.android_bull_member.factory.ItemDecorationFactory
import com.solbevex.member.bull.android_bull_member.viewmodel.ScoreAcquireListViewModel
import com.solbevex.member.bull.android_bull_member.vo.SectionScoreVO

import kotlinx.android.synthetic.main.fragment_score_list.view.*

private const val ARG_TYPE = "ARG_TYPE"

class ScoreAcquireListFragment : RefreshFragment() {

    /**
     * Set in onCreate; every later callback assumes onCreate ran first, because a lateinit read
     * before then throws.
     */
    private lateinit var viewModel: ScoreAcquireListViewModel
    private val scoreAdapter = ScoreListWithHeadersAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = initViewModel(ScoreAcquireListViewModel::class.java)
        arguments?.run {
            // A missing key gives type 1; with no arguments Bundle at all, type keeps whatever
            // value the view model already has.
            viewModel.type = getInt(ARG_TYPE, 1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_score_list, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // initView must run first so PageKnife has its views and adapter before the refresh
        // starts.
        startRefresh()
    }

    override fun onRefreshStart() {
        viewModel.refresh()
    }

    private fun loadMore(it: SectionScoreVO) {
        // The cursor is the item's createTime as a time value; it.t must be an ApiScoreBO or the
        // cast throws ClassCastException.
        viewModel.loadMore((it.t as ApiScoreBO).createTime.time)
    }

    private fun initView() {
        // 初始化列表View
        view!!.recycler_view.apply {
            adapter = scoreAdapter
            vertical()
            addItemDecoration(ItemDecorationFactory.createMarginLeft())
        }

        // 上拉下拉列表关联
        PageKnife.bindPageData(
            this,
            viewModel.scoreList,
            scoreAdapter as BaseQuickAdapter<*, *>,
            view!!.recycler_view, view!!.refresh_layout, view!!.empty_view,
            ::loadMore
        )
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment ScoreAcquireListFragment.
         */
        @JvmStatic
        fun newInstance(param1: Int) =
            ScoreAcquireListFragment().apply {
                arguments = Bundle().apply {
                    // param1 becomes the type read back in onCreate; for example, newInstance(2)
                    // makes the view model load type 2.
                    putInt(ARG_TYPE, param1)
                }
            }
    }

}
