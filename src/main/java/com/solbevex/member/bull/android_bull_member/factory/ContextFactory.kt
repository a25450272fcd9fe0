/*
 * Gives static access to App.mContext, reading it afresh on each access instead of caching it.
 */
package com.solbevex.member.bull.android_bull_member.factory

import android.content.Context

import com.solbevex.member.bull.android_bull_member.app.App

class ContextFactory {
    companion object {
        val context: Context
            get() {
                return App.mContext
            }
    }
}
