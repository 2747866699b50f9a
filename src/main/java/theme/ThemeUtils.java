package theme;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.quotes.AppConfig;
import app.quotes.ThemeMode;
import com.draledor.common.tools.SettingsStore;

/**
 * Applies the app's light or dark theme (ThemeMode) to activities, and reads theme attributes.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /**
     * Sets the activity's night mode from ThemeMode. When it differs from the one the activity was
     * made with, an AppCompatActivity that is already created recreates itself; recreate says that
     * this is a return to an existing activity rather than its first creation.
     */
    public static void applyTheme(Activity activity, boolean recreate) {
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        int mode = ThemeMode.isDarkTheme() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        AppCompatDelegate delegate = ((AppCompatActivity) activity).getDelegate();
        if (delegate.getLocalNightMode() != mode) {
            delegate.setLocalNightMode(mode);
        }
    }

    /** True while the app shows its dark theme. */
    public static boolean isDarkMode() {
        return ThemeMode.isDarkTheme();
    }

    /** True while the app shows its default (light) theme rather than the dark one. */
    public static boolean isDefaultTheme() {
        return !ThemeMode.isDarkTheme();
    }

    /** The quote colour setting (ColorSetFragment): true when a rise is red and a fall green. */
    private static final String KEY_HIGH_RED = "quote_color_high_red";

    public static boolean isHighRed() {
        return !"0".equals(SettingsStore.getStringPrefOrDefault(AppConfig.appContext, KEY_HIGH_RED, "1"));
    }

    public static void setHighRed(boolean highRed) {
        SettingsStore.saveStringDefault(KEY_HIGH_RED, highRed ? "1" : "0");
    }

    public static boolean isRedUp() {
        return isHighRed();
    }

    /** True when the quote colours are the other way round from the default: a rise shown green. */
    public static boolean isColorReversed() {
        return !isHighRed();
    }

    public static boolean isRedRise() {
        return isHighRed();
    }

    /** The boolean value of attr in the context's theme, or def when the theme doesn't set it. */
    public static boolean resolveBoolean(Context context, int attr, boolean def) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return def;
    }

    /** The resource id that attr refers to in the context's theme, or 0 when the theme doesn't set it. */
    public static int getAttrResId(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.resourceId;
        }
        return 0;
    }

    /** The color that attr resolves to in the context's theme, or 0 when the theme doesn't set it. */
    public static int getAttrColor(Context context, int attr) {
        if (context == null) return 0;
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) return 0;
        return value.resourceId != 0 ? androidx.core.content.ContextCompat.getColor(context, value.resourceId) : value.data;
    }
}
