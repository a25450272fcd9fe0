package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import com.ixrovel.ddtcblesdk.BleOperModel
import com.ixrovel.ddtcblesdk.DdtcBleConst.BleResult
import com.ixrovel.ddtcblesdk.DdtcBleConst.OperType
import com.ixrovel.ddtcblesdk.DdtcBleOperation
import com.ixrovel.tobsdk.DdtcToBScanOperModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.LockRoutes
import stubs.lock.StandInLock
import java.lang.ref.WeakReference

/** The lock SDK against the stand-in lock and lock server: each job of the SDK, and the faults that stopped a real lock. */
@RunWith(RobolectricTestRunner::class)
class LockTest {
    private val lockId = "AB112233445566"
    /**
     * Shared by all listeners in a test. The helpers wait on its size, so each answered call is
     * expected to add one entry.
     */
    private val events = ArrayList<String>()
    private val host: Activity by lazy {
        AppRun.backend
        StandInLock.phoneReady()
        Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun waitFor(what: () -> Boolean) = AppRun.waitFor("the lock", 20, what)

    /** The wrapper's flow as IWantStopCarActivity runs it: scan for the lock, then operate it under a lock-server token. */
    private fun operate(lock: StandInLock, type: DdtcToBScanOperModel.OperType, token: String = LockRoutes.issueToken()) {
        val model = DdtcToBScanOperModel(WeakReference(host))
        // The operation is sent only once the scan reports the lock, and it carries the token and
        // the lock id.
        model.setDdtcBleScanListener { _, _ -> model.oper(token, lockId, type) }
        model.setDdtcBleOperModelListener(object : DdtcToBScanOperModel.DdtcBleOperModelListener {
            override fun onOperSuccess(message: String, battery: String) { events.add("ok $message $battery") }
            override fun onOperFailed(message: String, battery: String) { events.add("failed $message") }
        })
        assertTrue(model.startScanDevice(lock.mac, lockId))
        // The scan gets 0.2 s of app time before the lock starts advertising.
        AppRun.pass(0.2)
        lock.advertise()
        waitFor { events.isNotEmpty() }
    }

    /** The SDK's own client, connected to the lock. */
    private fun connect(lock: StandInLock, model: BleOperModel = BleOperModel()): BleOperModel {
        model.setConnectionListener(object : BleOperModel.ConnectionListener {
            override fun onConnected(rssi: String) { events.add("connected") }
            override fun onConnectFailed(reason: String, rssi: String?) { events.add("connect failed $reason") }
            override fun onOperSuccess(battery: String, operType: String) { events.add("ok $battery $operType") }
            override fun onOperFailed(reason: String, rssi: String?) { events.add("failed $reason") }
            override fun onDisconnected(reason: String, rssi: String?) { events.add("disconnected") }
        })
        model.attach(host)
        AppRun.pass(0.1)
        // connect answers synchronously with success, even for a lock that later fails. The real
        // outcome arrives in a listener, which is why the helper then waits for the first event.
        assertEquals(BleResult.success, model.connect(lock.mac, 10000))
        waitFor { events.isNotEmpty() }
        return model
    }

    /**
     * start is the list size taken before job runs. Waiting for the list to grow past it and
     * returning the newest entry gives the answer to that one call. For example, after connect the
     * list holds one entry, so start is 1 and the rise answer becomes the second entry.
     */
    private fun <T> last(start: Int, job: () -> T): String {
        job()
        waitFor { events.size > start }
        return events.last()
    }

    @Test
    fun lowersTheLockWithTheLockServersPrefixAndReportsIt() {
        val lock = StandInLock("11:22:33:44:55:66")
        operate(lock, DdtcToBScanOperModel.OperType.drop)
        assertEquals(listOf("ok 3300 drop"), events)
        assertTrue(lock.down)
        // Exactly one command reached the lock. Its prefix is eight hex digits supplied by the
        // operate flow, not the fixed PFX1 that the direct-client tests pass.
        assertTrue(lock.commands.single().matches(Regex("[0-9A-F]{8}:100100101")))
        waitFor { LockRoutes.reports(lockId).isNotEmpty() }
        val report = LockRoutes.reports(lockId).last()
        // The lock server also received a report of the drop, with its result and the battery
        // value 3300.
        assertEquals(listOf("drop", "ok", "3300"), listOf(report["oper"], report["result"], report["batteryVolume"]))
    }

    @Test
    fun raisesTheLock() {
        val lock = StandInLock("11:22:33:44:55:66").apply { down = true }
        val model = connect(lock)
        assertEquals("ok 3300 rise", last(events.size) { model.rise("PFX1", 5000) })
        assertFalse(lock.down)
    }

    @Test
    fun readsTheArmPosition() {
        // the answer "Status11" comes in two notifications, "Status" and then the code
        val lock = StandInLock("11:22:33:44:55:66", packet = 6).apply { down = true }
        val model = connect(lock)
        assertEquals("ok 11:平躺状态 checkStatus", last(events.size) { model.checkStatus("PFX1", 5000) })
    }

    @Test
    fun learnsAndDeletesARemoteKey() {
        val lock = StandInLock("11:22:33:44:55:66").apply { remotePressed = "A1B2C3" }
        val model = connect(lock)
        model.setKeyListener(object : BleOperModel.KeyCallback {
            override fun onLearned(keyIndex: String, keyValue: String) { events.add("learned $keyIndex $keyValue") }
            override fun onLearnFailed(reason: String?) { events.add("learn failed $reason") }
            override fun onDeleted() { events.add("deleted") }
            override fun onDeleteFailed(reason: String?) { events.add("delete failed $reason") }
        })
        assertEquals("learned 01 A1B2C3", last(events.size) { model.learn("PFX1", 5000) })
        // The first learned remote is stored in the lock under index 1, which the SDK reports as
        // 01.
        assertEquals(mapOf(1 to "A1B2C3"), lock.keys)
        assertEquals("deleted", last(events.size) { model.writeData("PFX1", "01", 5000) })
        assertTrue(lock.keys.isEmpty())
        // Deleting index 01 a second time finds no key, so the SDK reports it through
        // onDeleteFailed.
        assertEquals("delete failed errDelFailed", last(events.size) { model.writeData("PFX1", "01", 5000) })
    }

    @Test
    fun readsTheFirmwareVersion() {
        val model = connect(StandInLock("11:22:33:44:55:66", firmware = "V3.2.7"))
        model.setSoftRevisionListener(object : BleOperModel.SoftRevisionCallback {
            override fun onSuccess(softRevision: String) { events.add("firmware $softRevision") }
            override fun onFailure(reason: String?) { events.add("firmware failed $reason") }
        })
        assertEquals("firmware V3.2.7", last(events.size) { model.readStatus("PFX1", 5000) })
    }

    @Test
    fun lowersAgainInTheSameServiceLifetime() {
        val lock = StandInLock("11:22:33:44:55:66")
        val model = connect(lock)
        assertEquals("ok 3300 drop", last(events.size) { model.drop("PFX1", 5000) })
        assertEquals("disconnected", last(events.size) { model.disconnect() })
        // Raising the arm by hand makes the second drop observable through lock.down.
        lock.down = false
        assertEquals("connected", last(events.size) { model.connect(lock.mac, 10000) })
        assertEquals("ok 3300 drop", last(events.size) { model.drop("PFX1", 5000) })
        assertTrue(lock.down)
    }

    @Test
    fun aDeviceWithoutTheLockServiceIsARetryableFailure() {
        connect(StandInLock("11:22:33:44:55:66", lockServices = false))
        // Only the failure entry is present; no connected event comes before it.
        assertEquals(listOf("connect failed errNoServices"), events)
    }

    @Test
    fun theLockServerRefusesAnUnknownToken() {
        val lock = StandInLock("11:22:33:44:55:66")
        operate(lock, DdtcToBScanOperModel.OperType.drop, token = "stale")
        assertEquals(listOf("failed 502无效的token"), events)
        // The refused token means no command is sent to the lock.
        assertTrue(lock.commands.isEmpty())
    }

    /** The SDK's own scan-then-operate client, searching for [lock]. */
    private fun search(lock: StandInLock): DdtcBleOperation {
        val operation = DdtcBleOperation(WeakReference(host), object : DdtcBleOperation.OperListener {
            override fun onOperSuccess(message: String, battery: String) { events.add("ok $message $battery") }
            override fun onOperFailed(message: String, battery: String) { events.add("failed $message") }
        })
        // connect is called and given 0.1 s of app time before startOperation. startOperation
        // names the lock by its mac and passes PFX1 and the drop type.
        operation.connect()
        AppRun.pass(0.1)
        operation.startOperation(lock.mac, "lock-66", "PFX1", OperType.drop)
        return operation
    }

    @Test
    fun theSdksOwnFilteredScanFindsAndLowersTheLock() {
        val lock = StandInLock("11:22:33:44:55:66")
        search(lock)
        lock.advertise()
        waitFor { events.isNotEmpty() }
        assertEquals("ok 3300 drop", events.first())
        assertEquals(listOf("PFX1:100100101"), lock.commands)
    }

    @Test
    fun theSdksOwnClientReportsAFailureOnceAfterItsRetries() {
        val lock = StandInLock("11:22:33:44:55:66", lockServices = false)
        search(lock)
        lock.advertise()
        waitFor { events.isNotEmpty() }
        // Five more seconds pass after the first event, to show that the retries end in a single
        // failure report.
        AppRun.pass(5.0)
        assertEquals(listOf("failed errNoServices"), events)
    }

    @Test
    fun aSearchStoppedBeforeTheLockIsFoundReportsNothingLater() {
        // The search is stopped before the lock advertises, and then 16 s of app time pass without
        // any listener call.
        search(StandInLock("11:22:33:44:55:66")).disconnect()
        AppRun.pass(16.0)
        assertEquals(emptyList<String>(), events)
    }
}
