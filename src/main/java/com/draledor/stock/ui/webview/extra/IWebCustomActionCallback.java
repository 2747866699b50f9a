/*
 * Contract for a cloneable share-menu action. Given the activity and the current page's
 * WebPageInfo, it runs a custom action for that page.
 */
package com.draledor.stock.ui.webview.extra;

import android.app.Activity;

import com.dordevo.lib.router.provider.ICloneableProvider;
import com.draledor.stock.bean.information.WebPageInfo;

import sharelistener.ShareMenuAction;

/**
 * 自定义分享按钮的处理接口
 */
public interface IWebCustomActionCallback extends ShareMenuAction, ICloneableProvider<IWebCustomActionCallback> {
    void onCustomAction(Activity activity, WebPageInfo webPageInfo);
}
