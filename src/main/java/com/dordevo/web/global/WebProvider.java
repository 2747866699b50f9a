/*
 * Router-registered provider that opens web pages in UsQuoteStatementUI and hands other modules
 * the bridge pieces they need: a JsDialogResult for web-to-native calls bound to a fragment, and
 * the BridgeWebViewUI class.
 */
package com.dordevo.web.global;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.router.provider.IWebProvider;
import com.draledor.stock.ui.webview.BridgeWebViewUI;
import com.draledor.stock.ui.webview.UsQuoteStatementUI;

import bridge.JsDialogResult;

import share2.ShareChecker;

@Route(path = "/dordevo/web_provider")
public final class WebProvider implements IWebProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public void openWebPage(Context context, String url, int type, boolean clear) {
        if (clear) {
            Intent intent = new Intent(context, UsQuoteStatementUI.class);
            // With clear set, an existing UsQuoteStatementUI in the task is brought to the front
            // and the activities above it are finished, rather than stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("url", url);
            // The int type travels under the key type_string.
            intent.putExtra("type_string", type);
            context.startActivity(intent);
        } else {
            UsQuoteStatementUI.start(context, url, type);
        }
    }

    @Override
    public ShareChecker getWebToNative(Fragment fragment) {
        // A new object is created on each call.
        return new JsDialogResult(fragment);
    }

    @Override
    public Class<?> getNativeClass() {
        return BridgeWebViewUI.class;
    }

}
