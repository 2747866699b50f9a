/*
 * Starts TestAcpApplication under Robolectric and checks that it registers itself as the app
 * instance and the global context. It also checks that its task list tracks and drops activities
 * by identity, and that HttpCache writes and reads back content by key.
 */
package com.draledor.common.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.draledor.network.http.HttpCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import globals.AppGlobals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestAcpApplication.class)
public class AcpApplicationTest {

    @Test
    public void startsAsHostProcessAndPublishesItself() {
        // The cast holds because @Config makes TestAcpApplication the running application.
        AcpApplication app = (AcpApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AcpApplication.getInstance());
        assertTrue(app.isHostProcess());
        assertSame(app, AppGlobals.appContext);
        // Under test the channel name equals the package name.
        assertEquals(app.getPackageName(), AppGlobals.channelName);
    }

    @Test
    public void tracksTaskActivitiesByIdentity() {
        AcpApplication app = AcpApplication.getInstance();
        // get() without setup builds the activities without running their lifecycle, so only
        // addActivity records them.
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        app.addActivity(first);
        app.addActivity(second);
        assertTrue(app.checkActivityInTask(first));

        // Removing one activity must not affect the other's entry.
        app.removeActivity(first);
        assertFalse(app.checkActivityInTask(first));
        assertTrue(app.checkActivityInTask(second));
        // with no current activity, the newest task entry stands in
        assertSame(second, app.getCurrentAvailableActivity());
    }

    @Test
    public void httpCacheKeepsWrittenContentInTheAppCacheDir() throws Exception {
        // Written under a key and read back under the same key.
        HttpCache.writeCache("quotes_home", "{\"ok\":true}");
        try (InputStream in = HttpCache.readStream("quotes_home")) {
            // The \A delimiter matches only at input start, so next() returns the whole stream as
            // one token.
            assertEquals("{\"ok\":true}", new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        }
    }
}
