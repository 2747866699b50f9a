/*
 * Builds a new list on every call with six module providers taken from ProviderHub in a fixed
 * order: quotes, trade, community, me, temp, then news; callers get their own mutable copy.
 */
package router;

import androidx.annotation.NonNull;

import com.dordevo.router.provider.IModuleProvider;

import java.util.ArrayList;
import java.util.List;

public final class ModuleProviderList {
    @NonNull
    public static List<IModuleProvider> getModuleProviders() {
        List<IModuleProvider> providers = new ArrayList<>();
        providers.add(ProviderHub.getQuotesProvider());
        providers.add(ProviderHub.getTradeProvider());
        providers.add(ProviderHub.getCommunityProvider());
        providers.add(ProviderHub.getMeProvider());
        providers.add(ProviderHub.getTempProvider());
        providers.add(ProviderHub.getNewsProvider());
        return providers;
    }
}
