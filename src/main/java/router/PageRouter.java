/*
 * Builds and launches an activity intent in builder style. A target class is fixed at
 * construction, then flags are OR-ed in, extras are gathered into a lazily created Bundle, and
 * interceptors are appended in order. start turns that state into an intent and hands it to
 * startIntent, which lets each interceptor in turn claim the intent and calls startActivity only
 * when none does. Static helpers build routers for the web page activity supplied by ProviderHub,
 * choose between the PDF page and the web page by URL suffix, and supply a login-checking
 * interceptor.
 */
package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import app.log.Logger;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.tool.LoginStateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageRouter {
    private final Class<?> targetClass;
    /**
     * Starts at 0 and only grows through addFlags; buildIntent uses setFlags, so these bits are
     * the entire flag set of the built intent.
     */
    private int flags;
    /**
     * Stays null until the first putExtra call, and buildIntent skips putExtras while it is null.
     */
    private Bundle extras;
    private List<Interceptor2> interceptors = new ArrayList<>();

    public PageRouter(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    private Intent buildIntent(Context context) {
        Intent intent = new Intent(context, targetClass);
        intent.setFlags(flags);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * Its null target is never read by startIntent, so this suits launching an intent built
     * elsewhere through startIntent.
     */
    public static PageRouter empty() {
        return new PageRouter(null);
    }

    public static PageRouter forClass(Class<?> targetClass) {
        return new PageRouter(targetClass);
    }

    /**
     * When newUrl has exactly two elements the second replaces defaultUrl, so (t, "a", "x", "b")
     * opens "b"; any other count keeps defaultUrl. The single hideTitleBar flag is stored under
     * both the title-bar and the progress-bar keys.
     */
    public static PageRouter webPageOptions(String title, String defaultUrl, boolean hideTitleBar, String... newUrl) {
        if (newUrl != null && newUrl.length == 2) {
            defaultUrl = newUrl[1];
        }
        PageRouter router = forClass(ProviderHub.getWebActivityClass());
        router.putExtra("title", title);
        router.putExtra("url", defaultUrl);
        router.putExtra("hide_title_bar", hideTitleBar);
        router.putExtra("hide_progress_bar", hideTitleBar);
        return router;
    }

    public static PageRouter webUrl(String title, String defaultUrl, String... newUrl) {
        if (newUrl != null && newUrl.length == 2) {
            defaultUrl = newUrl[1];
        }
        PageRouter router = forClass(ProviderHub.getWebActivityClass());
        router.putExtra("url", defaultUrl);
        // The title extra is left out entirely for a blank title, unlike titledWebUrl, which
        // always stores it.
        if (TextFormatUtils.isNonBlank(title)) {
            router.putExtra("title", title);
        }
        return router;
    }

    public static PageRouter titledWebUrl(String title, String defaultUrl, String... newUrl) {
        if (newUrl != null && newUrl.length == 2) {
            defaultUrl = newUrl[1];
        }
        PageRouter router = forClass(ProviderHub.getWebActivityClass());
        router.putExtra("title", title);
        router.putExtra("url", defaultUrl);
        return router;
    }

    // returns if any interceptor applied, that means the intent will not send to next interceptor,
    // or user
    private boolean runInterceptors(Activity activity, Intent intent) {
        // Interceptors run in the order they were added; with an empty list this returns false and
        // the launch goes ahead.
        for (Interceptor2 interceptor : interceptors) {
            if (interceptor.intercept(activity, intent)) {
                return true;
            }
        }
        return false;
    }

    public static void openUrl(Activity activity, String title, String url) {
        // The suffix check is case-sensitive and knows only two spellings, so "a.Pdf" goes to the
        // web page; a null url throws NullPointerException here.
        if (url.endsWith(".PDF") || url.endsWith(".pdf")) {
            openPdf(activity, title, url);
        } else {
            openWebUrl(activity, title, url);
        }
    }

    public static void openUrlChecked(Activity activity, String title, String url) {
        // Blank URLs are dropped silently. Unlike openUrl, the web branch uses titledWebUrl, so
        // the title extra is stored even when the title is blank.
        if (TextFormatUtils.isBlank(url)) {
            return;
        }
        if (url.endsWith(".PDF") || url.endsWith(".pdf")) {
            openPdf(activity, title, url);
        } else {
            titledWebUrl(title, url).start(activity);
        }
    }

    public static void openPdf(Activity activity, String title, String url) {
        ProviderHub.openPdfPage(activity, title, url);
    }

    /**
     * Always opens the PDF page with the extra bundle, whatever the URL suffix.
     */
    public static void openWithBundle(Activity activity, String title, String url, Bundle bundle) {
        ProviderHub.openPdfPage(activity, title, url, bundle);
    }

    public static void openWebUrl(Activity activity, String title, String url) {
        PageRouter.webUrl(title, url).start(activity);
    }

    public PageRouter addFlags(int flags) {
        // Bits accumulate by OR, so addFlags(0x1) followed by addFlags(0x4) leaves 0x5; no method
        // clears them.
        this.flags |= flags;
        return this;
    }

    public PageRouter addInterceptor(Interceptor2 interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public void start(Activity activity) {
        if (activity == null) return;
        // The built intent carries this router's flags and extras, whereas startIntent uses the
        // caller's intent exactly as given.
        Intent intent = buildIntent(activity);
        startIntent(activity, intent);
    }

    public void startIntent(Activity activity, Intent intent) {
        if (activity == null) return;
        // A null activity has already returned above, so neither the interceptors nor
        // startActivity ever receive it.
        if (runInterceptors(activity, intent)) {
            return; // has been intercepted
        }
        activity.startActivity(intent);
    }

    public PageRouter putExtra(String name, Object value) {
        if (extras == null) {
            extras = new Bundle();
        }
        // The order of these checks matters. String precedes CharSequence, Bundle precedes
        // Parcelable, String[] precedes CharSequence[], and Parcelable precedes Serializable, so a
        // value matching several types takes the first matching branch.
        if (value instanceof String) {
            extras.putString(name, (String) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(name, (Bundle) value);
        } else if (value instanceof Byte) {
            extras.putByte(name, (byte) value);
        } else if (value instanceof Short) {
            extras.putShort(name, (short) value);
        } else if (value instanceof Integer) {
            extras.putInt(name, (int) value);
        } else if (value instanceof Long) {
            extras.putLong(name, (long) value);
        } else if (value instanceof Character) {
            extras.putChar(name, (char) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(name, (boolean) value);
        } else if (value instanceof Float) {
            extras.putFloat(name, (float) value);
        } else if (value instanceof Double) {
            extras.putDouble(name, (double) value);
        } else if (value instanceof CharSequence) {
            extras.putCharSequence(name, (CharSequence) value);
        } else if (value instanceof byte[]) {
            extras.putByteArray(name, (byte[]) value);
        } else if (value instanceof short[]) {
            extras.putShortArray(name, (short[]) value);
        } else if (value instanceof int[]) {
            extras.putIntArray(name, (int[]) value);
        } else if (value instanceof long[]) {
            extras.putLongArray(name, (long[]) value);
        } else if (value instanceof char[]) {
            extras.putCharArray(name, (char[]) value);
        } else if (value instanceof boolean[]) {
            extras.putBooleanArray(name, (boolean[]) value);
        } else if (value instanceof float[]) {
            extras.putFloatArray(name, (float[]) value);
        } else if (value instanceof double[]) {
            extras.putDoubleArray(name, (double[]) value);
        } else if (value instanceof String[]) {
            extras.putStringArray(name, (String[]) value);
        } else if (value instanceof CharSequence[]) {
            extras.putCharSequenceArray(name, (CharSequence[]) value);
        } else if (value instanceof ArrayList) {
            ArrayList list = (ArrayList) value;
            // The list type is picked from the first element only. An empty list, or one whose
            // first element matches none of the four types, stores nothing and logs nothing.
            if (!list.isEmpty()) {
                Object elem = list.get(0);
                if (elem instanceof Integer) {
                    extras.putIntegerArrayList(name, list);
                } else if (elem instanceof String) {
                    extras.putStringArrayList(name, list);
                } else if (elem instanceof CharSequence) {
                    extras.putCharSequenceArrayList(name, list);
                } else if (elem instanceof Parcelable) {
                    extras.putParcelableArrayList(name, list);
                }
            }
        } else if (value instanceof SparseArray) {
            extras.putSparseParcelableArray(name, (SparseArray) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(name, (Parcelable) value);
        } else if (value instanceof Parcelable[]) {
            extras.putParcelableArray(name, (Parcelable[]) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(name, (Serializable) value);
        } else {
            // A null value matches no instanceof check and ends here, so it is logged and not
            // stored.
            Logger.error("PageRouter", "Unknown object type.");
        }
        return this;
    }

    /**
     * Returning true stops the remaining interceptors and the startActivity call in startIntent.
     */
    public interface Interceptor2 {

        boolean intercept(Activity activity, Intent intent);
    }

    /**
     * Process-wide mutable slots: the custom and fallback slots start null, and the default slot
     * holds a login interceptor instance.
     */
    public static class Interceptors {
        public static Interceptor2 customInterceptor;
        public static Interceptor2 fallbackInterceptor;
        public static Interceptor2 defaultInterceptor = new LoginInterceptor2();
    }

    public static class LoginInterceptor2 implements Interceptor2 {
        @Override
        public boolean intercept(Activity activity, Intent intent) {
            // The result simply mirrors LoginStateUtil.needLogin(); this interceptor does not
            // itself open any page.
            boolean needLogin = LoginStateUtil.needLogin();
            if (needLogin) {
                return true; // blocks the navigation while login is required
            }
            return false;
        }
    }
}
