package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiScoreBO
import com.solbevex.member.bull.android_bull_member.common.PageResource
import com.solbevex.member.bull.android_bull_member.common.PageViewModel
import com.solbevex.member.bull.android_bull_member.repository.PointsRepository
import com.solbevex.member.bull.android_bull_member.vo.SectionScoreVO

import java.util.ArrayList
import java.util.Calendar
import java.util.Comparator

class ScoreAcquireListViewModel : PageViewModel() {

    private val scoreRepository = PointsRepository()

    private val _scoreAcquireList = MutableLiveData<PageResource<List<SectionScoreVO>>>()
    val scoreList: LiveData<PageResource<List<SectionScoreVO>>>
        get() = _scoreAcquireList

    /**
     * 1,积分获取列表,2.积分使用列表
     */
    var type = 1

    /**
     * Only type 1 or 2 sends a request; any other value leaves the list unchanged.
     */
    override fun load(ltTime: Long?, isFirst: Boolean) {

        val singleMapItems = when (type) {
            1 -> scoreRepository.getScoreList(ltTime)
            2 -> scoreRepository.getExchangeScoreList(ltTime)
            else -> null
        }?.map {
            mapItems(it)
        }

        if (singleMapItems != null) {
            invoke(singleMapItems, _scoreAcquireList, isFirst)
        }
    }

    /**
     * Sorts newest first and inserts a month header whenever the month or year differs from the
     * previous item's. For example, items from 5 Mar, 2 Mar and 20 Feb give "3月", two items, "2月",
     * one item.
     */
    private fun mapItems(oldItems: List<ApiScoreBO>): List<SectionScoreVO> {

        val sortedItems = oldItems.sortedWith(Comparator { p0, p1 -> p1.createTime.compareTo(p0.createTime) })
        val items = ArrayList<SectionScoreVO>()
        val calendar = Calendar.getInstance()
        var lastMonth = -1
        var lastYear = -1
        sortedItems.forEach {
            calendar.time = it.createTime
            // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
            val itemMonth = 1 + calendar.get(Calendar.MONTH)
            val itemYear = calendar.get(Calendar.YEAR)
            // Both the month and the year are compared, so the same month in another year gets
            // its own header.
            if (itemMonth != lastMonth || itemYear != lastYear) {
                val vo = SectionScoreVO(true, "${itemMonth}月")
                vo.month = itemMonth
                vo.year = itemYear
                items.add(vo)
                lastMonth = itemMonth
                lastYear = itemYear
            }
            items.add(SectionScoreVO(it))
        }

        return items
    }

}
