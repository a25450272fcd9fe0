/*
 * Contract for showing, hiding, starting and stopping a refresh indicator.
 */
package com.solbevex.member.bull.android_bull_member.views

interface RefreshLayout {
    fun show()

    fun hide()

    fun start()

    fun stop()
}
