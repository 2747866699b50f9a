/*
 * Activity that hosts a BridgeWebViewFragment, built from its intent extras, inside R.id.root. It
 * passes back keys, swipe-back decisions and activity results to that fragment. The deprecated
 * start methods do not launch this class directly; they forward to ProviderHub page openers.
 */
package com.draledor.stock.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordevo.web.R;
import com.draledor.activity.BaseActivity;

import router.ProviderHub;

/**
 * webview
 */
public class BridgeWebViewUI extends BaseActivity {

    protected BridgeWebViewFragment bridgeWebViewFragment;

    @Deprecated
    public static void start(Context context, String url) {
        ProviderHub.openLiveUrl(context, url);
    }

    @Deprecated
    public static void start(Context context, String url, String title) {
        ProviderHub.openWebPageWithTitle(context, url, title);
    }

    @Deprecated
    public static void start(Context context, String url, Bundle bundle) {
        ProviderHub.openWebPage(context, url, bundle);
    }

    @Override
    protected boolean enableSwipeBack() {
        // Swipe-back follows the fragment's isCloseable once onCreate has set the fragment; before
        // that, the base class decides.
        if(bridgeWebViewFragment != null) {
            return bridgeWebViewFragment.isCloseable();
        }
        return super.enableSwipeBack();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the fragment is attached.
        if (bridgeWebViewFragment != null && bridgeWebViewFragment.isAdded()) {
            bridgeWebViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        bridgeWebViewFragment = new BridgeWebViewFragment.Builder(getIntent().getExtras()).build();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.root, bridgeWebViewFragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The fragment sees the back key first, and if it returns true the key is consumed.
        // Otherwise the activity finishes and the key still goes to super.onKeyDown. This relies
        // on onCreate having set the fragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean done = bridgeWebViewFragment.onKeyDown();
            if (done) {
                return done;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Overridable layout hook; any replacement layout must contain R.id.root, because onCreate
     * places the fragment there.
     */
    protected void setContentView() {
        setContentView(R.layout.activity_bridge_webview);
    }

}
