package com.solbevex.member.bull.android_bull_member.views

import android.view.View
import com.parkingwang.keyboard.KeyboardInputController

/**
 * The plate keyboard's type-switch proxy for any view (the keyboard library's own one takes only a
 * Button): the view gets the switch clicks and shows the new-energy type as selected.
 */
class MyKeyboardInputController {
    open class ButtonProxyImpl(private val view: View) : KeyboardInputController.LockNewEnergyProxy {
        override fun setOnClickListener(listener: View.OnClickListener) = view.setOnClickListener(listener)

        override fun onNumberTypeChanged(isNewEnergyType: Boolean) {
            view.isSelected = isNewEnergyType
        }
    }
}
