/*
 * Drives one BLE operation on a device at a time for an Activity-based caller. startOperation, or
 * deleteDevice and writeLighter, which first store their payload, saves the operation type, device
 * id and address, then asks a BleOperModel to connect. When the model reports a connection, the
 * stored type picks which model call to make. Outcomes come back through model callbacks; most of
 * them are re-posted to the activity's UI thread, disconnect the model and forward to the listener
 * that belongs to the operation. Connect, disconnect and operation failures all go through
 * handleConnectResult, which uses the signal value and the error kind to choose between
 * reconnecting and reporting failure.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class BleOperationManager {

    /**
     * Receives the outcome of rise and drop operations, and the failures that handleConnectResult
     * reports directly; onSuccess gets the two strings that onOperSuccess was given.
     */
    public interface ResultListener {
        void onSuccess(String battery, String rssi);

        void onFailed(String code, String rssi);
    }

    public interface StartListener {
        void onStarted();
    }

    /**
     * Used by learn and delete; learned key data arrives through onSuccessWithData, and learn
     * failures through onFailed.
     */
    public interface OperListener {
        void onStarted();

        void onSuccess(String index);

        void onSuccessWithData(String index, String data);

        void onFailed(String index, String rssi);
    }

    public interface SoftRevisionListener {
        void onSuccess(String value);

        void onFailed(String code);
    }

    public interface CheckStatusListener {
        void onSuccess(String value);

        void onFailed(String code);
    }

    public interface LighterListener {
        void onSuccess(String value);

        void onFailed(String code);
    }


    /**
     * Created once in the constructor and shared by every operation; all the callbacks in
     * initConnector are registered on it.
     */
    private BleOperModel connector;
    /**
     * Its activity supplies the UI thread that most model callbacks are posted to.
     */
    private WeakReference<Activity> activityRef;
    private ResultListener resultListener;
    private OperListener operListener;
    private StartListener startListener;
    private SoftRevisionListener softRevisionListener;
    private CheckStatusListener checkStatusListener;
    private LighterListener lighterListener;
    /**
     * Reconnect attempts made for the current operation; reset by startOperation and again when
     * the limit is reached.
     */
    private int retryCount = 0;
    /**
     * With the check retryCount > MAX_RETRY and the increment after it, a run of retryable
     * failures gets up to six reconnects: counts 0 to 5 each allow one, and the seventh failure,
     * seen with count 6, is reported instead.
     */
    private static final int MAX_RETRY = 5;
    /**
     * Passed to every connect call, both the first one and each reconnect.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    /**
     * Passed to every operation command that dispatchOperation sends.
     */
    private static final int OPER_TIMEOUT = 10000;
    /**
     * Read after the connection completes, both by dispatchOperation and by handleConnectResult to
     * route failures, so it must be set before connecting.
     */
    private DdtcBleConst.OperType operType = DdtcBleConst.OperType.rise;
    /**
     * Sent only by the delete operation; deleteDevice overwrites it, and it keeps its last value
     * until the next delete.
     */
    private String pin ="00";
    /**
     * Payload for the cigarette-lighter write; null until writeLighter sets it.
     */
    private String lighterData;
    /**
     * deviceId and address hold the current target, so dispatchOperation and reconnects can reuse
     * them without the caller passing them again.
     */
    private String deviceId = "";
    private String address = "";


    /**
     * The listener must be non-null, since several callbacks call it directly without checking.
     */
    public BleOperationManager(WeakReference<Activity> activity, ResultListener listener) {
        this.activityRef = activity;
        this.resultListener = listener;
        initConnector();
    }

    /**
     * Registers one callback object per listener kind on the new model. Every connection callback
     * is posted to the UI thread. Among the key, revision, lighter and status callbacks, only
     * onLearned and the onSuccess methods are posted; the other methods run on whatever thread the
     * model calls them from.
     */
    private void initConnector() {

        connector = new BleOperModel();

        connector.setConnectionListener(new BleOperModel.ConnectionListener() {
            @Override
            public void onConnected(String address) {
                ((Activity) activityRef.get()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The start listener hears about the connection before the operation
                        // command is sent.
                        if (startListener != null) {
                            startListener.onStarted();
                        }
                        // Sends the command chosen by operType now that the link is up; no command
                        // is sent before this callback.
                        dispatchOperation();
                    }
                });
            }

            @Override
            public void onConnectFailed(String address, String rssi) {
                ((Activity) activityRef.get()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Connection failures share the retry logic with operation failures and
                        // abnormal disconnects.
                        handleConnectResult(address, rssi);
                    }
                });
            }

            @Override
            public void onDisconnected(String address, String rssi) {
                ((Activity) activityRef.get()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // abnormal disconnect, handled like a failed connection
                        if(address != null && !TextUtils.equals(address,DdtcBleConst.BleResult.success.toString())){
                            handleConnectResult(address, rssi);
                        }

                    }
                });
            }

            @Override
            public void onOperSuccess(String address, String rssi) {
                ((Activity) activityRef.get()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The link is released before the listener is told of success.
                        connector.disconnect();
                        resultListener.onSuccess(address, rssi);
                    }
                });
            }

            @Override
            public void onOperFailed(String address, String rssi) {
                ((Activity) activityRef.get()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A retryable error here reconnects, and the operation is sent again once
                        // onConnected fires.
                        handleConnectResult(address, rssi);
                    }
                });
            }
        });

        connector.setKeyListener(new BleOperModel.KeyCallback() {
            @Override
            public void onLearned(final String index, final String keyValue) {

                ((Activity) activityRef.get()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connector.disconnect();
                        if (null != operListener) {
                            operListener.onSuccessWithData(index, keyValue);
                        }
                    }
                });
            }

            @Override
            public void onLearnFailed(final String rssi) {
                // Only this specific error closes the link; with any other value the connection
                // stays open, though the listener is still told.
                if (TextUtils.equals(rssi, DdtcBleConst.BleResult.errLearnFailed.toString())) {
                    connector.disconnect();
                }
                if (null != operListener) {
                    // The error arrives in the parameter named rssi and is passed on as the first
                    // argument, with "0" as the second.
                    operListener.onFailed(rssi, "0");
                }
            }

            @Override
            public void onDeleted() {
                connector.disconnect();
                if (null != operListener) {
                    operListener.onStarted();
                }
            }

            @Override
            public void onDeleteFailed(final String battery) {
                // Only errDelFailed closes the link here; other values leave it open.
                if (TextUtils.equals(battery, DdtcBleConst.BleResult.errDelFailed.toString())) {
                    connector.disconnect();
                }
                if (null != operListener) {
                    operListener.onSuccess(battery);
                }
            }

        });

        connector.setSoftRevisionListener(new BleOperModel.SoftRevisionCallback() {
            @Override
            public void onSuccess(final String value) {
                ((Activity)activityRef.get()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connector.disconnect();
                        if (softRevisionListener != null) {
                            softRevisionListener.onSuccess(value);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                connector.disconnect();
                if (softRevisionListener != null) {
                    softRevisionListener.onFailed(reason);
                }
            }
        });

        connector.setLighterListener(new BleOperModel.LighterCallback() {
            @Override
            public void onSuccess(final String value) {
                ((Activity)activityRef.get()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connector.disconnect();
                        if (lighterListener != null) {
                            lighterListener.onSuccess(value);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                connector.disconnect();
                if (lighterListener != null) {
                    lighterListener.onFailed(reason);
                }
            }
        });

        connector.setStatusListener(new BleOperModel.StatusCallback() {
            @Override
            public void onSuccess(final String value) {
                ((Activity)activityRef.get()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connector.disconnect();
                        if (checkStatusListener != null) {
                            checkStatusListener.onSuccess(value);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                connector.disconnect();
                if (checkStatusListener != null) {
                    checkStatusListener.onFailed(reason);
                }
            }
        });
    }

    public void bindActivity(Activity activity) {
        connector.attach(activity);
    }

    public void unbindActivity(Activity activity) {
        if (connector != null) {
            connector.disconnect();
            connector.detach(activity);
        }
    }

    /**
     * Returns only the model's immediate answer to the connect request; the operation's own
     * outcome arrives later through the listeners. The fields are stored before connecting because
     * the connection callback reads them, and retryCount is reset so earlier retries do not count
     * against this operation.
     */
    public DdtcBleConst.BleResult startOperation(final String address, String id, DdtcBleConst.OperType type) {

        this.operType = type;
        this.deviceId = id;
        this.address = address;

        retryCount = 0;
        return connector.connect(address, CONNECT_TIMEOUT);
    }

    /**
     * readSoftRevision is served by the model's readStatus call. Any operType value not listed
     * here falls through and sends no command.
     */
    private void dispatchOperation() {
        if (operType == DdtcBleConst.OperType.rise) {
            connector.rise(deviceId, OPER_TIMEOUT);
        } else if (operType == DdtcBleConst.OperType.drop) {
            connector.drop(deviceId, OPER_TIMEOUT);
        } else if (operType == DdtcBleConst.OperType.delete) {
            connector.writeData(deviceId, pin, OPER_TIMEOUT);
        } else if (operType == DdtcBleConst.OperType.learn) {
            connector.learn(deviceId, OPER_TIMEOUT);
        } else if (operType == DdtcBleConst.OperType.readSoftRevision) {
            connector.readStatus(deviceId, OPER_TIMEOUT);
        } else if (operType == DdtcBleConst.OperType.checkStatus) {
            connector.checkStatus(deviceId, OPER_TIMEOUT);
        } else if (operType == DdtcBleConst.OperType.writeCigaretteLighter) {
            connector.writeDataAlt(deviceId, lighterData, OPER_TIMEOUT);
        }
    }

    /**
     * The pin must be stored before startOperation, because dispatchOperation reads it once
     * connected; the connect result is discarded.
     */
    public void deleteDevice(String address, String id, String pin) {
        this.pin = pin;
        startOperation(address, id, DdtcBleConst.OperType.delete);
    }

    /**
     * As with deleteDevice, the payload is stored first and the connect result is not returned.
     */
    public void writeLighter(String address, String id, String value) {
        this.lighterData = value;
        startOperation(address, id, DdtcBleConst.OperType.writeCigaretteLighter);
    }

    /**
     * Decides between failing at once and retrying. rssi is parsed first. At -90 or below, the
     * failure goes straight to resultListener; a value of 0 or more with a non-retryable result
     * goes there too. A negative value above -90, a retryable result, or an rssi that cannot be
     * parsed falls through to the retry step. For example, with a non-retryable result, rssi "-60"
     * falls through and is routed by operType below, while rssi "0" is reported to resultListener
     * at once.
     */
    private void handleConnectResult(String result, String rssi) {
        try {
            Integer rssiim = Integer.valueOf(rssi);
            if (rssiim.intValue() <= -90) {
                BleLogger.getInstance().error(this.getClass().toString(), "rssi is too low");
                resultListener.onFailed(result,rssi);
                return;
            }
            Boolean retryAble = BleOperModel.isRetryableError(result);
            if (rssiim.intValue() < 0 || retryAble) {
            }
            else {
                resultListener.onFailed(result, rssi);
                return;
            }
        } catch (Exception ex) {
            BleLogger.getInstance().error(this.getClass().toString(), ex.toString());
        }
        // Retryable errors reconnect to the stored address, and dispatchOperation runs again once
        // onConnected fires.
        Boolean retry = BleOperModel.isRetryableError(result);
        if(retry) {
            if (retryCount > MAX_RETRY) {
                retryCount = 0;
                resultListener.onFailed(result, rssi);
                return;
            }
            retryCount++;
            connector.connect(this.address, CONNECT_TIMEOUT);
        } else {
            // Non-retryable errors go to the listener for the current operType. The learn, delete,
            // revision, status and lighter branches call their listener without a null check, so
            // that listener must be set before such an operation starts.
            BleLogger.getInstance().error(this.getClass().toString(), result + "--onConnectFailed");
            BleLogger.getInstance().error(this.getClass().toString(), rssi + "--onConnectFailed");
            if (operType == DdtcBleConst.OperType.rise || operType == DdtcBleConst.OperType.drop) {
                resultListener.onFailed(result, rssi);
            }
            else if (operType == DdtcBleConst.OperType.learn) {
                operListener.onFailed(result,rssi);
            }
            else if (operType == DdtcBleConst.OperType.delete) {
                operListener.onSuccess(result);
            }
            else if (operType == DdtcBleConst.OperType.readSoftRevision) {
                softRevisionListener.onFailed(result);
            }
            else if (operType == DdtcBleConst.OperType.checkStatus) {
                checkStatusListener.onFailed(result);
            }
            else if (operType == DdtcBleConst.OperType.writeCigaretteLighter) {
                lighterListener.onFailed(result);
            }
        }
    }
    public void setOperListener(OperListener listener) {
        this.operListener = listener;
    }

    public void setStartListener(StartListener listener) {
        this.startListener = listener;
    }

    public void setSoftRevisionListener(SoftRevisionListener listener) {
        this.softRevisionListener = listener;
    }

    public void setCheckStatusListener(CheckStatusListener listener) {
        this.checkStatusListener = listener;
    }

    public void setLighterListener(LighterListener listener) {
        this.lighterListener = listener;
    }
}
