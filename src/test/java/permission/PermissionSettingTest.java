/*
 * Checks a permission settings flow under Robolectric. A chain started on a host activity, with a
 * callback that sets a flag, opens PermissionActivity, which in turn starts the app details
 * settings page for a result. The callback must not run while that page is open. It must run, with
 * PermissionActivity finishing, once a cancelled result comes back and the main looper has run for
 * 100 ms.
 */
package permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.yanzhenjie.permission.PermissionActivity;
import com.yanzhenjie.permission.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The settings button of a permission dialog (CalendarPermissionDialog's chain) opens the app's settings page and calls back once the user is back. */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingTest {
    @Test
    public void settingsPageOpensAndTheCallbackRunsAfterReturn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda set a flag that the test can read afterwards.
        boolean[] back = {false};
        b_2.f(host).b().e().a(() -> back[0] = true).start();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        PermissionActivity window = Robolectric.buildActivity(PermissionActivity.class, started).create().get();
        ShadowActivity.IntentForResult settings = shadowOf(window).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertFalse(back[0]);

        // A cancelled result, as when the user comes back with the back button, must still lead to
        // the callback.
        shadowOf(window).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(back[0]);
        assertTrue(window.isFinishing());
    }
}
