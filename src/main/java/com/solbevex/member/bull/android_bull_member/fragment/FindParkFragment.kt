/*
 * The map tab shows parks around a point using a ParkMap wrapper. Location updates and refresh ask
 * Fragment2ViewModel for parks, and its parkList results redraw the markers. A search result goes
 * through the activity-scoped MainViewModel before the map moves. The fragment's own lifecycle
 * callbacks are forwarded to ParkMap.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.activity.SearchActivity
import com.solbevex.member.bull.android_bull_member.common.BaseFragment
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.initViewModel
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.mapUtils.OnParkMapListener
import com.solbevex.member.bull.android_bull_member.mapUtils.ParkMap
import com.solbevex.member.bull.android_bull_member.viewmodel.Fragment2ViewModel
import com.solbevex.member.bull.android_bull_member.viewmodel.MainViewModel
import com.solbevex.member.bull.android_bull_member.vo.ParkVO
import kotlinx.android.synthetic.main.fragment_2_layout.*

/**
 * The map tab: the parks around the map's centre as markers (reloaded when the map settles), the
 * tapped park below the map, the buttons of FragmentMapBottom, and a search that jumps the map to
 * the chosen place through MainViewModel, as other tabs do.
 */
class FindParkFragment : BaseFragment(), OnParkMapListener {

    companion object {
        /**
         * Request code that lets onActivityResult tell the search result apart from other results.
         */
        const val REQUEST_SEARCH = 1001
    }

    private lateinit var viewModel: Fragment2ViewModel
    private lateinit var mainViewModel: MainViewModel
    private lateinit var parkMap: ParkMap

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_2_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = initViewModel(Fragment2ViewModel::class.java)
        // Scoped to the activity rather than the fragment, so every fragment of that activity
        // shares this instance and its jump event.
        mainViewModel = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
        // The MapView must receive onCreate with the saved state before ParkMap wraps it.
        map_view.onCreate(savedInstanceState)
        parkMap = ParkMap(map_view)
        parkMap.setOnParkMapListener(this)
        childFragmentManager.beginTransaction().replace(R.id.fl_map_bottom, FragmentMapBottom()).commit()
        tv_search.setOnClickListener {
            startActivityForResult(Intent(context, SearchActivity::class.java), REQUEST_SEARCH)
        }
        viewModel.parkList.observe(this, Observer { r ->
            if (r?.isSuccess() == true) {
                // Markers are cleared before new ones are added, so the map shows only the latest
                // result; null data leaves the map empty.
                parkMap.clearAllMarkers()
                parkMap.addMarkers(r.data ?: listOf())
            } else if (r?.status == Status.ERROR) {
                // Uses the server message when present, otherwise a fixed fallback text.
                Toast.makeText(context, r.message ?: "加载停车场失败", Toast.LENGTH_SHORT).show()
            }
        })
        mainViewModel.envJumpFindParkFragment.observe(this, Observer { it?.let { latLng -> parkMap.moveTo(latLng) } })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            // Missing coordinate extras default to 0.0. The map moves when the
            // envJumpFindParkFragment observer receives the point.
            mainViewModel.jumpFindParkFragment(
                    data.getDoubleExtra(SearchActivity.RESULT_SELECTED_LATITUDE, 0.0),
                    data.getDoubleExtra(SearchActivity.RESULT_SELECTED_LONGITUDE, 0.0))
        }
    }

    /** Reloads the parks around the map's centre. */
    fun refresh() {
        viewModel.loadParkLotList(parkMap.dragLatLng.latitude, parkMap.dragLatLng.longitude)
    }

    fun locate() {
        parkMap.locate()
    }

    override fun onMapClick() {
        park_view.gone()
    }

    override fun onMarkerClick(marker: Marker) {
        // The cast throws if the marker's object is not a ParkVO, so each marker from ParkMap must
        // carry a ParkVO.
        park_view.park = marker.`object` as ParkVO
        park_view.visible()
    }

    override fun onLocationChanged(latLng: LatLng) {
        viewModel.loadParkLotList(latLng.latitude, latLng.longitude)
    }

    override fun onResume() {
        super.onResume()
        // Passes on to ParkMap the resume and pause calls the MapView needs.
        parkMap.onResume()
    }

    override fun onPause() {
        super.onPause()
        parkMap.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The synthetic map_view lookup returns null once the view is gone, and in that case
        // saving the map state is skipped.
        if (map_view != null) parkMap.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // ParkMap is destroyed before super tears down the view.
        parkMap.onDestroy()
        super.onDestroyView()
    }
}
