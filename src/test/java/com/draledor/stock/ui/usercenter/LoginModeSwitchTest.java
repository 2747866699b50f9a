/*
 * Opens the login activity with the debug flag set, finds the visible switch labelled Password
 * login and clicks it. It then checks that the login-type pager moved to its second page, that the
 * title text changed, and that the login button's text is shown. find() searches the decor view
 * depth first for a shown TextView with exactly the given text.
 */
package com.draledor.stock.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.quotes.AppConfig;
import com.draledor.stock.R;

/** The login screen offers password login: its switch shows its label on screen, and a tap turns to the password page. */
@RunWith(RobolectricTestRunner.class)
public class LoginModeSwitchTest {

    @Test
    public void tappingPasswordLoginShowsThePasswordPage() {
        // Without this flag the screen finishes itself and sends the app back to the splash, as
        // LoginUIStartTest shows, so nothing below would be found.
        AppConfig.isDebugMode = true; // what Loading.onCreate sets
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = login.getWindow().getDecorView();

        TextView pwdSwitch = find(root, "Password login");
        assertNotNull(pwdSwitch);
        // The label must be on screen, not just present in the view tree.
        assertTrue(pwdSwitch.getGlobalVisibleRect(new Rect()));
        pwdSwitch.performClick();
        // The page change is done through posted work, which runs here before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pages = login.findViewById(R.id.view_pager_logintype);
        // Index 1 is the pager's second page.
        assertEquals(1, pages.getCurrentItem());
        assertEquals("More logintype", ((TextView) login.findViewById(R.id.titie_tv)).getText().toString());
        assertNotNull(find(root, "Cm btn login"));
    }

    private static TextView find(View view, String text) {
        // contentEquals compares the characters of the view's CharSequence as they are, without
        // trimming, so styled text still matches.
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
