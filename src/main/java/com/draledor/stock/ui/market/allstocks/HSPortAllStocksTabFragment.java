/*
 * Hosts the stock-connect list tabs: positions 0–3 show MarketAllStocksFragment with listType 11,
 * 13, 12 and 14, and position 4 shows AHFragmentNew. Tab taps are logged with a direction label,
 * and a pull-to-refresh on this page is forwarded to whichever attached child fragments implement
 * ChildRefreshListener.
 */
package com.draledor.stock.ui.market.allstocks;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.homequotes.marketfragment.AHFragmentNew;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;

/**
 * @desc: 沪深港通股票列表,tab布局
 */
public class HSPortAllStocksTabFragment extends TabBaseFragment implements PtrRefresh {

    @Override
    protected int getContentLayoutRes() {
        return R.layout.market_all_stock_tb_fixed_layout;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        // Only position 4 swaps the child class; it also gets no listType from getFragmentArgs,
        // whose switch stops at 3.
        if (position == 4) {
            return AHFragmentNew.class;
        }
        return MarketAllStocksFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle args = new Bundle();
        // The listType order is not ascending: tab 1 is 13 and tab 2 is 12, matching the HK2SZ and
        // SH2HK labels that both the tab-click log here and MarketAllStocksFragment use for those
        // values.
        switch (position) {
            case 0:
                args.putInt("listType", 11);
                break;
            case 1:
                args.putInt("listType", 13);
                break;
            case 2:
                args.putInt("listType", 12);
                break;
            case 3:
                args.putInt("listType", 14);
                break;
        }
        return args;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "所有沪深港通";
    }

    @Override
    protected String[] getTabTitles() {
        return ResourceUtils.getStringArray2(R.array.hsgt_subtype);
    }
    @Override
    protected void initTabLayout(SmartTabLayout tab) {
        super.initTabLayout(tab);
        tab.setOnTabClickListener(position -> {
            // Starts empty rather than null, so a position outside 0–4 logs an empty type.
            String value = "";
            switch (position) {
                case 0:
                    value = "HK2SH";
                    break;
                case 1:
                    value = "HK2SZ";
                    break;
                case 2:
                    value = "SH2HK";
                    break;
                case 3:
                    value = "SZ2HK";
                    break;
                case 4:
                    value = "AH";
                    break;
            }
            EventTracker2.logEventArgs("stockconnect_stockslistTabClicks", "市场-沪深港通-各市场股票列表tab点击数",
                    new String[][]{{"type", value}});
        });

    }

    @Override
    public void onPtrRefresh() {
        // 通知实现了刷新接口的子页面刷新
        List<Fragment> list = getChildFragmentManager().getFragments();
        for (Fragment fragment : list) {
            if (fragment instanceof ChildRefreshListener) {
                ((ChildRefreshListener) fragment).onPtrRefresh();
            }
        }
    }

    /**
     * 子页面刷新回调
     */
    public interface ChildRefreshListener {
        void onPtrRefresh();
    }

}
