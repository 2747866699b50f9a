/*
 * Hosts three tabs, each a MarketAllStocksFragment whose listType is chosen by tab position (6, 9
 * and 16), with titles from a string array, and logs an analytics event naming the tapped tab.
 */
package com.draledor.stock.ui.market.allstocks;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.tool.EventTracker2;

/**
 * @desc: 沪深所有股票列表
 */
public class HSAllStocksTabFragment extends TabBaseFragment {

    @Override
    protected int getContentLayoutRes() {
        return R.layout.market_all_stock_tb_fixed_layout;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        return MarketAllStocksFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle args = new Bundle();
        // Positions beyond 2 get an empty bundle, so the child falls back to its own listType
        // default of 1.
        switch (position) {
            case 0:
                args.putInt("listType", 6);
                break;
            case 1:
                args.putInt("listType", 9);
                break;
            case 2:
                args.putInt("listType", 16);
                break;
        }
        return args;
    }

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.hs_all_stock);
    }


    @Override
    protected void initContentView(View rootView) {
        super.initContentView(rootView);

        tabLayout.setOnTabClickListener(position -> {
            // The label follows the same tab order as getFragmentArgs; a position outside 0–2
            // leaves it null in the logged pair.
            String value = null;
            switch (position) {
                case 0:
                    value = "所有沪深";
                    break;
                case 1:
                    value = "创业板";
                    break;
                case 2:
                    value = "科创板";
                    break;
            }
            EventTracker2.logEventArgs("SC_HS_StockListTab", "A股市场全部股票",
                    new String[][]{{"para", value}});
        });


    }

    @Override
    public boolean parseArgs(Context mContext, @NonNull Bundle args) {
        // Font scaling is applied to this fragment before the base class parses the arguments, and
        // the base result is returned unchanged.
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(mContext, args);
    }

}
