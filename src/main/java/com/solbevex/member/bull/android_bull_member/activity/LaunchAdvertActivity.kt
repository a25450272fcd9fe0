/*
 * Plays a short full-screen sequence of launch adverts with a skip label that counts down from 5,
 * then opens the main screen. Every path to the main screen goes through launchMain, which pushes
 * into publishSubject. initEvent listens only for the first element, so the end of the countdown,
 * skip taps and repeated calls open MainActivity just once. Tapping an advert that has a link
 * instead opens MainActivity with the advert detail screen on top, and it turns isJumpToMain off
 * so later launchMain calls do nothing.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.bumptech.glide.Glide
import com.solbevex.member.bull.android_bull_member.MainActivity
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.InitImgBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_advantage.*
import java.util.concurrent.TimeUnit

class LaunchAdvertActivity : BaseActivity() {
    companion object {
        const val EXTRA_ADVERTS = "EXTRA_ADVERTS"
        const val TAG = "LaunchAdvertActivity"
        fun launch(context: Context, adverts: ArrayList<InitImgBO>) {
            val intent = Intent(context, LaunchAdvertActivity::class.java)
            intent.putExtra(EXTRA_ADVERTS, adverts)
            context.startActivity(intent)
        }
    }

    private lateinit var adverts: ArrayList<InitImgBO>
    private var currentAdvert: InitImgBO? = null
    private val publishSubject = PublishSubject.create<Any>()
    private var isJumpToMain = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_advantage)
        // A missing extra becomes an empty list.
        adverts = intent.getSerializableExtra(EXTRA_ADVERTS) as ArrayList<InitImgBO>?
                ?: ArrayList()

        if (adverts.isEmpty()) {
            MainActivity.launch(this, 0)
            finish()
            return
        }

        initView()
        initEvent()

    }

    private fun initEvent() {
        // 只响应第一次跳转主页
        publishSubject.firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Log.i(TAG, "luanchMain")
                    MainActivity.launch(this, 0)
                    finish()
                }
                .addTo(disposables)
        //5秒
        Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .xsubscribe({
                    // interval emits 0, 1, 2, and so on, so the label reads 5, 4, 3, 2, 1. At the
                    // fifth second num reaches 0 and launchMain is called. Later ticks give
                    // negative values, but the subject's first element has already been taken.
                    val num = 5 - it
                    tv_skip.text = "${num}跳过"
                    if (num <= 0) {
                        launchMain()
                    }
                }, {})
                .addTo(disposables)

        tv_skip.antiQuickClick().subscribe { launchMain() }.addTo(disposables)

        var index = 0
        Flowable.interval(0, 1700, TimeUnit.MILLISECONDS)
                .xsubscribe({
                    // Each advert is shown once, 1700 ms apart: with three adverts they appear at
                    // 0, 1.7 and 3.4 seconds, and the last one stays until the countdown ends.
                    if (index < adverts.size) {
                        val idx = index % adverts.size
                        currentAdvert = adverts[idx]
                        Glide.with(this)
                                .load(currentAdvert?.initImg)
                                .into(iv_advert)
                        index++
                    }
                }, {
                    it.printStackTrace()
                })
                .addTo(disposables)

    }

    private fun initView() {
        iv_advert.antiQuickClick()
                .subscribe {
                    // Only adverts with a linkUrl react to a tap; MainActivity is started before
                    // the detail screen so that returning from the detail lands on the main
                    // screen.
                    currentAdvert?.linkUrl?.apply {
                        isJumpToMain = false
                        startActivity(Intent(this@LaunchAdvertActivity, MainActivity::class.java))
                        AdvertDetailActivity.launch(this@LaunchAdvertActivity, "详情", this)
                        finish()
                    }
                }
                .addTo(disposables)
        tv_skip.antiQuickClick().subscribe { launchMain() }.addTo(disposables)
    }


    private fun launchMain() {
        if (isJumpToMain) {
            publishSubject.onNext(Any())
        }
    }
}
