/*
 * Loads bills page by page and turns each page into a sectioned list. The repository result is
 * mapped through mapItems before invoke receives it, so billList carries month header rows mixed
 * with bill rows. type is public, may be null, and is passed unchanged on every load.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberBillBO
import com.solbevex.member.bull.android_bull_member.common.PageResource
import com.solbevex.member.bull.android_bull_member.common.PageViewModel
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository
import com.solbevex.member.bull.android_bull_member.vo.SectionBillVO

import io.reactivex.functions.Function

import java.util.ArrayList
import java.util.Calendar

class BillListViewModel: PageViewModel() {

    private val accountRepository: AccountRepository = AccountRepository()
    var type : Int? = null

    private val _billList = MutableLiveData<PageResource<List<SectionBillVO>>>()
    val billList : LiveData<PageResource<List<SectionBillVO>>> get() = _billList

    override fun load(ltTime: Long?, isFirst: Boolean) {
        val observableSingle = accountRepository.getBillList(type,ltTime)
                .map(Function<List<ApiMemberBillBO>, List<SectionBillVO>> {
                    mapItems(it.toMutableList())
                })
        invoke(observableSingle,_billList,isFirst)
    }

    /**
     * Sorts a copy of the page by createTime, then adds a header row whenever the month or year
     * differs from the previous bill. For example, bills in March, March and February of one year
     * yield: header 3月, two bills, header 2月, one bill. The mapping sees one page at a time, so
     * headers ignore earlier pages. An empty page comes back as the same list with no headers.
     */
    private fun mapItems(oldItems: MutableList<ApiMemberBillBO>): MutableList<SectionBillVO> {
        if (oldItems.isEmpty()) return oldItems as MutableList<SectionBillVO>
        // newest first, so that bills of the same month stay together
        val sortedItems = oldItems.sortedWith(comparator = kotlin.Comparator<ApiMemberBillBO> { p0, p1 ->
            p1.createTime.compareTo(p0.createTime)
        })
        val targetItems = ArrayList<SectionBillVO>()
        // The -1 start values never match a real month or year, so the first bill always opens a
        // section.
        var lastMonth: Int = -1
        var lastYear: Int = -1
        val calendar = Calendar.getInstance()
        for (bo in sortedItems){
            calendar.time = bo.createTime
            // Calendar.MONTH counts from 0, hence the +1. Month boundaries follow the default time
            // zone of Calendar.getInstance.
            val monthOfTime = calendar.get(Calendar.MONTH)+1
            val yearOfTime = calendar.get(Calendar.YEAR)
            // Only the month and year are compared, so the list has to be sorted by time first.
            if (monthOfTime!=lastMonth || yearOfTime!=lastYear){
                targetItems.add(SectionBillVO(true,monthOfTime.toString()+"月",yearOfTime,monthOfTime))
                lastMonth = monthOfTime
                lastYear = yearOfTime
            }
            targetItems.add(SectionBillVO(bo))
        }
        return targetItems
    }
}
