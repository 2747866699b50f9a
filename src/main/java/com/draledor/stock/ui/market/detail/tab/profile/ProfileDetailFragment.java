/*
 * Hosts the four-tab ETF profile screen and keeps a live quote in its title. start packs the stock
 * and initial tab into a bundle and launches it through CommonActivity; initContentView fills the
 * title, stores dataType, builds a one-security query JSON and selects the requested tab. While
 * resumed, a three-second interval calls queryQuote, whose QuoteCallback updates the title through
 * the static accessors. onPause and onDestroyView cancel the interval, and onDestroyView also
 * clears titleView so late responses are dropped.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.widget.TittleView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.api.market.ApiLocator;

@Instrumented
public class ProfileDetailFragment extends TabBaseFragment {
    /**
     * Null after onDestroyView; QuoteCallback checks it before every update.
     */
    private TittleView titleView;
    private int dataType;

    /**
     * Interval subscription from onResume; non-null only between resume and pause or view
     * destruction.
     */
    private Disposable refreshTask;

    /**
     * 查询实时行情用的证券列表 JSON
     */
    private String queryJson = "";

    /**
     * Accessors for QuoteCallback, a separate class that cannot read these private fields.
     */
    static int getDataType(ProfileDetailFragment fragment) {
        return fragment.dataType;
    }

    static TittleView getTitleView(ProfileDetailFragment fragment) {
        return fragment.titleView;
    }

    /**
     * 取消刷新任务
     */
    private void cancelRefresh() {
        // Disposes only a live subscription and always clears the field, so calling it twice, as
        // onPause then onDestroyView do, is harmless.
        Disposable disposable = refreshTask;
        if (disposable != null && !disposable.isDisposed()) {
            refreshTask.dispose();
        }
        refreshTask = null;
    }

    private void buildQueryJson(StockBaseInfo stockInfo) {
        //这是请求实时行情的参数
        List<IndustryBlockVo> queryVoList = new ArrayList<>();
        IndustryBlockVo queryVo = new IndustryBlockVo();
        queryVo.setSecurityCode(stockInfo.stockCode);
        queryVo.setStockName(TextFormatUtils.fallbackIfEmpty(stockInfo.stockName, ""));
        queryVo.setDataType(String.valueOf(stockInfo.dataType));
        queryVoList.add(queryVo);
        // A list of exactly one security, so the quote response is read from index 0.
        queryJson = FastJsonInstrumentation.toJSONString(queryVoList);
    }

    /**
     * 刷新单个个股行情
     */
    private void onRefreshTick(Long aLong) throws Exception {
        queryQuote();
    }

    private void queryQuote() {
        // Until initContentView builds the JSON the field is blank and each tick does nothing.
        if (TextFormatUtils.isBlank(queryJson)) {
            return;
        }
        ApiLocator.getNewsApi()
                .querySimpleBySecurityCodes(queryJson)
                .observe(new QuoteCallback(this));
    }

    /**
     * currentTab is read back in initContentView; 0 opens basic info and 3 opens dividends, as
     * getFragmentName maps them.
     */
    public static void start(Context context, StockBaseInfo stockInfo, int currentTab) {
        Bundle bundle = new Bundle();
        bundle.putInt("currentTab", currentTab);
        bundle.putParcelable("stock_base_info", stockInfo);
        new CommonActivity.ActivityBuilder()
                .setBundle(bundle)
                .setTargetClass(ProfileDetailFragment.class)
                .setTitleBar(false)
                .start3(context);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.qt_fragment_profile_detail;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        // Every tab gets the same bundle, so each child reads "stock_base_info" from it.
        return getArguments();
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        Class<? extends Fragment> fragmentName;
        // Positions must match the getTabTitles order; any index outside 1 to 3 falls back to
        // basic info.
        switch (position) {
            case 1:
                fragmentName = ProfilePerformanceDetailFragment.class;
                break;
            case 2:
                fragmentName = ProfileNAVHistoryListFragment.class;
                break;
            case 3:
                fragmentName = ProfileDividendListFragment.class;
                break;
            case 0:
            default:
                fragmentName = ProfileBasicInfoDetailFragment.class;
        }
        return fragmentName;
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{
                ResourceUtils.getStringById(R.string.qt_etf_basic_info),
                ResourceUtils.getStringById(R.string.qt_etf_performance),
                ResourceUtils.getStringById(R.string.qt_etf_nav_history),
                ResourceUtils.getStringById(R.string.qt_etf_dividends)
        };
    }

    @Override
    protected void initContentView(View view) {
        StockBaseInfo stockInfo = getArguments().getParcelable("stock_base_info");
        // A missing currentTab defaults to 0, the basic-info tab.
        int currentTab = getArguments().getInt("currentTab", 0);
        super.initContentView(view);

        titleView = (TittleView) view.findViewById(R.ViewIds.tittle);
        titleView.setName(stockInfo.stockName);
        titleView.setCode(stockInfo.dataType, stockInfo.stockCode);

        dataType = stockInfo.dataType;

        buildQueryJson(stockInfo);

        selectTab5(currentTab);
    }

    @Override
    protected void initTabLayout(SmartTabLayout tabLayout) {
        super.initTabLayout(tabLayout);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Bolds only the selected tab's label, e.g. position 2 leaves tabs 0, 1 and 3
                // regular; invalidate redraws each label after the paint change.
                for (int i = 0; i < getTabTitles().length; i++) {
                    TextView textView = tabLayout.getTabAt(i).findViewById(R.ViewIds.tv_tabItem);
                    textView.getPaint().setFakeBoldText(i == position);
                    textView.invalidate();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops polling with the view; titleView is then cleared so QuoteCallback ignores
        // responses that arrive afterwards.
        cancelRefresh();
        titleView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // No quote polling while the screen is not in the foreground.
        cancelRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Initial delay 0 makes the first quote request immediate, then one follows every three
        // seconds until cancelRefresh disposes it.
        refreshTask = Observable
                .interval(0L, 3L, TimeUnit.SECONDS)
                .subscribe(this::onRefreshTick);
    }
}
