// The start command's runner (see README.md, "Start the program"); the host side only: it starts the app
// under Robolectric from its manifest (the Application, the launcher activity and the activities these start),
// runs the main looper, and looks at the screen (a PNG and the visible texts). Not one of `mvn test`'s tests.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.draledor.common.tools.SettingsStore;
import com.dordevo.common.utils.PreferenceStore;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import brokerserver.BrokerServer;

/**
 * One Robolectric test, so the app boots from its manifest. Native graphics mode lets views draw
 * real pixels into the screenshot. The qualifiers fix a 360 by 720 dp screen at xhdpi, twice the
 * base density, so 720 by 1440 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    /**
     * Shared by startServer and stopServer; it stays null until startServer has assigned it.
     */
    private static BrokerServer server;

    /**
     * The stand-in broker server starts before the Application, and the app is pointed at it, on every run:
     * on the data folder start.data, or without it on an empty one (every request unanswered).
     */
    @BeforeClass
    public static void startServer() throws Exception {
        String data = System.getProperty("start.data");
        // An empty start.data counts as unset, so the server then gets a fresh temporary folder.
        Path folder = data != null && !data.isEmpty() ? Paths.get(data) : Files.createTempDirectory("broker-data");
        // The path is made absolute here, so a relative start.data resolves once, against the
        // working directory.
        server = new BrokerServer(folder.toAbsolutePath(), 0, 0).pointApp();
        say("broker server " + server.httpUrl() + " socket " + server.socketAddress() + " data " + folder);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Guarded because startServer may have thrown before server was assigned.
        if (server != null) server.close();
    }

    @Test
    public void start() throws Exception {
        // start.seconds, default 5, is how long run() lasts after each step; 5 s gives 50 slices
        // of 100 ms.
        double seconds = Double.parseDouble(System.getProperty("start.seconds", "5"));
        Host host = new Host();
        host.launchApp();
        host.run(seconds);
        String tab = System.getProperty("start.tab");
        // Each optional step, the tab and then the open, runs only when its property is set and
        // non-empty. Each is followed by another run, so the screen can settle.
        if (tab != null && !tab.isEmpty()) {
            host.selectTab(tab);
            host.run(seconds);
        }
        String open = System.getProperty("start.open");
        if (open != null && !open.isEmpty()) {
            Map<String, String> extras = new LinkedHashMap<>();
            // Every start.extra.<key> property becomes an extra named <key>, added in sorted key
            // order. For example, start.extra.path_from=market gives path_from with the value
            // market.
            System.getProperties().stringPropertyNames().stream().filter(k -> k.startsWith("start.extra.")).sorted()
                    .forEach(k -> extras.put(k.substring("start.extra.".length()), System.getProperty(k)));
            host.open(open, extras);
            host.run(seconds);
        }
        // A relative start.png resolves against the working directory; the default is
        // target/start/screen.png.
        File png = new File(System.getProperty("start.png", "target/start/screen.png")).getAbsoluteFile();
        // The screenshot and texts are taken even after a failed step, so the screen at that point
        // can still be looked at.
        host.screenshot(png);
        say("screen saved to " + png);
        for (String text : host.visibleTexts()) System.out.println("text: " + text);
        say("reached " + (host.top() == null ? "no activity" : host.top().getClass().getName()));
        // Only the first recorded failure is thrown, and only after the screen has been saved and
        // its texts printed.
        if (host.failure != null) throw host.failure;
    }

    /**
     * Prefixes each harness line with start: so they stand apart from the app's own output.
     */
    static void say(String line) {
        System.out.println("start: " + line);
    }

    /** Runs activities the way the system would: the launcher's, then each one started, each to resumed. */
    public static class Host {
        /**
         * The Application that Robolectric created from the manifest for this test.
         */
        public final Application app = RuntimeEnvironment.getApplication();
        /**
         * The activity back stack, bottom first; the last element is the activity that top()
         * returns.
         */
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        /** The app's started services, each created once, as the system keeps one instance of a service. */
        private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
        /**
         * The last start id handed to startCommand. It counts 1, 2, 3 across all services
         * together.
         */
        private int serviceStartId;
        /** The first failure of a step; the run goes on so the screen can still be looked at. */
        public Exception failure;

        public void launchApp() {
            say("application " + app.getClass().getName());
            // A returning user: the privacy terms were agreed on an earlier start (the splash reads this flag).
            SettingsStore.saveStringCommit(app, "HSZQfirstuser", "1");
            // The splash reads it through the app's cached store, which in a test JVM may still hold an earlier start's file.
            PreferenceStore.getDefault().putStringSync("HSZQfirstuser", "1", true);
            // The launcher activity is found through the package manager, as the system finds it,
            // and then started through launch().
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Recorded as a failure rather than thrown, so start() still saves a screenshot.
            if (intent == null) {
                fail(new IllegalStateException("the manifest names no launcher activity"));
                return;
            }
            launch(intent);
        }

        public Activity top() {
            // Null when the stack is empty; callers check for that before using the activity.
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        }

        /** Runs the main looper for about this long, in clock and real time, following started activities. */
        public void run(double seconds) {
            // Splits the time into 100 ms slices, at least one: 5 s gives 50 slices, and 0.04 s
            // rounds to 0 and is raised to 1.
            long slices = Math.max(1, Math.round(seconds * 10));
            for (long i = 0; i < slices; i++) {
                try {
                    // Each slice moves the looper clock on 100 ms, then starts what the app asked
                    // for through follow(). It then sleeps 100 ms of real time so background
                    // threads can answer.
                    onDeviceClock(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
                } catch (Exception e) {
                    // Work the app does on the looper may throw; the failure is recorded and the
                    // slices go on.
                    fail(e);
                }
                follow();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and ends the run early.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        /**
         * Runs body with the main looper's clock moving on, as a device's does, while the main thread keeps working at
         * one moment of Robolectric's still clock (1 ms each 5 ms once it has stood 50 ms): a task that posts itself at
         * once until a Scroller's time is up (a pull-to-refresh header's scroll) would otherwise run for ever.
         */
        private static void onDeviceClock(Runnable body) {
            Thread main = Thread.currentThread();
            java.util.concurrent.atomic.AtomicBoolean on = new java.util.concurrent.atomic.AtomicBoolean(true);
            // Checks the looper clock every 5 ms. seen is the last clock reading; since is the
            // real time when the clock last moved or the main thread was last seen not RUNNABLE.
            Thread clock = new Thread(() -> {
                long seen = android.os.SystemClock.uptimeMillis(), since = System.nanoTime();
                while (on.get()) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return;
                    }
                    long now = android.os.SystemClock.uptimeMillis();
                    // A clock that moved, or a main thread that is waiting or blocked, restarts
                    // the 50 ms wait. Only a main thread that stays busy at one clock reading gets
                    // the clock pushed on.
                    if (now != seen || main.getState() != Thread.State.RUNNABLE) {
                        seen = now;
                        since = System.nanoTime();
                    } else if (System.nanoTime() - since > 50_000_000L) {
                        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                        // Rereading after the push keeps seen current. The next tick then sees no
                        // change and pushes again, as long as the main thread stays stuck.
                        seen = android.os.SystemClock.uptimeMillis();
                    }
                }
            }, "device clock");
            // As a daemon, the clock thread cannot keep the JVM alive.
            clock.setDaemon(true);
            clock.start();
            try {
                body.run();
            } finally {
                // Set in finally, so the clock thread also stops when body throws; it exits at its
                // next loop check, after at most one more tick.
                on.set(false);
            }
        }

        private void follow() {
            // Walks from the top down, so removing an index does not shift the indexes still to be
            // visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                // An activity that has called finish() comes off the stack and is run down to
                // destroyed.
                if (c.get().isFinishing()) {
                    say("finished " + c.get().getClass().getName());
                    stack.remove(i);
                    try {
                        c.pause().stop().destroy();
                    } catch (Exception e) {
                        fail(e);
                    }
                    // i equals the new size only when the removed activity was the top. The one
                    // now on top is then restarted and resumed, as returning to it would do.
                    if (i == stack.size() && !stack.isEmpty()) {
                        try {
                            stack.get(stack.size() - 1).restart().start().resume().visible();
                        } catch (Exception e) {
                            fail(e);
                        }
                    }
                }
            }
            Intent next;
            // Intents the app started are taken from Robolectric's queue one at a time. An
            // activity started by launch() may start more, and this loop picks them up too.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                launch(next);
            }
            // Services are started only after every pending activity has been launched.
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                startService(next);
            }
        }

        /** Runs a service the app started, as the system would: only one its manifest declares; created once, then each start. */
        private void startService(Intent intent) {
            // Resolving through the package manager limits this to services the manifest declares;
            // any other intent is logged and skipped.
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null || info.serviceInfo == null) {
                say("no service for " + intent);
                return;
            }
            String name = info.serviceInfo.name;
            try {
                // Keyed by class name, so a later start of the same service reuses its created
                // instance and only delivers another start command.
                ServiceController<? extends Service> c = services.get(name);
                if (c == null) {
                    say("creating service " + name);
                    c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    services.put(name, c);
                }
                // Each start gets the next id, whichever service it is for: the first start is 1
                // and the next is 2.
                c.withIntent(intent).startCommand(0, ++serviceStartId);
            } catch (Exception | LinkageError e) {
                fail(new RuntimeException("starting service " + name, e));
            }
        }

        /** Starts the activity this intent names, on top of the current one. */
        public void launch(Intent intent) {
            String name = null;
            // An explicit component names the class directly; otherwise the package manager
            // resolves the implicit intent to a declared activity.
            if (intent.getComponent() != null) {
                name = intent.getComponent().getClassName();
            } else {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info != null) name = info.activityInfo.name;
            }
            // A permission request resolves to no activity of the app. It is answered by granting
            // on the top activity instead of showing a dialog.
            if (name == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && top() != null) {
                allowPermissions(top());
                return;
            }
            if (name == null) {
                say("no activity for " + intent);
                return;
            }
            int flags = intent.getFlags();
            try {
                Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
                // Follows the task flags. A matching activity gets the intent through onNewIntent
                // with CLEAR_TOP anywhere in the stack, or with SINGLE_TOP when it is on top.
                // Every activity above it is destroyed first. Example: stack A, B, C and a
                // CLEAR_TOP intent for A destroys C, then B, then delivers the intent to A.
                for (int i = stack.size() - 1; i >= 0; i--) {
                    boolean isTop = i == stack.size() - 1;
                    if (stack.get(i).get().getClass() == type
                            && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || isTop && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)) {
                        while (stack.size() > i + 1) {
                            stack.remove(stack.size() - 1).pause().stop().destroy();
                        }
                        say("new intent to " + name);
                        stack.get(i).newIntent(intent);
                        return;
                    }
                }
                // CLEAR_TASK empties the whole stack, top first, before the new activity starts.
                if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
                }
                // The old top is paused before the new activity is set up and stopped only after,
                // the order Android keeps when one activity starts another.
                ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (below != null) below.pause();
                say("starting " + name);
                ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
                // Pushed before setup, so if setup throws, the activity is still on the stack and
                // is the top that gets screenshotted.
                stack.add(c);
                // setup takes the activity through create, start, post-create, resume and visible.
                // It runs under onDeviceClock, so a self-posting task started during creation
                // cannot hold setup for ever.
                onDeviceClock(c::setup);
                if (below != null) below.stop();
                say("resumed " + name);
            } catch (Exception | LinkageError e) {
                fail(new RuntimeException("starting " + name, e));
            }
        }

        /** Selects a bottom tab of the top activity by its tag (quotes, market, transaction, ...) or position. */
        public void selectTab(String tab) {
            // Searches the top activity's whole view tree, depth first, and takes the first
            // TabLayout it finds.
            TabLayout tabs = find(top() == null ? null : top().getWindow().getDecorView(), TabLayout.class);
            if (tabs == null) {
                fail(new IllegalStateException("no tab bar on " + top()));
                return;
            }
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab t = tabs.getTabAt(i);
                // A tab matches by its tag as text or by its index, whichever comes first in tab
                // order. So "1" picks the second tab, unless the first tab is tagged "1". A tab
                // without a tag has the text "null".
                if (tab.equals(String.valueOf(t.getTag())) || tab.equals(String.valueOf(i))) {
                    say("selecting tab " + t.getTag());
                    try {
                        t.select();
                    } catch (Exception e) {
                        fail(e);
                    }
                    return;
                }
            }
            // Reached only when no tab matched.
            fail(new IllegalArgumentException("no tab " + tab));
        }

        /** Opens an ARouter path (starting with /) or an activity class from the top activity. */
        public void open(String target, Map<String, String> extras) {
            Activity from = top();
            say("opening " + target + " " + extras);
            try {
                // Targets that start with / go through ARouter, with every extra added as a
                // string; anything else is taken as an activity class name.
                if (target.startsWith("/")) {
                    Postcard card = ARouter.getInstance().build(target);
                    extras.forEach(card::withString);
                    // A non-null result, such as a provider route gives, is only logged by its
                    // class.
                    Object result = card.navigation(from);
                    if (result != null) say(target + " gave " + result.getClass().getName());
                } else {
                    Intent intent = new Intent(from != null ? from : app, Class.forName(target));
                    extras.forEach(intent::putExtra);
                    // With no activity to start from, the app context needs NEW_TASK to start an
                    // activity.
                    if (from == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    (from != null ? from : app).startActivity(intent);
                }
            } catch (Exception | LinkageError e) {
                fail(new RuntimeException("opening " + target, e));
            }
            // Picks up what the open just started, so it is launched before the next run.
            follow();
        }

        /** The windows on screen, bottom first: the top activity's, then its dialogs and other windows. */
        public List<View> windows() {
            List<View> out = new ArrayList<>();
            Activity top = top();
            // The top activity's window goes first, even before the window manager's list is read.
            if (top != null) out.add(top.getWindow().getDecorView());
            try {
                // WindowManagerGlobal is read by reflection because its list of root views is not
                // public. That list also holds dialogs and popups that no activity controller
                // holds.
                Class<?> global = Class.forName("android.view.WindowManagerGlobal");
                Field views = global.getDeclaredField("mViews");
                views.setAccessible(true);
                for (Object v : (List<?>) views.get(global.getMethod("getInstance").invoke(null))) {
                    View view = (View) v;
                    // Skips windows that are already listed or are not shown.
                    if (out.contains(view) || !view.isShown()) continue;
                    boolean activityWindow = false;
                    for (ActivityController<? extends Activity> c : stack) {
                        // Windows of any activity on the stack are left out, so only the top
                        // activity's window and the other windows are returned.
                        activityWindow |= c.get().getWindow().peekDecorView() == view;
                    }
                    if (!activityWindow) out.add(view);
                }
            } catch (ReflectiveOperationException e) {
                // On a reflection failure, only the top activity's window is returned, if there is
                // one.
                fail(e);
            }
            return out;
        }

        public void screenshot(File png) throws Exception {
            Activity top = top();
            View base = top == null ? null : top.getWindow().getDecorView();
            // Uses the decor's laid-out size, or the display size when there is no activity or it
            // has not been laid out yet. With this class's qualifiers, the display size is 720 by
            // 1440 pixels.
            int w = base != null && base.getWidth() > 0 ? base.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
            int h = base != null && base.getHeight() > 0 ? base.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Black shows wherever no window draws.
            canvas.drawColor(Color.BLACK);
            for (View view : windows()) {
                int[] at = new int[2];
                // Each window is drawn at its screen position, so a dialog lands where it shows
                // over the activity.
                view.getLocationOnScreen(at);
                // save and restore undo the translation before the next window is drawn.
                canvas.save();
                canvas.translate(at[0], at[1]);
                try {
                    view.draw(canvas);
                } catch (Exception e) {
                    // A window that fails to draw is recorded, and the other windows are still
                    // drawn.
                    fail(e);
                }
                canvas.restore();
            }
            // Creates the PNG's folder when it does not exist yet.
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        /** The texts of the text views that show on screen, in window and layout order. */
        public List<String> visibleTexts() {
            List<String> out = new ArrayList<>();
            // Windows come in windows() order, and each window's tree is walked depth first.
            for (View window : windows()) collectTexts(window, out);
            return out;
        }

        private static void collectTexts(View view, List<String> out) {
            // A view that is not VISIBLE, or that has no part on screen, is skipped together with
            // its whole subtree.
            if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                // An empty text view falls back to its hint, so an empty input still prints its
                // hint.
                if (text == null || text.length() == 0) text = ((TextView) view).getHint();
                if (text != null && text.toString().trim().length() > 0) {
                    // Trimmed, and line breaks become " / " so each text prints on one line: a
                    // two-line Price and Change prints as Price / Change.
                    out.add(text.toString().trim().replace("\n", " / "));
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
            }
        }

        public static <T extends View> T find(View view, Class<T> type) {
            // Depth first, children in order. It returns the first match, the view itself before
            // its children, or null when there is none.
            if (view == null) return null;
            if (type.isInstance(view)) return type.cast(view);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    T found = find(group.getChildAt(i), type);
                    if (found != null) return found;
                }
            }
            return null;
        }

        /** Taps the first view on screen (with room on screen) whose text is this, or its clickable parent; false when none shows. */
        public boolean click(String text) {
            // Windows are searched in windows() order, and the first shown match wins.
            for (View window : windows()) {
                View v = shownText(window, text);
                if (v == null) continue;
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                return true;
            }
            return false;
        }

        private static View shownText(View view, String text) {
            // The same visibility rule as collectTexts, but it matches on the trimmed text only,
            // never on the hint.
            if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return null;
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = shownText(((ViewGroup) view).getChildAt(i), text);
                    if (found != null) return found;
                }
            }
            return null;
        }

        /** The system's permission dialog, answered "allow" for all that the activity asked. */
        private void allowPermissions(Activity activity) {
            // Only the activity's last permission request is answered.
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked == null) return;
            say("allowing " + String.join(", ", asked.requestedPermissions));
            // Every permission asked for is granted before the result is reported, so checks made
            // in the callback see it granted.
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            try {
                // A new int array is all zeros, which is PERMISSION_GRANTED for each permission.
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            } catch (Exception e) {
                fail(e);
            }
        }

        private void fail(Exception e) {
            say("failed: " + e);
            e.printStackTrace(System.out);
            // Each failure is logged with its stack trace, but only the first is kept for start()
            // to throw.
            if (failure == null) failure = e;
        }
    }
}
