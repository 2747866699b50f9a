/*
 * Shows and hides the custom keyboard for a KeyboardEditText. One helper per field is stored in
 * the field's view tag, and its presence marks the keyboard as shown. show creates a KbdDialog,
 * applies the static setting listener to a new KbdSetting, shows the dialog and hides the system
 * soft keyboard. tryHide dismisses the dialog and clears the tag.
 */
package com.dordevo.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.dordevo.keyboard.widget.KeyboardEditText;

public final class KeyboardHelper {
    private KbdDialog dialog;
    /**
     * Static, so one listener configures the keyboards of every field. It applies to each dialog
     * created after it is set.
     */
    private static KbdSettingListener settingListener;

    private static KeyboardHelper getHelper(View view) {
        return (KeyboardHelper) view.getTag(R.id.hs_keyboard_helper);
    }

    /**
     * Returns false, and does nothing, when the field has no keyboard showing.
     */
    public static boolean tryHide(EditText editText) {
        KeyboardHelper helper = getHelper(editText);
        if (helper != null) {
            helper.dismissDialog(editText);
            setHelper(editText,null);
            return true;
        } else return false;
    }

    private void dismissDialog(EditText editText) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            // onHide is only called for a KeyboardEditText whose dialog existed.
            if (editText instanceof KeyboardEditText) {
                ((KeyboardEditText) editText).onHide();
            }
        }
    }

    /**
     * The setting is attached before show, so the first key press already uses it. The system soft
     * input is hidden after the custom keyboard appears.
     */
    private void showDialog(KeyboardEditText editText, int layoutType) {
        dialog = new KbdDialog(editText.getContext(), editText, layoutType);

        HsKeyboardView keyboardView = dialog.findViewById(R.id.keyboard);
        KbdSetting kbdSetting = new KbdSetting();
        KbdSettingListener settingListener = KeyboardHelper.settingListener;
        if (settingListener != null) {
            settingListener.configure(kbdSetting);
        }
        keyboardView.setKbdSetting(kbdSetting);

        dialog.show();
        editText.onShow();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private static void setHelper(View view, @Nullable KeyboardHelper helper) {
        view.setTag(R.id.hs_keyboard_helper, helper);
    }

    public static void setSettingListener(KbdSettingListener listener) {
        KeyboardHelper.settingListener = listener;
    }

    public static void show(KeyboardEditText editText, int layoutType) {
        KeyboardHelper helper = getHelper(editText);
        // A second call while the keyboard is up is a no-op, so no duplicate dialog is created.
        if (helper != null) return;
        helper = new KeyboardHelper();
        helper.showDialog(editText, layoutType);
        setHelper(editText, helper);
    }

    public interface KbdSettingListener {
        void configure(KbdSetting kbdSetting);
    }
}
