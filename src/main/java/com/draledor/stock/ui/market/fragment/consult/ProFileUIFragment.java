/*
 * Builds the company profile tab page for a stock, choosing the tab titles and the fragment class
 * for each tab from the market of stockInfo.dataType. stockInfo is read from the stock_base_info
 * argument in onCreateView before the base class runs, and every tab fragment gets the same
 * argument bundle. Hong Kong, third-market and all other stocks each have their own mapping from
 * position to fragment.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordevo.quotes.R;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.fragment.DividendsUSFragment;
import com.draledor.stock.ui.market.fragment.consult.profile.Profile_gsgg_ListFragment;

public class ProFileUIFragment extends TabBaseFragment {

    private StockBaseInfo stockInfo;
    /**
     * Nothing in this class sets it to false, so Hong Kong stocks use the hk_buyBack titles and
     * the fragments at positions 2 and 3.
     */
    private boolean hasBuyBack = true;

    @Override
    protected boolean useFixedLayout() {
        return true;
    }

    /**
     * Counts the titles from getTabTitles, so stockInfo must already be set.
     */
    public Integer getTabCount() {
        return getTabTitles().length;
    }

    /**
     * Every tab receives this fragment's own argument bundle, stock_base_info included.
     */
    @Override
    protected Bundle getFragmentArgs(int position) {
        return getArguments();
    }

    /**
     * Hong Kong is checked before US. Any stock that is neither uses the market_profile_a titles.
     */
    @Override
    protected String[] getTabTitles() {
        if (StockCodeUtils.isHkMarket(stockInfo.dataType)) {
            if (hasBuyBack) {
                return getResources().getStringArray(R.array.market_profile_hk_buyBack);
            } else {
                return getResources().getStringArray(R.array.market_profile_hk);
            }
        }

        if (StockCodeUtils.isUsMarket(stockInfo.dataType)) {
            return getResources().getStringArray(R.array.market_profile_us);
        }
        return getResources().getStringArray(R.array.market_profile_a);
    }

    /**
     * Hong Kong mapping: 0 is GsjjHKFragment, 1 is FhpxFragment, 2 is BuyBackFragment and 3 is
     * CghgFragment only while hasBuyBack holds, 4 is Profile_gsgg_ListFragment, and any other
     * position falls back to GsjjHKFragment. Positions 0 and 1 log a tab-switch event each time
     * their class is resolved.
     */
    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        if (StockCodeUtils.isHkMarket(stockInfo.dataType)) {
            if (position == 0) {
                EventTracker2.logContextEvent(activity, "stock_brief_company", "个股简况-公司简介tab切换量");
                return GsjjHKFragment.class;
            } else if (position == 1) {
                EventTracker2.logContextEvent(activity, "stock_brief_payout", "个股简况-分红派息tab切换量");
                return FhpxFragment.class;
            } else if (position == 2 && hasBuyBack) {
                return BuyBackFragment.class;
            } else if (position == 3 && hasBuyBack) {
                return CghgFragment.class;
            } else if (position == 4) {
                return Profile_gsgg_ListFragment.class;
            } else {
                return GsjjHKFragment.class;
            }
        } else if (StockCodeUtils.isThirdMarket(stockInfo.dataType)) {
            if (position == 0) {
                EventTracker2.logContextEvent(activity, "stock_brief_company", "个股简况-公司简介tab切换量");
                return GsjjAFragment.class;
            } else if (position == 1) {
                EventTracker2.logContextEvent(activity, "stock_brief_payout", "个股简况-分红派息tab切换量");
                return FhpxAFragment.class;
            } else if (position == 2) {
                EventTracker2.logContextEvent(activity, "stock_brief_ownership", "个股简况-持股变动tab切换量");
                return CgbdFragment.class;
            } else {
                return GsjjAFragment.class;
            }
        } else {
            if (position == 0) {
                EventTracker2.logContextEvent(activity, "stock_brief_company", "个股简况-公司简介tab切换量");
                return GsjjUSFragment.class;
            } else if (position == 1) {
                EventTracker2.logContextEvent(activity, "stock_brief_payout", "个股简况-分红派息tab切换量");
                return DividendsUSFragment.class;
            } else if (position == 2) {
                return CghgFragment.class;
            } else if (position == 3) {
                return Profile_gsgg_ListFragment.class;
            } else {
                return GsjjHKFragment.class;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before super.onCreateView so that the tab lookups, which all use dataType, find it
        // set.
        stockInfo = getArguments().getParcelable("stock_base_info");
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
