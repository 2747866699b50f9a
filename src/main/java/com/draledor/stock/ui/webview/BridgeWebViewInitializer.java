/*
 * Connects a bridge web view to the module providers from ModuleProviderList.
 */
package com.draledor.stock.ui.webview;

import com.dordevo.router.provider.IModuleProvider;
import com.draledor.stock.jsbridge.BridgeWebView;

import router.ModuleProviderList;

final class BridgeWebViewInitializer {
    /**
     * Hands the web view to every registered module provider.
     */
    public void registerProviders(BridgeWebView webView) {
        // Each call builds one binding that carries both this initializer and the view; null
        // entries in the provider list are skipped.
        BridgeWebViewBinding binding = new BridgeWebViewBinding(this, webView);

        for (IModuleProvider module : ModuleProviderList.getModuleProviders()) {
            if (module != null) {
                module.attach(binding);
            }
        }
    }
}
