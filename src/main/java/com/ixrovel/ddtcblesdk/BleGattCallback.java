/*
 * Receives Android GATT events for one device link and turns them into numbered Handler messages.
 * After a successful connect it waits 500 ms and then discovers services. It picks the read, write
 * and device-information services and characteristics by the first four hex digits of their UUIDs,
 * then enables notifications on the read characteristic; when the descriptor write completes, what
 * 0 is sent. Notification bytes are buffered in receivedText until a known token appears, then
 * decoded into status, lock, learn or delete results. The field result holds the outcome that the
 * next connection failure or disconnect reports; a connect, a discovery failure or setResult
 * changes it.
 */
package com.ixrovel.ddtcblesdk;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleGattCallback extends BluetoothGattCallback {

    private Handler handler;
    private UUID readServiceUuid;
    private UUID writeServiceUuid;
    private UUID readCharUuid;
    private UUID writeCharUuid;
    private UUID deviceInfoServiceUuid;
    /**
     * Collects notification text across packets. It is cleared whenever a token is handled; text
     * that matches no token stays and grows until a later packet completes a match.
     */
    private String receivedText ="";
    private UUID softVersionCharUuid;
    /**
     * Sent as the data of the what 1 and what 0 messages; setValue replaces it.
     */
    private String statusCode ="0";
    /**
     * The last lock code parsed from an ing- notification, or 0 if parsing threw; the next Finish
     * notification reports it.
     */
    private String lockCode ="";
    private Context context;
    /**
     * The outcome reported when the link fails or drops. While it is still success,
     * onConnectionStateChange maps the raw status itself. Once a connect sets it to
     * errBleNeedReconnect, or discovery or setResult changes it, that stored value is reported
     * instead.
     */
    DdtcBleConst.BleResult result = DdtcBleConst.BleResult.success;
    /**
     * Reset on each connect, so at most one drop is reported per connection, from either the
     * UnLock branch or the Finish branch.
     */
    private  boolean unlockReported;
    /**
     * Preference key of the persisted list of device addresses whose services did not match.
     */
    public static final String kBleUpdate = "com.ixrovel.ddtcbldsdk.bleupdate";

    public BleGattCallback(Context context, Handler handler){
        this.handler =handler;
        this.context=context;
    }
    /**
     * Returns true only when the counter is exactly two: one ffe0 service holding an ffe4
     * characteristic and one ffe5 service holding an ffe9 characteristic. The 180a service is
     * optional and is not counted. A further matching service pushes the count past two, and the
     * result is then false. Each later match overwrites the UUID fields.
     */
    boolean findServices(BluetoothGatt gatt){
        List<BluetoothGattService> list = gatt.getServices();

        int foundService = 0;

        for(int j=0; j<list.size(); j++){
            BluetoothGattService service = list.get(j);

            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();

            // Long.toHexString drops leading zeros. For 0000ffe0-0000-1000-8000-00805f9b34fb, the
            // high bits 0x0000ffe000001000 print as ffe000001000, so the first four digits are
            // ffe0, the 16-bit short id.
            String hex = Long.toHexString(service.getUuid().getMostSignificantBits());
            hex = hex.substring(0,4);
            if("ffe0".equalsIgnoreCase(hex)){
                if(findReadCharacteristic(service)==true) {
                    foundService++;
                    readServiceUuid = service.getUuid();
                    BleLogger.getInstance().error(getClass().toString(),"read service " + readServiceUuid.toString());
                }
            }
            if("ffe5".equalsIgnoreCase(hex)){
                if(findWriteCharacteristic(service)==true) {
                    foundService++;
                    writeServiceUuid = service.getUuid();
                    BleLogger.getInstance().error(getClass().toString(),"write service " + writeServiceUuid.toString());
                }
            }
            if("180a".equalsIgnoreCase(hex)){
                BleLogger.getInstance().error(getClass().toString(),"find 180a service");
                if(findSoftVersionCharacteristic(service)==true) {
                    deviceInfoServiceUuid = service.getUuid();
                }
            }
        }
        if(foundService==2)
            return true;
        else
            return false;
    }
    /**
     * Stores the UUID of the first ffe9 characteristic in writeCharUuid and returns true; on false
     * the field is left unchanged.
     */
    boolean findWriteCharacteristic(BluetoothGattService service){
        List<BluetoothGattCharacteristic> list = service.getCharacteristics();
        for(int i=0; i<list.size(); i++){
            BluetoothGattCharacteristic characteristic = list.get(i);
            String hex = Long.toHexString(characteristic.getUuid().getMostSignificantBits());
            hex = hex.substring(0,4);
            if("ffe9".equalsIgnoreCase(hex)){
                writeCharUuid = characteristic.getUuid();
                BleLogger.getInstance().error(getClass().toString(),"write character " + writeCharUuid.toString());
                return true;
            }
        }
        return false;
    }
    /**
     * Uses the same prefix match as findWriteCharacteristic, for ffe4, and fills readCharUuid.
     */
    boolean findReadCharacteristic(BluetoothGattService service){
        List<BluetoothGattCharacteristic> list = service.getCharacteristics();
        for(int i=0; i<list.size(); i++){
            BluetoothGattCharacteristic characteristic = list.get(i);
            String hex = Long.toHexString(characteristic.getUuid().getMostSignificantBits());
            hex = hex.substring(0,4);
            if("ffe4".equalsIgnoreCase(hex)){
                readCharUuid = characteristic.getUuid();
                BleLogger.getInstance().error(getClass().toString(),"read character " + readCharUuid.toString());
                return true;
            }
        }
        return false;
    }
    /**
     * Uses the same prefix match for 2a28 and fills softVersionCharUuid, which
     * onCharacteristicRead compares against.
     */
    boolean findSoftVersionCharacteristic(BluetoothGattService service){
        List<BluetoothGattCharacteristic> list = service.getCharacteristics();
        for(int i=0; i<list.size(); i++){
            BluetoothGattCharacteristic characteristic = list.get(i);
            String hex = Long.toHexString(characteristic.getUuid().getMostSignificantBits());
            hex = hex.substring(0,4);
            if("2a28".equalsIgnoreCase(hex)){
                softVersionCharUuid = characteristic.getUuid();
                BleLogger.getInstance().error(getClass().toString(),"read character " + softVersionCharUuid.toString());
                return true;
            }
        }
        return false;
    }
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState){

        // what 1 carries a ResultMessage whose data is statusCode and whose result is the failure
        // reason. It is sent for a failed status and for a disconnect, never for a connect.
        Message msg= new Message();
        msg.what = 1;
        DdtcBleHandler.ResultMessage obj = new DdtcBleHandler.ResultMessage();
        obj.data = statusCode;
        if (status != BluetoothGatt.GATT_SUCCESS) { //连接不成功
            BleLogger.getInstance().error(getClass().toString(),"connect fail " + String.valueOf(status));
            // The status is mapped only while result is still success, and 133 also closes the
            // gatt here. Example: a first attempt failing with 133 reports errBleConnect133, while
            // a failure after a connect reports the stored errBleNeedReconnect.
            if(result == DdtcBleConst.BleResult.success) {
                if(status==133) {
                    gatt.close();
                    obj.result = DdtcBleConst.BleResult.errBleConnect133;
                }
                else if(status==62)
                    obj.result = DdtcBleConst.BleResult.errBleConnect62;
                else
                    obj.result = DdtcBleConst.BleResult.errBleNeedReconnect;
            }
            else
                obj.result = result;
            msg.obj = obj;
            handler.sendMessage(msg);
        } else if (newState == BluetoothProfile.STATE_CONNECTED) { //连接成功
            BleLogger.getInstance().warn(getClass().toString(),"connected");
            // Marks the link as needing a reconnect if it drops before result is changed again,
            // and re-arms the single drop report.
            result = DdtcBleConst.BleResult.errBleNeedReconnect;
            unlockReported = false;
            // Discovery is posted 500 ms later on the main looper instead of being called from
            // this callback thread.
            Handler handlerDelay = new Handler(context.getMainLooper());
            BleLogger.getInstance().error(getClass().toString(),gatt.getDevice().getName());

            //延迟调用查找服务类型
            handlerDelay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gatt.discoverServices();
                }
            }, 500);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) { //连接断开
            BleLogger.getInstance().error(getClass().toString(),"disconnected " + result );
            // A drop while result is still success is reported as errUnkown; otherwise the stored
            // reason is reported.
            if(result == DdtcBleConst.BleResult.success)
                obj.result = DdtcBleConst.BleResult.errUnkown;
            else
                obj.result = result;
            msg.obj = obj;
            handler.sendMessage(msg);

        } else { //其他情况
            BleLogger.getInstance().error(getClass().toString(),"no connected and disconnected " + String.valueOf(newState));
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        Message msg= new Message();
        msg.what = 3;
        // Both discovery failures store their reason in result, so the disconnect that follows
        // reports the same code. Each also sends what 3 with the bare BleResult as obj.
        if(status!=BluetoothGatt.GATT_SUCCESS){
            BleLogger.getInstance().error(getClass().toString(),"service discovered fail " + String.valueOf(status));
            result = DdtcBleConst.BleResult.errServiceFailed;
            msg.obj = DdtcBleConst.BleResult.errServiceFailed;
            handler.sendMessage(msg);
        } else if(findServices(gatt) == false) {
            // The address of a device without the expected services is remembered through
            // saveDeviceAddress.
            saveDeviceAddress(gatt.getDevice().getAddress());
            BleLogger.getInstance().error(getClass().toString(),"service failed device " + gatt.getDevice().getAddress());
            result = DdtcBleConst.BleResult.errNoServices;
            msg.obj = DdtcBleConst.BleResult.errNoServices;
            handler.sendMessage(msg);
        } else {

            //发送使能数据
            Handler handlerDelay = new Handler(context.getMainLooper());
            handlerDelay.post(new Runnable() {
                @Override
                public void run() {
                    enableNotification(gatt);
                }
            });
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);

        // A failed descriptor write is stored in result and reported like a discovery failure, as
        // what 3 with errServiceFailed.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            BleLogger.getInstance().error(getClass().toString(),"descriptor write fail " + String.valueOf(status));
            result = DdtcBleConst.BleResult.errServiceFailed;
            Message failMsg = new Message();
            failMsg.what = 3;
            failMsg.obj = DdtcBleConst.BleResult.errServiceFailed;
            handler.sendMessage(failMsg);
            return;
        }

        // what 0 signals that notifications are enabled, with statusCode as obj.
        Message msg= new Message();
        msg.what = 0;
        msg.obj = statusCode;
        handler.sendMessage(msg);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic){
        super.onCharacteristicChanged(gatt, characteristic);
        try {
            // Each packet is decoded as US-ASCII and appended. If decoding throws, the buffer is
            // discarded and the packet is ignored.
            receivedText += new String(characteristic.getValue(),"US-ASCII");
        } catch (Exception e) {
            BleLogger.getInstance().warn(getClass().toString(),e.toString());
            receivedText ="";
            return;
        }
        BleLogger.getInstance().error(getClass().toString(),receivedText);
        //保查询状态返回结果
        if(receivedText.contains("Status"))
        {
            Message msg= new Message();
            msg.what = 2;
            DdtcBleService.NotifyMessage obj = new DdtcBleService.NotifyMessage();
            obj.result = DdtcBleConst.BleResult.success;
            // Status codes are the two characters at offsets 6 and 7 of the buffer; until both
            // have arrived the text is kept for the next packet. An unmatched code leaves obj.data unset.
            if (receivedText.length() < 8) {
                return;
            }
            if(receivedText.substring(6,8).equals(DdtcBleConst.CheckStatusResult.AcuteDngle.getStatus())){
                obj.data = DdtcBleConst.CheckStatusResult.AcuteDngle.getDescription();
            } else if (receivedText.substring(6, 8).equals(DdtcBleConst.CheckStatusResult.ObtuseAngle.getStatus())){
                obj.data = DdtcBleConst.CheckStatusResult.ObtuseAngle.getDescription();
            } else if (receivedText.substring(6, 8).equals(DdtcBleConst.CheckStatusResult.RightAngles.getStatus())) {
                obj.data = DdtcBleConst.CheckStatusResult.RightAngles.getDescription();
            } else if (receivedText.substring(6, 8).equals(DdtcBleConst.CheckStatusResult.ZeroAngle.getStatus())) {
                obj.data = DdtcBleConst.CheckStatusResult.ZeroAngle.getDescription();
            }
            obj.operType = DdtcBleConst.OperType.checkStatus;
            msg.obj = obj;
            receivedText = "";
            handler.sendMessage(msg);
        } else if (receivedText.contains("DN:")) {
            Message msg= new Message();
            msg.what = 2;
            DdtcBleService.NotifyMessage obj = new DdtcBleService.NotifyMessage();
            obj.result = DdtcBleConst.BleResult.success;
            obj.data = receivedText;
            obj.operType = DdtcBleConst.OperType.writeCigaretteLighter;
            msg.obj = obj;
            receivedText = "";
            handler.sendMessage(msg);
        } else if(receivedText.contains("ing")) {
            String lockcodeData = "0";
            try {
                Log.i(getClass().toString(), receivedText);
                lockcodeData = receivedText.split("ing-")[1].substring(0, 4);
            }catch (Exception e){
                BleLogger.getInstance().warn(getClass().toString(),receivedText);
                BleLogger.getInstance().warn(getClass().toString(),e.toString());
            }
            lockCode = lockcodeData;

            if(!receivedText.contains("UnLock")) {
                receivedText = "";
                return;
            }
            // Only the first UnLock of a connection is reported as drop; later ones are discarded.
            if(unlockReported==true) {
                receivedText = "";
                return;
            }
            Message msg= new Message();
            msg.what = 2;
            DdtcBleService.NotifyMessage obj = new DdtcBleService.NotifyMessage();
            obj.result = DdtcBleConst.BleResult.success;
            obj.data = lockcodeData;
            obj.operType = DdtcBleConst.OperType.drop;
            msg.obj = obj;
            unlockReported=true;
            receivedText = "";
            handler.sendMessage(msg);
        } else if (receivedText.contains(DdtcBleConst.LearnResult.Add433Failed.getValue())) {
            receivedText = "";
            handler.sendEmptyMessage(7);
        } else if (receivedText.contains(DdtcBleConst.LearnResult.HasLearned.getValue()) || receivedText.contains(DdtcBleConst.LearnResult.Add433OK.getValue())) {
            String learnToken = receivedText.contains(DdtcBleConst.LearnResult.HasLearned.getValue()) ? DdtcBleConst.LearnResult.HasLearned.getValue() : DdtcBleConst.LearnResult.Add433OK.getValue();
            if (receivedText.length() < learnToken.length() + 10) {
                return;
            }
            if (receivedText.contains(DdtcBleConst.LearnResult.HasLearned.getValue())) {
                sendLearnResult(receivedText,DdtcBleConst.LearnResult.HasLearned.getValue());
            } else {
                sendLearnResult(receivedText,DdtcBleConst.LearnResult.Add433OK.getValue());
            }
            receivedText = "";
        } else if (receivedText.contains(DdtcBleConst.DeleteResult.DelFailed.getValue())) {
            handler.sendEmptyMessage(9);
            receivedText = "";
        } else if (receivedText.contains(DdtcBleConst.DeleteResult.Del433OK.getValue())) {
            handler.sendEmptyMessage(8);
            receivedText = "";
        } else if (receivedText.contains(DdtcBleConst.DeleteResult.HasDel.getValue())) {
            handler.sendEmptyMessage(8);
            receivedText = "";
        }

        // Checked after the chain, so it only sees text that no branch cleared or returned on. It
        // reports rise with the lockCode saved from an earlier ing- message, or drop when the text
        // contains UnLock. A drop after one was already reported on this connection is discarded.
        if(receivedText.contains("Finish")) {
            Log.i(getClass().toString(), receivedText);
            Message msg = new Message();
            msg.what = 2;
            DdtcBleService.NotifyMessage obj = new DdtcBleService.NotifyMessage();
            obj.result = DdtcBleConst.BleResult.success;
            obj.data = lockCode;
            obj.operType = DdtcBleConst.OperType.rise;
            if(receivedText.contains("UnLock"))
                obj.operType = DdtcBleConst.OperType.drop;
            if(unlockReported==true && receivedText.contains("UnLock")) {
                receivedText = "";
                return;
            }
            msg.obj = obj;
            if(obj.operType == DdtcBleConst.OperType.drop)
                unlockReported=true;
            receivedText = "";
            handler.sendMessage(msg);
        }
    }
    /**
     * what 10 carries the software version string read from the 2a28 characteristic.
     */
    private void sendSoftVersion(String data) {
        BleLogger.getInstance().error(getClass().toString(),"send Soft version " + data);
        Message msg= new Message();
        msg.what = 10;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * Parses the two-character code and the six-character key value. If either is empty, which
     * happens when its substring threw, what 7 is sent instead of what 5 with the pair.
     */
    private void sendLearnResult(String data, String value) {
        Message msg= new Message();
        String code = parseCode(data,value);
        String keyValue = parseKeyValue(data,value);
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(keyValue)) {
            msg.what = 7;
        } else {
            msg.what = 5;
            DdtcBleHandler.StringPair pair = new DdtcBleHandler.StringPair(code,keyValue);
            msg.obj = pair;
        }

        handler.sendMessage(msg);
    }

    /**
     * Takes two characters starting one past the token length, counted from the buffer start.
     * Example: for a seven-character token, these are indices 8 and 9.
     */
    private String parseCode(String data, String value) {
        String code ="";
        try {
            code = data.substring(value.length() + 1, value.length() + 3);
        } catch (Exception e) {
            BleLogger.getInstance().error(getClass().toString(),e.toString());
        }
        return code;
    }

    /**
     * Takes six characters starting four past the token length. Example: for a seven-character
     * token, these are indices 11 to 16, so the buffer needs at least 17 characters, the same
     * bound the caller checks.
     */
    private String parseKeyValue(String data,String value) {
        String keyValue = "";
        try {
            keyValue = data.substring(value.length() + 4, value.length() + 10);
            BleLogger.getInstance().error(getClass().toString(), "keyValue " + keyValue);
        } catch (Exception e) {
            BleLogger.getInstance().error(getClass().toString(),e.toString());
        }
        return keyValue;
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        // Only a successful read of the software version characteristic produces a message. Other
        // reads are only logged, and a decoding failure sends nothing.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            return;
        }

        String hex = Long.toHexString(characteristic.getUuid().getMostSignificantBits());
        hex = hex.substring(0,4);

        if (characteristic.getUuid().compareTo(softVersionCharUuid) == 0) {
            try {
                String softVersion = new String(characteristic.getValue(),"US-ASCII");
                sendSoftVersion(softVersion);
            } catch (Exception e) {
            }
            return;
        }
        BleLogger.getInstance().error(getClass().toString(),"read " + hex);
    }

    // 发送使能监听数据 On 设置使能
    private void enableNotification(BluetoothGatt kBluetoothGatt) {
        // Scans every service for the ffe4 characteristic of an ffe0 service. It enables the
        // notification locally, then writes the Client Characteristic Configuration descriptor
        // 0x2902 so the device starts sending; the result of that write arrives in
        // onDescriptorWrite.
        BluetoothGattCharacteristic characteristic = null;
        if (kBluetoothGatt == null) {
            BleLogger.getInstance().error(getClass().toString(),"kBluetoothGatt 为没有初始化，所以不能发送使能数据");
            return;
        }
        List<BluetoothGattService> list = kBluetoothGatt.getServices();

        for (int i = 0; i < list.size(); i++) {
            BluetoothGattService service = list.get(i);
            String hex = Long.toHexString(service.getUuid().getMostSignificantBits());
            hex = hex.substring(0, 4);
            List<BluetoothGattCharacteristic> chars = service.getCharacteristics();
            for (int j = 0; j < chars.size(); j++) {

                final BluetoothGattCharacteristic chara = chars.get(j);
                String charaAc = Long.toHexString(chara.getUuid().getMostSignificantBits());
                charaAc = charaAc.substring(0, 4);

                if (hex.equals("ffe0") && charaAc.equals("ffe4")) {
                    characteristic = chara;
                    break;
                }

            }
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        kBluetoothGatt.setCharacteristicNotification(characteristic, true);
        kBluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * Keeps a persisted list of addresses, compared case-insensitively so each is stored once. A
     * new address first drops the oldest entry when the list holds more than five, so the list
     * tops out at six: 5 entries grow to 6, and at 6 one is removed before the add.
     */
    private void saveDeviceAddress(String deviceAddr){
        List<String> array = (List<String>) SpHelper.getInstance().getObject(context, kBleUpdate);
        if(array==null)
            array = new ArrayList<String>();
        Boolean found = false;
        for(int i=0; i< array.size(); i++){
            if( deviceAddr.equalsIgnoreCase(array.get(i))==true) {
                found = true;
                break;
            }
        }
        if(found==false){
            if(array.size()>5)
                array.remove(0);
            array.add(deviceAddr);
            SpHelper.getInstance().putObject(context, kBleUpdate, array);
        }
    }

    /**
     * These getters return null until findServices or findSoftVersionCharacteristic has found a
     * match.
     */
    public UUID getWriteServiceUuid(){
        return writeServiceUuid;
    }
    public UUID getWriteCharacteristicUuid(){
        return writeCharUuid;
    }
    public UUID getDeviceInfoServiceUuid(){
        return deviceInfoServiceUuid;
    }
    public UUID getSoftVersionCharUuid(){
        return softVersionCharUuid;
    }
    /**
     * Sets the statusCode sent with later what 1 and what 0 messages.
     */
    public void setValue(String statusCode) {
        this.statusCode = statusCode;
    }
    /**
     * Overrides the reason that the next failed status or disconnect reports; ConnectingState sets
     * it before cancelling a connect.
     */
    public void setResult(DdtcBleConst.BleResult result){
        this.result = result;
    }
}
