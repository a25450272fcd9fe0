/*
 * Lets the user find a place by keyword and returns its latitude and longitude to the caller as
 * the activity result. On creation it binds a suggestion list and a history list to
 * SearchViewModel, then asks it for one location fix and the saved history. A non-empty typed
 * keyword, or the search or Enter key, calls viewModel.search with the city from the last
 * successful fix, and empty text switches back to history. Picking a suggestion saves it to
 * history and then finishes, while picking a history entry only finishes. The city field is the
 * state shared between the location callback and every search.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.KeyboardUtils
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.SearchAddressTipBO
import com.solbevex.member.bull.android_bull_member.adapter.SearchHistoryTipAdapter
import com.solbevex.member.bull.android_bull_member.adapter.SearchTipAdapter
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.handleResource
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.viewmodel.SearchViewModel

class SearchActivity : BaseActivity() {

    companion object {
        const val TAG = "SearchActivity"
        const val RESULT_SELECTED_LATITUDE = "RESULT_SELECTED_LATITUDE"
        const val RESULT_SELECTED_LONGITUDE = "RESULT_SELECTED_LONGITUDE"
    }
    /**
     * Live keyword suggestions from viewModel.tipList, shown in rv_tips.
     */
    private val searchTipAdapter = SearchTipAdapter()
    /**
     * Saved history from viewModel.historyTipList, shown in rv_history_tips with the clear-history
     * footer.
     */
    private val searchTipHistoryTipAdapter = SearchHistoryTipAdapter()

    private lateinit var viewModel: SearchViewModel

    /**
     * Passed to every search and set only in onLocationChanged, so it stays "" until a fix with a
     * non-null address arrives.
     */
    private var city = ""

    /**
     * Set in initView, so initView must run before initEvent, whose history observer shows and
     * hides this footer.
     */
    private lateinit var clearHistoryFootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seach)
        viewModel = initViewModel(SearchViewModel::class.java)
        initView()
        initEvent()
        // Runs after the views and observers are in place, so the fix and the history have
        // somewhere to go.
        viewModel.locateOneTime()
        viewModel.loadHistoryTips()
    }

    private fun initEvent() {
        // onLocationChanged is handed to handleResource as the callback, together with the loading
        // bar.
        viewModel.location.observe(this, Observer { r ->
            handleResource(r, ::onLocationChanged, findViewById(R.id.pb_loading))
        })
        // A null resource, null data or a response arriving while the keyword is empty is ignored;
        // otherwise the list is replaced and the suggestions view replaces history.
        viewModel.tipList.observe(this, Observer { r ->
            r?.data ?: return@Observer
            if (findViewById<EditText>(R.id.edt_keywords).text.toString().trim().isEmpty()) return@Observer
            searchTipAdapter.replaceData(r.data!!)
            showSearchTips()
        })
        // The footer shows only for a non-empty list; null data keeps the old rows but hides the
        // footer, and an empty list clears both.
        viewModel.historyTipList.observe(this, Observer { r ->
            r ?: return@Observer
            r.data?.let { searchTipHistoryTipAdapter.replaceData(it) }
            if (r.data?.isEmpty() == false) {
                clearHistoryFootView.visible()
            } else {
                clearHistoryFootView.gone()
            }
        })
    }

    /**
     * The two lists are mutually exclusive: exactly one of them is visible after either helper
     * runs.
     */
    private fun showHistoryTips() {
        findViewById<RecyclerView>(R.id.rv_history_tips).visible()
        findViewById<RecyclerView>(R.id.rv_tips).gone()

    }

    private fun showSearchTips() {
        findViewById<RecyclerView>(R.id.rv_history_tips).gone()
        findViewById<RecyclerView>(R.id.rv_tips).visible()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_tips).adapter = searchTipAdapter
        findViewById<RecyclerView>(R.id.rv_tips).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_history_tips).adapter = searchTipHistoryTipAdapter
        findViewById<RecyclerView>(R.id.rv_history_tips).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // A null item is ignored; the tip is saved to history before setResult, because setResult
        // finishes the activity.
        searchTipAdapter.setOnItemClickListener { adapter, view, position ->
            val tip = searchTipAdapter.getItem(position) as SearchAddressTipBO? ?: return@setOnItemClickListener
            viewModel.addHistoryTip(tip)
            setResult(tip)
        }
        // History entries are returned as they are, with no second addHistoryTip call.
        searchTipHistoryTipAdapter.setOnItemClickListener { adapter, view, position ->
            val tip = searchTipHistoryTipAdapter.getItem(position) as SearchAddressTipBO? ?: return@setOnItemClickListener
            setResult(tip)
        }
        // The list is passed only for layout params, since attachToRoot is false and the adapter
        // attaches the view as its footer.
        clearHistoryFootView = layoutInflater.inflate(R.layout.seachfoot_layout, findViewById<RecyclerView>(R.id.rv_history_tips), false)
        searchTipHistoryTipAdapter.addFooterView(clearHistoryFootView)
        clearHistoryFootView.gone()
        clearHistoryFootView.clicks().subscribe {
            viewModel.clearHistoryTips()
        }.addTo(disposables)
        // Handles both the IME search action and a hardware Enter key. Either one is consumed even
        // when the trimmed keyword is empty and no search runs.
        findViewById<EditText>(R.id.edt_keywords).setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || ((event != null) && (event.keyCode == KeyEvent.KEYCODE_ENTER))) {
                val keyword = findViewById<EditText>(R.id.edt_keywords).text.toString().trim()
                if (keyword.isNotEmpty()) {
                    viewModel.search(keyword, city)
                }
                return@setOnEditorActionListener true
            }
            false
        }
        findViewById<EditText>(R.id.edt_keywords).run {
            // Runs on every edit, so a search goes out per keystroke; "  " trims to empty and
            // shows history instead.
            textChanges().subscribe {
                val keyword = it.toString().trim()
                if (keyword.isNotEmpty()) {
                    viewModel.search(keyword, city)
                } else {
                    showHistoryTips()
                }
            }.addTo(disposables)
        }
        // Swaps the tv_search placeholder for the edit field, focuses it and opens the keyboard.
        findViewById<RelativeLayout>(R.id.rl_search).setOnClickListener {
            findViewById<TextView>(R.id.tv_search).gone()
            findViewById<EditText>(R.id.edt_keywords).visible()
            findViewById<EditText>(R.id.edt_keywords).requestFocus()
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.edt_keywords))
        }
        // setText("") makes textChanges emit empty text, which brings the history list back.
        findViewById<ImageView>(R.id.iv_clear_text).setOnClickListener {
            findViewById<ImageView>(R.id.iv_clear_text).gone()
            findViewById<TextView>(R.id.tv_search).visible()
            findViewById<EditText>(R.id.edt_keywords).gone()
            findViewById<EditText>(R.id.edt_keywords).setText("")
        }
    }


    /**
     * Both coordinates must be non-null, or the !! throws before any result is set; the result
     * goes out under RESULT_SELECTED_LATITUDE and RESULT_SELECTED_LONGITUDE.
     */
    private fun setResult(tip: SearchAddressTipBO) {
        val intent = Intent()
        intent.putExtra(RESULT_SELECTED_LATITUDE, tip.latitude!!)
        intent.putExtra(RESULT_SELECTED_LONGITUDE, tip.longitude!!)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    /**
     * A null location does nothing. An errorCode of 0 with a null address leaves the loading bar
     * spinning and city unchanged. Any other errorCode shows the failure text and hides the bar.
     */
    internal fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null) {
            if (aMapLocation.errorCode == 0) {
                val address = aMapLocation.address
                Log.i(TAG, "result=aMapLocation success :$address")
                if (address != null) {
                    findViewById<TextView>(R.id.tv_address).visible()
                    findViewById<TextView>(R.id.tv_address).text = address
                    city = aMapLocation.city
                    findViewById<ProgressBar>(R.id.pb_loading).gone()
                }
            } else {
                findViewById<TextView>(R.id.tv_address).text = getString(R.string.seach_location_failed)
                findViewById<ProgressBar>(R.id.pb_loading).gone()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the screen is paused.
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edt_keywords))
    }


}
