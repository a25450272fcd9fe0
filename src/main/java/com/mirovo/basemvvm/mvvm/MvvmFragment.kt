/*
 * Fragment counterpart of MvvmActivity that reuses viewModelClassOf and PermissionAsker and
 * spreads the setup over fragment callbacks. MessageBus registration follows the view, not the
 * fragment: it starts in onViewCreated and ends in onDestroyView. Kept values are therefore
 * replayed each time the view is recreated.
 */
package com.mirovo.basemvvm.mvvm

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirovo.basemvvm.mvvm.mvvm_helper.BaseMvvmInterface
import com.mirovo.basemvvm.mvvm.mvvm_helper.MessageBus

/**
 * Description: Fragment; the view model comes from the type argument. initViewModel runs in
 * onCreate, initUi in onViewCreated, initData in onActivityCreated.
 */
abstract class MvvmFragment<T : MvvmViewModel<*>> : Fragment(), BaseMvvmInterface {

    /**
     * Same direct-superclass rule as the activity; ViewModelProviders.of(this) scopes the model to
     * this fragment, not to its activity.
     */
    val mViewModel: T by lazy { ViewModelProviders.of(this).get(viewModelClassOf<T>(this)) }

    /**
     * Fragment.requestPermissions routes the result back to this fragment's
     * onRequestPermissionsResult.
     */
    private val permissions = PermissionAsker { p, code -> requestPermissions(p, code) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A layout id is inflated without attaching, since the fragment manager adds the view; a
        // returned View is used as is.
        return when (val layoutResOrView = getLayoutResOrView()) {
            is Int -> inflater.inflate(layoutResOrView, container, false)
            is View -> layoutResOrView
            else -> throw IllegalArgumentException("getLayoutResOrView() only return view/LayoutRes")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The replay of kept values can reach onMessageBus before initUi runs.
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
        // When the fragment is detached and context is null, this returns and the callback is
        // never invoked.
        permissions.ask(context ?: return, permission, needPermissionCall)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        this.permissions.onResult(requestCode, grantResults)
    }
}
