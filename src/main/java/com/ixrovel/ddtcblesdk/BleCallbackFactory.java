/*
 * Supplies default result objects for Bluetooth commands and events, plus helpers that announce
 * those events to the rest of the app as broadcasts. Every default factory method ignores its
 * arguments and returns an errState result. That result is stamped with the command it answers and
 * with the state that the abstract getBleState() reports, so a subclass must override a factory
 * method to report anything else. The send helpers build an Intent for an action, add string
 * extras under fixed keys, and broadcast it. BleOperModel's receiver reads those same extra keys
 * back.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.UUID;

public abstract class BleCallbackFactory {
    /**
     * Default connect result: errState, the current getBleState() value, the connect command and
     * the given gatt. The address, context, manager and callback are not used.
     */
    protected GattCommandResult createConnectResult(Context context, BluetoothGatt gatt, BluetoothManager bluetoothManager, String address, BleGattCallback callback) {
        return new GattCommandResult(DdtcBleConst.BleResult.errState, getBleState(), DdtcBleConst.DdtcBleCommand.connect, gatt);
    }

    /**
     * Same default as the address overload, for callers that already hold a BluetoothDevice.
     */
    protected GattCommandResult createConnectResult(Context context, BluetoothGatt gatt, BluetoothManager bluetoothManager, BluetoothDevice device, BleGattCallback callback) {
        return new GattCommandResult(DdtcBleConst.BleResult.errState, getBleState(), DdtcBleConst.DdtcBleCommand.connect, gatt);
    }

    /**
     * The reason argument is not stored. The result always carries errState, whatever failure was
     * passed in.
     */
    protected ConnectFailedResult createConnectFailedResult(Service service, DdtcBleConst.BleResult reason, BluetoothGatt gatt) {
        return new ConnectFailedResult(DdtcBleConst.BleResult.errState, getBleState(), DdtcBleConst.DdtcBleCommand.onConnectFailed, gatt);
    }

    protected CommandResult createConnectFinishResult(Service service, String address) {
        return new CommandResult(DdtcBleConst.BleResult.errState, getBleState(), DdtcBleConst.DdtcBleCommand.onConnectFinish);
    }

    /**
     * Both disconnect overloads build the same onDisconnected result. The reason, address and
     * handler are not kept.
     */
    protected DisconnectResult createDisconnectResult(Service service, BluetoothGatt gatt, DdtcBleConst.BleResult reason, String address) {
        return new DisconnectResult(DdtcBleConst.BleResult.errState, getBleState(), DdtcBleConst.DdtcBleCommand.onDisconnected, gatt);
    }

    protected DisconnectResult createDisconnectResult(Service service, BluetoothGatt gatt, DdtcBleConst.BleResult reason, String address, Handler handler) {
        return new DisconnectResult(DdtcBleConst.BleResult.errState, getBleState(), DdtcBleConst.DdtcBleCommand.onDisconnected, gatt);
    }

    @Deprecated
    protected CommandResult createHandlerDisconnectResult(Handler handler, BluetoothGatt gatt, DdtcBleConst.BleResult result) {
        return new CommandResult(DdtcBleConst.BleResult.errState, getBleState(), DdtcBleConst.DdtcBleCommand.disconnect);
    }

    /**
     * Like the deprecated overload, this answers the disconnect command with errState, and the
     * callback is not used.
     */
    protected CommandResult createHandlerDisconnectResult(Handler handler, BluetoothGatt gatt, DdtcBleConst.BleResult result, BleGattCallback callback) {
        return new CommandResult(DdtcBleConst.BleResult.errState, getBleState(), DdtcBleConst.DdtcBleCommand.disconnect);
    }

    /**
     * The OperResult is built with null operType and value, whatever operType and value were
     * passed in.
     */
    protected OperResult createOperResult(Service service, DdtcBleConst.OperType operType, DdtcBleConst.BleResult result, String value) {
        return new OperResult(DdtcBleConst.BleResult.errState, getBleState(), DdtcBleConst.DdtcBleCommand.oper, null, null);
    }

    protected OperResult createOperResult(Service service, DdtcBleConst.OperType operType, DdtcBleConst.BleResult result, String value, String pin, String cipher) {
        return new OperResult(DdtcBleConst.BleResult.errState, getBleState(), DdtcBleConst.DdtcBleCommand.oper, null, null);
    }

    /**
     * This overload returns a plain CommandResult with no operation data, and it does not use the
     * gatt or the UUIDs.
     */
    protected CommandResult createOperResult(BluetoothGatt gatt, DdtcBleConst.OperType operType, String value, UUID dataService, UUID readService) {
        return new CommandResult(DdtcBleConst.BleResult.errState, getBleState(), DdtcBleConst.DdtcBleCommand.oper);
    }



    /**
     * setPackage limits delivery to receivers in the service's own package, such as BleOperModel's
     * receiver, which registers for these actions with a matching IntentFilter.
     */
    protected void sendAction(Service service, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(service.getPackageName());
        service.sendBroadcast(intent);
    }

    /**
     * rssi is sent as a String extra. BleOperModel substitutes "0" when this extra is missing on a
     * connected broadcast.
     */
    protected void sendActionWithRssi(Service service, String action, String rssi) {
        Intent intent = new Intent(action);
        intent.setPackage(service.getPackageName());
        intent.putExtra("com.ixrovel.ddtc.blesdk.rssi", rssi);
        service.sendBroadcast(intent);
    }

    protected void sendActionWithReason(Service service, String action, String reason, String rssi) {
        Intent intent = new Intent(action);
        intent.setPackage(service.getPackageName());
        intent.putExtra("com.ixrovel.ddtc.blesdk.rssi", rssi);
        intent.putExtra("com.ixrovel.ddtc.blesdk.reason", reason);
        service.sendBroadcast(intent);
    }

    /**
     * operType.toString() sends the enum constant's name, which BleOperModel compares against
     * OperType.X.toString(). A null operType throws NullPointerException here before anything is
     * sent.
     */
    protected void sendOperFailure(Service service, String action, String reason, DdtcBleConst.OperType operType) {
        Intent intent = new Intent(action);
        intent.setPackage(service.getPackageName());
        intent.putExtra("com.ixrovel.ddtc.blesdk.opertype", operType.toString());
        intent.putExtra("com.ixrovel.ddtc.blesdk.reason", reason);
        service.sendBroadcast(intent);
    }

    /**
     * Every default result in this class carries the value returned here, so the subclass decides
     * which state is reported.
     */
    protected abstract DdtcBleConst.DdtcBleState getBleState();

    /**
     * Base result: a BleResult, the state at creation time and the command it answers. The fields
     * are public and can be changed after construction.
     */
    class CommandResult {
        public DdtcBleConst.BleResult result;
        public DdtcBleConst.DdtcBleState state;
        public DdtcBleConst.DdtcBleCommand command;

        public CommandResult(DdtcBleConst.BleResult result, DdtcBleConst.DdtcBleState state, DdtcBleConst.DdtcBleCommand command) {
            this.result = result;
            this.state = state;
            this.command = command;
        }
    }

    /**
     * Adds the BluetoothGatt the command ran against. The gatt field is package-private, unlike
     * the inherited public fields.
     */
    class GattCommandResult extends  CommandResult {
        BluetoothGatt gatt;

        public GattCommandResult(DdtcBleConst.BleResult result, DdtcBleConst.DdtcBleState state, DdtcBleConst.DdtcBleCommand command, BluetoothGatt gatt) {
            super(result, state, command);
            this.gatt = gatt;
        }
    }

    class ConnectFailedResult extends GattCommandResult {
        public ConnectFailedResult(DdtcBleConst.BleResult result, DdtcBleConst.DdtcBleState state, DdtcBleConst.DdtcBleCommand command, BluetoothGatt gatt) {
            super(result, state, command, gatt);
        }
    }

    class DisconnectResult extends GattCommandResult {
        public DisconnectResult(DdtcBleConst.BleResult result, DdtcBleConst.DdtcBleState state, DdtcBleConst.DdtcBleCommand command, BluetoothGatt gatt) {
            super(result, state, command, gatt);
        }
    }

    /**
     * Operation result that also records the operation type and a string value. The default
     * factory methods leave both null.
     */
    class OperResult extends CommandResult {
        public DdtcBleConst.OperType operType;
        public String value;
        public OperResult(DdtcBleConst.BleResult result, DdtcBleConst.DdtcBleState state, DdtcBleConst.DdtcBleCommand command, DdtcBleConst.OperType operType, String value) {
            super(result, state, command);
            this.operType = operType;
            this.value = value;
        }
    }
}
