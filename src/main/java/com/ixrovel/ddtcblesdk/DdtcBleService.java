/*
 * Bound Android service that runs the BLE connection as a table-driven state machine. Each public
 * command or GATT event first asks the BleCallbackFactory registered for the current state to
 * carry it out and keeps any BluetoothGatt it returns. It then moves to the next state through
 * updateState. The state and gatt fields are shared by every entry point, and bleHelper and
 * handler exist only between onCreate and onDestroy.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ixrovel.ddtcblesdk.BleCallbackFactory.CommandResult;
import com.ixrovel.ddtcblesdk.BleCallbackFactory.GattCommandResult;
import com.ixrovel.ddtcblesdk.DdtcBleConst.BleResult;
import com.ixrovel.ddtcblesdk.DdtcBleConst.OperType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DdtcBleService extends Service {

    /**
     * Clients bind and call getService to reach this instance directly.
     */
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public DdtcBleService getService() {
            return DdtcBleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * One factory per DdtcBleState, filled by registerOperations. Every lookup uses
     * states.get(state.getValue()), so entry i must handle state value i.
     */
    List<BleCallbackFactory> states = new ArrayList();
    /**
     * One list per DdtcBleCommand, in command-value order; each list maps a current state value to
     * the next state.
     */
    private List<List<DdtcBleConst.DdtcBleState>> stateTable;
    private DdtcBleHandler handler;
    private BleGattCallback bleHelper;

    private BluetoothGatt gatt;

    {
        // This instance initializer runs before the constructor body, so both tables are ready
        // before state is first set.
        stateTable = new ArrayList<>();
        BleStateTables.registerOperations(states);
        stateTable.add(BleStateTables.getConnectingStates());
        stateTable.add(BleStateTables.getInitedStates());
        stateTable.add(BleStateTables.getConnectedStates());
        stateTable.add(BleStateTables.getAllInitedStates());
        stateTable.add(BleStateTables.getOperingStates());
        stateTable.add(BleStateTables.getConnectedOperStates());
        stateTable.add(BleStateTables.getDisconnectingStates());
    }

    public DdtcBleService() {
        super();
        gatt = null;
        state = DdtcBleConst.DdtcBleState.inited;
    }

    public CommandResult connectByAddress(String address) {
        BleLogger.getInstance().warn(getClass().toString(), state.toString() + "----" + DdtcBleConst.DdtcBleCommand.connect);
        // The returned gatt is stored even on failure, but state moves on only when the result is
        // success.
        GattCommandResult result = states.get(state.getValue()).createConnectResult(this, gatt, (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE), address, bleHelper);
        gatt = result.gatt;
        if (result.result.equals(DdtcBleConst.BleResult.success))
            updateState(DdtcBleConst.DdtcBleCommand.connect);
        return result;
    }

    public CommandResult connectDevice(BluetoothDevice device) {
        BleLogger.getInstance().warn(getClass().toString(), state.toString() + "----" + DdtcBleConst.DdtcBleCommand.connect);
        // Same flow as connectByAddress, starting from a device object instead of an address
        // string.
        GattCommandResult result = states.get(state.getValue()).createConnectResult(this, gatt, (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE), device, bleHelper);
        gatt = result.gatt;
        if (result.result.equals(DdtcBleConst.BleResult.success))
            updateState(DdtcBleConst.DdtcBleCommand.connect);
        return result;
    }

    void onConnectFailed(BleResult result) {
        BleLogger.getInstance().warn(getClass().toString(), state.toString() + "----" + DdtcBleConst.DdtcBleCommand.onConnectFailed);
        GattCommandResult commandResult = states.get(state.getValue()).createConnectFailedResult(this, result, gatt);
        gatt = commandResult.gatt;
        // Unlike connect, this transition happens whatever the factory returned.
        updateState(DdtcBleConst.DdtcBleCommand.onConnectFailed);
    }

    void onConnectFinished(String address) {
        BleLogger.getInstance().warn(getClass().toString(), state.toString() + "----" + DdtcBleConst.DdtcBleCommand.onConnectFinish + " " + address);
        states.get(state.getValue()).createConnectFinishResult(this, address);
        updateState(DdtcBleConst.DdtcBleCommand.onConnectFinish);
    }

    void onDisconnected(BleResult result, String reason) {
        BleLogger.getInstance().warn(getClass().toString(), state.toString() + "----" + DdtcBleConst.DdtcBleCommand.onDisconnected);
        GattCommandResult commandResult;
        // A connecting state also receives the handler, through the overload that takes it.
        if (states.get(state.getValue()) instanceof ConnectingState)
            commandResult = states.get(state.getValue()).createDisconnectResult(this, gatt, result, reason, handler);
        else
            commandResult = states.get(state.getValue()).createDisconnectResult(this, gatt, result, reason);

        gatt = commandResult.gatt;
        updateState(DdtcBleConst.DdtcBleCommand.onDisconnected);
    }

    public CommandResult disconnect(BleResult reason) {
        BleLogger.getInstance().warn(getClass().toString(), state.toString() + "----" + DdtcBleConst.DdtcBleCommand.disconnect);
        CommandResult commandResult = states.get(state.getValue()).createHandlerDisconnectResult(handler, gatt, reason, bleHelper);
        // A user-cancel result leaves state unchanged; any other result, failures included,
        // applies the disconnect transition.
        if (commandResult.result != BleResult.errUserCancelConnect && commandResult.result != BleResult.errUserCancelOper)
            updateState(DdtcBleConst.DdtcBleCommand.disconnect);
        return commandResult;
    }

    public CommandResult operate(OperType type, String address) {
        BleLogger.getInstance().warn(getClass().toString(), state.toString() + "----" + DdtcBleConst.DdtcBleCommand.oper);
        // bleHelper is dereferenced here, so calling before onCreate throws NullPointerException.
        CommandResult commandResult = states.get(state.getValue()).createOperResult(gatt, type, address, bleHelper.getWriteServiceUuid(), bleHelper.getWriteCharacteristicUuid());
        // The transition happens whatever commandResult holds. The factory is then read again for
        // the new state, so the operation type is recorded on the state that will receive
        // onOperFinished.
        updateState(DdtcBleConst.DdtcBleCommand.oper);
        BleCallbackFactory bleCallbackFactory = states.get(state.getValue());
        if (bleCallbackFactory instanceof BroadcastOperation)
            ((BroadcastOperation) bleCallbackFactory).setOperType(type);
        return commandResult;
    }

    public CommandResult deleteKey(String address, String code)
    {
        BleCallbackFactory bleCallbackFactory = states.get(state.getValue());
        // The code is stored only when the current handler is a ConnectedState; otherwise operate
        // runs without it.
        if(bleCallbackFactory instanceof ConnectedState)
        {
            ((ConnectedState) bleCallbackFactory).setDeleteCode(code);
        }

        return operate(OperType.delete,address);
    }

    public CommandResult writeCigaretteLighter(String address, String code)
    {
        BleCallbackFactory bleCallbackFactory = states.get(state.getValue());
        if(bleCallbackFactory instanceof ConnectedState)
        {
            ((ConnectedState) bleCallbackFactory).setLighterCode(code);
        }

        return operate(OperType.writeCigaretteLighter,address);
    }

    public CommandResult readSoftRevision(String address) {
        BleCallbackFactory bleCallbackFactory = states.get(state.getValue());
        // The UUIDs come from bleHelper and are set only on a ConnectedState, as with the codes
        // above.
        if (bleCallbackFactory instanceof ConnectedState) {
            ((ConnectedState) bleCallbackFactory).setSoftRevisionServiceUuid(bleHelper.getDeviceInfoServiceUuid());
            ((ConnectedState) bleCallbackFactory).setSoftRevisionCharUuid(bleHelper.getSoftVersionCharUuid());
        }
        return operate(OperType.readSoftRevision, address);
    }

    public static class NotifyMessage {
        OperType operType;
        BleResult result;
        String data;
    }

    public void onOperFinished(OperType type, BleResult result, String battery) {
        BleLogger.getInstance().warn(getClass().toString(), state.toString() + "----" + DdtcBleConst.DdtcBleCommand.onOperFinish);
        states.get(state.getValue()).createOperResult(this, type, result, battery);
        DdtcBleConst.DdtcBleCommand cmd = DdtcBleConst.DdtcBleCommand.connect;
        updateState(DdtcBleConst.DdtcBleCommand.onOperFinish);
    }

    public void onOperFinishedWithParams(OperType type, BleResult result, String battery, String params) {
        BleLogger.getInstance().warn(getClass().toString(), state.toString() + "----" + DdtcBleConst.DdtcBleCommand.onOperFinish);
        // Same event as onOperFinished, calling the six-argument createOperResult with a fixed "0"
        // ahead of battery and the extra params string.
        states.get(state.getValue()).createOperResult(this, type, result, "0", battery, params);
        DdtcBleConst.DdtcBleCommand cmd = DdtcBleConst.DdtcBleCommand.connect;
        updateState(DdtcBleConst.DdtcBleCommand.onOperFinish);
    }

    // next state is looked up in the transition table of the command, indexed by the current state
    private void updateState(DdtcBleConst.DdtcBleCommand cmd) {
        // For example, state connected (2) with command oper (4) reads stateTable.get(4), the
        // getOperingStates list, at index 2.
        state = stateTable.get(cmd.getValue()).get(state.getValue());
    }

    DdtcBleConst.DdtcBleState state;

    public DdtcBleConst.DdtcBleState getState() {
        return state;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler holds the service weakly. bleHelper receives the application context and
        // this handler, so both must exist before any command that passes them.
        handler = new DdtcBleHandler(new WeakReference<DdtcBleService>(this));
        bleHelper = new BleGattCallback(this.getApplicationContext(), handler);
        BleLogger.getInstance().warn(getClass().toString(), "onCreate");
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, so none runs on the destroyed
        // service. Calls that pass handler afterwards pass null.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        BleLogger.getInstance().warn(getClass().toString(), "onDestroy");
        super.onDestroy();
    }


}
