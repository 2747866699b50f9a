/*
 * Stand-in for Android-PickerView's OnTimeSelectListener (see view.TimePickerView).
 */
package com.bigkoo.pickerview.listener;

public interface OnTimeSelectListener {
    void onTimeSelect(java.util.Date date, android.view.View v);
}
