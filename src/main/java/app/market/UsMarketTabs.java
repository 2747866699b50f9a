/*
 * Builds the US market page by adding its sections to one container in a single transaction, in
 * the order written. It keeps the financial report calendar but has no IPO section. For ETFs it
 * uses USETFFragment, which takes no argument, rather than ETFBlockFragment. The list ends with
 * USAllStockTabFragment.
 */
package app.market;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.stock.ui.market.FragmentAdder;
import com.draledor.stock.ui.market.allstocks.USAllStockTabFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.ConceptBlockFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.FinancialReportCalendarFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.IndustryBlockFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.RiseAndFallDistributionFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.USETFFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.functionlist.FunctionListFragment;
import com.draledor.stock.ui.market.quotesIndex.MarketIndexFragment;

public class UsMarketTabs implements FragmentAdder{

    @Override
    public void addFragments(FragmentManager fragmentManager,int containId) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        //行情指数
        ft.add(containId, MarketIndexFragment.Companion.instance(20001,false));
        //功能列表
        ft.add(containId, FunctionListFragment.newInstance(1));
        ft.add(containId, RiseAndFallDistributionFragment.newInstance(20000));
        ft.add(containId, FinancialReportCalendarFragment.Companion.newInstance(20000));
        ft.add(containId, IndustryBlockFragment.newInstance(20000));
        ft.add(containId, ConceptBlockFragment.newInstance(20000));
        ft.add(containId, USETFFragment.newInstance());
        ft.add(containId, new USAllStockTabFragment());
        // commitAllowingStateLoss avoids an exception when the host state is already saved,
        // accepting that this transaction may not survive a restore.
        ft.commitAllowingStateLoss();
    }
}
