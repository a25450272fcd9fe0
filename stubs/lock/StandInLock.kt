// Stand-in for the Bluetooth parking lock, on Robolectric's Bluetooth shadows (see the class comment).
package stubs.lock

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import com.ixrovel.ddtcblesdk.DdtcBleService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.TreeMap
import java.util.UUID

/**
 * Stands in for the Bluetooth parking lock that the lock SDK (com.ixrovel.ddtcblesdk) drives, on
 * Robolectric's Bluetooth shadows. It advertises, takes a GATT link offering the lock's services
 * (ffe0/ffe4 notify, ffe5/ffe9 written, 180a/2a28 firmware version), and answers each text command
 * written to ffe9 ("<prefix>:<command>α") with the lock's notification on ffe4: lower
 * "UnLocking-<battery>", raise "Locking-<battery>" then "Finish", status "Status<arm code>", learn
 * a remote key "Add433:OK -<index>-<key>" or "Add433:Failed", delete one "Del433:OK" or "Del433:Failed".
 */
class StandInLock(val mac: String, private val battery: String = "3300", firmware: String = "V3.1.0",
                  private val lockServices: Boolean = true, private val packet: Int = 20) {
    /** Each complete command the lock received, without its terminator. */
    val commands = ArrayList<String>()
    /** The arm is down (the bay is open). */
    var down = false
    /** Remote keys the lock has learnt, by index. */
    val keys = TreeMap<Int, String>()
    /** A remote key being pressed next to the lock; a learn command learns it. */
    var remotePressed: String? = null

    private val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
    private val main = Handler(Looper.getMainLooper())
    private val notify = BluetoothGattCharacteristic(uuid("ffe4"), PROPERTY_NOTIFY, 0)
    private var gatt: BluetoothGatt? = null
    private var received = ""
    private val write = object : BluetoothGattCharacteristic(uuid("ffe9"), PROPERTY_WRITE_NO_RESPONSE, 0) {
        override fun setValue(value: String): Boolean {
            received += value
            if (received.endsWith("α")) {
                val command = received.removeSuffix("α")
                received = ""
                commands.add(command)
                main.post { answer(command.substringAfter(':')) }
            }
            return super.setValue(value)
        }
    }
    private val services = listOf(
        service("ffe0", notify.apply { addDescriptor(BluetoothGattDescriptor(uuid("2902"), 0)) }),
        service("ffe5", write),
        service("180a", BluetoothGattCharacteristic(uuid("2a28"), PROPERTY_READ, 0).apply { setValue(firmware) }))

    init {
        shadowOf(device).setGattConnectionInterceptor { g ->
            gatt = g
            services.filter { lockServices || it.uuid == uuid("180a") }.forEach { shadowOf(g).addDiscoverableService(it) }
            // like a real lock, it takes a moment (real time) to answer the link request
            Thread { Thread.sleep(100); main.post { shadowOf(g).notifyConnection(mac) } }.start()
        }
    }

    /** Sends one advertisement to every scan running on the phone. */
    fun advertise(rssi: Int = -60) {
        val scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
        for (callback in ArrayList<ScanCallback>(shadowOf(scanner).scanCallbacks)) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, null, rssi, 0))
        }
    }

    private fun answer(command: String) {
        when {
            command == "100100101" -> { down = true; send("UnLocking-$battery") }
            command == "100100110" -> { down = false; send("Locking-$battery"); send("Finish") }
            command == "CheckStatus" -> send(if (down) "Status11" else "Status00")
            command == "Add433" -> {
                val key = remotePressed
                if (key == null) send("Add433:Failed") else {
                    val index = keys.entries.firstOrNull { it.value == key }?.key ?: ((keys.keys.maxOrNull() ?: 0) + 1)
                    keys[index] = key
                    send("Add433:OK -%02d-%s".format(index, key))
                }
            }
            command.startsWith("Del433@") ->
                send(if (keys.remove(command.removePrefix("Del433@").toIntOrNull()) != null) "Del433:OK" else "Del433:Failed")
        }
    }

    private fun send(text: String) {
        val g = gatt ?: return
        // the lock notifies only once the phone has enabled notifications (CCCD 2902)
        if (!notify.getDescriptor(uuid("2902")).value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) return
        // a notification carries at most [packet] bytes, so a longer text arrives in pieces
        for (piece in text.chunked(packet)) {
            notify.setValue(piece.toByteArray(Charsets.US_ASCII))
            shadowOf(g).gattCallback.onCharacteristicChanged(g, notify)
        }
    }

    private fun service(id: String, characteristic: BluetoothGattCharacteristic) =
        BluetoothGattService(uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(characteristic) }

    companion object {
        fun uuid(short: String): UUID = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

        /** The phone's side: Bluetooth on and the SDK's DdtcBleService bound in this process. */
        fun phoneReady() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            val service = Robolectric.buildService(DdtcBleService::class.java).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DdtcBleService::class.java), service.onBind(null))
        }
    }
}
