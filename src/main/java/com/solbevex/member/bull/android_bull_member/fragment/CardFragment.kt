/*
 * Shows one car's parking card: a header with the plate, a monthly marker and the authentication
 * status, and a container whose child fragment is chosen from the card's data. onCreate reads the
 * card and branch id from the arguments that newInstance builds, and the booking flag from
 * SPUtils, before onViewCreated uses them. onViewCreated fills the header, wires the buttons, then
 * picks the idle, road or booking child. The two indicator tabs later swap children through
 * showBookCard and showParkCard. The last tapped tab is kept in a companion field, so every
 * instance shares it.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.jakewharton.rxbinding3.view.clicks
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.activity.BookParkActivity
import com.solbevex.member.bull.android_bull_member.activity.CarAuthActivity
import com.solbevex.member.bull.android_bull_member.activity.IWantStopCarActivity
import com.solbevex.member.bull.android_bull_member.client.model.ApiCardBO
import com.solbevex.member.bull.android_bull_member.common.BaseFragment
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.replaceFragment
import com.solbevex.member.bull.android_bull_member.extension.switchFragment
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.visible
import kotlinx.android.synthetic.main.fragment_card.*

class CardFragment : BaseFragment() {
    // Set only from the arguments in onCreate; a fragment built without newInstance would throw
    // when this is first read.
    private lateinit var card: ApiCardBO
    private var isBookAvailable: Boolean = false
    private var branchId: Long = 0L
    private var roadCardFragment: RoadCardFragment? = null
    private var bookCardFragment: BookCardFragment? = null
    private var parkCardFragment: ParkCardFragment? = null
    // Maps authStatus codes 1 to 4 to the label shown in tv_auth_status; any other code yields
    // null, which leaves the text empty.
    private val authStatus = mapOf(
        1 to "未认证",
        2 to "认证成功",
        3 to "认证中",
        4 to "认证失败"
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_card, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            card = it.getSerializable(ARG_CARD) as ApiCardBO
            branchId = it.getLong(ARG_BRANCH_ID)
        }

        // Read once per creation, so a change to the stored flag shows only after the fragment is
        // created again.
        isBookAvailable = SPUtils.getInstance().getBoolean("KEY_IS_BOOK_AVAILABLE", false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Car status 4 or 5 gets a road card and the indicator row; any other status shows the
        // idle card when there is no booking, or the park-car button when there is one.
        if (card.carStatus == 4 || card.carStatus == 5) {
            roadCardFragment = RoadCardFragment.newInstance(card)
            showIndicator()
        } else {
            if (card.preordainCard == null) {
                replaceFragment(com.ldzhtc.smart.parking.R.id.fragment_container, IdleCardFragment.newInstance(card, branchId), "IDLE")
            } else {
                tv_park_car.visible()
            }
        }
        // The booking fragment is built whenever a booking exists, whatever the car status.
        if (card.preordainCard != null) {
            bookCardFragment = BookCardFragment.newInstance(card, branchId)
        }
        // The booking view wins unless the parking indicator was last tapped and there is a road
        // card to show instead.
        if (bookCardFragment != null && (!isStopCard || roadCardFragment == null)) {
            iv_parking_indicator.gone()
            iv_booking_indicator.visible()
            replaceFragment(com.ldzhtc.smart.parking.R.id.fragment_container, bookCardFragment!!, "BOOK")
        } else {
            // Example: status 4 with a booking builds both fragments; with isStopCard true, the
            // road card is shown and the parking arrow is visible, while with isStopCard false the
            // branch above shows the booking card.
            if (roadCardFragment != null) {
                if (bookCardFragment != null) {
                    iv_parking_indicator.visible()
                    iv_booking_indicator.gone()
                }
                replaceFragment(com.ldzhtc.smart.parking.R.id.fragment_container, roadCardFragment!!, "ROAD")
            }
        }
    }

    private fun showIndicator() {
        // Without a booking, only the book-parking button can appear, and only when the stored
        // flag allows it; with a booking, both tabs appear.
        if (card.preordainCard == null) {
            if (isBookAvailable) {
                tv_book_park.visible()
            }
        } else {
            //同时显示泊位和预定的指示条
            cl_indicator.visible()
        }
    }

    private fun initView() {
        tv_auth_status.antiQuickClick {
            CarAuthActivity.launch(context!!, card.carId, card.numberPlate)
        }
        tv_plate.text = card.numberPlate
        if (card.carType != 2) {
            iv_monthly.gone()
            tv_monthly.gone()
        } else {
            iv_monthly.visible()
            tv_monthly.visible()
        }
        tv_auth_status.text = authStatus[card.authStatus]
        iv_auth_sign.isSelected = card.authStatus == 2
        tv_book_park.antiQuickClick().subscribe {
            BookParkActivity.launch(this@CardFragment, card.numberPlate, null, REQUEST_BOOK_PARK)
        }.addTo(disposables)
        tv_park_car.antiQuickClick().subscribe {
            IWantStopCarActivity.launch(activity!!, card.numberPlate)
        }.addTo(disposables)
        // Each tab tap records its choice in isStopCard, which onViewCreated reads the next time
        // any CardFragment builds its view.
        tv_booking_indicator.clicks().subscribe {
            isStopCard = false
            showBookCard()
        }.addTo(disposables)
        tv_parking_indicator.clicks().subscribe {
            showParkCard()
            isStopCard = true
        }.addTo(disposables)
    }

    private fun showParkCard() {
        // Returns early when this tab is already selected, so a repeated tap does not switch
        // again. The park card is preferred and the road card is the fallback; with neither, the
        // container keeps its current child.
        if (tv_parking_indicator.isSelected) return
        tv_parking_indicator.isSelected = true
        iv_parking_indicator.visible()
        iv_booking_indicator.gone()
        tv_booking_indicator.isSelected = false
        if (parkCardFragment != null) switchFragment(com.ldzhtc.smart.parking.R.id.fragment_container, parkCardFragment!!, "PARK")
        else {
            if (roadCardFragment != null) switchFragment(com.ldzhtc.smart.parking.R.id.fragment_container, roadCardFragment!!, "ROAD")
        }
    }

    private fun showBookCard() {
        // Same early return as showParkCard; when there is no booking fragment, only the tab state
        // changes.
        if (tv_booking_indicator.isSelected) return
        tv_parking_indicator.isSelected = false
        iv_parking_indicator.gone()
        tv_booking_indicator.isSelected = true
        iv_booking_indicator.visible()
        if (bookCardFragment != null) {
            switchFragment(com.ldzhtc.smart.parking.R.id.fragment_container, bookCardFragment!!, "BOOK")
        }
    }

    companion object {
        /**
         * Request code passed when tv_book_park opens the book-parking screen with this fragment
         * as the caller.
         */
        const val REQUEST_BOOK_PARK = 1001

        /**
         * Lives in the companion, so there is one value for the whole process rather than one per
         * fragment, and it is not stored in saved state.
         */
        private var isStopCard = false

        private const val ARG_CARD = "ARG_CARD"

        private const val ARG_BRANCH_ID = "ARG_BRANCH_ID"

        /**
         * Packs the card as a Serializable, plus the branch id, into the arguments that onCreate
         * reads back under the same keys.
         */
        @JvmStatic
        fun newInstance(card: ApiCardBO, branchId: Long) =
            CardFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_CARD, card)
                    putLong(ARG_BRANCH_ID, branchId)
                }
            }
    }
}
