// Stand-in for the Facebook SDK's entry class (sign-in and analytics SDK, not rebuilt): the app never initializes
// it (no Facebook service here), so o(), whether it is initialized, is false.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static boolean o() {
        return false;
    }
}
