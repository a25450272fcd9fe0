/*
 * Holds the SDK's shared constants: result codes, operation and state enums, broadcast action and
 * extra keys, and short GATT UUID strings. DdtcBleState and DdtcBleCommand carry explicit integer
 * values that DdtcBleService uses as list indices, so their numbering is tied to the order of that
 * service's tables.
 */
package com.ixrovel.ddtcblesdk;

public class DdtcBleConst {
    public final static String ACTION_STATE = "com.ixrovel.ddtcblesdk.state";

    /**
     * Codes returned in command results. DdtcBleService checks errUserCancelConnect and
     * errUserCancelOper to skip the state change on disconnect.
     */
    public enum BleResult {
        success,
        errState,
        errUnkown,
        errBleManager,
        errBleAdapter,
        errBleNotOpen,
        errBleDevice,
        errBleConnect,
        errBleConnect133,
        errBleConnect62,
        errBleNeedReconnect,
        errServiceFailed,
        errNoServices,
        errReadCharacterNoEnabled,
        errUserCancelConnect,
        errUserCancelOper,
        errBleGatt,
        errLearnFailed,
        errHasLearned
        ,errDelFailed,errLockFailed,errCheckStatusFailed,errWriteCigaretteLighter
    }

    public enum LearnResult {
        /**
         * Each outcome holds a fixed text value. The trailing spaces in the first two belong to
         * the value, so any comparison must keep them.
         */
        Add433OK("Add433:OK "),
        HasLearned("Add433:ed "),
        Add433Failed("Add433:Failed");

        LearnResult(String value) {
            this.mValue = value;
        }

        private String mValue;

        public String getValue() {
            return mValue;
        };
    }

    public enum CheckStatusResult{
        /**
         * Each constant pairs a two-character status code with a description that begins with the
         * same code.
         */
        AcuteDngle("00","00:直立状态"),
        RightAngles("01","01:钝角状态"),
        ObtuseAngle("10","10:锐角状态"),
        ZeroAngle("11","11:平躺状态");

        CheckStatusResult(String status,String description)
        {
            mStatus=status;
            mDescription=description;
        }

        private String mStatus;
        private String mDescription;

        public String getStatus() {
            return mStatus;
        }
        public String getDescription() {
            return mDescription;
        };


    }
    /**
     * Unlike LearnResult, these values carry no trailing space.
     */
    public enum DeleteResult {
        Del433OK("Del433:OK"),
        DelFailed("Del433:Failed"),
        HasDel("Del433:ed");

        DeleteResult(String value) {
            this.mValue = value;
        }

        private String mValue;

        public String getValue() {
            return mValue;
        };
    }

    /**
     * Values 0 to 4 must stay dense and in this order. DdtcBleService picks the handler for the
     * current state with states.get(value) and reads that same index in each transition list.
     */
    public enum DdtcBleState {
        inited(0),
        connecting(1),
        connected(2),
        opering(3),
        disconnecting(4);

        protected int mValue;

        DdtcBleState(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Values 0 to 6 select the transition list in DdtcBleService.stateTable, which adds its seven
     * lists in this same order, from connect (0) to disconnect (6). Inserting a command here
     * without adding a list there shifts every lookup.
     */
    public enum DdtcBleCommand {
        connect(0),
        onConnectFailed(1),
        onConnectFinish(2),
        onDisconnected(3),
        oper(4),
        onOperFinish(5),
        disconnect(6);

        protected int mValue;

        DdtcBleCommand(int value) {
            this.mValue = value;
        }
        public int getValue() {
            return mValue;
        }
    }

    public enum OperType {
        rise,
        drop,
        learn,
        delete,
        readSoftRevision,
        checkStatus,
        writeCigaretteLighter
    }

    // notify extras key && values
    public final static String EXTRA_COMMAND = "com.ixrovel.ddtc.blesdk.command";
    public final static String EXTRA_REASON = "com.ixrovel.ddtc.blesdk.reason";
    public final static String EXTRA_BATTERY = "com.ixrovel.ddtc.blesdk.battery";
    public final static String EXTRA_OPER_TYPE = "com.ixrovel.ddtc.blesdk.opertype";
	public final static String EXTRA_KEY_INDEX = "com.ixrovel.ddtc.blesdk.keyindex";
	public final static String EXTRA_KEY_VALUE = "com.ixrovel.ddtc.blesdk.keyvalue";
    public final static String EXTRA_RSSI = "com.ixrovel.ddtc.blesdk.rssi";
    /**
     * Action names use the ddtcblesdk prefix, while the extra keys above use ddtc.blesdk.
     * Receivers must match each string exactly.
     */
    public final static String ACTION_CONNECTED = "com.ixrovel.ddtcblesdk.connected";
    public final static String ACTION_DISCONNECTED = "com.ixrovel.ddtcblesdk.disconnected";
    public final static String ACTION_OPER_SUCCESS = "com.ixrovel.ddtcblesdk.opersuccess";
    public final static String ACTION_OPER_FAILED = "com.ixrovel.ddtcblesdk.operfailed";
    public final static String ACTION_CONNECT_FAILED = "com.ixrovel.ddtcblesdk.connectfailed";


    /**
     * Lowercase four-hex-digit short UUID forms, visible only inside this package.
     */
    final static String UUID_SERVICE_FFE0 = "ffe0";
    final static String UUID_CHAR_FFE4 = "ffe4";
    final static String UUID_CHAR_FFE5 = "ffe5";
    final static String UUID_CHAR_FFE9 = "ffe9";
    final static String UUID_SERVICE_180A = "180a";
    final static String UUID_CHAR_2A28 = "2a28";
}
