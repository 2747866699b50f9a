/*
 * Static entry points that look up a provider hub by the route path "/dordevo_p/providers" and
 * forward to it: three return objects the hub supplies, one dispatches a handler request, and one
 * runs a check for a fragment. No reference to the hub is kept, so each public call repeats the
 * lookup.
 */
package app.providers;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dordevo.providers.IProvidersHub;

import app.router.RouterUtils;
import login.LoginChecker;
import routing.HandlerRequest;
import routing.HubConfig;
import routing.RouteHandler;
import share2.ShareBridge;
import share2.ShareChecker;

/**
 * 供外部访问提供者的统一入口
 */
public final class ProvidersFacade {

    public static LoginChecker getStore() {
        return getHub().getLoginChecker();
    }

    /**
     * Returns whatever the hub's getConfig gives back.
     */
    public static HubConfig getConfig2() {
        return getHub().getConfig();
    }

    private static IProvidersHub getHub() {
        return RouterUtils.getProvider("/dordevo_p/providers", IProvidersHub.class);
    }

    public static <T, H extends RouteHandler<T>> void registerProvider(@NonNull HandlerRequest<H, T> provider) {
        getHub().dispatch(provider);
    }

    public static ShareBridge getNavigator() {
        return getHub().getShareBridge();
    }

    public static void registerWebHandler(Fragment fragment, String funName, ShareChecker.Listener listener) {
        // The object from getWebToNative is used only for this one check call and is not kept.
        getHub().getWebToNative(fragment).check(funName, listener);
    }
}
