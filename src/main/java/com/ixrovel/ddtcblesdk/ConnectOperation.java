/*
 * Opens a GATT connection to one BLE device, given either as an address string or as a
 * BluetoothDevice. Both paths check, in order, the Bluetooth manager, its adapter, that the
 * adapter is on and that a device is available, and return the code of the first failing check.
 * Only after all checks pass is the callback reset and connectGatt called. A device that stored
 * preferences mark for an update gets its GATT cache refreshed once, and the mark is then removed.
 */
package com.ixrovel.ddtcblesdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.List;

public class ConnectOperation extends BleCallbackFactory {

    @Override
    protected GattCommandResult createConnectResult(Context context, BluetoothGatt iGatt, BluetoothManager bleMgr, String bleDevAddr, BleGattCallback bleGattCallback) {
        GattCommandResult gattCommandResult = new GattCommandResult(DdtcBleConst.BleResult.errState, this.getBleState(), DdtcBleConst.DdtcBleCommand.connect, null);
        if (iGatt != null) {
            BleLogger.getInstance().error(this.getClass().toString(), "iGatt is not null in connect");
        }

        if (bleMgr == null) {
            gattCommandResult.result = DdtcBleConst.BleResult.errBleManager;
            return gattCommandResult;
        }

        BluetoothAdapter bleAdapter = bleMgr.getAdapter();
        if (bleAdapter == null) {
            gattCommandResult.result = DdtcBleConst.BleResult.errBleAdapter;
            return gattCommandResult;
        }

        if (!bleAdapter.isEnabled()) {
            gattCommandResult.result = DdtcBleConst.BleResult.errBleNotOpen;
            return gattCommandResult;
        }

        // The address string is checked before it goes to the adapter; a malformed address reaches
        // the errBleDevice branch.
        BluetoothDevice iBleGattDevice = BluetoothAdapter.checkBluetoothAddress(bleDevAddr) ? bleAdapter.getRemoteDevice(bleDevAddr) : null;
        if (iBleGattDevice == null) {
            gattCommandResult.result = DdtcBleConst.BleResult.errBleDevice;
            return gattCommandResult;
        }

        // update result status
        bleGattCallback.setValue("0");
        bleGattCallback.setResult(DdtcBleConst.BleResult.success);
        // autoConnect is false, so the platform attempts a direct connection to the device.
        gattCommandResult.gatt = iBleGattDevice.connectGatt(context, false, bleGattCallback);

        // If connectGatt returned null, refreshGatt throws inside its try block and the exception
        // is swallowed, so the null check below still runs; the update mark is consumed even then.
        if (isBleUpdateDevice(context, bleDevAddr)) {
            refreshGatt(gattCommandResult.gatt);
        }

        if (gattCommandResult.gatt == null) {
            gattCommandResult.result = DdtcBleConst.BleResult.errBleGatt;
            return gattCommandResult;
        }

        gattCommandResult.result = DdtcBleConst.BleResult.success;
        return gattCommandResult;
    }

    @Override
    protected GattCommandResult createConnectResult(Context context, BluetoothGatt iGatt, BluetoothManager bleMgr, BluetoothDevice iDevice, BleGattCallback bleGattCallback) {
        GattCommandResult gattCommandResult = new GattCommandResult(DdtcBleConst.BleResult.errState, this.getBleState(), DdtcBleConst.DdtcBleCommand.connect, null);
        if (iGatt != null) {
            BleLogger.getInstance().error(this.getClass().toString(), "iGatt is not null in connect");
        }

        if (bleMgr == null) {
            gattCommandResult.result = DdtcBleConst.BleResult.errBleManager;
            return gattCommandResult;
        }

        BluetoothAdapter bleAdapter = bleMgr.getAdapter();
        if (bleAdapter == null) {
            gattCommandResult.result = DdtcBleConst.BleResult.errBleAdapter;
            return gattCommandResult;
        }

        if (!bleAdapter.isEnabled()) {
            gattCommandResult.result = DdtcBleConst.BleResult.errBleNotOpen;
            return gattCommandResult;
        }

        if (iDevice == null) {
            gattCommandResult.result = DdtcBleConst.BleResult.errBleDevice;
            return gattCommandResult;
        }

        bleGattCallback.setValue("0");
        bleGattCallback.setResult(DdtcBleConst.BleResult.success);
        gattCommandResult.gatt = iDevice.connectGatt(context, false, bleGattCallback);
        if (isBleUpdateDevice(context, iDevice.getAddress())) {
            refreshGatt(gattCommandResult.gatt);
        }

        if (gattCommandResult.gatt == null) {
            gattCommandResult.result = DdtcBleConst.BleResult.errBleGatt;
            return gattCommandResult;
        }

        gattCommandResult.result = DdtcBleConst.BleResult.success;
        return gattCommandResult;
    }

    // consumes the stored update mark of the given device address, if there is one
    private boolean isBleUpdateDevice(Context context, String bleDevAddr) {
        // Matching ignores case, so a stored lower-case address matches an upper-case argument. On
        // a match, that entry is removed and the shortened list is written back, so the next
        // connect to the device skips the refresh. A missing list counts as no match.
        boolean find = false;
        int index = 0;
        List<String> deviceList = (List<String>)SpHelper.getInstance().getObject(context, "com.ixrovel.ddtcbldsdk.bleupdate");
        if (deviceList != null) {
            for (index = 0; index < deviceList.size(); index++) {
                if (bleDevAddr.equalsIgnoreCase(deviceList.get(index))) {
                    find = true;
                    break;
                }
            }
        }
        if (!find) {
            return find;
        }

        deviceList.remove(index);
        SpHelper.getInstance().putObject(context, "com.ixrovel.ddtcbldsdk.bleupdate", deviceList);
        return  find;
    }

    // clears the cached GATT services through the hidden refresh method
    private boolean refreshGatt(BluetoothGatt gatt) {
        try {
            // Any failure, including a missing method or a null gatt, is ignored and the method
            // still returns true; the return value of the refresh call is discarded.
            Method localMethod = gatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                ((Boolean) localMethod.invoke(gatt)).booleanValue();
            }
        }
        catch (Exception localException) {
        }
        return true;
    }

    /**
     * Marks this handler as the one for the inited state.
     */
    @Override
    protected DdtcBleConst.DdtcBleState getBleState() {
        return DdtcBleConst.DdtcBleState.inited;
    }
}
