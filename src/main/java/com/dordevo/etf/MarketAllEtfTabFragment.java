/*
 * Hosts two tabs, US at position 0 and Hong Kong at position 1, both showing MarketAllEtfFragment
 * with is_hk set from the position. Each time the page becomes visible it selects the tab matching
 * the current trade session. Once the user clicks a tab, it stops choosing automatically.
 */
package com.dordevo.etf;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dordevo.widget.manager.FontManager;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.ui.utils.TradeTimeHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MarketAllEtfTabFragment extends TabBaseFragment {
    /**
     * Becomes true on the first tab click and stays true, which ends automatic tab selection.
     */
    private boolean initialized;

    
    private void selectTabIfNeeded() {
        if (initialized) {
            return;
        }
        
        selectTabByMarket();
    }
    
    private void onTabClicked(int tab) {
        this.initialized = true;
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        selectTabIfNeeded();
    }

    // 按交易时段代码切换标签：10000 选港股，20000 选美股
    private void selectTabByMarket() {
        int tradeSessionCode = TradeTimeHelper.getTradeSessionCode();
        // Any other session code leaves the current tab selected.
        switch (tradeSessionCode){
            case 10000:{
                selectTab5(1);
                break;
            }case 20000: {
                selectTab5(0);
                break;
            }
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return com.dordevo.quotes.R.layout.market_all_stock_tb_fixed_layout;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle bundle = super.getFragmentArgs(position);
        // Only position 1 is the Hong Kong list, matching the title order in getTabTitles.
        boolean isHk = 1 == position;
        bundle.putBoolean("is_hk", isHk);
        return bundle;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        return MarketAllEtfFragment.class;
    }

    @Override
    protected String[] getTabTitles() {
        String etfTabUs = getString(com.dordevo.quotes.R.string.etf_tab_us);
        String etfTabHk = getString(com.dordevo.quotes.R.string.etf_tab_hk);
        return new String[] {etfTabUs, etfTabHk};
    }

    @Override
    protected void initTabLayout(SmartTabLayout tabLayout) {
        tabLayout.setOnTabClickListener(this::onTabClicked);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle savedInstanceState) {
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, savedInstanceState);
    }
}
