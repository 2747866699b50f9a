package com.dordevo.keyboard.android;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard's keys, read from an XML keyboard layout (the framework's Keyboard format).
 */
public class KeyboardLayout extends Keyboard {
    public KeyboardLayout(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }
}
