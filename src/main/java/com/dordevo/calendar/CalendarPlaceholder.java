/*
 * Empty class with no members and no behaviour.
 */
package com.dordevo.calendar;

public class CalendarPlaceholder {
}
