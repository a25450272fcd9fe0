/*
 * State object for a link being shut down on request. The disconnect result is always success
 * whatever reason is passed, the gatt is closed and cleared from the result, and the disconnected
 * action is broadcast with the given status.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Service;
import android.bluetooth.BluetoothGatt;

public class DisconnectingState extends BleCallbackFactory{

    @Override
    protected DdtcBleConst.DdtcBleState getBleState() {
        return  DdtcBleConst.DdtcBleState.disconnecting;
    }

    @Override
    protected DisconnectResult createDisconnectResult(Service service, BluetoothGatt gatt,
                                                      DdtcBleConst.BleResult result, String status){
        DisconnectResult dr = new DisconnectResult(DdtcBleConst.BleResult.success, null, null, gatt);

        if(gatt!=null){
            gatt.close();
            dr.gatt=null;
        }

        sendActionWithReason(service, "com.ixrovel.ddtcblesdk.disconnected", dr.result.toString(), status);

        return dr;
    }

}
