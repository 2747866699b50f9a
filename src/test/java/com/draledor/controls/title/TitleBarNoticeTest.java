/*
 * Starts the SetcommonUI settings screen under Robolectric and drains the main looper. It then
 * checks two things: no visible TextView anywhere in the window reads exactly "Retry", and the
 * title bar's notice container exists with no children.
 */
package com.draledor.controls.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dordevo.settings.SetcommonUI;
import com.wq.controls.R;

import app.quotes.AppConfig;

/** A titled screen with nothing failed: the title bar's notice area is there, empty, and no "Retry" shows. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarNoticeTest {

    @Test
    public void aTitledScreenShowsNoRetryRow() {
        AppConfig.isDebugMode = true; // what Loading.onCreate sets
        // setup() takes the activity through create, start and resume, and idling the main looper
        // then runs anything those steps posted before the checks.
        SetcommonUI settings = Robolectric.buildActivity(SetcommonUI.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = settings.getWindow().getDecorView();
        assertFalse(shows(root, "Retry"));
        // The container is looked up inside the title bar view, not anywhere in the window.
        ViewGroup notices = settings.findViewById(R.id.hs_title_bar).findViewById(R.id.network_notice_container);
        assertNotNull(notices);
        assertEquals(0, notices.getChildCount());
    }

    /**
     * The walk is recursive and depth-first. isShown() needs the view and every ancestor to be
     * visible, and contentEquals needs the whole text to match, so a longer text containing
     * "Retry" does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
