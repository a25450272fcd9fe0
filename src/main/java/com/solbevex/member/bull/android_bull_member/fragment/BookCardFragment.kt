/*
 * Shows a booked parking card: the lot, berth and fee, a per-second countdown to the booking time,
 * and buttons to cancel the booking, unlock, or view the booking rules. The card and branch id
 * arrive as fragment arguments through newInstance and are read in onCreate, before any view work.
 * A view model runs the cancel and rule-loading requests, and onCreate registers observers on its
 * results. The countdown begins in onActivityCreated, after onViewCreated has built the view,
 * because each tick writes into that view.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.activity.HtmlActivity
import com.solbevex.member.bull.android_bull_member.activity.UnlockActivity
import com.solbevex.member.bull.android_bull_member.bean.EventMessageBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiBookCardBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiCardBO
import com.solbevex.member.bull.android_bull_member.common.BaseFragment
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.initViewModel
import com.solbevex.member.bull.android_bull_member.extension.toastResource
import com.solbevex.member.bull.android_bull_member.extension.prettyDuration
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.factory.DialogFactory
import com.solbevex.member.bull.android_bull_member.viewmodel.BookCardViewModel

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

private const val ARG_CARD = "ARG_CARD"
private const val ARG_BRANCH_ID = "ARG_BRANCH_ID"

/**
 * The card must be set through newInstance; without arguments the lateinit card is never assigned,
 * and the first access to it throws.
 */
class BookCardFragment : BaseFragment() {
    
    /**
     * Milliseconds left until the booking time; it can go below zero once that time has passed.
     */
    private var count: Long = 0

    /**
     * Kept separately so onDestroy can dispose of the timer directly.
     */
    private var countDisposable: Disposable? = null

    private lateinit var card: ApiCardBO

    private var branchId: Long? = null

    private lateinit var viewModel: BookCardViewModel

    companion object {
        @JvmStatic
        fun newInstance(card: ApiCardBO, branchId: Long): BookCardFragment {
            val fragment = BookCardFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(ARG_CARD, card)
                putLong(ARG_BRANCH_ID, branchId)
            }
            return fragment
        }
    }
    
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            card = it.getSerializable(ARG_CARD) as ApiCardBO
            branchId = it.getLong(ARG_BRANCH_ID)
        }

        viewModel = initViewModel(BookCardViewModel::class.java)
        
        initEvent()
    }

    /**
     * The extra subtraction and redraw here run even when startCount returned early, so the time
     * label is filled in either way.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startCount()
        count -= 1000
        onCountChanged(count)
    }

    /**
     * Returns without starting a timer when the booking time or the reference current time is
     * missing. Otherwise it starts from their difference, for example 120000 ms when the booking
     * is two minutes ahead.
     */
    private fun startCount() {
        
        val pcard = card.preordainCard
        if (pcard == null || pcard.time == null || pcard.currentTime == null) {
            return
        }
        
        count = pcard.time!!.time - pcard.currentTime!!.time
        
        // An initial delay of 0 means the first tick fires at once, then once every 1000 ms.
        val flowable = Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
        
        countDisposable = flowable.xsubscribe(Consumer<Long> {
            count -= 1000
            onCountChanged(count)
        })

        // Also handed to the base fragment's disposables collection.
        countDisposable?.let { disposables.add(it) }
    }
    
    /**
     * Math.abs makes the label show the same value for +5000 and -5000 ms, so after the booking
     * time passes the shown time grows again.
     */
    private fun onCountChanged(count: Long) {
        view!!.findViewById<TextView>(R.id.tv_time).text = Math.abs(count).prettyDuration()
    }

    /**
     * Observers are bound to this fragment's lifecycle and registered once, in onCreate.
     */
    private fun initEvent() {
        viewModel.envCancelBookOrder.observe(this, Observer { resource ->
            onCancelBookOrder(resource)
        })
        
        viewModel.bookRule.observe(this, Observer { resource ->
            onBookRuleChanged(resource)
        })
    }

    private var bookRule: String? = null
    
    /**
     * Caches the loaded rule text so later clicks on the rules button open it without another
     * request. Errors and loading states are ignored.
     */
    private fun onBookRuleChanged(resource: Resource<String>?) {
        resource?.let {
            when(resource.status) {
                Status.SUCCESS -> {
                    if (resource.data != null) {
                        bookRule = resource.data
                        HtmlActivity.launch(activity!!, "预订规则", bookRule!!)
                    }
                }
                Status.ERROR -> {}
                Status.LOADING -> {}
            }
        }
    }

    /**
     * On success, an event is posted on the default EventBus so other listeners can react, and a
     * toast is shown. On failure, the resource message is toasted.
     */
    private fun onCancelBookOrder(resource: Resource<Any>?) {
        resource?.let {
            when(resource.status) {
                Status.SUCCESS -> {
                    EventBus.getDefault().post(EventMessageBO(9687, Any()))
                    toastResource("取消成功")
                }
                Status.ERROR -> {
                    println("1")
                    toastResource(resource.message)
                }
                Status.LOADING -> {
                    println("2")
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_book_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
    
    private fun initView() {
        
        // With no booking data, no info is drawn and no click handlers are attached.
        val pcard = card.preordainCard ?: return
        
        generateInfo(pcard)

        view!!.findViewById<TextView>(R.id.tv_cancel_book).antiQuickClick {
            cancelOrder()
        }

        view!!.findViewById<TextView>(R.id.tv_unlock).antiQuickClick {
            card.preordainCard?.orderId?.let {
                UnlockActivity.launch(activity!!, it.toLong())
            }
        }

        // The first click only starts loading. The page opens from onBookRuleChanged once the
        // result succeeds, and clicks after that open the cached text directly.
        view!!.findViewById<TextView>(R.id.tv_book_rule).antiQuickClick {
            if (bookRule != null) {
                HtmlActivity.launch(context!!, "预定规则", bookRule!!)
            } else {
                viewModel.loadBookRule()
            }
        }
    }

    /**
     * Missing fields become empty values, so the label still shows with nothing after it.
     */
    private fun generateInfo(pcard: ApiBookCardBO) {
        val parkingName = pcard.carParkName ?: ""
        val location = pcard.lotCode ?: ""
        val bookPrice = pcard.price?.prettyPriceWithCurrencySign() ?: ""

        val array = mutableListOf<String>()
        array.add("停车场:")
        array.add(parkingName)
        
        array.add("泊位号:")
        array.add(location)

        array.add("预订费用:")
        array.add(bookPrice)

        val lhs = arrayListOf<String>()
        val rhs = arrayListOf<String>()

        // label/value pairs alternate between the left and right columns
        var i = 0
        // Pair index i/2 picks the column: pairs 0 and 2 (lot, fee) go left and pair 1 (berth)
        // goes right. The list must have an even length.
        while (i < array.size) {
            if ((i/2) % 2 == 0) {
                lhs.add(array[i])
                lhs.add(array[i + 1])
            } else {
                rhs.add(array[i])
                rhs.add(array[i + 1])
            }
            i += 2
        }

        view!!.findViewById<TextView>(R.id.tv_left_info).text = generateSpanString(lhs)

        view!!.findViewById<TextView>(R.id.tv_right_info).text = generateSpanString(rhs)

    }

    /**
     * Joins label/value pairs into one line per pair and colours labels and values differently.
     * For ["A:","x","B:","yz"] the text is "A:x\nB:yz", with spans at 0–2 and 2–3, then at 4–6 and
     * 6–8.
     */
    private fun generateSpanString(array: MutableList<String>): SpannableString {
        val sb = StringBuilder()
        var i = 0
        while (i < array.size) {
            sb.append(array[i])
            sb.append(array[i + 1])
            if (i + 2 < array.size) {
                sb.append('\n')
            }
            i += 2
        }

        val ss = SpannableString(sb.toString())

        // The second pass walks the same pairs in the same order as the first, so the offsets line
        // up with the built text.
        var offset = 0
        i = 0
        while (i < array.size) {
            val label = array[i]
            var len = label.count()
            ss.setSpan(labelSpan(), offset, offset + len, SPAN_INCLUSIVE_EXCLUSIVE)
            offset += len

            val value = array[i + 1]
            len = value.count()
            ss.setSpan(valueSpan(), offset, offset + len, SPAN_INCLUSIVE_EXCLUSIVE)
            offset += len

            // Skips the newline character that the first pass put only between pairs, never after
            // the last one.
            if (i + 2 < array.size) {
                ++offset
            }

            i+=2
        }
        return ss
    }

    /**
     * A new span is made for each range because one span object can cover only one range within a
     * text.
     */
    private fun labelSpan(): ForegroundColorSpan {
        return ForegroundColorSpan(Color.parseColor("#FF989898"))
    }

    private fun valueSpan(): ForegroundColorSpan {
        return ForegroundColorSpan(Color.parseColor("#FF000000"))
    }
    
    /**
     * The cancel request is sent only after the dialog is confirmed, and only when the card has an
     * order id.
     */
    private fun cancelOrder() {

        DialogFactory.confirm(context!!, "是否要取消预订?") { 
            card.preordainCard?.orderId?.let {
                val orderId = it.toLong()
                viewModel.cancelBook(orderId)
            }
        }        
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the countdown so ticks no longer write to this fragment's view.
        countDisposable?.dispose()
    }
}
