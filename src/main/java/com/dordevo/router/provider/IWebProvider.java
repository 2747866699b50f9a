/*
 * Declares the web module's entry points: opening a URL with an open type, a class getter and a
 * ShareChecker for a fragment. It extends IProvider directly, not IModuleProvider.
 */
package com.dordevo.router.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import share2.ShareChecker;

public interface IWebProvider extends IProvider {

    Class<?> getNativeClass();

    void openWebPage(Context cxt, String url, int openType, boolean fromInnerUri);

    ShareChecker getWebToNative(Fragment fragment);
}
