/*
 * Immutable once built: both fields are set only by the constructors, and the one-argument form
 * leaves the payload null.
 */
package com.wellebex.yr.universal.library.eventbus;

/**
 * EventBus message: an event code and an optional payload.
 */
public class EventCenter<T> {

    private int eventCode = -1;
    private T data;

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
