/*
 * State object for a connected link. It turns each operation into a command string, the caller's
 * originCode followed by a fixed command text, and writes it to the device in small chunks; for
 * readSoftRevision it starts a read instead. Closing is split in two:
 * createHandlerDisconnectResult only asks the gatt to disconnect, while createDisconnectResult
 * closes it and broadcasts the disconnected action. The delete code, lighter code and software
 * revision UUIDs come from their setters and must be set before the operations that use them.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import java.util.UUID;

public class ConnectedState extends BleCallbackFactory {

    private static final String RISE_CMD = ":100100110α";
    private static final String DROP_CMD = ":100100101α";
    private static final String LEARN_CMD = ":Add433α";
    private static final String DELETE_CMD = ":Del433@00α";
    private static final String DELETE_PREFIX = ":Del433@";
    private static final String SUFFIX = "α";
    private static final String CHECK_STATUS_CMD = ":CheckStatus" + SUFFIX;

    /**
     * The service and characteristic read by the readSoftRevision operation.
     */
    private UUID mSoftRevisionServiceUuid;
    private UUID mSoftRevisionCharUuid;
    /**
     * Concatenated as they are into the delete and lighter commands.
     */
    private String mDeleteCode;
    private String mLighterCode;

    public void setDeleteCode(String deleteCode) {
        this.mDeleteCode = deleteCode;
    }

    public void setLighterCode(String lighterCode) {
        this.mLighterCode = lighterCode;
    }

    public void setSoftRevisionServiceUuid(UUID softRevisionServiceUuid) {
        this.mSoftRevisionServiceUuid = softRevisionServiceUuid;
    }

    public void setSoftRevisionCharUuid(UUID softRevisionCharUuid) {
        this.mSoftRevisionCharUuid = softRevisionCharUuid;
    }

    @Override
    protected DdtcBleConst.DdtcBleState getBleState() {
        return DdtcBleConst.DdtcBleState.connected;
    }

    @Override
    protected DisconnectResult createDisconnectResult(Service service, BluetoothGatt gatt,
                                                      DdtcBleConst.BleResult result, String status){
        // dr.gatt is nulled after closing, so the result never carries a closed handle; the result
        // code passes through unchanged.
        DisconnectResult dr = new DisconnectResult(result, null, null, gatt);

        if(gatt!=null){
            BleLogger.getInstance().warn(getClass().toString(),"close the device");
            gatt.close();
            dr.gatt=null;
        }

        sendAction(service, "com.ixrovel.ddtcblesdk.disconnected");

        return dr;
    }

    @Override
    protected CommandResult createHandlerDisconnectResult(Handler handler, BluetoothGatt gatt, DdtcBleConst.BleResult result,
                                                        BleGattCallback bleGattCallback) {
        // Only requests the disconnect and always reports success; closing the gatt is left to
        // createDisconnectResult, and a null gatt is just logged.
        CommandResult commandResult = new CommandResult(DdtcBleConst.BleResult.success, null, null);
        if(gatt==null){
            BleLogger.getInstance().error(getClass().toString(),"gatt is null when disconnect");
            return commandResult;
        }
        BleLogger.getInstance().warn(getClass().toString(),"disconnect the device");
        gatt.disconnect();
        return commandResult;
    }

    @Override
    protected CommandResult createOperResult(BluetoothGatt gatt, DdtcBleConst.OperType operType,
                                           String originCode, UUID readServiceUuid, UUID writeCharUuid) {
        CommandResult commandResult = new CommandResult(DdtcBleConst.BleResult.success, null, null);

        // Reading the software revision writes nothing and reports errUnkown if the read could
        // not be started.
        if(operType== DdtcBleConst.OperType.readSoftRevision){
            if(!readCharacteristic(gatt, mSoftRevisionServiceUuid, mSoftRevisionCharUuid)){
                commandResult.result = DdtcBleConst.BleResult.errUnkown;
            }
            return commandResult;
        }

        // Operation types not matched below send the rise command.
        String cmdData = originCode + RISE_CMD;

        if(operType==DdtcBleConst.OperType.drop){
            cmdData = originCode + DROP_CMD;
        } else if (operType == DdtcBleConst.OperType.rise) {
            cmdData = originCode + RISE_CMD;
        } else if (operType == DdtcBleConst.OperType.learn) {
            cmdData = originCode + LEARN_CMD;
        } else if (operType == DdtcBleConst.OperType.delete) {
            cmdData = originCode + DELETE_PREFIX +  this.mDeleteCode + SUFFIX;
        } else if (operType == DdtcBleConst.OperType.checkStatus) {
            cmdData = originCode + CHECK_STATUS_CMD;
        } else if (operType == DdtcBleConst.OperType.writeCigaretteLighter){
            cmdData = originCode + ":" + this.mLighterCode + SUFFIX;
        }
        // Any write that could not start (null gatt, missing service or characteristic) or whose
        // chunk the platform rejected is reported as errUnkown.
        if(!writeChunks(gatt, readServiceUuid, writeCharUuid, cmdData)){
            commandResult.result = DdtcBleConst.BleResult.errUnkown;
            BleLogger.getInstance().error(getClass().toString(),"writeOper return false");
        }

        return commandResult;
    }

    // Writes the data in chunks of at most 20 characters and 20 bytes, pausing before each write
    private boolean writeChunks(BluetoothGatt kBluetoothGatt, UUID writeServiceUuid,
                                UUID writeCharUuid, String data) {
        // Returns false without writing when the gatt, the service or the characteristic is
        // absent.
        if(kBluetoothGatt==null)
            return false;
        if(kBluetoothGatt.getService(writeServiceUuid)==null ||
                kBluetoothGatt.getService(writeServiceUuid).getCharacteristic(writeCharUuid)==null)
            return false;
        final BluetoothGattCharacteristic characteristic =
                 kBluetoothGatt.getService(writeServiceUuid).getCharacteristic(writeCharUuid);
        final boolean[] written = {true};
        // The Runnable runs directly on the calling thread and is not posted, so the caller blocks
        // for 300 ms per chunk; the one-element array lets it pass its outcome back. Example: 45
        // single-byte characters go out as 20, 20 and 5, three writes taking about 900 ms.
        Runnable r = new Runnable(){
            @Override
            public void run(){
                int remaining = data.length();
                int offset=0;
                while (remaining > 0) {
                    // Chunks are counted in String characters and shortened until the encoded
                    // chunk fits in 20 bytes.
                    int chunkSize = 20;
                    if(remaining<=20){
                        chunkSize = remaining;
                    }
                    if(chunkSize<=0)
                        break;
                    String chunk = data.substring(offset, offset + chunkSize);
                    // getBytes uses the platform default charset. A 20-character chunk whose last
                    // character encodes to two bytes is 21 bytes long, so it shrinks to 19
                    // characters and the rest goes into the next chunk.
                    while (chunkSize > 1 && chunk.getBytes().length > 20) {
                        chunkSize--;
                        chunk = data.substring(offset, offset + chunkSize);
                    }
                    characteristic.setValue(chunk);
                    // Each chunk is written without response, so a true return from
                    // writeCharacteristic only means the platform queued it.
                    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    BleLogger.getInstance().error(getClass().toString(),chunk);
                    try {
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // If a chunk is not queued, the rest is not sent and the method returns false.
                    if(!kBluetoothGatt.writeCharacteristic(characteristic)){
                        written[0] = false;
                        break;
                    }
                    remaining -= chunkSize;
                    offset += chunkSize;
                }
            }
        };
        r.run();
        return written[0];
    }

    /**
     * Returns whether the read was started; the value arrives later through onCharacteristicRead
     * of the gatt's callback.
     */
    private boolean readCharacteristic(BluetoothGatt kBluetoothGatt, UUID readServiceUuid, UUID readCharUuid) {
        if(kBluetoothGatt==null)
            return false;
        if(kBluetoothGatt.getService(readServiceUuid)==null ||
                kBluetoothGatt.getService(readServiceUuid).getCharacteristic(readCharUuid)==null)
            return false;
        return kBluetoothGatt.readCharacteristic(kBluetoothGatt.getService(readServiceUuid)
                .getCharacteristic(readCharUuid));
    }
}
