/*
 * Activity and fragment for a web statement page whose behaviour depends on an int type from the
 * intent, where 1 and 2 are the option-chain and all-US constants. start stores the url and type
 * as extras, and onCreate hands the same extras to the fragment as arguments, so the activity's
 * type and the fragment's pageType hold the same value. The back key and the page's close message
 * both end the screen, with exit paths and user-setting changes that differ by type.
 */
package com.draledor.stock.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordevo.web.R;
import com.draledor.activity.BaseActivity;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.jsbridge.JsCallback;
import com.draledor.stock.jsbridge.JsMessageHandler;
import com.draledor.stock.ui.update.ApkUpdateService;

import router.ProviderHub;

public class UsQuoteStatementUI extends BaseActivity {
    public static final String TYPE_STRING = "type_string";
    public static final int TYPE_OPTION_CHAIN = 1;
    public static final int TYPE_ALL_US = 2;

    private int type;
    private UsQuoteStatementFragment fragment;

    /**
     * Exits the whole app unless ApkUpdateService.isDownloading is set. In that case it only
     * clears AppSession.appConfig and leaves the activity open, which also makes TradeTimeHelper
     * fall back to its default session.
     */
    private void exitApp() {
        if (!ApkUpdateService.isDownloading){
            acpApp.exit(this);
        }else{
            AppSession.appConfig = null;
        }
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    public static void start(Context context, String url, int type) {
        Intent intent = new Intent();
        intent.setClass(context, UsQuoteStatementUI.class);
        intent.putExtra("url", url);
        intent.putExtra(TYPE_STRING, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the extra is missing, which leads to exitApp on back and to the
        // setShown branch on close.
        type = getIntent().getIntExtra(TYPE_STRING, 0);
        setContentView(R.layout.activity_bridge_webview);

        fragment = new UsQuoteStatementFragment();
        fragment.setArguments(getIntent().getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.root, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always returns true. Web history is walked first, then types 1 and 2 finish and any
        // other type calls exitApp; e.g. start(ctx, url, TYPE_ALL_US) with no history just
        // finishes.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (fragment.canGoBack()) {
                    fragment.resetActionButtons();
                    fragment.goBack();
                } else if (type == TYPE_OPTION_CHAIN) {
                    finish();
                } else if (type == TYPE_ALL_US) {
                    finish();
                }else {
                    exitApp();
                }
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    public static class UsQuoteStatementFragment extends BridgeWebViewFragment {
        private int pageType;

        @Override
        public boolean canGoBack() {
            return super.canGoBack();
        }


        @Override
        protected void initViews() {
            super.initViews();
            // Hides the base class back and close views; onPageFinished may show back again.
            backTV.setVisibility(View.GONE);
            closeTV.setVisibility(View.GONE);
            Bundle data = getArguments();
            if (data != null) {
                pageType = data.getInt(TYPE_STRING, 0);
            }

        }

        @Override
        public void onPageFinished() {
            // Types 1 and 2 always show back; for every other type the view ends up INVISIBLE
            // whether or not the web view can go back.
            if (pageType == TYPE_OPTION_CHAIN || pageType == TYPE_ALL_US) {
                backTV.setVisibility(View.VISIBLE);
            } else if (bridgeWebView.canGoBack()) {
                if (pageType == TYPE_OPTION_CHAIN || pageType == TYPE_ALL_US) {
                    backTV.setVisibility(View.VISIBLE);
                } else {
                    backTV.setVisibility(View.INVISIBLE);
                }
            } else {
                backTV.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected void setBridge() {
            // Base handlers are registered first, then the close handler is added to the same
            // bridge web view.
            super.setBridge();
            bridgeWebView.registerHandler("HS:JSBRIDGE:CLOSE", new JsMessageHandler() {
                @Override
                public void handler(final String data, JsCallback callback) {
                    // Replies success to the page before changing settings and finishing. Type 1
                    // calls setEnabled(false), type 2 calls setAllowed(true), and others call
                    // setShown(false) and open the temp page.
                    onCallBack(callback, true, null);
                    if (pageType == TYPE_OPTION_CHAIN) {
                        ProviderHub.getUserinfoProvider().getSettings().setEnabled(false);
                    } else if (pageType == TYPE_ALL_US) {
                        ProviderHub.getUserinfoProvider().getSettings().setAllowed(true);
                    } else {
                        ProviderHub.getUserinfoProvider().getSettings().setShown(false);
                        ProviderHub.openTempPage(getContext());
                    }
                    getActivity().finish();
                }
            });
        }
    }
}
