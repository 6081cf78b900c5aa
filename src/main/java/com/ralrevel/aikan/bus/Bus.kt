/*
 * Keeps one process-wide list of listeners, each either an IBusListener or a plain function, and
 * hands every sent event to each of them in the order they were added. sendEvent runs dispatch at
 * once when already on the main thread; from any other thread it posts dispatch through
 * mainHandler, so delivery happens later. Adding a listener that is already in the list does
 * nothing.
 */
package com.ralrevel.aikan.bus

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * App-wide event bus. Events are delivered on the main thread, because senders may run on SDK
 * threads while listeners touch views and fragments.
 */
class Bus private constructor() {

    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is being dispatched;
     * the running loop keeps walking its own snapshot.
     */
    private val listeners = CopyOnWriteArrayList<Any>()
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        private val INSTANCE = Bus()

        @JvmStatic
        fun getInstance(): Bus = INSTANCE
    }

    fun addListener(listener: IBusListener) = add(listener)

    fun addListener(listener: (BusEvent) -> Unit) = add(listener)

    fun removeListener(listener: IBusListener) = listeners.remove(listener)

    fun removeListener(listener: (BusEvent) -> Unit) = listeners.remove(listener)

    private fun add(listener: Any) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun sendEvent(event: BusEvent) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event)
        } else {
            mainHandler.post { dispatch(event) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun dispatch(event: BusEvent) {
        for (listener in listeners) {
            when (listener) {
                is IBusListener -> listener.onBusEvent(event)
                else -> (listener as (BusEvent) -> Unit).invoke(event)
            }
        }
    }
}
