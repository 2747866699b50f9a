/*
 * Runs the reminders page against a local BrokerServer that is given the temporary folder the
 * reply files are written into. The test writes the reply for the reminder query first, starts the
 * server and reapplies the build config so the app's clients use it, then opens RemindInfoUI for
 * one stock. It polls until the reminder value shows, clicks the add row, and checks which
 * fragment the started activity's intent names. find() and assertOnScreen() locate views by their
 * visible text and require part of them to be on screen.
 */
package com.draledor.stock.ui.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.quotes.AppConfig;
import com.dordevo.config.AppConfigInitializer;
import brokerserver.BrokerServer;

/** A stock's price reminders: its reminders show, and the add row opens the new-reminder page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RemindInfoPageTest {
    /**
     * Response header object spliced into the reply body as its ro field, ahead of the data array.
     */
    private static final String RO = "\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}";
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * Kept in a field so stop() can close it even when the test fails midway; it stays null if the
     * failure came before the server was created.
     */
    private BrokerServer server;

    /**
     * Clears both broker system properties so a later test in the same JVM does not see this
     * test's values.
     */
    @After
    public void stop() throws Exception {
        if (server != null) server.close();
        System.clearProperty("broker.http");
        System.clearProperty("broker.socket");
    }

    @Test
    public void theRemindersShowAndTheAddRowOpensTheNewReminderPage() throws Exception {
        // Written before the server and the page start, so the first query already finds a reply
        // holding one reminder with value 330.00 for stock 00700.
        answer("POST/stockRemind/queryStockRemind.json", "{" + RO + ",\"data\":[{\"stockCode\":\"00700\",\"stockName\":\"Acme Holdings\","
                + "\"dataType\":10000,\"reminds\":[{\"remindType\":1,\"remindValue\":\"330.00\",\"status\":\"1\",\"remindFreq\":1,\"remindId\":\"r1\"}]}]}");
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        AppConfigInitializer.applyBuildConfig(); // the clients took their base URLs at the app's start, before the stand-in ran
        AppConfig.isDebugMode = true; // what Loading.onCreate sets

        // The code 00700 and type 10000 match the stockCode and dataType in the reply written
        // above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemindInfoUI.class).putExtra("stock_code", "00700").putExtra("stock_type", 10000);
        Activity page = Robolectric.buildActivity(RemindInfoUI.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // Loading finishes asynchronously, so each round both advances the main looper by 50 ms
        // and sleeps 50 ms in real time; after 100 rounds, about 5 s of wall clock, the assertion
        // below fails if the value has still not appeared.
        for (int i = 0; i < 100 && find(root, "330.00") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertOnScreen(find(root, "330.00"));

        // The click goes to the label's parent, the row around it, not to the text view itself.
        TextView add = find(root, "Add Alert");
        assertOnScreen(add);
        ((View) add.getParent()).performClick();
        // Robolectric records started activities instead of launching them, so the intent is read
        // from the page's shadow; its target_name extra names the fragment to show.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NewremindFragment.class.getName(), started.getStringExtra("target_name"));
    }

    /**
     * Writes body to the file at path relative to the temporary folder, creating parent
     * directories; POST/stockRemind/queryStockRemind.json ends up under a POST folder in the root.
     */
    private void answer(String path, String body) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * getGlobalVisibleRect returns false when no part of the view is visible, so a view that
     * exists but lies off screen or is clipped fails here.
     */
    private static void assertOnScreen(View view) {
        assertNotNull(view);
        assertTrue(view.getGlobalVisibleRect(new Rect()));
    }

    /**
     * Depth-first search returning the first shown TextView whose trimmed text equals text, or
     * null if none does; isShown also requires every ancestor to be visible.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString().trim())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
