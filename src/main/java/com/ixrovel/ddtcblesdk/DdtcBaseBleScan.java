/*
 * Base for BLE scanners: subclasses supply the start and stop methods and report devices through
 * two paths. Raw results can be posted to the shared handler as MSG_SCAN_RESULT messages carrying
 * a ScanMessage, and the handler turns each one into an onScanResult call on its own thread. Found
 * devices go through notifyDeviceFound, which passes them to onDeviceFound only when the shared
 * filter matches.
 */
package com.ixrovel.ddtcblesdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public abstract class DdtcBaseBleScan {

    protected ScanListener listener;
    /**
     * Starts idle. Only subclasses can change it, since no method here writes it.
     */
    protected ScanState state = ScanState.idle;
    protected DeviceFilter filter;
    protected ScanHandler handler;

    public abstract boolean startScanWithFilter(Context appContext, String address, String name);

    public abstract boolean startScan2(Context appContext);

    public abstract boolean stopScan2(Context appContext);


    public DdtcBaseBleScan() {
        filter = new DeviceFilter();
        // The handler holds the scanner weakly so queued messages do not keep it reachable. It is
        // built on the constructing thread, so that thread needs a Looper or the Handler
        // constructor throws.
        handler = new ScanHandler(new WeakReference<DdtcBaseBleScan>(this));
    }

    protected enum ScanState {
        idle,
        scanning
    }

    protected static class ScanHandler extends Handler {
        WeakReference<DdtcBaseBleScan> owner;

        static final int MSG_SCAN_RESULT = 0x00;

        public static class ScanMessage {
            String address;
            String name;
            int rssi;
        }

        public ScanHandler(WeakReference<DdtcBaseBleScan> owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCAN_RESULT) {
                // msg.obj must be a ScanMessage, or this cast throws ClassCastException.
                ScanMessage message = (ScanMessage) msg.obj;
                DdtcBaseBleScan scan = owner.get();
                // The scanner may have been collected while the message waited in the queue; the
                // result is then dropped.
                if (scan != null) {
                    scan.notifyScanResult(message.address, message.name, message.rssi);
                }
            }
        }
    }


    /**
     * Starts with both filters null. Being an inner class, it belongs to the scanner that created
     * it.
     */
    protected class DeviceFilter {
        String addressFilter;
        String nameFilter;

        public boolean matches(String address, String name) {
            // A device passes if either its address or its name equals its filter.
            // TextUtils.equals counts two nulls as equal, so with both filters cleared a device
            // whose name is null still matches.
            return TextUtils.equals(this.addressFilter, address) || TextUtils.equals(this.nameFilter, name);
        }

        public boolean hasFilter() {
            // True when at least one filter is non-empty, while isIncomplete is true when at least
            // one is empty, so both can be true at once.
            return !TextUtils.isEmpty(nameFilter) || !TextUtils.isEmpty(addressFilter);
        }

        public void clear() {
            addressFilter = null;
            nameFilter = null;
        }

        public boolean isIncomplete() {
            return TextUtils.isEmpty(nameFilter) || TextUtils.isEmpty(addressFilter);
        }
    }

    protected void notifyScanResult(String address, String name, int rssi) {
        // Results that arrive before setListener are discarded.
        if (listener != null) {
            listener.onScanResult(address, name, rssi);
        }
    }

    protected void notifyDeviceFound(BluetoothDevice device, int rssi) {
        String address = device.getAddress();
        // getName can return null, which matters for the null rule in matches.
        String name = device.getName();

        if (filter.matches(address, name)) {
            if (listener != null) {
                listener.onDeviceFound(device, rssi);
            }
        }
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }


    public interface ScanListener {
        void onScanResult(String address, String name, int rssi);

        void onDeviceFound(BluetoothDevice device, int rssi);
    }
}
