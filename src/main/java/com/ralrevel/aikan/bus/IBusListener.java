package com.ralrevel.aikan.bus;

/**
 * Receives the events sent on {@link Bus}. Declared in Java so that Kotlin listeners may take the
 * event as either {@code BusEvent} or {@code BusEvent?}.
 */
public interface IBusListener {
    /**
     * Bus calls this on the main thread, with a non-null event.
     */
    void onBusEvent(BusEvent event);
}
