/*
 * Stand-in for AndPermission's entry class (com.yanzhenjie.permission, in the minified names the app
 * calls; the served 2.0.2 names its members otherwise): runtime permission requests. Permissions the
 * app already holds are granted at once; the rest are asked for through PermissionActivity, then each
 * is checked again.
 */
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class b_2 {
    private b_2() {
    }

    public static Options f(Context context) {
        return new Options(context);
    }

    /** Whether every permission is held. */
    public static boolean e(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether some permission is denied and the system will no longer ask for it ("don't ask again"). */
    public static boolean b(Context context, String... permissions) {
        if (!(context instanceof android.app.Activity)) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                    && !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale((android.app.Activity) context, permission)) {
                return true;
            }
        }
        return false;
    }

    public static final class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        /** Runtime permissions. */
        public RuntimeOption b() {
            return new RuntimeOption(context);
        }
    }

    public static final class RuntimeOption {
        private final Context context;

        RuntimeOption(Context context) {
            this.context = context;
        }

        public Request c(String... permissions) {
            return new Request(context, permissions);
        }

        /** The app's system settings page, where denied permissions can be granted. */
        public g e() {
            return new permission.PermissionRequest2(new host.PermissionHost(context));
        }

        /** Permission groups, asked for together. */
        public Request d(String[]... groups) {
            List<String> all = new ArrayList<>();
            for (String[] group : groups) {
                all.addAll(Arrays.asList(group));
            }
            return new Request(context, all.toArray(new String[0]));
        }
    }

    public static final class Request implements PermissionActivity.a_2 {
        private final Context context;
        private final String[] permissions;
        private a_2<List<String>> granted;
        private a_2<List<String>> deniedAction;
        private e_2<List<String>> rationale;

        Request(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        /** Called with the permissions once all of them are granted. */
        public Request a(a_2<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        /** Called with the permissions still denied after asking. */
        public Request b(a_2<List<String>> denied) {
            this.deniedAction = denied;
            return this;
        }

        /** Told of the permissions about to be asked for; it goes on through the executor. */
        public Request c(e_2<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public void start() {
            if (denied().isEmpty()) {
                d();
            } else if (rationale != null) {
                rationale.a(context, denied(), this::request);
            } else {
                request();
            }
        }

        private void request() {
            PermissionActivity.requestPermission(context, denied().toArray(new String[0]), this);
        }

        @Override
        public void d() {
            List<String> denied = denied();
            if (denied.isEmpty()) {
                if (granted != null) {
                    granted.a(Arrays.asList(permissions));
                }
            } else if (deniedAction != null) {
                deniedAction.a(denied);
            }
        }

        private List<String> denied() {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            return denied;
        }
    }
}
