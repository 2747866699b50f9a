/*
 * Stand-in for Android-PickerView's OnTimeSelectChangeListener (see view.TimePickerView).
 */
package com.bigkoo.pickerview.listener;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(java.util.Date date);
}
