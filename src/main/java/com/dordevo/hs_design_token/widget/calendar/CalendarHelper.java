/*
 * Declares a final calendar class with no fields or methods.
 */
package com.dordevo.hs_design_token.widget.calendar;

public final class CalendarHelper {
}
