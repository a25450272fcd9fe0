/*
 * Holds the fixed tables of the connection state machine. registerOperations fills a list with
 * five operation handlers in a fixed order, and each get method returns a fresh five-entry list of
 * states, the same length as the handler list. Each call builds a new list, so changing one list
 * does not affect later calls.
 */
package com.ixrovel.ddtcblesdk;

import java.util.ArrayList;
import java.util.List;

public class BleStateTables {

    /**
     * The order of these adds is the order of the handlers in the list, with ConnectOperation
     * first and BroadcastOperation fourth.
     */
    static void registerOperations(List<BleCallbackFactory> ops) {
        ops.add(new ConnectOperation());
        ops.add(new ConnectingState());
        ops.add(new ConnectedState());
        ops.add(new BroadcastOperation());
        ops.add(new DisconnectingState());
    }

    /**
     * Differs from getInitedStates only in the first two entries, which are connecting instead of
     * inited.
     */
    static List<DdtcBleConst.DdtcBleState> getConnectingStates() {
        List<DdtcBleConst.DdtcBleState> operStates = new ArrayList<>();
        operStates.add(DdtcBleConst.DdtcBleState.connecting);
        operStates.add(DdtcBleConst.DdtcBleState.connecting);
        operStates.add(DdtcBleConst.DdtcBleState.connected);
        operStates.add(DdtcBleConst.DdtcBleState.opering);
        operStates.add(DdtcBleConst.DdtcBleState.disconnecting);
        return operStates;
    }

    static List<DdtcBleConst.DdtcBleState> getInitedStates() {
        List<DdtcBleConst.DdtcBleState> operStates = new ArrayList<>();
        operStates.add(DdtcBleConst.DdtcBleState.inited);
        operStates.add(DdtcBleConst.DdtcBleState.inited);
        operStates.add(DdtcBleConst.DdtcBleState.connected);
        operStates.add(DdtcBleConst.DdtcBleState.opering);
        operStates.add(DdtcBleConst.DdtcBleState.disconnecting);
        return operStates;
    }

    /**
     * Matches getInitedStates except for the second entry, which is connected.
     */
    static List<DdtcBleConst.DdtcBleState> getConnectedStates() {
        List<DdtcBleConst.DdtcBleState> operStates = new ArrayList<>();
        operStates.add(DdtcBleConst.DdtcBleState.inited);
        operStates.add(DdtcBleConst.DdtcBleState.connected);
        operStates.add(DdtcBleConst.DdtcBleState.connected);
        operStates.add(DdtcBleConst.DdtcBleState.opering);
        operStates.add(DdtcBleConst.DdtcBleState.disconnecting);
        return operStates;
    }

    /**
     * The only table whose every entry is inited.
     */
    static List<DdtcBleConst.DdtcBleState> getAllInitedStates() {
        List<DdtcBleConst.DdtcBleState> operStates = new ArrayList<>();
        operStates.add(DdtcBleConst.DdtcBleState.inited);
        operStates.add(DdtcBleConst.DdtcBleState.inited);
        operStates.add(DdtcBleConst.DdtcBleState.inited);
        operStates.add(DdtcBleConst.DdtcBleState.inited);
        operStates.add(DdtcBleConst.DdtcBleState.inited);
        return operStates;
    }

    /**
     * This table and the two after it share the prefix inited, connecting and all end in
     * disconnecting; they differ only in the third and fourth entries.
     */
    static List<DdtcBleConst.DdtcBleState> getOperingStates(){
        List<DdtcBleConst.DdtcBleState> operStates = new ArrayList<>();
        operStates.add(DdtcBleConst.DdtcBleState.inited);
        operStates.add(DdtcBleConst.DdtcBleState.connecting);
        operStates.add(DdtcBleConst.DdtcBleState.opering);
        operStates.add(DdtcBleConst.DdtcBleState.opering);
        operStates.add(DdtcBleConst.DdtcBleState.disconnecting);
        return operStates;
    }

    /**
     * Here the third and fourth entries are both connected.
     */
    static List<DdtcBleConst.DdtcBleState> getConnectedOperStates(){
        List<DdtcBleConst.DdtcBleState> operStates = new ArrayList<>();
        operStates.add(DdtcBleConst.DdtcBleState.inited);
        operStates.add(DdtcBleConst.DdtcBleState.connecting);
        operStates.add(DdtcBleConst.DdtcBleState.connected);
        operStates.add(DdtcBleConst.DdtcBleState.connected);
        operStates.add(DdtcBleConst.DdtcBleState.disconnecting);
        return operStates;
    }
    /**
     * Here the third entry is disconnecting and the fourth is opering.
     */
    static List<DdtcBleConst.DdtcBleState> getDisconnectingStates(){
        List<DdtcBleConst.DdtcBleState> operStates = new ArrayList<DdtcBleConst.DdtcBleState>();
        operStates.add(DdtcBleConst.DdtcBleState.inited);
        operStates.add(DdtcBleConst.DdtcBleState.connecting);
        operStates.add(DdtcBleConst.DdtcBleState.disconnecting);
        operStates.add(DdtcBleConst.DdtcBleState.opering);
        operStates.add(DdtcBleConst.DdtcBleState.disconnecting);
        return operStates;
    }
}
