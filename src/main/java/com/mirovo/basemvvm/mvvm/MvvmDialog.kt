/*
 * Base dialog fragment that wraps the subclass's content in a screen-sized transparent
 * FrameLayout; the content comes from getLayoutResOrView() as a layout id or a view. Taps outside
 * the content land on the frame and dismiss the dialog only when isCanceledOnTouchOutside() is
 * true. The lifecycle calls the subclass hooks in order: initViewModel in onCreate, then
 * MessageBus registration, click binding and initUi in onViewCreated, then initData in
 * onActivityCreated, then window sizing in onStart, and onDestroyView unregisters from MessageBus.
 * The content gravity set through onRootViewLayoutParams also picks the default window animation.
 */
package com.mirovo.basemvvm.mvvm

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.annotation.StyleRes
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatDialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.mirovo.basemvvm.R
import com.mirovo.basemvvm.mvvm.mvvm_helper.BaseMvvmInterface
import com.mirovo.basemvvm.mvvm.mvvm_helper.MessageBus
import com.mirovo.basemvvm.utils.tryError

/**
 * Description: Dialog
 */
abstract class MvvmDialog :AppCompatDialogFragment(), BaseMvvmInterface {

    private inline fun <reified M :MvvmViewModel<*>> getActivityViewModel(): M? {
        val fragmentActivity = activity?:    return null
        val viewModelProvider = fragmentActivity.run { ViewModelProviders.of(this) }
        return viewModelProvider.get(M::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    final override fun initViewModel() {
    }

    /**
     * Shared layout params for the content inside the frame; onCreateView lets subclasses edit
     * them before use, and setDialogWindowAnim later reads their gravity.
     */
    private val contentViewLp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT)

    /**
     * Override to position the content; the default centers it. It runs on every onCreateView,
     * before the window animation is chosen.
     */
    open fun onRootViewLayoutParams(lp: FrameLayout.LayoutParams){
        lp.gravity = Gravity.CENTER
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutResOrView = getLayoutResOrView()
        val layout = FrameLayout(inflater.context)
        // Must run before setDialogWindowAnim, which picks the animation from the gravity set
        // here.
        onRootViewLayoutParams(contentViewLp)
        val rootView = when (layoutResOrView) {
            is Int -> inflater.inflate(layoutResOrView, container, false)
            is View -> layoutResOrView
            else -> throw IllegalArgumentException("getLayoutResOrView() only return view/LayoutRes")
        }
        layout.addView(rootView, contentViewLp)
        layout.setOnClickListener { if (isCanceledOnTouchOutside()) dismiss() }
        // Setting a listener, even null, makes the content clickable, so taps on it are consumed
        // and never reach the frame's dismiss listener.
        rootView.setOnClickListener(null)
        setDialogWindowAnim()
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MessageBus.register(this)
        getClickView()?.forEach { it?.setOnClickListener(this) }
        initUi(savedInstanceState)
    }

    override fun onDestroyView() {
        MessageBus.unRegister(this)
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData(savedInstanceState)
    }

    /** The dialog's content view; only valid between onCreateView and onDestroyView. */
    fun requireView(): View = view ?: throw IllegalStateException("Dialog $this has no view")

    open fun isCanceledOnTouchOutside() = false
    open fun isNeedDefaultAnim() = true

    /**
     * Uses getDialogAnim() if it returns a style, else matches the exact gravity: TOP slides in
     * from the top, BOTTOM from the bottom, and anything else, including combinations such as
     * BOTTOM or CENTER_HORIZONTAL, scales from the center.
     */
    private fun setDialogWindowAnim() {
        if (!isNeedDefaultAnim()) return
        getDialogAnim()?.let {
            dialog?.window?.setWindowAnimations(it)
        }?:let {
            dialog?.window?.setWindowAnimations(
                    when (contentViewLp.gravity) {
                        Gravity.TOP -> R.style.PopupWindowTopIn
                        Gravity.BOTTOM -> R.style.PopupWindowBottomIn
                        else -> R.style.AnimScaleCenter
                    })
        }
    }


    @StyleRes
    open fun getDialogAnim() :Int?= null

    /**
     * Falls back to a state-loss dismissal when the normal one throws, for example when it is
     * called after the host has saved its state.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            dismissAllowingStateLoss()
        }
    }


    open fun getDialogDimAmount() :Float{
        return 0.6F
    }
    /**
     * 获取权限
     */
    override fun getPermission(permission:List<String>, needPermissionCall:((Boolean)->Unit)){
        // Returns without invoking the callback when there is no context. Otherwise it collects
        // the permissions not yet granted; if there are any, it stores the callback, replacing an
        // earlier one, and requests them under needPermissionCode, else it reports true at once.
        context?:return
        val permissionArray = ArrayList<String>()
        var needRequest = false
        permission.forEach {
            if (ActivityCompat.checkSelfPermission(context!!, it) != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                permissionArray.add(it)
                needRequest = true
            }
        }

        if (needRequest){
            this.needPermissionCall = needPermissionCall

            if (permissionArray.isNotEmpty()) {
                requestPermissions(permissionArray.toTypedArray(), needPermissionCode)
            }else{
                needPermissionCall.invoke(true)
            }
        }else{
            needPermissionCall.invoke(true)
        }
    }
    private val needPermissionCode = 1450
    private var needPermissionCall:((Boolean)->Unit)?=null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for this dialog's own request code reach the stored callback; for example
        // [GRANTED, DENIED] reports false.
        if (requestCode ==needPermissionCode){
            var userAllow = grantResults.isNotEmpty()
            // Any denied permission makes the whole result false; an empty grantResults array
            // reports false.
            grantResults.forEach {
                if (it != PackageManager.PERMISSION_GRANTED){
                    userAllow = false
                }
            }
            needPermissionCall?.invoke(userAllow)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        // Stretches the window to the full display size so the wrapping frame covers the screen,
        // applies the dim amount, and clears the default background so only the content is drawn.
        dialog?.window?.run {
            attributes?.run {
                width = resources.displayMetrics.widthPixels
                height = resources.displayMetrics.heightPixels
                dimAmount = getDialogDimAmount()
                // Reassigning the attributes is what makes the window apply the changed values.
                dialog?.window?.attributes = this
            }
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * 不会检查重复添加,FragmentTag = className
     */
    fun show(activity: FragmentActivity?){
        // Does nothing when activity is null; it uses the class's simple name as the fragment tag,
        // so every dialog of the same class shares one tag.
        tryError {
            activity?.let {
                show(it.supportFragmentManager,this.javaClass.simpleName)
            }
        }
    }


    /**
     * Observes with this fragment as lifecycle owner and passes null values through, while
     * register below drops them.
     */
    fun <T> LiveData<T>.registerNullable(observer: (T?) -> Unit) {
        observe(this@MvvmDialog, Observer<T> { observer(it) })
    }

    fun <T> LiveData<T>.register(observer: (T) -> Unit) {
        observe(this@MvvmDialog, Observer<T> {
            if (it != null) {
                observer(it)
            }
        })
    }

}
