/*
 * State object used while a connection is being set up. Each failure path closes the gatt, clears
 * it from the result and broadcasts the connect-failed action with a reason. A finished connect
 * broadcasts the connected action with the signal strength. Cancelling a connect records the
 * reason in the GATT callback and then disconnects.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Message;

public class ConnectingState extends BleCallbackFactory {

    @Override
    protected ConnectFailedResult createConnectFailedResult(Service service, DdtcBleConst.BleResult result, BluetoothGatt gatt) {
        ConnectFailedResult cr = new ConnectFailedResult(result, getBleState(),
                DdtcBleConst.DdtcBleCommand.onConnectFailed, gatt);

        if(gatt!=null) {
            gatt.close();
            cr.gatt = null;
        }
        // The broadcast reason carries the result name and a fixed status of 0.
        sendActionWithReason(service, "com.ixrovel.ddtcblesdk.connectfailed", cr.result.toString(), "0");
        return cr;
    }

    @Override
    protected CommandResult createConnectFinishResult(Service service, String rssi) {
        sendActionWithRssi(service, "com.ixrovel.ddtcblesdk.connected", rssi);
        return new CommandResult(DdtcBleConst.BleResult.success, null, null);
    }

    @Override
    protected DisconnectResult createDisconnectResult(Service service, BluetoothGatt gatt,
                                                      DdtcBleConst.BleResult result, String status){
       DisconnectResult dr = new DisconnectResult(result, null, null, gatt);

       if(gatt!=null){
           BleLogger.getInstance().warn(getClass().toString(),"close the device");
           gatt.close();
           dr.gatt=null;
       }

        sendActionWithReason(service, "com.ixrovel.ddtcblesdk.connectfailed", dr.result.toString(), status);

       return dr;
   }

    @Override
    protected DisconnectResult createDisconnectResult(Service service, BluetoothGatt bleGatt,
                                                      DdtcBleConst.BleResult result, String status, Handler handler){
        // First clears every pending callback and message on the handler, such as a delayed what 4
        // message queued by createHandlerDisconnectResult.
        handler.removeCallbacksAndMessages(null);
        return createDisconnectResult(service, bleGatt, result, status);
    }

    @Override
    protected CommandResult createHandlerDisconnectResult(Handler handler, BluetoothGatt gatt, DdtcBleConst.BleResult result,
                                                        BleGattCallback bleGattCallback) {
        // A null result or errUserCancelConnect is treated as a user cancel. A what 4 message
        // carrying errLockFailed is then queued for 5000 ms later, the returned result also
        // becomes errLockFailed, and the callback is told errUserCancelConnect. Any other result
        // is passed on unchanged, with no delayed message.
        CommandResult commandResult = new CommandResult(DdtcBleConst.BleResult.errUserCancelConnect, null, null);
        if(gatt==null){
            BleLogger.getInstance().error(getClass().toString(),"no gatt can disconnect");
            commandResult.result = DdtcBleConst.BleResult.errUnkown;
            return commandResult;
        }
        if(result!=null)
            commandResult.result = result;
        BleLogger.getInstance().error(getClass().toString(),commandResult.result.toString());
        if(commandResult.result.equals(DdtcBleConst.BleResult.errUserCancelConnect)) {
            Message msg1 = new Message();
            msg1.what = 4;
            msg1.obj = commandResult.result = DdtcBleConst.BleResult.errLockFailed;
            handler.sendMessageDelayed(msg1, 5000);
        }

        // Setting the callback's result before disconnecting makes the disconnect event report
        // this reason instead of mapping the status.
        if(bleGattCallback!=null)
            bleGattCallback.setResult(result != null ? result : DdtcBleConst.BleResult.errUserCancelConnect);
        gatt.disconnect();
        return commandResult;
    }

    @Override
    protected DdtcBleConst.DdtcBleState getBleState(){
        return DdtcBleConst.DdtcBleState.connecting;
    }
}
