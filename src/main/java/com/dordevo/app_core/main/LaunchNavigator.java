/*
 * Keeps a static registry of launch targets, seeded at class load with one SkinChoiceActivity
 * entry, plus a helper that starts an intent and logs when it did so; reset marks the flow
 * finished and empties all the shared static state.
 */
package com.dordevo.app_core.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.log.Logger;

import com.dordevo.app_core.skin.SkinChoiceActivity;

import java.util.ArrayList;
import java.util.List;

public class LaunchNavigator {
    private static class LaunchEntry {
        final Class<?> target;
        final LaunchCallback callback;

        public LaunchEntry(Class<?> target, LaunchCallback callback) {
            this.target = target;
            this.callback = callback;
        }
    }
    /**
     * Shared static state; the static block runs once per class load, so after reset the list
     * stays empty unless entries are added again.
     */
    private static List<LaunchEntry> entries;
    private static Intent pendingIntent;
    private static Bundle pendingExtras;

    public interface LaunchCallback {}

    static {
        entries = new ArrayList<>();
        entries.add(new LaunchEntry(SkinChoiceActivity.class, new LaunchCallback() {
        }));
    }
    private static boolean finished;

    public static void reset() {
        finished = true;
        entries.clear();
        pendingIntent = null;
        pendingExtras = null;
    }

    public static void startActivitySafely(Context context, Intent intent) {
        // A null context or intent is a silent no-op, and nothing is started or logged.
        if (context == null || intent == null) return;
        context.startActivity(intent);
        // Logs wall-clock milliseconds taken right after the start request.
        Logger.debug(LaunchNavigator.class.getSimpleName(), "start mainActivity at:startActivity-->" + System.currentTimeMillis());
    }

}
