/*
 * Wraps the DFU library: registers or unregisters one progress listener and starts a firmware
 * update from a zip file. removeProgressListener unregisters whichever listener
 * addProgressListener last stored. startDfu targets the MAC with the given device name, does not
 * keep the bond, starts the given DfuBaseService subclass and returns true without waiting for the
 * update.
 */
package com.ixrovel.ddtcblesdk.dfu;

import android.content.Context;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class DfuHelper {

    private DfuProgressListener progressListener;

    public void addProgressListener(Context context, DfuProgressListener listener){
        this.progressListener = listener;
        DfuServiceListenerHelper.registerProgressListener(context, progressListener);
    }

    public void removeProgressListener(Context context){
        DfuServiceListenerHelper.unregisterProgressListener(context, progressListener);
    }

    public Boolean startDfu(final Context context, String lockName, String mac, String zipFilePath, Class<? extends DfuBaseService> clazz){
        final DfuServiceInitiator starter = new DfuServiceInitiator(mac).setDeviceName(lockName).setKeepBond(false);
        starter.setZip(null, zipFilePath);
        starter.start(context, clazz);
        return true;
    }
}
