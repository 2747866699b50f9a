/*
 * Base contract the module providers extend: as an ARouter IProvider it can be looked up by route,
 * and it adds attach and a ShareChecker getter.
 */
package com.dordevo.router.provider;

import moduleroute.ModuleRouteParam;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import share2.ShareChecker;

/**
 * Common module provider actions.
 *
 */
@Deprecated
public interface IModuleProvider extends IProvider {
    void attach(ModuleRouteParam param);

    ShareChecker getWebToNative(Fragment lifecycleOwnerFragment);
}
