/*
 * ARouter provider contract for rendering an ad into a caller-supplied ViewGroup.
 */
package com.dordevo.router.ads;

import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAdsProvider extends IProvider {
    void showAd(ViewGroup container);
}
