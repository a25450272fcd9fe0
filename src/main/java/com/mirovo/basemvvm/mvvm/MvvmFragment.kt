package com.mirovo.basemvvm.mvvm

import android.arch.lifecycle.ViewModelProviders
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirovo.basemvvm.mvvm.mvvm_helper.BaseMvvmInterface
import com.mirovo.basemvvm.mvvm.mvvm_helper.MessageBus
import java.lang.reflect.ParameterizedType

/**
 * Description: Fragment; the view model comes from the type argument. initViewModel runs in
 * onCreate, initUi in onViewCreated, initData in onActivityCreated.
 */
@Suppress("UNCHECKED_CAST")
abstract class MvvmFragment<T : MvvmViewModel<*>> : Fragment(), BaseMvvmInterface {

    val mViewModel: T by lazy {
        val c = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
        ViewModelProviders.of(this).get(c)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return when (val layoutResOrView = getLayoutResOrView()) {
            is Int -> inflater.inflate(layoutResOrView, container, false)
            is View -> layoutResOrView
            else -> throw IllegalArgumentException("getLayoutResOrView() only return view/LayoutRes")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MessageBus.register(this)
        getClickView()?.forEach { it?.setOnClickListener(this) }
        initUi(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData(savedInstanceState)
    }

    override fun onDestroyView() {
        MessageBus.unRegister(this)
        super.onDestroyView()
    }

    /**
     * 获取权限
     */
    override fun getPermission(permission: List<String>, needPermissionCall: (Boolean) -> Unit) {
        val context = context ?: return
        val permissionArray = permission.filter {
            ActivityCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (permissionArray.isEmpty()) {
            needPermissionCall.invoke(true)
        } else {
            this.needPermissionCall = needPermissionCall
            requestPermissions(permissionArray.toTypedArray(), needPermissionCode)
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
