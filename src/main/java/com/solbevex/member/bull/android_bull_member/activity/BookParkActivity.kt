/*
 * Lets the user book a parking space for a plate at a chosen car park and arrival time, then pays
 * for it. The plate and park can be passed in through the launch intent; otherwise the plate list
 * is loaded, and the park and arrival time are picked in other screens whose results return
 * through onActivityResult. BookParkViewModel LiveData drives user info (balance), plates, the
 * booking rule and the booking result. Submitting checks the inputs and the balance, sends the
 * booking, and hands the result to PayAgent. The arrival time is cleared whenever the park
 * changes.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.widget.Toast

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.ChoosePlateAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiBookParkSaveVO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPlateBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.assertLogin
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat
import com.solbevex.member.bull.android_bull_member.extension.toastError
import com.solbevex.member.bull.android_bull_member.extension.toastResource
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.factory.DialogFactory
import com.solbevex.member.bull.android_bull_member.pay.PayAgent
import com.solbevex.member.bull.android_bull_member.utils.BeanUtils
import com.solbevex.member.bull.android_bull_member.utils.PixelUtils
import com.solbevex.member.bull.android_bull_member.viewmodel.BookParkViewModel
import com.solbevex.member.bull.android_bull_member.views.GridSpaceItemDecoration
import com.solbevex.member.bull.android_bull_member.vo.ArrivalTimeVO
import com.solbevex.member.bull.android_bull_member.vo.PaymentVO
import com.solbevex.member.bull.android_bull_member.vo.PlateVO
import com.mirovo.basemvvm.utils.textFrom

import kotlinx.android.synthetic.main.activity_book_park.*

import java.math.BigDecimal

class BookParkActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen for a result delivered to the fragment; the park travels as a
         * Serializable extra and is read back with getSerializableExtra in onCreate.
         */
        fun launch(fragment: Fragment, plate: String?, park: ApiParkBO?, requestCode: Int) {
            val intent = Intent(fragment.context, BookParkActivity::class.java)
            intent.putExtra(EXTRA_PLATE, plate)
            intent.putExtra(EXTRA_PARK, park)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Same as the fragment overload, but the result is delivered to the activity.
         */
        fun launch(activity: Activity, plate: String?, park: ApiParkBO?, requestCode: Int) {
            val intent = Intent(activity, BookParkActivity::class.java)
            intent.putExtra(EXTRA_PLATE, plate)
            intent.putExtra(EXTRA_PARK, park)
            activity.startActivityForResult(intent, requestCode)
        }

        const val EXTRA_PLATE = "EXTRA_PLATE"
        const val EXTRA_PARK = "EXTRA_PARK"

        /**
         * The three request codes tell onActivityResult which picker or flow a returned result
         * belongs to.
         */
        const val REQUEST_CHOOSE_PARK = 1001
        const val REQUEST_CHOOSE_ARRIVAL_TIME = 1002
        const val REQUEST_PAY = 1003


    }

    private lateinit var viewModel: BookParkViewModel

    private var arrivalTime: ArrivalTimeVO? = null

    /**
     * Price of the chosen arrival time, set in onArrivalTimeChanged and compared against
     * balancePrice before booking.
     */
    private var payCost: BigDecimal = BigDecimal.ZERO

    /**
     * Account balance from the latest successful user info load; it stays zero until then.
     */
    private var balancePrice: BigDecimal? = BigDecimal.ZERO
    /**
     * Initially from the launch intent, then replaced by whatever plate the adapter reports as
     * checked.
     */
    private var plate: String? = null

    private var park: ApiParkBO? = null

    /**
     * Cached after the first successful rule load, so later taps on the rule link open it without
     * another request.
     */
    private var bookRule: String? = null

    private lateinit var choosePlateAdapter: ChoosePlateAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When assertLogin fails, the rest of setup is skipped, so no layout, view model or
        // listeners are created.
        if (!assertLogin()) return
        setContentView(R.layout.activity_book_park)
        viewModel = initViewModel(BookParkViewModel::class.java)
        plate = intent.getStringExtra(EXTRA_PLATE)
        park = intent.getSerializableExtra(EXTRA_PARK) as ApiParkBO?
        initView()
        initEvent()
        initData()
    }

    /**
     * A park passed in at launch is applied as if it had just been chosen, which fills the park
     * panel and clears the arrival time.
     */
    private fun initData() {
        if (park != null) {
            onParkChanged(park!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the balance after returning from RechargeActivity,
        // which bookPark opens when funds are short.
        viewModel.loadUserInfo()
    }

    private fun initEvent() {
        viewModel.envBookPark.observe(this, Observer { onBookPark(it) })
        viewModel.plateList.observe(this, Observer {
            onPlateListChanged(it)
        })
        viewModel.bookRule.observe(this, Observer {
            onBookRuleChanged(it)
        })
        viewModel.userInfo.observe(this, Observer { onUserInfoChanged(it) })
    }

    private fun onUserInfoChanged(it: Resource<ApiUserInfoBO>?) {
        when (it?.status) {
            Status.SUCCESS -> {
                it.data?.let {
                    // Only a non-null data object updates the balance; loading and error states
                    // leave the previous value in place.
                    balancePrice = it.balance
                }
            }

        }
    }

    private fun onBookRuleChanged(it: Resource<String>?) {
        when (it?.status) {
            Status.SUCCESS -> {
                pb_load_book_rule.gone()
                it.data?.let {
                    bookRule = it
                    // A successful load both caches the rule and opens it at once, because the
                    // load only starts from a tap on the rule link.
                    HtmlActivity.launch(this, "预订规则", bookRule!!)
                }
            }
            Status.ERROR -> {
                pb_load_book_rule.gone()
                toastResource(it)
            }
            Status.LOADING -> {
                pb_load_book_rule.visible()
            }

        }
    }

    private fun onPlateListChanged(it: Resource<List<ApiPlateBO>>?) {
        when (it?.status) {
            Status.SUCCESS -> {
                val plateList = it.data
                // A null or empty list, like a load error, leads to a confirm dialog that closes
                // the screen, since booking needs a plate.
                if (plateList == null || plateList.isEmpty()) {
                    noPlatesAvailable()
                } else {
                    // Server plates are copied into PlateVO items for the adapter; none are
                    // preselected here, so plate stays null until the user checks one.
                    choosePlateAdapter.setNewData(BeanUtils.copy(plateList, PlateVO::class.java))
                }
            }
            Status.ERROR -> {
                noPlatesAvailable()
            }
        }
    }

    private fun noPlatesAvailable() {
        DialogFactory.confirm(this, "无可预订车牌") {
            finish()
        }
    }

    /**
     * Loading shows a progress label on the commit button and disables it to block repeat
     * submissions. Errors restore the button, and success hands the result to PayAgent.
     */
    private fun onBookPark(it: Resource<ApiPayResultBO>?) {
        when (it?.status) {
            Status.SUCCESS -> {
                val data = it.data ?: return
                // The bank card id comes from the PaymentVO that the view model kept from the last
                // bookPark call. The first callback runs when payment succeeds and the second when
                // it fails.
                PayAgent.getInstance().pay(this, data, viewModel.lastPaymentVO?.bankCardBo?.id?.toString(), {
                    if (data.sn != null) {
                        // The success screen opens only when the result carries an sn, but the
                        // toast and finish happen either way.
                        BookParkSuccessActivity.launch(this, data.sn!!.toLong())
                    }
                    Toast.makeText(this@BookParkActivity, "预订成功", Toast.LENGTH_SHORT).show()
                    finish()
                }, {
                    tv_commit.text = "立即预定"
                    tv_commit.isEnabled = true
                })
            }
            Status.ERROR -> {
                toastError(it)
                tv_commit.text = "立即预定"
                tv_commit.isEnabled = true
            }
            Status.LOADING -> {
                tv_commit.text = "立即预定..."
                tv_commit.isEnabled = false
            }

        }
    }

    private fun initView() {
        choosePlateAdapter = ChoosePlateAdapter()
        // A plate from the intent is shown as the only, preselected choice and no plate list is
        // fetched; without one, the bookable plates are loaded.
        if (plate != null) {
            val plate = PlateVO()
            plate.numberPlate = this.plate!!
            plate.selected = true
            choosePlateAdapter.setNewData(mutableListOf(plate))
        } else {
            loadBookPlateList()
        }
        choosePlateAdapter.setOnItemCheckChangedListener {
            this.plate = it.numberPlate
        }
        // Three-column grid with 10dp spacing between cells.
        rcv_plates.layoutManager = GridLayoutManager(rcv_plates.context, 3, GridLayoutManager.VERTICAL, false)
        rcv_plates.addItemDecoration(GridSpaceItemDecoration(3, PixelUtils.dp2px(10), false))
        rcv_plates.adapter = choosePlateAdapter
        tv_switch_park.antiQuickClick().subscribe {
            FindParkActivity.launchForResult(this, REQUEST_CHOOSE_PARK, true)
        }.addTo(disposables)
        ll_choose_park.antiQuickClick().subscribe {
            FindParkActivity.launchForResult(this, REQUEST_CHOOSE_PARK, true)
        }.addTo(disposables)
        fl_choose_arrival_time.antiQuickClick().subscribe {
            // Arrival-time options are requested for a specific park id, so a park must be chosen
            // first.
            if (park?.id != null) {
                ChooseBookParkArrivalTimeActivity.launch(this, park?.id!!, REQUEST_CHOOSE_ARRIVAL_TIME)
            } else {
                Toast.makeText(this, "请选择停车场", Toast.LENGTH_SHORT).show()
            }
        }.addTo(disposables)

        tv_rule.antiQuickClick().subscribe {
            if (bookRule != null) {
                HtmlActivity.launch(this, "预订规则", bookRule!!)
            } else {
                viewModel.loadBookRule()
            }
        }.addTo(disposables)


        appbar.tvRightText.antiQuickClick().subscribe { BookRecordActivity.launch(this) }.addTo(disposables)
        tv_commit.antiQuickClick().subscribe { bookPark() }.addTo(disposables)

    }

    private fun loadBookPlateList() {
        viewModel.loadBookPlateList()
    }

    /**
     * Checks run in order: park, plate (null or empty), arrival time, then balance; the first
     * failure shows a toast and stops. For example, an arrival time priced 12.50 against a balance
     * of 10 opens RechargeActivity instead of booking.
     */
    private fun bookPark() {
        if (park == null) {
            Toast.makeText(this, "请选择停车场", Toast.LENGTH_SHORT).show()
            return
        }
        if (plate == null || plate?.isEmpty() == true) {
            Toast.makeText(this, "请选择车牌", Toast.LENGTH_SHORT).show()
            return
        }
        if (arrivalTime == null) {
            Toast.makeText(this, "请选择到达时间", Toast.LENGTH_SHORT).show()
            return
        }
        if (payCost > (balancePrice ?: BigDecimal.ZERO)) {
            Toast.makeText(this, "余额不足，将跳转至充值界面", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, RechargeActivity::class.java))
            return
        }
        // Builds a balance payment option whose mark is also sent in the save request, so the
        // server and the view model both see the balance method.
        val paymentVO = PaymentVO()
        paymentVO.name = "余额"
        paymentVO.balance = balancePrice
        // The option is enabled when the balance covers the cost, including a balance that exactly
        // equals it.
        paymentVO.enabled = balancePrice!! >= payCost
        paymentVO.iconRes = R.drawable.ic_payment_balance
        paymentVO.description = "账户余额$balancePrice"
        paymentVO.mark = "balance"
        val bookParkSaveVO = ApiBookParkSaveVO()
        bookParkSaveVO.numberPlate = plate
        bookParkSaveVO.preordainDurationId = arrivalTime!!.id
        bookParkSaveVO.carParkId = park!!.id
        bookParkSaveVO.paymentMark = paymentVO.mark
        viewModel.bookPark(bookParkSaveVO, paymentVO)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results and results without data are ignored, leaving the current choices
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CHOOSE_PARK -> onParkChanged(FindParkActivity.resolveData(data))
                REQUEST_CHOOSE_ARRIVAL_TIME -> onArrivalTimeChanged(ChooseBookParkArrivalTimeActivity.resolve(data))
                // After a payment result, clicking the commit button again runs bookPark once more
                // with the current choices.
                REQUEST_PAY -> tv_commit.performClick()
            }
        }
    }

    /**
     * Null clears the time and price labels, while a value sets payCost from its price. The commit
     * button is re-checked first, so it is disabled until both a park and a time are present.
     */
    private fun onArrivalTimeChanged(arrivalTime: ArrivalTimeVO?) {
        this.arrivalTime = arrivalTime
        checkValid()
        if (arrivalTime == null) {
            tv_arrival_time.text = ""
            tv_price.textFrom("")
        } else {
            payCost = arrivalTime.price
            tv_arrival_time.text = arrivalTime.desc
            tv_price.text = "¥ ${arrivalTime.price.prettyPriceFormat()}"
        }
    }

    private fun checkValid() {
        // Enables the button for park plus arrival time only; the plate and balance are checked
        // later in bookPark.
        tv_commit.isEnabled = arrivalTime != null && park != null
    }

    private fun onParkChanged(park: ApiParkBO?) {
        if (park != null) {
            this.park = park
            // An arrival time picked for the previous park no longer applies, so it is cleared and
            // must be chosen again.
            onArrivalTimeChanged(null)
            checkValid()
            ll_park_content.visible()
            ll_choose_park.gone()
            tv_park_name.text = park.carParkName
            tv_park_address.text = park.address
            // Fills the summary string resource with the bookable lots, total lots and a
            // total-lots label, then renders it as HTML.
            tv_park_brief.text = Html.fromHtml(getString(R.string.book_park_brief_full, park.preordainLot,
                    park.totalLot, "${park.totalLot}总车位"))
        }
    }


}
