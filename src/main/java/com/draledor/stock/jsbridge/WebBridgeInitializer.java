/*
 * Configures the web kit once through a singleton, passing whether the privacy terms were
 * accepted. The first init call does the work and later calls return at once.
 */
package com.draledor.stock.jsbridge;

import android.content.Context;

import com.dordevo.web.global.WebInitHelper;
import com.dordevo.webkit.WebKitFactory;

public class WebBridgeInitializer {
    private static WebBridgeInitializer instance = new WebBridgeInitializer();
    private boolean initialized;
    private WebBridgeInitializer(){}
    
    public static WebBridgeInitializer getInstance(){
        return instance;
    }

    public void init(Context ctx){
        if(initialized) return;
        // Set before configure runs, so later calls return early even while this one is still
        // running.
        initialized = true;
        WebKitFactory.configure(ctx, WebInitHelper.isAgreedPrivacy());
    }
}
