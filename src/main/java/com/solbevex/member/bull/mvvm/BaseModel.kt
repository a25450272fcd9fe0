/*
 * Common parent for the app's models; it adds nothing to MvvmModel.
 */
package com.solbevex.member.bull.mvvm

import com.mirovo.basemvvm.mvvm.MvvmModel

abstract class BaseModel : MvvmModel()
