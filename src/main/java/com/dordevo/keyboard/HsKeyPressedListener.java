/*
 * Callback fired when a function key is pressed on the custom keyboard.
 */
package com.dordevo.keyboard;

public interface HsKeyPressedListener {
    public void onKeyPressed(int primaryCode);
}
