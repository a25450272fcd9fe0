/*
 * Requests the branch id once at startup; on success it is only logged, and nothing in this view
 * model keeps or exposes it.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.util.Log

import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.IndexRepository

import io.reactivex.functions.Consumer

class SplashViewModel : BaseViewModel() {

    private val indexRepository = IndexRepository()

    fun loadBranchId() {
        indexRepository.getBranchId()
                .xsubscribe(
                        Consumer {
                            Log.d("SplashViewModel", "get branchId success: $it")
                        },
                        Consumer {
                            // A failure is only printed, so no state here changes on error.
                            it.printStackTrace()
                        })
    }

}
