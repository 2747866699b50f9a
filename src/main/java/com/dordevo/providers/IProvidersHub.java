/*
 * Declares an ARouter provider that offers typed route dispatch, a login checker, the hub
 * configuration, a share bridge and a share checker built for a given fragment.
 */
package com.dordevo.providers;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import login.LoginChecker;
import routing.HandlerRequest;
import routing.HubConfig;
import routing.RouteHandler;

import share2.ShareBridge;
import share2.ShareChecker;

public interface IProvidersHub extends IProvider {
    <T, H extends RouteHandler<T>> void dispatch(@NonNull HandlerRequest<H, T> dispatcher);

    LoginChecker getLoginChecker();

    HubConfig getConfig();

    ShareChecker getWebToNative(Fragment fragment);

    ShareBridge getShareBridge();
}
