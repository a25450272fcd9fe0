package com.mirovo.basemvvm.mvvm

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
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
@Suppress("UNCHECKED_CAST")
abstract class MvvmActivity<T : MvvmViewModel<*>> : AppCompatActivity(), BaseMvvmInterface {

    val mViewModel: T by lazy {
        val c = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
        ViewModelProviders.of(this).get(c)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (val layoutResOrView = getLayoutResOrView()) {
            is Int -> setContentView(layoutResOrView)
            is View -> setContentView(layoutResOrView)
            else -> throw IllegalArgumentException("getLayoutResOrView() only return view/LayoutRes")
        }
        MessageBus.register(this)
        getClickView()?.forEach { it?.setOnClickListener(this) }
        mViewModel.viewModelErrorLiveData.observe(this, Observer {
            it?.let { onErrorByLiveData(it.errorMsg, it.errorCode) }
        })
        initViewModel()
        initUi(savedInstanceState)
        initData(savedInstanceState)
    }

    open fun onErrorByLiveData(errorMsg: String?, errorCode: Int) {
    }

    override fun onDestroy() {
        MessageBus.unRegister(this)
        super.onDestroy()
    }

    /**
     * 获取权限
     */
    override fun getPermission(permission: List<String>, needPermissionCall: (Boolean) -> Unit) {
        val permissionArray = permission.filter {
            ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        if (permissionArray.isEmpty()) {
            needPermissionCall.invoke(true)
        } else {
            this.needPermissionCall = needPermissionCall
            ActivityCompat.requestPermissions(this, permissionArray.toTypedArray(), needPermissionCode)
        }
    }

    private val needPermissionCode = 1450
    private var needPermissionCall: ((Boolean) -> Unit)? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == needPermissionCode) {
            needPermissionCall?.invoke(grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }
}
