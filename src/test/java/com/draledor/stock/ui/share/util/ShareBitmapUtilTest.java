/*
 * Converts an empty Base64 string and expects the callback to be called exactly once, with null.
 * The result arrives asynchronously, so the loop sleeps in real time and advances the main looper,
 * up to 100 rounds of 20 ms each, before the checks.
 */
package com.draledor.stock.ui.share.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draledor.common.context.TestAcpApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestAcpApplication.class)
public class ShareBitmapUtilTest {

    @Test
    public void anEmptyImageStillAnswersTheFileCallback() throws Exception {
        List<File> results = new ArrayList<>();
        ShareBitmapUtil.INSTANCE.transformBase64ToFile("", 0, results::add);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A second callback for the same conversion would fail this count.
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
