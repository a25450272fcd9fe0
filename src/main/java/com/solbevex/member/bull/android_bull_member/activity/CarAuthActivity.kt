/*
 * Lets the user submit both sides of a vehicle licence for one plate, and shows the car's current
 * verification state. onCreate reads the plate and car id from the launch intent, attaches
 * observers to the view model's carDetail and envAuthCar streams, and then requests the car
 * detail. That reply decides whether the upload form or the reviewing panel is shown. Each upload
 * button opens a picker tagged with REQUEST_FRONT or REQUEST_BACK, and onActivityResult stores the
 * chosen path for that side. Once both paths are set, the appbar's right text becomes a visible,
 * enabled submit button, and the view model's reply to the submit drives the progress indicator
 * and the reviewing panel.
 */
package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiCarManageBO
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.Status
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.solbevex.member.bull.android_bull_member.utils.PhotoUtils
import com.solbevex.member.bull.android_bull_member.viewmodel.CarAuthViewModel
import com.solbevex.member.bull.android_bull_member.views.Appbar

import org.jetbrains.anko.setTextColorResource

class CarAuthActivity : BaseActivity() {

    private lateinit var viewModel: CarAuthViewModel

    /**
     * Holds 0 when the intent has no EXTRA_CAR_ID, because getLongExtra is called with 0 as its
     * default.
     */
    private var carId: Long = 0

    private lateinit var plate: String

    /**
     * Local path of the front-side image. It stays null until a pick succeeds, and authCar refuses
     * to submit while it is null.
     */
    private var frontImage: String? = null

    private var backImage: String? = null

    companion object {

        /**
         * These codes are compared with ApiCarManageBO.authStatus in onCarDetailChanged to choose
         * which panel to show.
         */
        const val AUTH_STATUS_NOT_YET = 1

        const val AUTH_STATUS_SUCCESS = 2

        const val AUTH_STATUS_REVIEWING = 3

        const val AUTH_STATUS_FAILED = 4

        /**
         * These request codes go to PhotoUtils.chooseSingle and come back in onActivityResult,
         * where they tell which side the picked image belongs to.
         */
        const val REQUEST_FRONT = 1001

        const val REQUEST_BACK = 1002

        fun launch(context: Context, carId: Long?, plate: String?) {
            // If either value is null, the activity is never started, so onCreate can count on
            // both extras being present.
            if (carId == null || plate == null) {
                return
            }
            val intent = Intent(context, CarAuthActivity::class.java)
            intent.putExtra(EXTRA_CAR_ID, carId)
            intent.putExtra(EXTRA_PLATE_NUMBER, plate)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_auth)
        viewModel = initViewModel(CarAuthViewModel::class.java)
        plate = intent.getStringExtra(EXTRA_PLATE_NUMBER)
        carId = intent.getLongExtra(EXTRA_CAR_ID, 0)
        findViewById<TextView>(R.id.tv_auth_hint).text = getString(R.string.car_auth_hint, plate)

        initView()
        initEvent()
        // initEvent has already attached the observers, so onCarDetailChanged renders this
        // request's LOADING and result states.
        viewModel.loadCarDetail(carId)

    }

    private fun initEvent() {
        viewModel.carDetail.observe(this@CarAuthActivity, Observer<Resource<ApiCarManageBO>> {
            onCarDetailChanged(it)
        })

        viewModel.envAuthCar.observe(this@CarAuthActivity, Observer<Resource<Any>> {
            onAuthCar(it)
        })
    }

    private fun onAuthCar(res: Resource<Any>?) {
        if (res == null)
            return
        when (res.status) {
            Status.LOADING -> {
                // The submit text is disabled while the request runs so that a second tap cannot
                // send it again. ERROR re-enables it for a retry, while SUCCESS leaves it disabled
                // and shows the reviewing panel.
                findViewById<Appbar>(R.id.appbar).tvRightText.isEnabled = false
                findViewById<Appbar>(R.id.appbar).showProgress()
            }
            Status.SUCCESS -> {
                findViewById<Appbar>(R.id.appbar).hideProgress()
                findViewById<LinearLayout>(R.id.ll_reviewing).visible()
            }
            Status.ERROR -> {
                findViewById<Appbar>(R.id.appbar).hideProgress()
                findViewById<Appbar>(R.id.appbar).tvRightText.isEnabled = true
            }
        }
    }

    private fun onCarDetailChanged(it: Resource<ApiCarManageBO>?) {
        if (it == null)
            return
        when (it.status) {
            Status.LOADING -> {
                findViewById<Appbar>(R.id.appbar).showProgress()
            }
            Status.SUCCESS -> {
                findViewById<Appbar>(R.id.appbar).hideProgress()
                it.data?.run {
                    when (this.authStatus) {
                        // A car that was never verified or was rejected gets the upload form. The
                        // submit text is relabelled here but stays disabled, and loadImage shows
                        // and enables it once both images are chosen.
                        AUTH_STATUS_NOT_YET, AUTH_STATUS_FAILED -> {
                            findViewById<LinearLayout>(R.id.content_container).visible()
                            findViewById<Appbar>(R.id.appbar).tvRightText.text = "去认证"
                            findViewById<Appbar>(R.id.appbar).tvRightText.isEnabled = false
                        }
                        AUTH_STATUS_REVIEWING -> {
                            findViewById<LinearLayout>(R.id.ll_reviewing).visible()
                            // While a review is pending there is nothing to submit, so the action
                            // is removed.
                            findViewById<Appbar>(R.id.appbar).tvRightText.gone()
                        }
                    }
                }
            }
            Status.ERROR -> {
                findViewById<Appbar>(R.id.appbar).hideProgress()
            }
        }
    }

    private fun initView() {
        findViewById<Appbar>(R.id.appbar).tvRightText.setTextColorResource(R.color.color_auth_car_auth)
        // The submit action starts hidden. It is revealed either by loadImage after both sides are
        // picked or never, when the car is under review.
        findViewById<Appbar>(R.id.appbar).tvRightText.gone()
        // antiQuickClick throttles repeated taps. Each subscription is added to disposables so it
        // is released together with the activity's other subscriptions.
        findViewById<TextView>(R.id.tv_upload_font)
                .antiQuickClick()
                .subscribe {
                    PhotoUtils.chooseSingle(this@CarAuthActivity, REQUEST_FRONT)
                }.addTo(disposables)

        findViewById<TextView>(R.id.tv_upload_back)
                .antiQuickClick()
                .subscribe {
                    PhotoUtils.chooseSingle(this@CarAuthActivity, REQUEST_BACK)
                }.addTo(disposables)

        findViewById<Appbar>(R.id.appbar).tvRightText
                .antiQuickClick()
                .subscribe {
                    authCar()
                }.addTo(disposables)

        findViewById<TextView>(R.id.tv_return)
                .antiQuickClick()
                .subscribe {
                    finish()
                }.addTo(disposables)
    }

    /**
     * Checks the front image first and then the back image, so only one toast appears, naming the
     * first side that is still missing.
     */
    private fun authCar() {
        if (frontImage == null) {
            Toast.makeText(this@CarAuthActivity, "请上传行驶证正本", Toast.LENGTH_SHORT).show()
            return
        }
        if (backImage == null) {
            Toast.makeText(this@CarAuthActivity, "请上传行驶证副本", Toast.LENGTH_SHORT).show()
            return
        }
        // The null checks above guarantee that both non-null assertions hold.
        viewModel.authCar(frontImage!!, backImage!!, plate)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick changes nothing, so any image already chosen for that side is kept.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_FRONT -> {
                    // Only the first selected item is used. A cropped result's cutPath is
                    // preferred over the original path.
                    val result = PictureSelector.obtainMultipleResult(data)[0]
                    frontImage = if (result.isCut) result.cutPath else result.path
                    loadImage(findViewById<ImageView>(R.id.iv_font), frontImage)
                    findViewById<TextView>(R.id.tv_upload_font).gone()
                }
                REQUEST_BACK -> {
                    val result = PictureSelector.obtainMultipleResult(data)[0]
                    backImage = if (result.isCut) result.cutPath else result.path
                    loadImage(findViewById<ImageView>(R.id.iv_back), backImage)
                    findViewById<TextView>(R.id.tv_upload_back).gone()
                }
            }
        }
    }

    /**
     * Displays the picked file in the given view and re-checks whether both sides now have a path;
     * it is called after every successful pick.
     */
    private fun loadImage(imageView: ImageView, image: String?) {
        Glide.with(this@CarAuthActivity)
                .load(image)
                .into(imageView)
        // Both sides of the licence are chosen, so the submit action becomes available
        if (frontImage != null && backImage != null) {
            findViewById<Appbar>(R.id.appbar).tvRightText.visible()
            findViewById<Appbar>(R.id.appbar).tvRightText.isEnabled = true
        }
    }

}
