/*
 * Thin static wrappers over the ARouter singleton that build a route from a path and either
 * navigate or return what the route resolves to, such as a provider. cloneProvider adds a step
 * that returns clone() of the resolved provider unless it is a dynamic proxy.
 */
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

    public static Object navigate(Context context, String path) {
        return ARouter.getInstance().build(path).navigation(context);
    }

    public static Object navigateTo(String path) {
        return ARouter.getInstance().build(path).navigation();
    }

    public static <T> T navigateAs(String path, Class<T> cls) {
        // The cast to T is unchecked, so a type mismatch surfaces as a ClassCastException where
        // the caller uses the result.
        return (T) navigateTo(path);
    }

    public static <T> T getProvider(String path, Class<T> cls) {
        return navigateAs(path, cls);
    }

    public static void navigate(Context context, String path, @Nullable Bundle bundle) {
        // -1 is the sentinel meaning no intent flags are applied.
        navigate(context, path, bundle, -1);
    }

    public static void navigate(Context context, String path, @Nullable Bundle bundle, int flags) {
        Postcard postcard = ARouter.getInstance().build(path);
        if (bundle != null) {
            postcard.with(bundle);
        }
        if (flags != -1) {
            postcard.withFlags(flags);
        }
        postcard.navigation(context);
    }

    public static <T extends ICloneableProvider> T cloneProvider(String path, Class<T> cls) {
        T provider = navigateAs(path, cls);
        // Proxy instances come back as resolved; any other provider has clone() called and that
        // result is returned.
        return !(provider instanceof Proxy) ? (T) provider.clone() : provider;
    }
}
