package com.dordevo.calendar;

/** Posted on the EventBus after a calendar reminder has been added or removed. */
public class CalendarChangedEvent {
}
