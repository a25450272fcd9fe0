// Stand-in for the parkingwang vehicle-plate keyboard's KeyboardInputController: only the members this app calls.
package com.parkingwang.keyboard;

import android.util.Log;
import android.view.View;

import com.parkingwang.keyboard.view.InputView;

/** Joins the keyboard to its InputView and to a button that switches between ordinary and new-energy plates. */
public class KeyboardInputController {
    /** A button that switches the plate type, told when the type changes. */
    public interface LockNewEnergyProxy {
        void setOnClickListener(View.OnClickListener listener);

        void onNumberTypeChanged(boolean isNewEnergyType);
    }

    private final InputView inputView;
    private boolean debug;

    KeyboardInputController(InputView inputView) {
        this.inputView = inputView;
    }

    public KeyboardInputController setDebugEnabled(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** The proxy's clicks switch the plate type; the proxy hears each switch. */
    public KeyboardInputController bindLockTypeProxy(final LockNewEnergyProxy proxy) {
        proxy.setOnClickListener(v -> {
            boolean newEnergy = !inputView.isNewEnergy();
            inputView.setNewEnergy(newEnergy);
            if (debug) Log.d("KeyboardInputController", "new energy: " + newEnergy);
            proxy.onNumberTypeChanged(newEnergy);
        });
        return this;
    }
}
