package com.mirovo.basemvvm.mvvm.mvvm_helper

/**
 * A message bus that keeps the last value posted under each code: posting delivers it to every
 * registered receiver, and a receiver that registers later gets each kept value at once.
 */
object MessageBus {

    private val receivers = ArrayList<MessageBusInterface>()
    private val lastValues = LinkedHashMap<Int, Any?>()

    fun register(receiver: MessageBusInterface) {
        if (receivers.contains(receiver)) return
        receivers.add(receiver)
        lastValues.forEach { (code, value) -> receiver.onMessageBus(value, code) }
    }

    fun unRegister(receiver: MessageBusInterface) {
        receivers.remove(receiver)
    }

    fun postLastValue(code: Int, value: Any?) {
        lastValues[code] = value
        ArrayList(receivers).forEach { it.onMessageBus(value, code) }
    }
}
