/*
 * Builds the Hong Kong market page by adding its sections to one container in a single
 * transaction, in the order written. Unlike the default page, it has no IPO section and no
 * financial report calendar. The ETF block gets an argument that differs from the one given to the
 * other blocks. The list ends with HSAllStocksTabFragment.
 */
package app.market;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.stock.ui.market.FragmentAdder;
import com.draledor.stock.ui.market.allstocks.HSAllStocksTabFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.ConceptBlockFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.ETFBlockFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.IndustryBlockFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.RiseAndFallDistributionFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.functionlist.FunctionListFragment;
import com.draledor.stock.ui.market.quotesIndex.MarketIndexFragment;

public class HkMarketTabs implements FragmentAdder {

    @Override
    public void addFragments(FragmentManager fragmentManager, int containerId) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        //行情指数
        ft.add(containerId, MarketIndexFragment.Companion.instance(30001,false));
        //功能列表
        ft.add(containerId, FunctionListFragment.newInstance(2));
        ft.add(containerId, RiseAndFallDistributionFragment.newInstance(30000));
        ft.add(containerId, IndustryBlockFragment.newInstance(30000));
        ft.add(containerId, ConceptBlockFragment.newInstance(30000));
        ft.add(containerId, ETFBlockFragment.newInstance(30002));
        ft.add(containerId, new HSAllStocksTabFragment());
        // Allows committing after state is saved, so a late call does not throw, though the
        // transaction may be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
