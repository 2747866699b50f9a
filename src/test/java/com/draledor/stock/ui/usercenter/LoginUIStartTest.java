package com.draledor.stock.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.quotes.AppConfig;
import kotlin.Unit;
import router.ProviderHub;

/** The userinfo provider's login actions open the login screen, which comes up after a normal start. */
@RunWith(RobolectricTestRunner.class)
public class LoginUIStartTest {

    @Test
    public void launchLoginOpensTheLoginScreen() {
        AppConfig.isDebugMode = false; // a fresh process: the splash has not run (other tests in this JVM set it)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        ProviderHub.getLoginActions().launchLogin(false, false, null, false, false, false, () -> Unit.INSTANCE);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LoginUI.class.getName(), started.getComponent().getClassName());

        // Without the splash's mark of a normal start, a screen sends the app back to the splash.
        LoginUI orphan = Robolectric.buildActivity(LoginUI.class, started).setup().get();
        assertTrue(orphan.isFinishing());
        assertEquals("com.dordevo.intent.action.Loading", shadowOf(orphan.getApplication()).getNextStartedActivity().getAction());

        AppConfig.isDebugMode = true; // what Loading.onCreate sets
        LoginUI login = Robolectric.buildActivity(LoginUI.class, started).setup().get();
        assertFalse(login.isFinishing());
        assertTrue(((ViewGroup) login.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
