/*
 * Stand-in for the skin engine's manager (skin.ThemeManager, skin-support's SkinCompatManager
 * under the app's name), which no registry serves: the called members. A skin switch runs the
 * registered loader for the strategy (loadSkinInBackground), records the skin in ThemeState and
 * reports onStart/onSuccess to the callback, on the calling thread. Views are not re-skinned:
 * the app's themes follow ThemeMode through ThemeUtils instead.
 */
package skin;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import skinstate.ThemeState;

/**
 * Keeps the one manager made by the first setup call, with loaders keyed by getType;
 * setCacheEnabled and setPreloadEnabled ignore their argument, and where skin-support reports a
 * failure for a missing loader or a null load result, switchSkin here stores skinName as given or
 * an empty skin name and still calls onSuccess.
 */
public final class ThemeManager {
    public interface ThemeCallback {
        void onStart();

        void onSuccess();
    }

    public interface SkinLoader {
        Drawable getDrawable(Context context, String skinName, int resId);

        ColorStateList getColorStateList(Context context, String skinName, int resId);

        ColorStateList getTintList(Context context, String skinName, int resId);

        String getTargetResourceEntryName(Context context, String skinName, int resId);

        String loadSkinInBackground(Context context, String skinName);

        int getType();
    }

    private static volatile ThemeManager instance;

    private final Application application;
    private final SparseArray<SkinLoader> loaders = new SparseArray<>();
    private Object viewInflater;
    private Object attrHook;
    private final java.util.List<ly.ActivityDelegate> inflaters = new java.util.ArrayList<>();

    private ThemeManager(Application application) {
        this.application = application;
    }

    public static ThemeManager setup(Application application) {
        synchronized (ThemeManager.class) {
            if (instance == null) {
                instance = new ThemeManager(application);
            }
            return instance;
        }
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    public ThemeManager setViewInflater(Object inflater) {
        viewInflater = inflater;
        return this;
    }

    public ThemeManager addInflater(ly.ActivityDelegate inflater) {
        inflaters.add(inflater);
        return this;
    }

    public ThemeManager setAttrHook(Object hook) {
        attrHook = hook;
        return this;
    }

    public ThemeManager setCacheEnabled(boolean enabled) {
        return this;
    }

    public ThemeManager setPreloadEnabled(boolean enabled) {
        return this;
    }

    public SparseArray<SkinLoader> getSkinLoaders() {
        return loaders;
    }

    public ThemeManager addSkinLoader(SkinLoader loader) {
        loaders.put(loader.getType(), loader);
        return this;
    }

    public void restoreDefaultSkin(ThemeCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        ThemeState.setCurrent(new ThemeState(""));
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void switchSkin(String skinName, ThemeCallback callback, int strategy) {
        if (callback != null) {
            callback.onStart();
        }
        SkinLoader loader = loaders.get(strategy);
        String loaded = loader == null ? skinName : loader.loadSkinInBackground(application, skinName);
        ThemeState.setCurrent(new ThemeState(loaded == null ? "" : loaded));
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
