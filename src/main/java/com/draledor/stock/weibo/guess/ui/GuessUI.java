/*
 * Hosts the guess screen as tabbed fragments under a title bar, routed at
 * /community/guess_ups_downs. onCreate reads the tab index and stock code from the Intent, then
 * initViews builds two tabs, or three with a single-stock tab first when a stock code is present,
 * and selects the requested tab. The static start overloads build those Intents, and the
 * four-argument one picks among them by a target string. A right-side title action opens the
 * community home when LoginStateUtil.needLogin() returns false.
 */
package com.draledor.stock.weibo.guess.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.guess.fragment.GuessHotFragment;
import com.draledor.stock.weibo.guess.fragment.GuessRankFragment;
import com.draledor.stock.weibo.guess.fragment.GuessSingleFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.binding5.TitleTabPagerBinding;
import app.network.ResponseCallback;
import forum.ForumApi;
import router.ProviderHub;
import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;

/**
 * 新版猜涨跌入口。
 */
@Route(path = "/community/guess_ups_downs")
public class GuessUI extends BaseActivity {

    private TitleTabPagerBinding binding;

    public static final String TAB_INDEX = "tab_index";
    public static final String STOCK_CODE = "stock_code";
    public static final String STOCK_TYPE = "data_type";

    private int tabIndex;
    private String stockCode;


    public void getUserInfo() {
        ForumApi.loadCurrentUser(new ResponseCallback<ForumUser>() {
            @Override
            public void onResult(ForumUser data) {

            }

            @Override
            public void reportError(String errorCode, String errorMessage, @Nullable Exception e) {

            }
        });
    }

    @Override
    protected @Nullable
    String getPageTitle() {
        return "新版猜涨跌入口";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace start and end bracket the whole creation, including view setup.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        binding = TitleTabPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Extras are read before initViews because the tab list and the first tab depend on them;
        // a missing tab index means 0.
        tabIndex = getIntent().getIntExtra(TAB_INDEX, 0);
        stockCode = getIntent().getStringExtra(STOCK_CODE);

        initViews();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initViews() {
        binding.titleBar.addTextForRight(R.string.my, this::onMyGuessClick);
        FragmentPagerItems items = new FragmentPagerItems(mThis);
        items.clear();
        // Tab order defines tab_index: without a stock code index 0 is hot and 1 is rank; with
        // one, 0 is single stock, 1 hot and 2 rank.
        if (TextUtils.isEmpty(stockCode)) {
            items.add(FragmentInfo.of( getString(R.string.guess_hot_stock), GuessHotFragment.class));
            items.add(FragmentInfo.of(getString(R.string.guess_rank), GuessRankFragment.class));
        } else {
            items.add(FragmentInfo.of( getString(R.string.single_stocke_guess), GuessSingleFragment.class));
            items.add(FragmentInfo.of( getString(R.string.guess_hot_stock), GuessHotFragment.class));
            items.add(FragmentInfo.of( getString(R.string.guess_rank), GuessRankFragment.class));
        }

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), items);
        binding.viewPager.setAdapter(adapter);
        // The limit equals the tab count, so every page is kept once created instead of being torn
        // down when off screen.
        binding.viewPager.setOffscreenPageLimit(items.size());
        binding.tabLayout.setViewPager(binding.viewPager);

        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                binding.viewPager.setCurrentItem(position);
            }
        });
        // An index past the last tab, such as 2 when only two tabs exist, falls back to the first
        // tab.
        if (tabIndex >= items.size()) {
            tabIndex = 0;
        }
        binding.viewPager.setCurrentItem(tabIndex);
    }

    @SensorsDataInstrumented
    private void onMyGuessClick(View v){
        MethodInfo.onClickEventEnter(v, GuessUI.class);
        EventTracker2.logEventArgs("guessud_guesstab_mypage", "猜涨跌内我的点击");
        // The tracking calls around this run on every click; only the navigation depends on the
        // login check.
        if (!LoginStateUtil.needLogin()){
            ProviderHub.openCommunityHome(getContext());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }


    public static void start(Context context, String stockCode, String stockType) {
        Intent intent = new Intent(context, GuessUI.class);
        intent.putExtra(STOCK_CODE, stockCode);
        intent.putExtra(STOCK_TYPE, stockType);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GuessUI.class);
        context.startActivity(intent);
    }

    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, GuessUI.class);
        intent.putExtra(TAB_INDEX, tabIndex);
        context.startActivity(intent);
    }

    /**
     * guessStock needs both a stock code and a type, otherwise it falls through to the plain
     * start; rowBar opens tab index 1, which is the rank tab when no stock code is passed.
     */
    public static void start(Context context, String target, String stockCode, String stockType) {
        if ("guessStock".equals(target) && !TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(stockType)) {
            start(context, stockCode, stockType);
        } else if ("rowBar".equals(target)) {
            start(context, 1);
        } else {
            start(context);
        }
    }
}
