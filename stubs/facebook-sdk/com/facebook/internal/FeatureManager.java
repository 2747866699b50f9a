// Stand-in for the Facebook SDK's feature switches (sign-in and analytics SDK, not rebuilt): the switches come from
// Facebook's servers, which are not here, so every feature is off and a check answers false at once.
package com.facebook.internal;

public final class FeatureManager {
    private FeatureManager() {
    }

    public enum Feature {
        CrashReport, ErrorReport, AnrReport, CrashShield, ThreadCheck
    }

    public interface Callback {
        void onCompleted(boolean enabled);
    }

    public static boolean isEnabled(Feature feature) {
        return false;
    }

    public static void checkFeature(Feature feature, Callback callback) {
        callback.onCompleted(isEnabled(feature));
    }
}
