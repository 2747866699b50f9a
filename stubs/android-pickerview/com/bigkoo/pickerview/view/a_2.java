/*
 * Stand-in for Android-PickerView's TimePickerView under the minified name the broker base page
 * calls (see TimePickerView): j() the dialog, C(date) setDate, B() returnData.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;

import java.util.Calendar;

public class a_2 extends TimePickerView {
    public a_2(Options options) {
        super(options);
    }

    public Dialog j() {
        return getDialog();
    }

    public void C(Calendar date) {
        setDate(date);
    }

    public void B() {
        returnData();
    }
}
