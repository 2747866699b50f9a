/*
 * Contract for views that can hide their custom keyboard on request.
 */
package com.dordevo.keyboard;

public interface KeyboardHider {

    void hideKeyboard();
}
