/*
 * Lets the user pick a city, or a district within it, and hands the choice back to the calling
 * screen as intent extras. onCreate sets up the view model's LiveData observers, shows a cached
 * area, requests the city list and asks for location permissions; if they are granted, an AMap
 * location request runs. A successful fix passes the city and district to the view model, whose
 * currentCity result fills the sub-area grid and sets locateSuccess. Picking from the expandable
 * city list, from the sub-area grid, or tapping the located result all end in finish with the same
 * three extras, which resolve turns back into an AreaVO.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.StringUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.adapter.ExpandableAreaAdapter
import com.solbevex.member.bull.android_bull_member.adapter.SubAreaAdapter
import com.solbevex.member.bull.android_bull_member.client.model.ApiAreaBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.invisible
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.factory.ItemDecorationFactory
import com.solbevex.member.bull.android_bull_member.utils.LogUtils
import com.solbevex.member.bull.android_bull_member.utils.PixelUtils
import com.solbevex.member.bull.android_bull_member.viewmodel.SwitchAreaViewModel
import com.solbevex.member.bull.android_bull_member.views.GridSpaceItemDecoration
import com.solbevex.member.bull.android_bull_member.vo.AreaVO
import com.solbevex.member.bull.android_bull_member.vo.ExpandableAreaVO

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_switch_area.*

import org.jetbrains.anko.setTextResource

/**
 * Acts as its own location listener and click listener, so both callbacks below run on this
 * instance.
 */
class SwitchAreaActivity : BaseActivity(), AMapLocationListener, View.OnClickListener {

    private val cityAdapter = ExpandableAreaAdapter()//城市列表
    private val subAreaAdapter = SubAreaAdapter()
    /**
     * Assigned first in onCreate; initEvent and loadCacheCity read it, so they must run after that
     * assignment.
     */
    private lateinit var viewModel: SwitchAreaViewModel
    /**
     * Null until startLocate runs; each call to startLocate replaces it with a new client.
     */
    private var locationClient: AMapLocationClient? = null

    /**
     * These three hold the choice returned when the located result is tapped; they are filled by
     * the cached area, a successful fix, and the current-city lookup (branch id only).
     */
    private var currentCityName: String? = null
    private var currentAreaName: String? = null
    private var currentBranchId: Long? = null

    /**
     * Becomes true only when the current-city lookup succeeds with data; until then tapping the
     * located result does nothing, even if a cached area is shown.
     */
    private var locateSuccess: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_switch_area)
        viewModel = ViewModelProviders.of(this).get(SwitchAreaViewModel::class.java)
        initView()
        initEvent()
        loadCacheCity()
        viewModel.loadCityList()
        // The subscription is added to disposables so it does not outlive the activity; request
        // emits one combined boolean, so startLocate runs only if every listed permission is
        // granted.
        RxPermissions(this).request(*PERMISSIONS)
            .subscribe { t ->
                if (t) startLocate()
                else Toast.makeText(this, "缺少定位权限", Toast.LENGTH_SHORT).show()
            }
            .addTo(disposables)
    }

    private fun loadCacheCity() {
        viewModel.loadCacheCity()
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.ldzhtc.smart.parking.R.id.tv_relocate -> {//重新定位
                startLocate()
            }
            com.ldzhtc.smart.parking.R.id.tv_location_result -> {
                if (locateSuccess) {
                    // Builds a fresh Intent, unlike setResult below, which writes into the intent
                    // that launched this activity.
                    val intent = Intent()
                    intent.putExtra(RESULT_CITY_NAME, currentCityName)
                    intent.putExtra(RESULT_AREA_NAME, currentAreaName)
                    // Casting to Serializable? selects the putExtra overload that accepts a
                    // nullable Long; resolve reads it back as a long.
                    intent.putExtra(RESULT_BRANCH_ID, currentBranchId as Serializable?)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun onLocationChanged(location: AMapLocation) {
        // An error code of 0 means AMap produced a fix; any other value goes to the failure
        // branch.
        if (location.errorCode == 0) {
            view_top.isSelected = true
            tv_locate_label.text = Html.fromHtml(getString(R.string.switch_location_title_html))
            val result = location.address
            Log.i(TAG, "result=location success :$result")
            // A fix with an empty address is ignored: the spinner stays visible and locating is
            // not stopped.
            if (!TextUtils.isEmpty(result)) {
                pro_loading.invisible()
                tv_location_result.text = location.city
                currentAreaName = location.district
                currentCityName = location.city
                //定位成功之后 就不要再定位了
                locationClient?.stopLocation()
                // The view model is queried only when both city and district are present;
                // otherwise the city name is shown but the sub-area grid is not loaded.
                if (currentCityName != null && currentAreaName != null) {
                    viewModel.loadCurrentCity(currentCityName!!, currentAreaName!!)
                }
            }

        } else {
            //定位失败
            val areaName = location.district
            // Falls back to the literal 无 when AMap reports no district.
            val tip = if (TextUtils.isEmpty(areaName)) "无" else areaName
            tv_locate_label.text = Html.fromHtml(getString(R.string.switch_current_location, tip))
            view_top.isSelected = false

            LogUtils.e(
                TAG,
                "result=location Error, ErrCode:" + location.errorCode
                    .toString() + ", errInfo:" + location.errorInfo
            )
            tv_location_result.text = getString(R.string.seach_location_failed)
            pro_loading.visibility = View.GONE
            tv_relocate.visibility = View.VISIBLE
        }
    }

    private fun initEvent() {
        // Failed city-list loads are dropped silently, leaving the list as it was.
        viewModel.cityList.observe(this, Observer {
            if (it?.isSuccess() == true) {
                onCityListChanged(it.data)
            }
        })
        viewModel.currentCity.observe(this, Observer {
            onCurrentCityChanged(it)
        })

        // A cached area only fills the names and branch id; it does not set locateSuccess.
        viewModel.cacheArea.observe(this, Observer {
            if (it != null) {
                currentCityName = it.cityName
                currentAreaName = it.areaName
                currentBranchId = it.branchId
                // Shows the district when present, else the city; for example, a cached entry with
                // a city name and an empty areaName shows the city.
                if (!StringUtils.isEmpty(it.areaName)) {
                    tv_location_result.text = it.areaName
                } else {
                    tv_location_result.text = it.cityName
                }
            }
        })
    }

    /**
     * 当前城市信息发生变化
     */
    private fun onCurrentCityChanged(it: Resource<ApiAreaBO>?) {
        // The relocate link reappears once the lookup answers, whether or not it succeeded.
        tv_relocate.visibility = View.VISIBLE
        if (it?.isSuccess() == true && it.data != null) {
            val currentArea = it.data!!
            tv_location_result.text = currentArea.areaName
            currentBranchId = currentArea.branchId
            locateSuccess = true
            // The grid is shown only for a non-empty children list; the adapter also keeps the
            // parent so a grid tap can report it as the city.
            if (currentArea.children != null && currentArea.children.size > 0) {
                subAreaAdapter.expandableAreaVO = (
                    ExpandableAreaVO(
                        currentArea.areaName,
                        currentArea.branchId,
                        currentArea.children
                    )
                )
                subAreaAdapter.setNewData(currentArea.children)
                rcv_sub_area.visible()
            } else {
                rcv_sub_area.gone()
            }
        } else {
            // On failure or empty data, the label shows the located city name and the result shows
            // a no-company message; locateSuccess keeps its previous value.
            tv_locate_label.text =
                Html.fromHtml(getString(R.string.switch_current_location, currentCityName))
            tv_location_result.setTextResource(R.string.switch_location_no_company)
        }
    }

    private fun initView() {
        //定位相关
        tv_relocate.setOnClickListener(this)
        //定位结果
        tv_location_result.setOnClickListener(this)
        // Stays hidden until a current-city lookup returns; startLocate hides it again.
        tv_relocate.invisible()
        //已有城市列表
        rcv_city.apply {
            adapter = cityAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(ItemDecorationFactory.createMarginLeft())
        }

        cityAdapter.setOnAreaChooseListener { parent, child -> onAreaChoose(parent, child) }
        //区域
        rcv_sub_area.apply {
            adapter = subAreaAdapter
            // Three columns: seven sub-areas lay out as rows of 3, 3 and 1.
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(GridSpaceItemDecoration(3, PixelUtils.dp2px(10), false))
        }
        subAreaAdapter.setOnItemClickListener { _, _, position ->
            val expandableAreaVO = subAreaAdapter.expandableAreaVO!!
            onAreaChoose(expandableAreaVO, subAreaAdapter.getItem(position))
        }
    }

    private fun startLocate() {
        //开始定位
        tv_relocate.invisible()
        pro_loading.visible()
        locationClient?.onDestroy()
        locationClient = AMapLocationClient(this)
        //设置定位回调监听
        locationClient?.setLocationListener(this)
        //初始化AMapLocationClientOption对象
        val option = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isOnceLocationLatest = true
        // Asking for the address makes the fix carry the address, city and district that
        // onLocationChanged reads.
        option.isNeedAddress = true
        locationClient?.setLocationOption(option)
        locationClient?.startLocation()
    }

    private fun onCityListChanged(areas: List<ExpandableAreaVO>?) {
        if (areas != null) {
            // setNewData followed by notifyDataSetChanged refreshes the whole list; a null list
            // leaves the previous data in place.
            cityAdapter.setNewData(areas)
            cityAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A null child means the city itself was chosen: the city's name and branch id are returned
     * with no area name.
     */
    private fun onAreaChoose(parent: ExpandableAreaVO, child: ApiAreaBO?) {
        if (child != null) {
            setResult(parent.areaName, child.areaName, child.branchId)
        } else {
            setResult(parent.areaName, null, parent.branchId)
        }
    }

    private fun setResult(cityName: String?, areaName: String?, branchId: Long?) {
        // Writes into the intent that started this activity and returns that same object as the
        // result data.
        intent.putExtra(RESULT_CITY_NAME, cityName)
        intent.putExtra(RESULT_AREA_NAME, areaName)
        intent.putExtra(RESULT_BRANCH_ID, branchId as Serializable?)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onBackPressed() {
        // Back returns no data, so callers get no extras to resolve.
        setResult(Activity.RESULT_CANCELED, null)
        finish()
    }

    override fun onDestroy() {
        locationClient?.onDestroy()
        locationClient = null
        super.onDestroy()
    }

    companion object {

        /**
         * Only the first two entries concern locating, but all four must be granted for
         * startLocate to run.
         */
        private val PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )

        const val TAG = "SwitchAreaActivity"

        const val RESULT_CITY_NAME = "RESULT_CITY_NAME"
        const val RESULT_AREA_NAME = "RESULT_AREA_NAME"
        const val RESULT_BRANCH_ID = "RESULT_BRANCH_ID"

        /**
         * Meant for result data produced here; a missing branch id reads as -1, and missing names
         * read as null.
         */
        fun resolve(data: Intent): AreaVO {
            return AreaVO(
                data.getLongExtra(RESULT_BRANCH_ID, -1),
                data.getStringExtra(RESULT_AREA_NAME),
                data.getStringExtra(RESULT_CITY_NAME)
            )
        }
    }


}
