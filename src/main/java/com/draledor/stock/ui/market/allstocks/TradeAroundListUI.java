/*
 * Activity that hosts a TradeAroundTabFragment in its tab container, built from the bundle passed
 * under EXTRA_ARGS or from an empty bundle. Static entry points start it with list arguments, gate
 * it on login and the HK-delayed setting, or launch a caller-built intent for a result. A US
 * realtime permission monitor sets a pending flag, and the tab fragment is rebuilt from the same
 * arguments right away when the activity is live, or on the next resume.
 */
package com.draledor.stock.ui.market.allstocks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.annotation.Redirect;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.activity.CommonActivity;
import com.draledor.common.config.QuotesConfig;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.homequotes.PageFilterFragment;

@Route(path = "/quotes/chinaConceptRank")
@Redirect(androidType = "/quotes/chinaConceptRank",redirectType = {"marketChinaConceptRank\n美股中概股盘前中后涨跌幅", "marketPerAndPostRank\n盘前盘后榜"})
public class TradeAroundListUI extends BaseActivity {
    public static final String EXTRA_ARGS = "EXTRA";


    public static final String IS_FROM_MARKET="is_from_market";

    private boolean show;
    private Bundle args;

    // Always sends listType 3 with the market flag, so onCreate sets the title_zgg title; type
    // travels as "trading_type".
    public static void start(Context context, int type) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("listType", 3);
        bundle.putBoolean(IS_FROM_MARKET,true);
        bundle.putInt("trading_type",type);
        intent.putExtra(EXTRA_ARGS, bundle);

        intent.setClass(context, TradeAroundListUI.class);
        context.startActivity(intent);
    }

    // Does nothing when login is needed. With HK-delayed quotes a PageFilterFragment page opens
    // instead of this activity. Otherwise the activity starts without arguments, so onCreate uses
    // an empty bundle and leaves the title alone.
    public static void start(Context context) {
        if (!LoginStateUtil.needLogin()) {
            if (openPageFilterIfEnabled(context)) {
                return;
            }
            context.startActivity(new Intent(context, TradeAroundListUI.class));
        }
    }

    public final static int REQUEST_CODE = 1;

    // Starts with REQUEST_CODE only while the fragment has a context; otherwise the intent is
    // dropped.
    public static void startForResult(Fragment fragment,Intent intent) {
        if(fragment.getContext()!=null){
            fragment.startActivityForResult(intent,REQUEST_CODE);
        }
    }


    private static boolean openPageFilterIfEnabled(Context context) {
        if (QuotesConfig.INSTANCE.isHkDelayed()) {
            CommonActivity.ActivityBuilder builder = new CommonActivity.ActivityBuilder();
            builder.setTitleBar(true).setTargetClass(PageFilterFragment.class).start3(context);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontManager.changeAllQuoteActivity(this);
        setContentView(R.layout.activity_before_after_trade_layout);
        args = getIntent().getBundleExtra(EXTRA_ARGS);
        // The empty fallback lets the boolean and int reads below return their defaults.
        if (args == null) {
            args = new Bundle();
        }
        TradeAroundTabFragment fragment = TradeAroundTabFragment.instance(args);
        boolean isFromMarket = args.getBoolean(IS_FROM_MARKET, false);
        replaceFragment(R.id.tab_container, fragment);

        // The title is set only for market entry: listType 22, 3 and 21 each pick a string, and
        // any other value leaves the title bar untouched.
        if(isFromMarket){
            int type = args.getInt("listType");
            HsTitleBar hsTitleBar = findViewById(R.id.hs_title_bar);
            if(type==22){
                hsTitleBar.setTitleText(getString(R.string.all_us_stocks));
            }else if(type==3){
                hsTitleBar.setTitleText(getString(R.string.title_zgg));
            }else if(type==21){
                hsTitleBar.setTitleText(getString(R.string.qt_us_warrant));
            }


        }

        // The flag is set first so that, if the activity is not live when the callback fires,
        // onResume performs the replacement instead.
        PermissionsKt.monitorUSRealTime(this, data -> {
            show = true;
            if (isLive()) {
                showTabFragmentIfPending();
            }
            return null;
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        showTabFragmentIfPending();
        EventTracker2.logStart("TradeEntrance_evar","盘前盘后榜");
        EventTracker2.logStart("CollectEntrance_evar","盘前盘后榜");
    }




    // The flag is cleared before replacing, so each realtime signal rebuilds the fragment once.
    private void showTabFragmentIfPending() {
        if(show){
            show = false;
            TradeAroundTabFragment fragment = TradeAroundTabFragment.instance(args);
            replaceFragment(R.id.tab_container, fragment);
        }
    }
}
