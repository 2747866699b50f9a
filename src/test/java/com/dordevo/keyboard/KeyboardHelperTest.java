/*
 * Shows the custom keyboard for a KeyboardEditText under Robolectric and finds its keyboard view
 * in the latest dialog. It then drives the keyboard with synthetic touches. Typing 1, '.' and 5
 * gives "1.5", and the key with code -5 removes the last character. tryHide must report true while
 * the keyboard is shown and false once it is gone.
 */
package com.dordevo.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.dordevo.keyboard.widget.KeyboardEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardHelperTest {

    /**
     * Taps the first key whose primary code matches, at its centre, with a down and an up event 10
     * ms apart. It then drains the main looper so the key's effect reaches the field before the
     * caller asserts. A code with no key fails the test.
     */
    private static void tap(HsKeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = key.x + key.width / 2f;
                float y = key.y + key.height / 2f;
                long t = SystemClock.uptimeMillis();
                view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    @Test
    public void keysTypeIntoTheFieldAndDeleteRemovesTheLast() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        KeyboardEditText editText = new KeyboardEditText(activity);
        activity.setContentView(editText);

        KeyboardHelper.show(editText, 2);
        ShadowLooper.idleMainLooper();
        // The keyboard is shown in a dialog, so its view is looked up there rather than in the
        // activity.
        HsKeyboardView keyboard = ShadowDialog.getLatestDialog().findViewById(R.id.keyboard);
        tap(keyboard, '1');
        tap(keyboard, '.');
        tap(keyboard, '5');
        assertEquals("1.5", editText.getText().toString());

        tap(keyboard, -5);
        assertEquals("1.", editText.getText().toString());

        assertTrue(KeyboardHelper.tryHide(editText));
        assertFalse(KeyboardHelper.tryHide(editText));
    }
}
