/*
 * Turns key events from HsKeyboardView into edits on the bound KeyboardEditText. onPress plays a
 * click and a 50 ms vibration when the view's current KbdSetting enables them. onKey edits text at
 * the selection start, hides the keyboard for the done and hide codes, and reports function keys
 * to the field's HsKeyPressedListener. onRelease and the swipe callbacks do nothing.
 */
package com.dordevo.keyboard;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.Editable;

import com.dordevo.keyboard.android.KeyboardView;
import com.dordevo.keyboard.widget.KeyboardEditText;

class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener {
    final AudioManager audioManager;
    final Vibrator vibrator;

    final KeyboardEditText editText;
    final HsKeyboardView keyboardView;

    public KeyboardActionHandler(KeyboardEditText editText, HsKeyboardView keyboardView) {
        this.editText = editText;
        this.keyboardView = keyboardView;
        audioManager = (AudioManager) editText.getContext().getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) editText.getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onPress(int primaryCode) {
        // The setting is fetched on every press, so a null setting simply gives no feedback.
        KbdSetting kbdSetting = keyboardView.getKbdSetting();
        if (kbdSetting != null) {
            if (kbdSetting.getSoundEnabled()) {
                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 1f);
            }
            if (kbdSetting.getVibrateEnabled()) {
                vibrator.vibrate(50);
            }
        }
    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        Editable editable = editText.getText();
        if (editable != null) {
            int start = editText.getSelectionStart();
            switch (primaryCode) {
                case -5:
                    // Deletes the character before the cursor. Example: "123" with the cursor at 3
                    // becomes "12". Nothing happens at position 0 or on empty text.
                    if (editable.length() > 0 && start > 0) editable.delete(start - 1, start);
                    break;
                case -100:
                    editable.clear();
                    break;
                // Done hides the keyboard and notifies the listener. It is left out of the later
                // notification block, so it reports only once.
                case -4:
                    editText.hideKeyboard();
                    HsKeyPressedListener keyPressedListener = editText.getHsKeyPressedListener();
                    if (keyPressedListener != null) {
                        keyPressedListener.onKeyPressed(primaryCode);
                    }
                    break;
                // -3 only hides the keyboard. It is not a function code, so no listener is
                // notified.
                case -3:
                    editText.hideKeyboard();
                    break;
                default: {
                    // A negative selection start (no cursor) inserts at the beginning instead. The
                    // key code is inserted as a single character, so '+' and '-' type their
                    // symbols too.
                    if (start < 0) start = 0;
                    editable.insert(start, Character.toString(
                            (char) primaryCode
                    ));
                }
            }

            // After the edit, delete, clear, plus and minus are reported to the listener with
            // their code, so it sees the text already changed.
            if (primaryCode != -4 && KeyboardDrawables.isSpecialCode(primaryCode)) {
                HsKeyPressedListener keyPressedListener = editText.getHsKeyPressedListener();
                if (keyPressedListener != null) {
                    keyPressedListener.onKeyPressed(primaryCode);
                }
            }
        }
    }

    @Override
    public void onText(CharSequence text) {
        Editable editable = editText.getText();
        // Inserts at the selection start without the negative-position guard used in onKey.
        if (editable != null) editable.insert(editText.getSelectionStart(), text);
    }

    @Override
    public void onSwipeLeft() {

    }

    @Override
    public void onSwipeRight() {

    }

    @Override
    public void onSwipeDown() {

    }

    @Override
    public void onSwipeUp() {

    }
}
