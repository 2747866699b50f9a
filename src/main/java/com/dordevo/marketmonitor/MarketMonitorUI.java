/*
 * Full-screen host for MarketMonitorTabFragment, launched through one of the two start methods
 * with a "marketType" extra. onCreate turns all intent extras into a string map exposed through
 * getMap, adds the tab fragment for the requested market, then checks the overlay permission.
 * Every onResume checks that permission again and posts a ToggleFlag on the default EventBus with
 * the result, so subscribers can follow whether floating views may be shown. The permission dialog
 * is offered from request only when the stored floating-view setting is on.
 */
package com.dordevo.marketmonitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import user.settings.UserSettings;

import toggle.ToggleFlag;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MarketMonitorUI extends BaseActivity implements MapProvider {
    /**
     * 切换到指定市场的 tab
     * @param type  tab类型
     * @param index tab index
     */
    public void switchTab(String type, int index) {
        // tabFragment is assigned in onCreate, so this works only after the activity has been
        // created.
        tabFragment.selectMarketTab(type, index);
    }

    private Map<String, String> extrasMap;
    private  MarketMonitorTabFragment tabFragment;
    /**
     * Maps a numeric market to "HK", "US" or "CN" through StockCodeUtils. A market that matches
     * none of the checks also gets "HK".
     */
    public static void start(Context context, int market, Bundle args) {
        Intent starter = new Intent(context, MarketMonitorUI.class);
        String type = "HK";
        if (StockCodeUtils.isHkMarket(market)) {
            type = "HK";
        } else if (StockCodeUtils.isUsMarket(market)) {
            type = "US";
        } else if (StockCodeUtils.isThirdMarket(market)) {
            type = "CN";
        }
        starter.putExtra("marketType", type);
        // Extras in args are added after "marketType", so an args entry with the same key replaces
        // the mapped value.
        if (args != null) {
            starter.putExtras(args);
        }
        context.startActivity(starter);
    }

    public static void start(Context context, String market) {
        Intent starter = new Intent(context, MarketMonitorUI.class);
        // The string is passed through unchecked. MarketMonitorTabFragment picks a page only for
        // "HK", "US" or "CN".
        starter.putExtra("marketType", market);
        context.startActivity(starter);
    }

    @Override
    public Map<String, String> getMap() {
        return extrasMap;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "智能盯盘";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontManager.changeAllQuoteActivity(this);
        setContentView(R.layout.activity_market_monitor);
        // Built from every extra in the intent, including "marketType".
        extrasMap = PageContentBundles.getMapFromBundle(getIntent().getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String value = getIntent().getStringExtra("marketType");
        tabFragment = MarketMonitorTabFragment.newInstance(value);
        fragmentTransaction.replace(R.id.content_fragment, tabFragment);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of losing this transaction if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();

        request();
    }

    private void request() {
        // The rationale cancels at once, so when the overlay permission is missing no prompt
        // appears here and control goes to onDenied.
        AndPermission.with(MarketMonitorUI.this)
                .overlay()
                .rationale(new Rationale<Void>() {
                    @Override
                    public void showRationale(Context context, Void s, RequestExecutor actionPermission) {
                        actionPermission.cancel();
                    }
                }).onDenied(new Action<Void>() {
            @Override
            public void onAction(Void data) {
                boolean alarm =
                        UserSettings.getInstance().getValue("is_show_float_view", false);
                // The user is asked for the permission only when the "is_show_float_view" setting
                // is on; otherwise the denial is silent.
                if (alarm) {
                    requestOverlayPermission();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a permission granted or revoked in system settings is picked
        // up when the user returns. Granted posts ToggleFlag(true) and denied posts
        // ToggleFlag(false).
        AndPermission.with(MarketMonitorUI.this)
                .overlay()
                .rationale(new Rationale<Void>() {
                    @Override
                    public void showRationale(Context context, Void s, RequestExecutor actionPermission) {
                        actionPermission.cancel();
                    }
                }).onGranted(new Action<Void>() {
            @Override
            public void onAction(Void data) {
                EventBus.getDefault().post(new ToggleFlag(true));
            }
        }).onDenied(new Action<Void>() {
            @Override
            public void onAction(Void data) {
                EventBus.getDefault().post(new ToggleFlag(false));
            }
        }).start();
        // Both entrance variables are logged with the page title string on each resume.
        EventTracker2.logStart("TradeEntrance_evar", "智能盯盘");
        EventTracker2.logStart("CollectEntrance_evar", "智能盯盘");
    }
    
    /**
     * Unlike the checks in request and onResume, this one shows OverlayPermissionDialog as the
     * rationale, and it posts the outcome as a ToggleFlag just as onResume does.
     */
    private void requestOverlayPermission() {
        AndPermission.with(MarketMonitorUI.this)
                .overlay()
                .rationale(new OverlayPermissionDialog())
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        EventBus.getDefault().post(new ToggleFlag(true));
                    }
                })
                .onDenied(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        EventBus.getDefault().post(new ToggleFlag(false));
                    }
                }).start();
    }
}
