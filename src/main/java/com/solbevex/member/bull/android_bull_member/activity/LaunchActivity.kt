/*
 * Decides where the app goes at start-up: to the welcome screen on first launch, otherwise to an
 * advert screen or the main screen. On later launches it asks LaunchViewModel to load advert
 * images, and the LiveData result is stored in advert and prefetched by Glide. It then waits 2000
 * ms and checks advert. Only images whose download succeeds are passed to LaunchAdvertActivity,
 * and with no advert data or on a download error it opens MainActivity instead.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.solbevex.member.bull.android_bull_member.MainActivity
import com.solbevex.member.bull.android_bull_member.client.model.ImgBo
import com.solbevex.member.bull.android_bull_member.client.model.InitImgBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.viewmodel.LaunchViewModel
import io.reactivex.Flowable

/**
 * 启动页
 */
class LaunchActivity : BaseActivity() {
/**
 * When true, onCreate opens MainActivity at once and skips the view model and adverts.
 */
private val DEBUG = false
    private lateinit var viewModel: LaunchViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (DEBUG) {
            MainActivity.launch(this, 0)
            finish()
            return
        }
        viewModel = initViewModel(LaunchViewModel::class.java)
        initView()
        initEvent()
        // A missing key reads as true, so any install without the stored flag counts as a first
        // launch.
        if (SPUtils.getInstance().getBoolean("KEY_IS_FIRST_LAUNCH", true)) {
            launchWelcome()
        } else {
            delayLaunchMain()
        }
    }

    private fun initEvent() {
        viewModel.advert.observe(this, Observer {
            onAdvertChanged(it)
        })
    }

    private fun onAdvertChanged(it: Resource<ImgBo>?) {
        it?.apply {
            data?.apply {
                // Stored for checkAdvert; if the data has not arrived within the 2000 ms delay,
                // checkAdvert finds advert null and goes to the main screen.
                advert = this
                advert?.imgList?.forEach {
                    // Starts loading each image early so it is likely cached by the time
                    // checkAdvert downloads it.
                    Glide.with(this@LaunchActivity)
                            .load(it.initImg)
                            .submit()
                }
            }

        }
    }

    private fun launchWelcome() {
        startActivity(Intent(this, SplashActivity::class.java))
        finish()

    }

    private val handler = Handler()

    private fun delayLaunchMain() {
        viewModel.loadLaunchAdvert()
        handler.postDelayed({
            checkAdvert()
        }, 2000)
    }


    private var advert: ImgBo? = null
    private fun checkAdvert() {
        advert?.imgList?.takeIf { it.isNullOrEmpty() == false }
                ?.apply {
                    val adverts = ArrayList<InitImgBO>()
                    Flowable.fromIterable(this)
                            .doOnNext {
                                // Blocks until the image is downloaded; if a request fails, get
                                // throws, the stream ends in the error branch below, and that
                                // branch opens the main screen.
                                if (Glide.with(this@LaunchActivity).downloadOnly().load(it.initImg).submit().get() != null) {
                                    adverts.add(it)
                                }
                            }
                            .toList()
                            .xsubscribe({
                                if (adverts.size > 0) {
                                    LaunchAdvertActivity.launch(this@LaunchActivity, adverts)
                                    finish()
                                }
                            }, {
                                it.printStackTrace()
                                launchMain()
                            })
                } ?: launchMain()
    }

    private fun launchMain() {
        Log.i(TAG, "launchMain")
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    companion object {
        const val TAG = "LaunchActivity"
    }

    private fun initView() {

    }

    /**
     * Left empty so the back key cannot leave the start-up screen while it decides where to go.
     */
    override fun onBackPressed() {
        // 启动页屏蔽返回键
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
