/*
 * Scans for BLE devices on API 21 and later through BluetoothLeScanner, with default scan settings
 * and no platform-level filters. Name and address filtering is left to the inherited filter, which
 * is checked in the callback. The inherited state field tracks whether a scan is running.
 */
package com.ixrovel.ddtcblesdk;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Message;

@TargetApi(21)
public class LollipopScanner extends DdtcBaseBleScan{

    /**
     * With no filter set, each result is packed into a handler message; with a filter, the device
     * and signal strength go to notifyDeviceFound instead of the handler.
     */
    private ScanCallback scanCallBack = new ScanCallback() {
        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            if (!filter.hasFilter()) {
                Message msg = new Message();
                msg.what = 0;
                ScanHandler.ScanMessage scanMessage = new ScanHandler.ScanMessage();
                scanMessage.address = result.getDevice().getAddress();
                scanMessage.rssi = result.getRssi();
                scanMessage.name = result.getDevice().getName();
                msg.obj = scanMessage;
                handler.sendMessage(msg);
            } else {
                notifyDeviceFound(result.getDevice(), result.getRssi());
            }
        }
    };

    @TargetApi(21)
    @Override
    public boolean startScan2(Context context) {
        filter.nameFilter = null;
        filter.addressFilter = null;
        if (this.state == ScanState.scanning) {
            return true;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = manager.getAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }

        if (!bluetoothAdapter.isEnabled()) {
            return false;
        }
        BluetoothLeScanner localBluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        ScanSettings s = new ScanSettings.Builder().build();
        localBluetoothLeScanner.startScan(null, s, this.scanCallBack);
        state = ScanState.scanning;
        return true;
    }

    @TargetApi(21)
    @Override
    public boolean startScanWithFilter(Context context, String name, String addr) {
            // startScan2 clears the filters first, so they are set after it returns.
            boolean bReturn = startScan2(context);
            filter.nameFilter = name;
            filter.addressFilter = addr;
            return bReturn;
    }

    @Override
    public boolean stopScan2(Context context) {
        if (state != ScanState.scanning) {
            return false;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = manager.getAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }

        // If the adapter is off, the scan has already ended; this returns false and the state becomes idle.
        if (!bluetoothAdapter.isEnabled()) {
            state = ScanState.idle;
            return false;
        }
        BluetoothLeScanner localBluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        localBluetoothLeScanner.stopScan(scanCallBack);
        state = ScanState.idle;
        return true;
    }
}
