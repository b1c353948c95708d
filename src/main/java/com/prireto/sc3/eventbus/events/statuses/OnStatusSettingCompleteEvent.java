package com.prireto.sc3.eventbus.events.statuses;

/**
 * Event to indicate that the status setting flow is complete.
 */
public class OnStatusSettingCompleteEvent {
    /**
     * Takes no arguments; the event's type is its only content.
     */
    public OnStatusSettingCompleteEvent() {
    }
}
