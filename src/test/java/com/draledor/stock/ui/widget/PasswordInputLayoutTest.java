/*
 * Puts a PasswordInputLayout built with a null attribute set on an activity, sets its inner edit
 * text to six digits in one setText call, and expects the complete listener to have received that
 * text by the time setText returns.
 */
package com.draledor.stock.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.dordevo.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A code entered in one step, as by paste or autofill, completes the input. */
@RunWith(RobolectricTestRunner.class)
public class PasswordInputLayoutTest {
    @Test
    public void pastedFullCodeFiresCompleteListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PasswordInputLayout layout = new PasswordInputLayout(activity, null);
        activity.setContentView(layout);
        // One-element array, because a lambda can only capture effectively final locals; it stays
        // null if the listener is never called.
        final String[] completed = new String[1];
        layout.setOnCompleteListener(content -> completed[0] = content);
        EditText edit = layout.findViewById(R.id.cm_edit_input);
        edit.setText("123456");
        assertEquals("123456", completed[0]);
    }
}
