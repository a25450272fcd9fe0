/*
 * Turns Messages posted to it into callbacks on a DdtcBleService reached through a weak reference.
 * The what code picks both the cast applied to msg.obj and the service method called; learn and
 * delete outcomes supply their own result code and a data string of "0" instead of reading the
 * payload. Every branch calls serviceRef.get() directly, so the service must still be reachable
 * when a message is handled.
 */
package com.ixrovel.ddtcblesdk;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class DdtcBleHandler extends Handler {
    /**
     * What a code does is set by handleMessage, not by its name: MSG_TEXT ends a connect, MSG_LOG
     * reports a disconnect, MSG_SCAN_RESULT finishes an operation and MSG_BLE_RESULT asks for a
     * disconnect.
     */
    final static int MSG_TEXT = 0;
    final static int MSG_LOG = 1;
    final static int MSG_SCAN_RESULT = 2;
    final static int MSG_BLE_RESULT = 3;
    final static int MSG_BLE_ERROR = 4;
    final static int MSG_LEARN_OK = 5;
    final static int MSG_LEARN_FAILED = 7;
    final static int MSG_DELETE_OK = 8;
    final static int MSG_DELETE_FAILED = 9;
    final static int MSG_READ_SOFT_VERSION = 10;
    final static int MSG_RESERVED = 11;

    /**
     * Weak, so queued messages do not by themselves keep the service from being collected.
     */
    WeakReference<DdtcBleService> serviceRef;

    DdtcBleHandler(WeakReference<DdtcBleService> service){
        serviceRef = service;
    }

    /**
     * Payload for MSG_LOG; result and data become the two arguments of onDisconnected.
     */
    public static class ResultMessage {
        public DdtcBleConst.BleResult result;
        public String data;
    }

    /**
     * Payload for MSG_LEARN_OK; name and value become the last two arguments of
     * onOperFinishedWithParams.
     */
    public static class StringPair {
        public StringPair(String firstValue, String secondValue) {
            name = firstValue;
            value = secondValue;
        }
        public String name;
        public String value;
    }

    @Override
    public void handleMessage(Message msg){
        switch (msg.what){
            case MSG_TEXT:
                String text = (String)msg.obj;
                serviceRef.get().onConnectFinished(text);
                break;
            case MSG_LOG:
                ResultMessage logMsg = (ResultMessage)msg.obj;
                serviceRef.get().onDisconnected(logMsg.result, logMsg.data);
                break;
            case MSG_SCAN_RESULT:
                // Unlike the learn and delete cases, the operation type, result and data all come
                // from the sender.
                DdtcBleService.NotifyMessage sendMsg = (DdtcBleService.NotifyMessage)msg.obj;
                serviceRef.get().onOperFinished(sendMsg.operType, sendMsg.result, sendMsg.data);
                break;
            case MSG_BLE_RESULT:
                DdtcBleConst.BleResult bleResult = (DdtcBleConst.BleResult) msg.obj;
                serviceRef.get().disconnect(bleResult);
                break;
            case MSG_BLE_ERROR:
                DdtcBleConst.BleResult bleResult1 = (DdtcBleConst.BleResult) msg.obj;
                serviceRef.get().onConnectFailed(bleResult1);
                break;
            case MSG_LEARN_OK:
                DdtcBleConst.BleResult res5 = DdtcBleConst.BleResult.success;
                StringPair stringData = (StringPair)msg.obj;
                serviceRef.get().onOperFinishedWithParams(DdtcBleConst.OperType.learn, res5, stringData.name, stringData.value);
                break;
            // The payload is not read; this failure is always reported as errLearnFailed with data
            // "0".
            case MSG_LEARN_FAILED:
                DdtcBleConst.BleResult res7 = DdtcBleConst.BleResult.errLearnFailed;
                serviceRef.get().onOperFinished(DdtcBleConst.OperType.learn, res7, "0");
                break;
            case MSG_DELETE_OK:
                DdtcBleConst.BleResult res8 = DdtcBleConst.BleResult.success;
                serviceRef.get().onOperFinished(DdtcBleConst.OperType.delete, res8, "0");
                break;
            case MSG_DELETE_FAILED:
                DdtcBleConst.BleResult res9 = DdtcBleConst.BleResult.errDelFailed;
                serviceRef.get().onOperFinished(DdtcBleConst.OperType.delete, res9, "0");
                break;
            case MSG_READ_SOFT_VERSION:
                DdtcBleConst.BleResult res10 = DdtcBleConst.BleResult.success;
                // Here msg.obj must be the version string, which is passed on as the operation
                // data.
                serviceRef.get().onOperFinished(DdtcBleConst.OperType.readSoftRevision, res10, (String)msg.obj);
                break;
        }
    }
}
