/*
 * Finds one device with a scan filtered on LED code and MAC, then runs an operation of the stored
 * OperType on it through BleOperationManager. startOperation records the lock id and type, starts
 * the scan and posts a 15 s timeout on a main-looper handler. When the scanner reports a device,
 * the scan stops, the timeout is cancelled and the manager starts work on the device address.
 * Manager results and the timeout's notSearch failure both reach the caller's OperListener, and
 * disconnect also drops a pending timeout.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 处理升降操作
 */

public class DdtcBleOperation {

    /**
     * Every use dereferences this; the constructor needs a live activity to get its main looper.
     */
    private WeakReference<Activity> activityRef;
    private BleOperationManager connector2;
    private DdtcBaseBleScan bleScan;
    private Handler handler;
    private OperListener listener;// 升降监听
    private DdtcBleConst.OperType connector;// 操作类型
    /**
     * Delay before the scan is stopped and notSearch is reported.
     */
    private int timeoutMillis = 15000;
    /**
     * Set by startOperation before the scan starts, because onDeviceFound reads it together with
     * connector.
     */
    private String lockId;

    public DdtcBleOperation(WeakReference<Activity> activityRef, OperListener listener) {
        this.activityRef = activityRef;
        this.listener = listener;

        // 连接器
        connector2 = new BleOperationManager(this.activityRef, new BleOperationManager.ResultListener() {
            @Override
            public void onSuccess(String massage, String led) {
                listener.onOperSuccess(massage, led);

            }

            @Override
            public void onFailed(String massage, String led) {
                listener.onOperFailed(massage, led);
            }


        });
        setupScan();

    }

    private void setupScan() {
        bleScan = ScannerFactory.createScanner();
        // All delayed work goes on this one handler, so removeCallbacksAndMessages(null) cancels
        // the pending timeout.
        handler = new Handler(activityRef.get().getMainLooper());
        bleScan.setListener(new DdtcBaseBleScan.ScanListener() {
            @Override
            public void onScanResult(String name, String address, int rssi) {
            }

            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi) {
                bleScan.stopScan2(activityRef.get());
                // Without this the timeout would still fire and report notSearch after the
                // operation had begun.
                handler.removeCallbacksAndMessages(null);
                // 找到设备后开始操作
                connector2.startOperation(device.getAddress(), lockId,connector);
            }
        });
    }

    /**
     * 建立连接service
     */
    public void connect() {
        // 绑定Activity
        connector2.bindActivity(activityRef.get());
    }

    public void disconnect() {
        // 断开连接，并取消未到期的查找超时
        handler.removeCallbacksAndMessages(null);
        connector2.unbindActivity(activityRef.get());
    }

    /**
     * 进行升降操作
     * @param lockLedCode
     */
    public void startOperation(final String mac, final String lockLedCode, final String lockId, final DdtcBleConst.OperType connector) {
        this.connector = connector;
        this.lockId = lockId;

        bleScan.startScanWithFilter(activityRef.get(), lockLedCode, mac);// 仅扫描目标设备

        // 超时后停止扫描并报告未找到设备
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity is gone, nothing is reported.
                if (activityRef.get() == null) {
                    return;
                }
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bleScan.stopScan2(activityRef.get());
                        listener.onOperFailed("notSearch", "0");
                    }
                });
            }
        }, timeoutMillis);
    }

    /**
     * Receives the manager's results unchanged, plus message notSearch with battery "0" on
     * timeout.
     */
    public interface OperListener {
        void onOperSuccess(String message, String battery);

        void onOperFailed(String message, String battery);
    }
}
