/*
 * Base view model whose model type must extend BaseModel.
 */
package com.solbevex.member.bull.mvvm

import com.mirovo.basemvvm.mvvm.MvvmViewModel

abstract class BaseViewModel<T : BaseModel> : MvvmViewModel<T>()
