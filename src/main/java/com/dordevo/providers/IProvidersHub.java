package com.dordevo.providers;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import notify.DispatchConfig;
import notify.DispatchHolder;
import dispatch.NotifyDispatcher;

import route.RouteProvider;

import share2.ShareBridge;
import share2.ShareChecker;

/**
 * Hub interface resolved through ARouter's IProvider; it exposes dispatcher registration, routing,
 * config and share helpers.
 */
public interface IProvidersHub extends IProvider {
    <T, H extends DispatchHolder<T>> void registerDispatcher(@NonNull NotifyDispatcher<H, T> dispatcher);

    RouteProvider getRouteProvider();

    DispatchConfig getConfig();

    ShareChecker getWebToNative(Fragment fragment);

    ShareBridge getShareBridge();
}
