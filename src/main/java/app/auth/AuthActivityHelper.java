/*
 * Base class that holds an activity, its application context and a phone-number auth helper, and
 * resolves color and string resources through the activity.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public abstract class AuthActivityHelper {
    public Activity activity;
    public Context context;
    public PhoneNumberAuthHelper authHelper;

    public AuthActivityHelper(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    public int getColor2(@ColorRes int resId) {
        // activity is a public field that can be reassigned after construction, so a null activity
        // yields 0 here and "" in getString2 instead of a lookup.
        if (activity == null) return 0;
        return activity.getResources().getColor(resId);
    }

    public String getString2(@StringRes int resId) {
        if (activity == null) return "";
        return activity.getResources().getString(resId);
    }
}
