/*
 * Lets an Activity drive a DdtcBleService: it binds to the service, sends it connect and operation
 * commands, and turns the service's broadcasts into listener callbacks. attach() must come first.
 * It binds the service and registers the receiver, and every command returns errUnkown until the
 * binding delivers the service. Each accepted command arms a delayed TimeoutHandler message. Any
 * result broadcast cancels it, and if it fires first the model disconnects. The receiver picks the
 * listener to call from the broadcast's action and its opertype extra, and several operation types
 * notify two listeners.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class BleOperModel {

    private final String TAG = "BleOperModel";
    private ConnectionListener listener;
    private KeyCallback keyListener;
    private StatusCallback statusListener;
    private LighterCallback lighterListener;
    /**
     * Null until onServiceConnected runs and again after detach(). Every command checks it first.
     */
    private DdtcBleService service;
    /**
     * Recorded before each connect attempt, so getAddress() returns it even when the service
     * refused the connect.
     */
    private String deviceAddress;
    private String operArg;
    /**
     * Holds the pending timeout for the last accepted command: what 0 after connect, what 1 after
     * an operation.
     */
    private TimeoutHandler handler;
    private SoftRevisionCallback softRevisionListener;

    /**
     * Registered without a Handler, so onReceive runs on the main thread, the same thread as the
     * timeout handler created there. Every branch cancels pending timeouts before calling
     * listeners.
     */
    protected final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BleLogger.getInstance().error(TAG, "broadcast " + action);
            if(TextUtils.equals(action, "com.ixrovel.ddtcblesdk.connected")) { //蓝牙已连接
                BleLogger.getInstance().warn(getClass().toString(), "set connected");
                String rssi = intent.getStringExtra("com.ixrovel.ddtc.blesdk.rssi");

                BleLogger.getInstance().error(getClass().toString(), "GATT_CONNECTED " + rssi);
                if(null == rssi) {
                    rssi = "0";
                }
                // removeCallbacksAndMessages(null) drops every message of this handler. A connect
                // timeout and any operation timeout are therefore both cancelled by any result
                // broadcast.
                handler.removeCallbacksAndMessages(null);
                if(null != listener) {
                    listener.onConnected(rssi);
                }
            } else if(TextUtils.equals(action, "com.ixrovel.ddtcblesdk.disconnected")) { //蓝牙已断开
                // reason falls back to the errUnkown name, but rssi is passed on as-is and may be
                // null.
                String reason = intent.getStringExtra("com.ixrovel.ddtc.blesdk.reason");
                String rssi = intent.getStringExtra("com.ixrovel.ddtc.blesdk.rssi");
                if(null == reason) {
                    reason = DdtcBleConst.BleResult.errUnkown.toString();
                }
                handler.removeCallbacksAndMessages(null);
                if(null != listener) {
                    listener.onDisconnected(reason, rssi);
                }
            } else if(TextUtils.equals(action, "com.ixrovel.ddtcblesdk.opersuccess")) { //相关操作成功
                // The timeout is cancelled even when the opertype matches none of the branches
                // below. In that case no listener is called.
                handler.removeCallbacksAndMessages(null);
                String operType = intent.getStringExtra("com.ixrovel.ddtc.blesdk.opertype");
                BleLogger.getInstance().error(getClass().toString(), "operType " + operType);

                if(TextUtils.equals(operType, DdtcBleConst.OperType.rise.toString()) //开关升起成功
                        || TextUtils.equals(operType, DdtcBleConst.OperType.drop.toString())) { //开关降低成功
                    String battery = intent.getStringExtra("com.ixrovel.ddtc.blesdk.battery");
                    if(null != listener) {
                        listener.onOperSuccess(battery, operType);
                    }
                } else if(TextUtils.equals(operType, DdtcBleConst.OperType.learn.toString())) { //设备学习成功
                    String keyIndex = intent.getStringExtra("com.ixrovel.ddtc.blesdk.keyindex");
                    String keyValue = intent.getStringExtra("com.ixrovel.ddtc.blesdk.keyvalue");
                    if(null != keyListener) {
                        keyListener.onLearned(keyIndex, keyValue);
                    }
                } else if(TextUtils.equals(operType, DdtcBleConst.OperType.delete.toString())) { //设备删除成功
                    if(null != keyListener) {
                        keyListener.onDeleted();
                    }
                } else if(TextUtils.equals(operType, DdtcBleConst.OperType.readSoftRevision.toString())) { //读取版本号成功
                    String battery = intent.getStringExtra("com.ixrovel.ddtc.blesdk.battery");
                    if(null != softRevisionListener) {
                        softRevisionListener.onSuccess(battery);
                    }
                } else if (TextUtils.equals(operType, DdtcBleConst.OperType.checkStatus.toString())) { //读取开关状态
                    if (null != statusListener) {
                        statusListener.onSuccess(intent.getStringExtra("com.ixrovel.ddtc.blesdk.battery"));
                    }
                    if(null != listener) {
                        listener.onOperSuccess(intent.getStringExtra("com.ixrovel.ddtc.blesdk.battery"), operType);
                    }
                } else if (TextUtils.equals(operType, DdtcBleConst.OperType.writeCigaretteLighter.toString())) {
                    if (null != lighterListener) {
                        lighterListener.onSuccess(intent.getStringExtra("com.ixrovel.ddtc.blesdk.battery"));
                    }
                    if(null != listener) {
                        listener.onOperSuccess(intent.getStringExtra("com.ixrovel.ddtc.blesdk.battery"), operType);
                    }
                }

            } else if(TextUtils.equals(action, "com.ixrovel.ddtcblesdk.connectfailed")) { //蓝牙连接失败
                // rssi is not defaulted here, unlike on connected, so onConnectFailed may receive
                // null.
                handler.removeCallbacksAndMessages(null);
                String reason = intent.getStringExtra("com.ixrovel.ddtc.blesdk.reason");
                String rssi =intent.getStringExtra("com.ixrovel.ddtc.blesdk.rssi");
                if(null == reason) {
                    reason = DdtcBleConst.BleResult.errUnkown.toString();
                }
                if(null != listener) {
                    listener.onConnectFailed(reason, rssi);
                }
            } else if(TextUtils.equals(action, "com.ixrovel.ddtcblesdk.operfailed")) { //相关操作失败
                handler.removeCallbacksAndMessages(null);
                String reason = intent.getStringExtra("com.ixrovel.ddtc.blesdk.reason");
                String operType = intent.getStringExtra("com.ixrovel.ddtc.blesdk.opertype");

                BleLogger.getInstance().error(getClass().toString(), "operType " + operType + " reason " + reason);

                // For learn, delete and readSoftRevision, reason is passed on unchanged and may be
                // null.
                if(TextUtils.equals(operType, DdtcBleConst.OperType.learn.toString())) { //学习失败
                    if(null != keyListener) {
                        keyListener.onLearnFailed(reason);
                    }
                } else if(TextUtils.equals(operType, DdtcBleConst.OperType.delete.toString())) { //删除失败
                    if(null != keyListener) {
                        keyListener.onDeleteFailed(reason);
                    }
                } else if(TextUtils.equals(operType, DdtcBleConst.OperType.readSoftRevision.toString())) { //读取版本号失败
                    if(null != softRevisionListener) {
                        softRevisionListener.onFailure(reason);
                    }
                } else {
                    String rssi = intent.getStringExtra("com.ixrovel.ddtc.blesdk.rssi");
                    if(null == reason) {
                        reason = DdtcBleConst.BleResult.errUnkown.toString();
                    }
                    if(null == rssi) {
                        rssi = "0";
                    }
                    if(null != listener) {
                        listener.onOperFailed(reason, rssi);
                    }
                }

                // Runs after the chain above. For checkStatus or writeCigaretteLighter the
                // specific listener gets the reason already defaulted in the else branch.
                if (TextUtils.equals(operType, DdtcBleConst.OperType.checkStatus.toString())) { //读取开关状态
                    if (null != statusListener) {
                        statusListener.onFailure(reason);
                    }
                } else if (TextUtils.equals(operType, DdtcBleConst.OperType.writeCigaretteLighter.toString())) {
                    if (null != lighterListener) {
                        lighterListener.onFailure(reason);
                    }
                }
            }
        }
    };

    final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) { //蓝牙服务初始化
            BleLogger.getInstance().warn(TAG, "ble service connected");

            // Binding is asynchronous, so a command called right after attach() can still see null
            // and return errUnkown.
            service = ((DdtcBleService.LocalBinder)iBinder).getService();
        }

        // The service field is left set here; only detach() clears it.
        @Override
        public void onServiceDisconnected(ComponentName componentName) { //蓝牙服务断开
            BleLogger.getInstance().warn(TAG, "ble service disconnect");
        }
    };

    /**
     * Handler() attaches to the calling thread's Looper, so the model must be created on a thread
     * that has one, such as the main thread.
     */
    public BleOperModel() {
        handler = new TimeoutHandler(new WeakReference<>(this));
    }

    /**
     * A started service keeps running after every binding is removed, unlike one that exists only
     * through attach's bind.
     */
    public static void startService(Application application) { //启动蓝牙服务
        application.startService(new Intent(application, DdtcBleService.class));
    }

    /**
     * Pair with detach() on the same Activity. unregisterReceiver throws IllegalArgumentException
     * for a receiver that was never registered.
     */
    public void attach(Activity activity) {//绑定蓝牙服务
        Intent intent = new Intent(activity, DdtcBleService.class);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // From API 33 (TIRAMISU) the receiver is registered as not exported, so it only takes
        // broadcasts from this app, matching the setPackage used when the service side sends them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, buildActionFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, buildActionFilter());
        }
    }

    /**
     * timeout is in milliseconds. For example, connect(addr, 10000) that the service accepts posts
     * what 0 for 10 s later. If no result broadcast arrives in that time, TimeoutHandler calls
     * disconnect().
     */
    public DdtcBleConst.BleResult connect(String address, int timeout) { //根据蓝牙地址连接
        if(null == service) {
            return DdtcBleConst.BleResult.errUnkown;
        }
        deviceAddress = address;
        BleCallbackFactory.CommandResult result = service.connectByAddress(deviceAddress);
        if(result.result.equals(DdtcBleConst.BleResult.success)) { //进入连接状态
            // The timer is armed only on success, so a refused connect leaves any earlier pending
            // timeout as it was.
            handler.sendEmptyMessageDelayed(0, timeout);
        }
        return result.result;
    }

    /**
     * device.getAddress() is called before anything else, so a null device throws
     * NullPointerException.
     */
    public DdtcBleConst.BleResult connect(BluetoothDevice device, int timeout) {
        if(null == service) {
            return DdtcBleConst.BleResult.errUnkown;
        }
        deviceAddress = device.getAddress();
        BleCallbackFactory.CommandResult result = service.connectDevice(device);
        if(result.result.equals(DdtcBleConst.BleResult.success)) { //进入连接状态
            handler.sendEmptyMessageDelayed(0, timeout);
        }
        return result.result;
    }

    /**
     * Same pattern as connect, but arms an operation timeout (what 1). Success or failure is
     * reported later through the opersuccess or operfailed broadcast.
     */
    public DdtcBleConst.BleResult rise(String battery, int timeout) { //升起
        if(null == service) {
            return DdtcBleConst.BleResult.errUnkown;
        }
        operArg = battery;
        BleCallbackFactory.CommandResult result = service.operate(DdtcBleConst.OperType.rise, operArg);
        if(result.result.equals(DdtcBleConst.BleResult.success)) { //开始进入升起状态
            handler.sendEmptyMessageDelayed(1, timeout);
        }
        return result.result;
    }

    /**
     * The service result for checkStatus reaches both statusListener and the ConnectionListener.
     */
    public DdtcBleConst.BleResult checkStatus(String battery, int timeout) { //读取状态
        if(null == service) {
            return DdtcBleConst.BleResult.errUnkown;
        }
        operArg = battery;
        BleCallbackFactory.CommandResult result = service.operate(DdtcBleConst.OperType.checkStatus, operArg);
        if(result.result.equals(DdtcBleConst.BleResult.success)) { //开始进入操作状态
            handler.sendEmptyMessageDelayed(1, timeout);
        }
        return result.result;
    }



    public DdtcBleConst.BleResult drop(String battery, int timeout) { //降下
        if(null == service) {
            return DdtcBleConst.BleResult.errUnkown;
        }
        operArg = battery;
        BleCallbackFactory.CommandResult result = service.operate(DdtcBleConst.OperType.drop, operArg);
        if(result.result.equals(DdtcBleConst.BleResult.success)) { //开始进入降下状态
            handler.sendEmptyMessageDelayed(1, timeout);
        }
        return result.result;
    }

    public DdtcBleConst.BleResult learn(String battery, int timeout) { //学习
        if(null == service) {
            return DdtcBleConst.BleResult.errUnkown;
        }
        operArg = battery;
        BleCallbackFactory.CommandResult result = service.operate(DdtcBleConst.OperType.learn, operArg);
        if(result.result.equals(DdtcBleConst.BleResult.success)) { //开始进入学习状态
            handler.sendEmptyMessageDelayed(1, timeout);
        }
        return result.result;
    }

    /**
     * Sends battery and value through the service's deleteKey command, under the same operation
     * timeout.
     */
    public DdtcBleConst.BleResult writeData(String battery, String value, int timeout) { //写数据
        if(null == service) {
            return DdtcBleConst.BleResult.errUnkown;
        }
        operArg = battery;
        BleCallbackFactory.CommandResult result = service.deleteKey(operArg, value);
        if(result.result.equals(DdtcBleConst.BleResult.success)) {
            handler.sendEmptyMessageDelayed(1, timeout);
        }
        return result.result;
    }

    /**
     * Sends through writeCigaretteLighter. Broadcasts with that opertype reach lighterListener and
     * the ConnectionListener.
     */
    public DdtcBleConst.BleResult writeDataAlt(String battery, String value, int timeout) { //打火
        if(null == service) {
            return DdtcBleConst.BleResult.errUnkown;
        }
        operArg = battery;
        BleCallbackFactory.CommandResult result = service.writeCigaretteLighter(operArg, value);
        if(result.result.equals(DdtcBleConst.BleResult.success)) { //打火执行
            handler.sendEmptyMessageDelayed(1, timeout);
        }
        return result.result;
    }

    /**
     * Calls the service's readSoftRevision, whose broadcast results go to softRevisionListener.
     */
    public DdtcBleConst.BleResult readStatus(String battery, int timeout) { //读取版本号
        if(null == service) {
            return DdtcBleConst.BleResult.errUnkown;
        }
        operArg = battery;
        BleCallbackFactory.CommandResult result = service.readSoftRevision(battery);
        if(result.result.equals(DdtcBleConst.BleResult.success)) { //读取版本号
            handler.sendEmptyMessageDelayed(1, timeout);
        }
        return result.result;
    }

    /**
     * The cast picks the BleResult overload of service.disconnect. Pending timeouts are not
     * cancelled here; they are cleared by the disconnected broadcast when it arrives.
     */
    public DdtcBleConst.BleResult disconnect() { //断开连接
        if(null == service) {
            return DdtcBleConst.BleResult.errUnkown;
        }
        BleCallbackFactory.CommandResult result = service.disconnect((DdtcBleConst.BleResult) null);
        return result.result;
    }

    /**
     * Timeouts still pending after detach can fire later. disconnect() then returns errUnkown
     * because service is null.
     */
    public void detach(Activity activity) { //解除绑定
        if(null != service) {
            service.disconnect((DdtcBleConst.BleResult) null);
            service = null;
        }
        activity.unbindService(serviceConnection);
        activity.unregisterReceiver(receiver);
    }

    /**
     * The five actions must match the ones onReceive tests, or those broadcasts are never
     * delivered.
     */
    protected static IntentFilter buildActionFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixrovel.ddtcblesdk.connected");
        filter.addAction("com.ixrovel.ddtcblesdk.connectfailed");
        filter.addAction("com.ixrovel.ddtcblesdk.disconnected");
        filter.addAction("com.ixrovel.ddtcblesdk.opersuccess");
        filter.addAction("com.ixrovel.ddtcblesdk.operfailed");
        return filter;
    }

    /**
     * Each setter keeps only one listener and replaces the previous one. Null is allowed, since
     * every dispatch checks for it first.
     */
    public void setConnectionListener(ConnectionListener l) {
        listener = l;
    }

    public void setKeyListener(KeyCallback l) {
        keyListener = l;
    }

    public void setStatusListener(StatusCallback l) {
        this.statusListener = l;
    }

    public void setLighterListener(LighterCallback l) {
        this.lighterListener = l;
    }

    public void  setSoftRevisionListener(SoftRevisionCallback l) {
        this.softRevisionListener = l;
    }



    /**
     * Matches the reason strings that listeners receive against three BleResult names, for example
     * a reason equal to errBleConnect133.toString() returns true. A null string returns false.
     */
    public static boolean isRetryableError(String errorString) { //判断是否为需要重连的错误
        return TextUtils.equals(errorString, DdtcBleConst.BleResult.errBleNeedReconnect.toString())
                || TextUtils.equals(errorString, DdtcBleConst.BleResult.errNoServices.toString())
                || TextUtils.equals(errorString, DdtcBleConst.BleResult.errBleConnect133.toString());
    }

    public String getAddress() {
        return deviceAddress;
    }

    /**
     * Returns null while no service is bound.
     */
    public String getConnectionState() {
        if(null != service) {
            return service.getState().toString();
        }
        return null;
    }

    /**
     * The rssi values are the strings carried by the broadcasts. They are "0" when missing on
     * connect and on the fallback operation failure, and may be null on connect failure and
     * disconnect.
     */
    public  interface  ConnectionListener {
        void onConnected(String rssi);
        void onConnectFailed(String reason, String rssi);
        void onOperSuccess(String battery, String operType);
        void onOperFailed(String reason, String rssi);
        void onDisconnected(String reason, String rssi);
    }

    public interface KeyCallback {
        void onLearned(String keyIndex, String keyValue);
        void onLearnFailed(String reason);
        void onDeleted();
        void onDeleteFailed(String reason);
    }

    public interface StatusCallback {
        void onSuccess(String battery);
        void onFailure(String reason);
    }

    public interface SoftRevisionCallback {
        void onSuccess(String softRevision);
        void onFailure(String reason);
    }

    public interface LighterCallback {
        void onSuccess(String lighter);
        void onFailure(String reason);
    }


    /**
     * Static, and holding only a weak reference, so a pending delayed message does not keep the
     * model alive.
     */
    public static class TimeoutHandler extends Handler {
        static final int MSG_CONNECT = 0;
        static final int MSG_OPER = 1;
        WeakReference<BleOperModel> owner;

        public TimeoutHandler(WeakReference<BleOperModel> o) {
            owner = o;
        }

        @Override
        public void handleMessage(Message msg) {
            // A timeout that fires after the model has been collected is ignored.
            BleOperModel model = owner.get();
            if (null == model) {
                return;
            }
            // Both timeout kinds end the connection the same way; a what value other than 0 or 1
            // is ignored.
            switch (msg.what) {
                case MSG_OPER:
                    model.disconnect();
                    break;
                case MSG_CONNECT:
                    model.disconnect();
                    break;
            }
        }
    }


}
