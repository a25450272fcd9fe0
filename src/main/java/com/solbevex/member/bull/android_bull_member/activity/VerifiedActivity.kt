/*
 * Lets the user submit a real-name check made of a name, an identity-card number and photos of the
 * card's front and back. On start, initData asks the view model for the saved record, and its
 * verifiedInfo stream fills the form through showInfo. The verifiedResult stream reports the
 * upload that the submit button starts. Both streams show progress and disable the submit button
 * while loading. The mutable verifiedBean is the draft that picker results, downloaded card images
 * and the text fields all write into before uploadCardInfo sends it.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.luck.picture.lib.PictureSelector
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.bean.ApiRealNameAuthenticationBO
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.dialog.MessageDialog
import com.solbevex.member.bull.android_bull_member.extension.toastError
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.utils.MyFileUtils
import com.solbevex.member.bull.android_bull_member.utils.PhotoUtils
import com.solbevex.member.bull.android_bull_member.viewmodel.VerifiedViewModel
import com.solbevex.member.bull.mvvm.BaseActivity
import com.mirovo.basemvvm.utils.navigateTo
import com.mirovo.basemvvm.utils.invisible
import com.mirovo.basemvvm.utils.setImageFromNet
import com.mirovo.basemvvm.utils.textFrom
import kotlinx.android.synthetic.main.activity_verified.*

class VerifiedActivity : BaseActivity<VerifiedViewModel>() {
    companion object {
        //request_code
        const val REQUEST_FRONT = 1001
        /**
         * Evaluates to 1002, so the two picker requests get different codes and onActivityResult
         * can tell the sides apart.
         */
        const val REQUEST_BACK = REQUEST_FRONT + 1

        /**
         * Does nothing when no activity is given.
         */
        fun start(activity: AppCompatActivity?) {
            if (activity != null) {
                activity.navigateTo(VerifiedActivity::class.java)
            }
        }
    }

    // Shared draft written by setImageInView, by the Glide callbacks in downloadImageInView and by
    // uploadVerifiedBean, which reads it when the user submits.
    private val verifiedBean: VerifiedBean = VerifiedBean()
    // Each view listed here is routed to onSingleClick.
    override fun getClickView(): List<View>? {
        return listOf(upCardPicIv1 , upCardPicIv2 , btn_compile , txt_return , img_close)
    }

    // Both image views open the same single-photo picker and differ only in request code; the two
    // back controls both leave the screen.
    override fun onSingleClick(view: View) {
        super.onSingleClick(view)
        if (view == upCardPicIv1) {
            PhotoUtils.chooseSingle(this , REQUEST_FRONT)
        } else if (view == upCardPicIv2) {
            PhotoUtils.chooseSingle(this , REQUEST_BACK)
        } else if (view == btn_compile) {
            uploadVerifiedBean()
        } else if (view == txt_return || view == img_close) {
            onBackPressed()
        }
    }

    override fun getLayoutResOrView(): Any? {
        return R.layout.activity_verified
    }

    override fun initViewModel() {
        // Upload state: loading disables the submit button, and success or error re-enables it. On
        // success a dialog tells the user the upload arrived and will be reviewed.
        mViewModel.verifiedResult.observe(this , Observer {
            it?.run {
                when (it.status) {
                    Status.SUCCESS -> {
                        appbar.hideProgress()
                        btn_compile.isEnabled = true

                        MessageDialog.show(
                            this@VerifiedActivity ,
                            "上传成功" ,
                            "我们将在7个工作日内审核完毕\n请耐心等待" ,
                            true
                        )
                    }
                    Status.ERROR -> {
                        appbar.hideProgress()
                        btn_compile.isEnabled = true
                        this@VerifiedActivity.toastError(it)
                    }
                    Status.LOADING -> {
                        appbar.showProgress()
                        btn_compile.isEnabled = false
                    }
                }
            }
        })
        // Load state for the saved record: the bg view covers the form only while loading. On
        // success the record goes to showInfo, while an error leaves the form empty and editable.
        mViewModel.verifiedInfo.observe(this , Observer {
            it?.run {
                when (it.status) {
                    Status.SUCCESS -> {
                        bg.gone()
                        appbar.hideProgress()
                        btn_compile.isEnabled = true

                        showInfo(it.data)
                    }
                    Status.ERROR -> {
                        bg.gone()
                        appbar.hideProgress()
                        btn_compile.isEnabled = true
                        this@VerifiedActivity.toastError(it)
                    }
                    Status.LOADING -> {
                        bg.visible()
                        appbar.showProgress()
                        btn_compile.isEnabled = false
                    }
                }
            }
        })
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Starts the load whose states arrive through the verifiedInfo observer.
        mViewModel.detailCardInfo()
    }

    override fun initUi(savedInstanceState: Bundle?) {
    }

    // Only RESULT_OK is handled. The first selected item is used, taking the cropped file when the
    // picker cropped it and the original path otherwise, and the request code decides which side
    // it fills.
    override fun onActivityResult(requestCode: Int , resultCode: Int , data: Intent?) {
        super.onActivityResult(requestCode , resultCode , data)
        if (resultCode == RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            setImageInView(selectList[0].run {
                if (isCut) {
                    cutPath
                } else {
                    path
                }
            } , requestCode)
        }
    }

    // The request code picks the side: REQUEST_FRONT fills the front slot and REQUEST_BACK the back
    // slot. Any other code is ignored.
    private fun setImageInView(imageUrl: String? , requestCode: Int) {
        when (requestCode) {
            REQUEST_FRONT -> {
                verifiedBean.imageUrlFront = imageUrl
                upCardPicIv1?.setImageFromNet(imageUrl)
            }
            REQUEST_BACK -> {
                verifiedBean.imageUrlBack = imageUrl
                upCardPicIv2?.setImageFromNet(imageUrl)
            }
        }
    }

    // The text fields are read only at submit time. Each image field holds whatever was set last:
    // a picked path, a saved download, or null if neither arrived.
    private fun uploadVerifiedBean() {
        verifiedBean.name = inputNameEt.text.toString()
        verifiedBean.cardNum = inputCardNumEt.text.toString()
        mViewModel.uploadCardInfo(verifiedBean)
    }

    // When examineState is 1, only the pending-review layout shows and the submit button is
    // hidden. Any other value, and also a null record since null != 1, fills the form from the
    // record.
    private fun showInfo(data: ApiRealNameAuthenticationBO?) {
        if (data?.examineState != 1) {
            inputNameEt.setText(data?.name)
            inputCardNumEt.setText(data?.identityCarkNumber)
            downloadImageInView(data?.identityCardFrontImg , REQUEST_FRONT)
            downloadImageInView(data?.identityCardBackImg , REQUEST_BACK)

            // Both image fields are cleared after the downloads start. The download callbacks only
            // fill a side that is still null, so a photo the user picks first is kept. For
            // example, if the front is picked before its download lands, the downloaded front is
            // dropped.
            verifiedBean.imageUrlFront = null
            verifiedBean.imageUrlBack = null

            when {
                // An accepted record turns the screen read-only: the inputs and both image views
                // are disabled and the submit button is hidden.
                data?.authenticationType == PersonActivity.AUTHENTICATIONTYPE_SUCCESS -> {
                    appbar.tvTitle.textFrom("认证成功")
                    inputNameEt.isEnabled = false
                    inputNameEt.clearFocus()
                    inputCardNumEt.isEnabled = false
                    btn_compile.invisible()
                    upCardPicIv1.isEnabled = false
                    upCardPicIv2.isEnabled = false
                }
                // A rejected record stays editable and shows the remark, or fallback text when the
                // remark is null.
                data?.authenticationType == PersonActivity.AUTHENTICATIONTYPE_FAIL -> {
                    appbar.tvTitle.textFrom("认证失败")
                    errorHintTv.visible()
                    errorHintTv.textFrom(data!!.remark ?: "无")

                }
            }
        } else {
            authingLl.visible()
            btn_compile.invisible()
        }
    }

    // Loads the bitmap without a target view through submit, so all display work happens in the
    // listener.
    private fun downloadImageInView(imageUrl: String? , requestCode: Int) {
        // The request code is part of the name, so the front and back never share a file.
        val fileName = "${MyFileUtils.getDiskCacheDir(this)}/${System.currentTimeMillis()}_$requestCode.jpg"
        Glide.with(this).asBitmap()
                .load(imageUrl)
                .addListener(object : RequestListener<Bitmap> {
                    // Runs on a Glide thread when the bitmap is ready, so the views are set on the
                    // main thread. The remote URL is set first and then replaced
                    // by the local path that saveBitmap returns, so an upload sends a file on this
                    // device.
                    override fun onResourceReady(
                        resource: Bitmap? , model: Any? , target: Target<Bitmap>? ,
                        dataSource: DataSource? , isFirstResource: Boolean
                    ): Boolean {
                        runOnUiThread {
                            when (requestCode) {
                                // The null check skips a side that already holds a picked photo.
                                REQUEST_FRONT -> if (verifiedBean.imageUrlFront == null) {
                                    verifiedBean.imageUrlFront = imageUrl
                                    upCardPicIv1?.setImageBitmap(resource)
                                    verifiedBean.imageUrlFront = MyFileUtils.saveBitmap(resource , fileName)
                                }
                                REQUEST_BACK -> if (verifiedBean.imageUrlBack == null) {
                                    verifiedBean.imageUrlBack = imageUrl
                                    upCardPicIv2?.setImageBitmap(resource)
                                    verifiedBean.imageUrlBack = MyFileUtils.saveBitmap(resource , fileName)
                                }
                            }
                        }

                        // Returning true stops Glide from passing the bitmap to the target. The
                        // future from submit is never read here.
                        return true
                    }

                    override fun onLoadFailed(
                        e: GlideException? , model: Any? ,
                        target: Target<Bitmap>? , isFirstResource: Boolean
                    ): Boolean {
                        // On failure nothing is shown and the side keeps its null path unless the
                        // user picks a photo.
                        return true
                    }

                })
                .submit()
    }

    // Upload draft: the two text values plus one device file path per card side, each null until
    // set.
    data class VerifiedBean(
        var name: String? = null ,
        var cardNum: String? = null ,
        var imageUrlFront: String? = null ,//正面照
        var imageUrlBack: String? = null ///反面照
    )
}
