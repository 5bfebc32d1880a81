package com.quavidex.magic.bean;

/**
 * An app-wide event posted on EventBus; the message names what happened.
 */
public class CommonEvent {

    /**
     * Final, so an event cannot change after it has been posted to several subscribers.
     */
    private final String message;

    public CommonEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
