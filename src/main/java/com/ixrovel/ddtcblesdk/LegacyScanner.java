/*
 * Scans for BLE devices on platforms before API 21 through BluetoothAdapter.startLeScan. The
 * inherited state field keeps start and stop balanced. In the scan callback, the inherited filter
 * decides whether a result goes to the handler or straight to notifyDeviceFound.
 */
package com.ixrovel.ddtcblesdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Message;

public class LegacyScanner  extends  DdtcBaseBleScan{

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
        state = ScanState.scanning;
        bluetoothAdapter.startLeScan(leScanCallback);
        return true;
    }

    @Override
    public boolean startScanWithFilter(Context context, String name, String addr) {
        boolean bReturn = this.startScan2(context);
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
        BluetoothAdapter adapter = manager.getAdapter();
        adapter.stopLeScan(leScanCallback);
        state = ScanState.idle;
        return true;
    }

    protected BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi,
                                     byte[] scanRecord) {
                    // Without a filter, every device goes through the handler; with one, only a
                    // matching device is reported directly.
                    if (!filter.hasFilter()) {
                        Message msg = new Message();
                        msg.what = 0;
                        ScanHandler.ScanMessage scanMessage = new ScanHandler.ScanMessage();
                        scanMessage.address = device.getAddress();
                        scanMessage.rssi = rssi;
                        scanMessage.name = device.getName();
                        msg.obj = scanMessage;
                        handler.sendMessage(msg);
                    } else {
                        BleLogger.getInstance().error(getClass().toString(), "find device " + device.getAddress());
                        notifyDeviceFound(device, rssi);
                    }
                }
            };
}
