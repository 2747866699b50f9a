/*
 * Registers a router callback for the web page's long-image action. onClick only writes a debug
 * log, while onCustomAction stores the activity and page info.
 */
package com.draledor.stock.weibo.web;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.ui.webview.extra.IWebCustomActionCallback;

import app.log.Logger;

@Route(path = "/community/web_share_long_image_callback")
public class LongImageActionCallback implements IWebCustomActionCallback {

    private Activity activity;
    private WebPageInfo pageInfo;

    @Override
    public IWebCustomActionCallback clone() {
        // A clone starts with no stored activity or page info.
        return new LongImageActionCallback();
    }

    @Override
    public void init(Context context) {

    }


    @Override
    public void onCustomAction(Activity activity, WebPageInfo pageInfo) {
        this.activity = activity;
        this.pageInfo = pageInfo;
    }

    @Override
    public void onClick() {
        Logger.debug("dev", "LongImageActionCallback");
    }
}
