/*
 * Opens the language screen, taps the US English row and checks the choice in three places: the
 * stored preference (read with "auto" as its default), AppConfig.language and AppCompat's
 * application locales. A second screen built afterwards must show the English box checked, so the
 * screen reads back what was stored.
 */
package com.dordevo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.draledor.common.tools.SettingsStore;

import app.quotes.AppConfig;

/** Picking English on the language screen stores en_US and switches the app to the English locale. */
@RunWith(RobolectricTestRunner.class)
public class LanguagePickTest {

    @Test
    public void pickingEnglishGivesTheEnglishLocale() {
        AppConfig.isDebugMode = true; // what Loading.onCreate sets
        LanguageSetUI languages = Robolectric.buildActivity(LanguageSetUI.class).setup().get();
        // Idling after setup and again after the click lets posted work finish before the next
        // step reads state.
        shadowOf(Looper.getMainLooper()).idle();
        languages.findViewById(R.id.ll_language_us).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("en_US", SettingsStore.getStringPrefOrDefault(languages, "language_locale", "auto"));
        assertEquals("en_US", AppConfig.language);
        // AppCompat's locale tag uses a hyphen, while the stored value and AppConfig use an
        // underscore.
        assertEquals("en-US", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        // Opened again, the screen checks the English row.
        LanguageSetUI again = Robolectric.buildActivity(LanguageSetUI.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_language_us)).isChecked());
    }
}
