/*
 * Contract for a cloneable share handler. onCustomShare receives a page's H5ShareBean along with
 * its WebPageInfo, and showShareDialog opens a share dialog for a link and title, with or without
 * a menu.
 */
package com.draledor.stock.ui.webview.extra;

import android.app.Activity;

import com.dordevo.lib.router.provider.ICloneableProvider;
import com.draledor.stock.bean.H5ShareBean;
import com.draledor.stock.bean.information.WebPageInfo;

import share.ShareCallback;

/**
 * 自定义分享的处理接口
 */
public interface IWebCustomShareCallback extends ShareCallback, ICloneableProvider<IWebCustomShareCallback> {
    void onCustomShare(H5ShareBean bean, WebPageInfo webPageInfo);

    void showShareDialog(Activity activity, String link, String title, boolean showMenu, String quickShareMbId);
}
