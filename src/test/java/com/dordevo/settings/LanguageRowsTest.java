/*
 * Builds the common settings activity, taps the row that holds the Language label, and checks that
 * the intent it starts names the language screen. That same intent then builds the language
 * screen. There, tapping the Traditional Chinese row must check its box and uncheck the automatic
 * one. Rows are found by their visible label and tapped through the nearest clickable view, and
 * the main looper is idled after each tap.
 */
package com.dordevo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.quotes.AppConfig;

/** The common settings show a language row that opens the language screen, whose rows pick a language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageRowsTest {

    @Test
    public void theLanguageRowOpensTheLanguageScreenWhoseRowsTakeTheTap() {
        AppConfig.isDebugMode = true; // what Loading.onCreate sets
        SetcommonUI settings = Robolectric.buildActivity(SetcommonUI.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clickRowOf(settings.getWindow().getDecorView(), "Language");
        // getNextStartedActivity returns null when nothing was started, and assertNotNull reports
        // that before the component is read.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LanguageSetUI.class.getName(), started.getComponent().getClassName());

        // Building from the started intent gives the screen the same extras the settings page
        // sent.
        LanguageSetUI languages = Robolectric.buildActivity(LanguageSetUI.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox traditional = languages.findViewById(R.id.cb_language_traditional_chinese);
        // The box starts unchecked, so the true read after the tap comes from the tap.
        assertFalse(traditional.isChecked());
        clickRowOf(languages.getWindow().getDecorView(), "繁體中文");
        assertTrue(traditional.isChecked());
        // Picking a language also clears the automatic box.
        assertFalse(((CheckBox) languages.findViewById(R.id.cb_language_auto)).isChecked());
    }

    /** Taps the row that holds the label, as a finger on the label would. */
    private static void clickRowOf(View root, String label) {
        TextView text = find(root, label);
        assertNotNull(label, text);
        // The label must be on screen, not just in the view tree, before the tap.
        assertTrue(label, text.getGlobalVisibleRect(new Rect()));
        // Walks up from the label itself to the first clickable view, and that view takes the
        // click.
        View row = text;
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, returning the first match in child order. isShown skips labels under any
     * invisible ancestor.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
