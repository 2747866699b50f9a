package app.router;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordevo.lib.router.provider.ICloneableProvider;

import java.lang.reflect.Proxy;

public class RouterUtils {

    public static ARouter getRouter() {
        return ARouter.getInstance();
    }

    public static Object navigate(Context context, String str) {
        return ARouter.getInstance().build(str).navigation(context);
    }

    public static Object navigateTo(String str) {
        return ARouter.getInstance().build(str).navigation();
    }

    /**
     * cls only fixes T and is not checked, so a wrong type surfaces as a ClassCastException where
     * the result is used.
     */
    public static <T> T navigateAs(String str, Class<T> cls) {
        return (T) navigateTo(str);
    }

    public static <T> T getProvider(String str, Class<T> cls) {
        return navigateAs(str, cls);
    }

    public static void navigate(Context context, String str, @Nullable Bundle bundle) {
        // -1 means "no flags", so it can never be passed through as a real flag value.
        navigate(context, str, bundle, -1);
    }

    public static void navigate(Context context, String str, @Nullable Bundle bundle, int flags) {
        Postcard build = ARouter.getInstance().build(str);
        if (bundle != null) {
            build.with(bundle);
        }
        if (flags != -1) {
            build.withFlags(flags);
        }
        build.navigation(context);
    }

    public static <T extends ICloneableProvider> T cloneProvider(String str, Class<T> cls) {
        T t = (T) navigateAs(str, cls);
        // Proxy instances are returned as they are; any other provider is cloned, so each caller
        // gets its own copy.
        return !(t instanceof Proxy) ? (T) t.clone() : t;
    }
}
