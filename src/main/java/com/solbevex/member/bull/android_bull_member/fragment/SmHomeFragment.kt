/*
 * Runs the home tab: onViewCreated builds the views and observers, shows any saved area, starts a
 * single location fix and asks SmHomeViewModel for banners, the pop-up advert, the notice and the
 * repay check. The location result either resolves an area through loadAreaList, which comes back
 * on areaSwitched, or loads the nearby parks. Both that path and SwitchAreaActivity's result end
 * in onAreaChanged. The latitude and longitude fields are written by onLocated and read by
 * onAreaChanged. initView must run before anything that fills the card pager.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.activity.AdvertDetailActivity
import com.solbevex.member.bull.android_bull_member.activity.AlertAdvertDialogActivity
import com.solbevex.member.bull.android_bull_member.activity.SwitchAreaActivity
import com.solbevex.member.bull.android_bull_member.adapter.HomeBottomAdAdapter
import com.solbevex.member.bull.android_bull_member.adapter.HomeCardAdapter
import com.solbevex.member.bull.android_bull_member.adapter.ParkAdapter
import com.solbevex.member.bull.android_bull_member.app.App
import com.solbevex.member.bull.android_bull_member.bean.EventMessageBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiAlertAdvertBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiBannerBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiCardBO
import com.solbevex.member.bull.android_bull_member.common.BaseFragment
import com.solbevex.member.bull.android_bull_member.common.ThreadTransfer
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.initViewModel
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.repository.IndexRepository
import com.solbevex.member.bull.android_bull_member.repository.StoreRepository
import com.solbevex.member.bull.android_bull_member.utils.ProUtils
import com.solbevex.member.bull.android_bull_member.viewmodel.MainViewModel
import com.solbevex.member.bull.android_bull_member.viewmodel.SmHomeViewModel
import com.solbevex.member.bull.android_bull_member.vo.AreaVO
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_sm_home.*
import org.greenrobot.eventbus.Subscribe

/**
 * The home tab: the chosen area (tap to switch), banner, notice line, the member's cards, the menu
 * grid, the bottom adverts and the parks near the located position. The area comes from the last
 * choice stored under KEY_HISTORY_*, else from the located city; a new choice is stored, bound to
 * the member and reloads what depends on the branch.
 */
class SmHomeFragment : BaseFragment() {

    /**
     * Also supplies the branchId handed to each CardFragment.
     */
    private lateinit var viewModel: SmHomeViewModel
    /**
     * Scoped to the host activity, so jumpRepayFragment reaches the instance the activity itself
     * holds.
     */
    private lateinit var mainViewModel: MainViewModel
    private val storeRepository = StoreRepository()
    /**
     * Late-initialised because it needs childFragmentManager, vp_cards and dot_group, which exist
     * only once the view is created.
     */
    private lateinit var cardAdapter: HomeCardAdapter
    private val bannerAdapter = BannerAdapter()
    private val adAdapter = HomeBottomAdAdapter()
    private val parkAdapter = ParkAdapter()
    /**
     * Kept so onDestroyView can release the client that locate created.
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * Stays null until the first successful fix, so an area picked before that asks for parks with
     * null coordinates.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view, so onEvent can arrive while no view
        // exists; onEvent therefore reaches vp_cards only through safe calls.
        enableEventBus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sm_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = initViewModel(SmHomeViewModel::class.java)
        mainViewModel = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
        // initView comes before initEvent because the parkCards observer calls showCards, which
        // needs cardAdapter.
        initView()
        initEvent()
        val cached = storeRepository.loadCacheArea()
        // A branchId of -1 means no area has been saved, so the label keeps its layout text until
        // onLocated resolves an area.
        if (cached.branchId != -1L) showArea(cached)
        locate()
        viewModel.loadAdvertBanner()
        loadAlertAdvert()
        // Members who are not logged in get no notice request, so tv_notice keeps its layout
        // visibility.
        if (ProUtils.isLogin()) {
            viewModel.loadNotifyMessage()
            viewModel.loadIsNeedRepay()
        }
    }

    override fun onResume() {
        super.onResume()
        // Cards follow the member's parking, booking and login state, which other screens change.
        loadCards()
    }

    private fun initView() {
        tv_area.setOnClickListener {
            // The chosen area comes back in onActivityResult under this request code.
            startActivityForResult(Intent(context, SwitchAreaActivity::class.java), REQUEST_SWITCH_AREA)
        }
        tv_scan.setOnClickListener { ScanPermissionAction(this).invoke() }
        rcv_banner.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcv_banner.adapter = bannerAdapter
        // Makes the horizontal banner list stop on one item at a time, like a pager.
        PagerSnapHelper().attachToRecyclerView(rcv_banner)
        bannerAdapter.setOnItemClickListener { _, _, position -> openAdvert(bannerAdapter.getItem(position)?.linkUrl) }

        cardAdapter = HomeCardAdapter(childFragmentManager, emptyList(), vp_cards, dot_group)
        vp_cards.adapter = cardAdapter
        vp_cards.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                dot_group.check(position)
            }
        })

        rcv_ads.layoutManager = LinearLayoutManager(context)
        rcv_ads.adapter = adAdapter
        adAdapter.setOnItemClickListener { _, _, position -> openAdvert(adAdapter.getItem(position)?.linkUrl) }

        rcv_parks.layoutManager = LinearLayoutManager(context)
        rcv_parks.adapter = parkAdapter
        HomeMenuInit(this).run()
    }

    private fun initEvent() {
        viewModel.areaSwitched.observe(viewLifecycleOwner, Observer {
            // A failed lookup or a null area leaves the current area and label unchanged.
            if (it?.isSuccess() == true) it.data?.let { area -> onAreaChanged(area) }
        })
        viewModel.banner.observe(viewLifecycleOwner, Observer {
            if (it?.isSuccess() == true) bannerAdapter.setNewData(it.data)
        })
        viewModel.recommendAdvert.observe(viewLifecycleOwner, Observer {
            if (it?.isSuccess() == true) adAdapter.setNewData(it.data)
        })
        viewModel.nearbyParks.observe(viewLifecycleOwner, Observer {
            if (it?.isSuccess() == true) parkAdapter.setNewData(it.data)
        })
        viewModel.notifyMessage.observe(viewLifecycleOwner, Observer {
            val content = it?.data?.content
            // The notice is hidden on failure, on null data and on blank text; for example,
            // content "  " hides it.
            if (it?.isSuccess() == true && !content.isNullOrBlank()) {
                tv_notice.text = content
                tv_notice.visible()
            } else {
                tv_notice.gone()
            }
        })
        viewModel.parkCards.observe(viewLifecycleOwner, Observer {
            // Null data counts as an empty list, so a logged-in member with no cars gets the
            // add-a-car card.
            if (it?.isSuccess() == true) showCards(it.data.orEmpty())
        })
        viewModel.isNeedRepay.observe(viewLifecycleOwner, Observer {
            val message = it?.data
            // Every successful emission with a message opens a new dialog.
            if (it?.isSuccess() == true && !message.isNullOrBlank()) showRepayPrompt(message)
        })
    }

    /**
     * A member who is not logged in gets the login card; a logged-in one a card per car, or the
     * add-a-car card when there is none.
     */
    private fun loadCards() {
        if (ProUtils.isLogin()) viewModel.loadParkCards() else cardAdapter.setNewData(listOf(NotLoginCardFragment()))
    }

    private fun showCards(cards: List<ApiCardBO>) {
        // For example, two cards give two CardFragments, both built with the branchId current at
        // that moment. They change only when the cards load again.
        cardAdapter.setNewData(if (cards.isEmpty()) listOf(NotBindCardFragment()) else cards.map { CardFragment.newInstance(it, viewModel.branchId) })
    }

    private fun locate() {
        val client = AMapLocationClient(context)
        locationClient = client
        client.setLocationListener { onLocated(it) }
        val option = AMapLocationClientOption()
        // Hight_Accuracy is the SDK's own spelling of the constant.
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Asks for a single fix; the listener is not expected to be called again for later
        // positions.
        option.isOnceLocationLatest = true
        // Needed because onLocated reads the fix's district and city.
        option.isNeedAddress = true
        client.setLocationOption(option)
        client.startLocation()
    }

    private fun onLocated(location: AMapLocation) {
        // A failed fix is dropped: no area lookup, no parks and no new attempt.
        if (location.errorCode != 0) return
        latitude = location.latitude
        longitude = location.longitude
        // Shares the position with the rest of the app.
        App.setCurrentLatlng(LatLng(location.latitude, location.longitude))
        // The saved area is read again rather than taken from onViewCreated, because a choice may
        // have been stored while the fix was pending.
        if (storeRepository.loadCacheArea().branchId == -1L) {
            // No area chosen yet: the located district's branch becomes the area.
            viewModel.loadAreaList(location.district, location.city)
        } else {
            // With no saved area, parks wait for onAreaChanged, which runs after the lookup and
            // uses the coordinates set above.
            viewModel.loadNearbyParks(latitude, longitude)
        }
    }

    /**
     * A new area: stored for the rest of the app, bound to the member, and everything that depends
     * on the branch is loaded again.
     */
    private fun onAreaChanged(area: AreaVO) {
        showArea(area)
        // An area without a branch only updates the label; nothing is stored, bound or reloaded.
        if (area.branchId == -1L) return
        SPUtils.getInstance().put("KEY_HISTORY_BRANCH_ID", area.branchId)
        // Null names are stored as empty text.
        SPUtils.getInstance().put("KEY_HISTORY_AREA_NAME", area.areaName ?: "")
        SPUtils.getInstance().put("KEY_HISTORY_CITY_NAME", area.cityName ?: "")
        // Only a logged-in member can be bound to the branch.
        if (ProUtils.isLogin()) viewModel.memberBindBranch(area.branchId)
        viewModel.loadAdvertBanner()
        viewModel.loadNearbyParks(latitude, longitude)
    }

    private fun showArea(area: AreaVO) {
        // For example, areaName "" with cityName set shows the city name.
        tv_area.text = if (area.areaName.isNullOrEmpty()) area.cityName else area.areaName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled switch, or one without data, changes nothing.
        if (requestCode == REQUEST_SWITCH_AREA && resultCode == Activity.RESULT_OK && data != null) {
            onAreaChanged(SwitchAreaActivity.resolve(data))
        }
    }

    private fun loadAlertAdvert() {
        // Errors go to AlertAdvertErrorConsumer. The subscription joins the fragment's
        // disposables.
        IndexRepository().getAlertAdvert()
            .compose(ThreadTransfer.applySingle())
            .subscribe(Consumer { showAlertAdvert(it) }, AlertAdvertErrorConsumer)
            .addTo(disposables)
    }

    /**
     * Each advert pops up until the member has seen it once.
     */
    private fun showAlertAdvert(advert: ApiAlertAdvertBO) {
        // An advert without an id or an image never pops up.
        val id = advert.id ?: return
        val imageUrl = advert.imageUrl ?: return
        // The seen flag is kept per advert id. This method only reads it.
        if (!SPUtils.getInstance().getBoolean("KEY_ALERT_ADVERT_ID$id", false)) {
            AlertAdvertDialogActivity.launch(context!!, id, imageUrl)
        }
    }

    private fun showRepayPrompt(message: String) {
        // The positive button asks the activity-level model to switch to the repay screen; the
        // negative one just dismisses.
        AlertDialog.Builder(context!!)
            .setMessage(message)
            .setPositiveButton(R.string.home_repay_go) { _, _ -> mainViewModel.jumpRepayFragment() }
            .setNegativeButton(R.string.home_repay_later, null)
            .show()
    }

    private fun openAdvert(linkUrl: String?) {
        // Null or blank links do nothing, so items without a link cannot be opened.
        if (!linkUrl.isNullOrBlank()) AdvertDetailActivity.launch(context!!, "详情", linkUrl)
    }

    /**
     * 10001: a card page reports its height, which the card pager takes; 9687: a booking was
     * cancelled, so the cards change.
     */
    @Subscribe
    fun onEvent(event: EventMessageBO) {
        when (event.code) {
            // Anything other than a positive Int is ignored; for example, 480 sets the pager to
            // 480 pixels.
            10001 -> (event.msg as? Int)?.takeIf { it > 0 }?.let {
                // The pager takes each card's reported height instead of a fixed height.
                vp_cards?.layoutParams?.height = it
                vp_cards?.requestLayout()
            }
            9687 -> loadCards()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new client is created each time the view is, so each view releases its own.
        locationClient?.onDestroy()
    }

    private class BannerAdapter : BaseQuickAdapter<ApiBannerBO, BaseViewHolder>(R.layout.rcv_item_home_ad) {
        override fun convert(helper: BaseViewHolder, item: ApiBannerBO) {
            val image = helper.getView<ImageView>(R.id.homeAdIv)
            // Glide loads each banner's imageUrl into homeAdIv.
            Glide.with(image).load(item.imageUrl).into(image)
        }
    }

    companion object {
        const val REQUEST_SWITCH_AREA = 1002
    }
}
