/*
 * Resolves the view model from the screen's generic argument and runs a fixed setup order in
 * onCreate. The view is set first, then the screen registers with MessageBus and click views get
 * this activity as their listener. Next, errors from the view model are routed to
 * onErrorByLiveData, and only then do the init hooks run. Permission requests go through a
 * PermissionAsker, which holds the callback until onRequestPermissionsResult hands it the grant
 * results.
 */
package com.mirovo.basemvvm.mvvm

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.mirovo.basemvvm.mvvm.mvvm_helper.BaseMvvmInterface
import com.mirovo.basemvvm.mvvm.mvvm_helper.MessageBus
import java.lang.reflect.ParameterizedType

/**
 * Description: Activity; the view model comes from the type argument, and onCreate runs the
 * template: content view, click views, initViewModel, initUi, initData.
 */
abstract class MvvmActivity<T : MvvmViewModel<*>> : AppCompatActivity(), BaseMvvmInterface {

    /**
     * Lazy, so the lookup first happens in onCreate when the error LiveData is observed.
     * viewModelClassOf reads the first type argument of the screen's direct superclass, so a
     * screen must extend MvvmActivity directly with a concrete class; otherwise the casts to
     * ParameterizedType or Class throw.
     */
    val mViewModel: T by lazy { ViewModelProviders.of(this).get(viewModelClassOf<T>(this)) }

    /**
     * The request is passed in as a lambda, so the same asker works through ActivityCompat here
     * and through Fragment.requestPermissions in MvvmFragment.
     */
    private val permissions = PermissionAsker { p, code -> ActivityCompat.requestPermissions(this, p, code) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any other return, null included, throws before anything is registered or wired.
        when (val layoutResOrView = getLayoutResOrView()) {
            is Int -> setContentView(layoutResOrView)
            is View -> setContentView(layoutResOrView)
            else -> throw IllegalArgumentException("getLayoutResOrView() only return view/LayoutRes")
        }
        // MessageBus replays every kept value during register, so onMessageBus can run here,
        // before initUi has set up the views.
        MessageBus.register(this)
        // Null entries are skipped; passing this requires BaseMvvmInterface to be a
        // View.OnClickListener.
        getClickView()?.forEach { it?.setOnClickListener(this) }
        // With this activity as owner, errors arrive only while it is started; null values are
        // dropped.
        mViewModel.viewModelErrorLiveData.observe(this, Observer {
            it?.let { onErrorByLiveData(it.errorMsg, it.errorCode) }
        })
        initViewModel()
        initUi(savedInstanceState)
        initData(savedInstanceState)
    }

    /**
     * Does nothing by default; override it to show view model errors.
     */
    open fun onErrorByLiveData(errorMsg: String?, errorCode: Int) {
    }

    override fun onDestroy() {
        // MessageBus holds receivers in a strong list, so without this the destroyed activity
        // would stay referenced and keep getting posts.
        MessageBus.unRegister(this)
        super.onDestroy()
    }

    /**
     * 获取权限
     */
    override fun getPermission(permission: List<String>, needPermissionCall: (Boolean) -> Unit) {
        permissions.ask(this, permission, needPermissionCall)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // this. is needed because the parameter named permissions shadows the field.
        this.permissions.onResult(requestCode, grantResults)
    }
}

/**
 * The view model class a screen names as its type argument.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> viewModelClassOf(screen: Any): Class<T> =
    (screen.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>

/**
 * Asks for the permissions not granted yet, under request code 1450, and reports whether all were
 * granted; with none missing it reports at once.
 */
internal class PermissionAsker(private val request: (Array<String>, Int) -> Unit) {

    // Only the latest callback is held; a second ask made before the first result arrives replaces
    // it.
    private var needPermissionCall: ((Boolean) -> Unit)? = null

    fun ask(context: Context, permission: List<String>, needPermissionCall: (Boolean) -> Unit) {
        val missing = permission.filter {
            ActivityCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            needPermissionCall.invoke(true)
        } else {
            this.needPermissionCall = needPermissionCall
            request(missing.toTypedArray(), 1450)
        }
    }

    fun onResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == 1450) {
            // An empty grantResults, as when the request is interrupted, counts as denied.
            needPermissionCall?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }
}
