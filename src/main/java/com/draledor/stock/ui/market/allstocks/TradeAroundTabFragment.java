/*
 * Shows a tabbed page of session-based stock lists, one tab per trading type, each hosting a
 * USAllStocksFragment. parseArgs reads the entry arguments and fills the parallel tabTitles and
 * tradingTypes arrays. getFragmentArgs, onViewCreated and the status callback all index into those
 * arrays, so parseArgs must run before any of them. onViewCreated selects the initial tab and
 * subscribes to the current trade status. Each status update relabels the tabs to mark the live
 * session and, outside the market entry, moves the selection to that session.
 */
package com.draledor.stock.ui.market.allstocks;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordevo.quotes.R;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.bean.market.hq.TradeStatusBean;

import app.api.market.ApiLocator;

/**
 * 盘前、盘中、盘后列表切换页
 */
public class TradeAroundTabFragment extends TabBaseFragment {

    /**
     * Read from "is_from_market"; it decides both the tab set and whether status updates may
     * change the selected tab.
     */
    private boolean isFromMarket;
    /**
     * Requested session from "trading_type", default 1; used only to pick the initial tab for the
     * market entry.
     */
    private int currentTradingType;
    /**
     * Parallel to tradingTypes: index i holds the label for tab i.
     */
    private String[] tabTitles;
    /**
     * Session codes per tab: {1} for a delayed-quote market entry, otherwise {-1, 1, -2}.
     */
    private int[] tradingTypes;
    /**
     * Held in a final field so the same observer instance is passed to observe each time the view
     * is created.
     */
    private final BaseFragment.ValueObserver<TradeStatusBean> statusCallback = new TradeStatusCallback(this);

    public static TradeAroundTabFragment instance(Bundle args) {
        TradeAroundTabFragment fragment = new TradeAroundTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean useFixedLayout() {
        return true;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle args = getArguments();
        if (null == args) {
            args = new Bundle();
        } else {
            // The arguments are cloned so the puts below change neither this fragment's arguments
            // nor the bundles of other tabs.
            args = (Bundle) args.clone();
        }
        // Example: in the three-tab case, position 0 gets -1 and position 2 gets -2.
        args.putInt("trading_type", tradingTypes[position]);
        args.putBoolean("is_show_as_activity", true);
        args.putBoolean("is_from_market", isFromMarket);
        args.putBoolean("AUTO_REFRESH", false);
        return args;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        // Every tab uses the same list class; only the trading_type argument set above tells them
        // apart.
        return USAllStocksFragment.class;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "盘前盘后榜";
    }

    @Override
    protected String[] getTabTitles() {
        return tabTitles;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A delayed-quote market entry has a single tab, so the strip is hidden.
        if (isFromMarket && QuotesConfig.instance.isHkDelayed()) {
            tabLayout.setVisibility(View.GONE);
        }
        if (isFromMarket) {
            int selectedIndex = 0;
            boolean find = false;
            // The codes in tradingTypes are distinct, so at most one index matches. With
            // currentTradingType -2 and types {-1, 1, -2}, selectedIndex becomes 2; an unlisted
            // code such as 10 leaves it at 0.
            for (int i = 0; i < tradingTypes.length; i++) {
                if (currentTradingType == tradingTypes[i]) {
                    selectedIndex = i;
                    find = true;
                }
            }
            if (!find) {
                selectedIndex = 0;
            }
            selectTab5(selectedIndex);
        }

        ApiLocator.getFuturesApi().getCurrentTradeStatus().observe(statusCallback);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        isFromMarket = args.getBoolean("is_from_market", false);
        currentTradingType = args.getInt("trading_type", 1);
        if (isFromMarket && QuotesConfig.instance.isHkDelayed()) {
            tabTitles = new String[]{
                    ResourceUtils.getStringById(R.string.mkt_trading)
            };
            tradingTypes = new int[]{
                    1,
            };
        } else {
            tabTitles = new String[]{
                    ResourceUtils.getStringById(R.string.txt_before),
                    ResourceUtils.getStringById(R.string.mkt_trading),
                    ResourceUtils.getStringById(R.string.txt_after),
            };
            tradingTypes = new int[]{
                    -1,
                    1,
                    -2,
            };
        }
        return true;
    }

    class TradeStatusCallback extends BaseFragment.ValueObserver<TradeStatusBean> {

        final TradeAroundTabFragment owner;

        TradeStatusCallback(TradeAroundTabFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(@NonNull TradeStatusBean tradeStatusBean) {
            if (owner.isLive()) {
                // The session code arrives as a string and is turned into an int before it is
                // compared with the tab codes.
                int currentType = StringUtils2.parseIntOrZero(tradeStatusBean.getMktTmType());
                int matchIndex = -1;
                for (int i = 0; i < tradingTypes.length; i++) {
                    // The tab at i is expected to line up with tradingTypes[i], because the tabs
                    // are built from tabTitles, which has the same length.
                    TextView titleView = owner.tabLayout.getTabAt(i).findViewById(R.ViewIds.tv_tabItem);
                    int tabType = tradingTypes[i];
                    // Labels are rebuilt from the code on each update, so a tab that lost the live
                    // mark returns to its plain name.
                    String title = TradeTitles.getTradingTypeName(tabType);
                    boolean match = currentType == tabType;
                    if (match) {
                        // Example: with status "-2", only the third tab gets the mkt_title_trading
                        // format around its name.
                        title = String.format(ResourceUtils.getStringById(R.string.mkt_title_trading), title);
                        matchIndex = i;
                    }
                    titleView.setText(title);
                }

                // 非市场入口时切到当前交易时段，无匹配时切到盘中
                if (!isFromMarket) {
                    int selectIndex = matchIndex;
                    if (selectIndex == -1) {
                        // This branch only runs outside the market entry, where tradingTypes is
                        // always {-1, 1, -2}. The fallback therefore always finds index 1, so
                        // selectIndex never stays -1. For example, status 9 matches no tab and
                        // selects index 1.
                        for (int i = 0; i < tradingTypes.length; i++) {
                            if (1 == tradingTypes[i]) {
                                selectIndex = i;
                                break;
                            }
                        }
                    }
                    // The tab is switched only when the selection differs, so repeated status
                    // pushes for the same session leave the pager alone.
                    if (owner.viewPager.getCurrentItem() != selectIndex) {
                        owner.selectTab5(selectIndex);
                    }
                }
            }

        }
    }
}
