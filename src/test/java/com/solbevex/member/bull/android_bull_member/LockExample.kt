package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import com.ixrovel.ddtcblesdk.BleOperModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.lock.StandInLock

/**
 * The README's lock example: the lock SDK's own calls (raise, status, learn and delete a remote
 * key, firmware version) against the stand-in lock, each started when the one before has answered.
 */
@RunWith(RobolectricTestRunner::class)
class LockExample {
    @Test
    fun run() {
        StandInLock.phoneReady()
        // The arm starts down so that raising it has an effect, and a pressed remote gives the
        // learn step a key value to record.
        val lock = StandInLock("11:22:33:44:55:66").apply { down = true; remotePressed = "A1B2C3" }
        val sdk = BleOperModel()
        // Steps run strictly in this order, because each one starts only when the answer to the
        // one before it arrives.
        val steps = ArrayDeque(listOf<() -> Any>(
            { sdk.rise("PFX1", 5000) },
            { sdk.checkStatus("PFX1", 5000) },
            { sdk.learn("PFX1", 5000) },
            { sdk.writeData("PFX1", "01", 5000) }, // deletes remote key 01
            { sdk.readStatus("PFX1", 5000) },      // firmware version
            { sdk.disconnect() }))
        // Pops and runs the next step. Once the queue is empty, removeFirstOrNull gives null, so
        // later answers only print.
        fun answered(what: String) { println(what); steps.removeFirstOrNull()?.invoke() }
        sdk.setConnectionListener(object : BleOperModel.ConnectionListener {
            override fun onConnected(rssi: String) = answered("connected")
            override fun onConnectFailed(reason: String, rssi: String?) = println("connect failed: $reason")
            override fun onOperSuccess(battery: String, operType: String) = answered("$operType: $battery")
            override fun onOperFailed(reason: String, rssi: String?) = answered("failed: $reason")
            override fun onDisconnected(reason: String, rssi: String?) = println("disconnected")
        })
        sdk.setKeyListener(object : BleOperModel.KeyCallback {
            override fun onLearned(keyIndex: String, keyValue: String) = answered("learned key $keyIndex: $keyValue")
            override fun onLearnFailed(reason: String?) = answered("learn failed: $reason")
            override fun onDeleted() = answered("deleted the key")
            override fun onDeleteFailed(reason: String?) = answered("delete failed: $reason")
        })
        sdk.setSoftRevisionListener(object : BleOperModel.SoftRevisionCallback {
            override fun onSuccess(softRevision: String) = answered("firmware: $softRevision")
            override fun onFailure(reason: String?) = answered("firmware failed: $reason")
        })
        // The SDK is attached to a built and set-up activity, and 0.1 s of app time passes before
        // connect is called.
        sdk.attach(Robolectric.buildActivity(Activity::class.java).setup().get())
        AppRun.pass(0.1)
        sdk.connect(lock.mac, 10000)
        AppRun.pass(8.0)
        println("the lock received: " + lock.commands)
    }
}
