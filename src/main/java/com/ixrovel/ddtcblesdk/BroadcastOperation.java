/*
 * Reports operation outcomes as broadcasts sent from a Service: successes under the opersuccess
 * action and failures under operfailed, each with the operation type attached. It also tears down
 * links, closing a given GATT after a disconnect and issuing a user-cancel disconnect on request.
 * getBleState marks it as the handler for the opering state.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

public class BroadcastOperation extends BleCallbackFactory {

    @Override
    protected OperResult createOperResult(Service service, DdtcBleConst.OperType type, DdtcBleConst.BleResult result, String battery) {
        OperResult operResult = new OperResult(result, null, null,type,battery);
        BleLogger.getInstance().error(this.getClass().toString(), "onOperFinish " + operResult.operType.toString() + " " + DdtcBleConst.BleResult.success);
        if (operResult.result.equals(DdtcBleConst.BleResult.success)) {
            this.broadcastSuccess(service, "com.ixrovel.ddtcblesdk.opersuccess", operResult.value, operResult.operType.toString());
        } else {
            this.sendOperFailure(service,
                    "com.ixrovel.ddtcblesdk.operfailed",
                    operResult.result.toString(),
                    operResult.operType);
        }
        return operResult;
    }

    @Override
    protected OperResult createOperResult(Service service, DdtcBleConst.OperType type, DdtcBleConst.BleResult result, String battery, String keyIndex, String keyValue) {
        // Unless both a key index and a key value are present, the base class handles the result
        // and this method sends nothing.
        if (TextUtils.isEmpty(keyIndex) || TextUtils.isEmpty(keyValue)) {
            return super.createOperResult(service, type, result, battery, keyIndex, keyValue);
        }

        OperResult operResult = new OperResult(result, null, null,type,battery);
        BleLogger.getInstance().error(this.getClass().toString(), "onOperFinish " + operResult.operType.toString() + " " + DdtcBleConst.BleResult.success);
        if (operResult.result.equals(DdtcBleConst.BleResult.success)) {
            // broadcastFailure sends the success action here, carrying the key index and key value
            // in place of battery data.
            this.broadcastFailure(service, "com.ixrovel.ddtcblesdk.opersuccess", keyIndex, keyValue, operResult.operType.toString());
        } else {
            this.sendOperFailure(service,
                    "com.ixrovel.ddtcblesdk.operfailed",
                    operResult.result.toString(),
                    operResult.operType);
        }

        return operResult;
    }

    @Override
    protected DisconnectResult createDisconnectResult(Service service, BluetoothGatt iGatt, DdtcBleConst.BleResult result, String battery) {
        DisconnectResult disconnectResult = new DisconnectResult(result, null, null, iGatt);

        if (iGatt != null) {
            BleLogger.getInstance().warn(this.getClass().toString(), "close the device");
            iGatt.close();
            disconnectResult.gatt = null;
        }
        this.sendOperFailure(service, "com.ixrovel.ddtcblesdk.operfailed", disconnectResult.result.toString(), this.operType);
        return disconnectResult;
    }

    @Override
    protected CommandResult createHandlerDisconnectResult(Handler handler, BluetoothGatt gatt, DdtcBleConst.BleResult result, BleGattCallback gattCallback) {
        CommandResult cmdResult = new CommandResult(DdtcBleConst.BleResult.errUserCancelOper, null, null);

        if (gatt == null) {
            BleLogger.getInstance().error(this.getClass().toString(), "no gatt can disconnect");
            return cmdResult;
        }

        if (result != null) {
            cmdResult.result = result;
        }

        BleLogger.getInstance().error(this.getClass().toString(), cmdResult.result.toString());
        if (cmdResult.result.equals(DdtcBleConst.BleResult.errUserCancelOper)) {
        }
        if (gattCallback != null) {
            gattCallback.setResult(DdtcBleConst.BleResult.errUserCancelOper);
        }

        gatt.disconnect();
        return cmdResult;
    }

    @Override
    protected DdtcBleConst.DdtcBleState getBleState() {
        return DdtcBleConst.DdtcBleState.opering;
    }
    private void broadcastSuccess(Service service, String action, String battery, String rssi) {
        Intent intent = new Intent(action);
        intent.putExtra("com.ixrovel.ddtc.blesdk.battery", battery);
        intent.putExtra("com.ixrovel.ddtc.blesdk.opertype", rssi);

        service.sendBroadcast(intent);
    }

    private void broadcastFailure(Service service, String action, String keyIndex, String key, String operType) {
        Intent intent = new Intent(action);
        intent.putExtra("com.ixrovel.ddtc.blesdk.keyindex", keyIndex);
        intent.putExtra("com.ixrovel.ddtc.blesdk.keyvalue", key);
        intent.putExtra("com.ixrovel.ddtc.blesdk.opertype", operType);
        service.sendBroadcast(intent);
    }

    /**
     * Must be called before createDisconnectResult for its broadcast to carry an operation type;
     * the field starts out null.
     */
    public void setOperType(DdtcBleConst.OperType type) {
        this.operType = type;
    }
    private DdtcBleConst.OperType operType;
}
