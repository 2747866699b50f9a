/*
 * Fills one container with the default market page's sections in a single fragment transaction.
 * The sections run from the index view through the function list, IPO, distribution, calendar,
 * industry, concept, ETF and all-stocks sections. Fragments are added in the written order, and
 * that is the order their views are attached to the container. The numbers passed to each factory
 * are kept exactly as written.
 */
package app.market;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.ui.market.FragmentAdder;
import com.draledor.stock.ui.market.allstocks.MarketAllStocksFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.ConceptBlockFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.ETFBlockFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.FinancialReportCalendarFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.IndustryBlockFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.RiseAndFallDistributionFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.functionlist.FunctionListFragment;
import com.draledor.stock.ui.market.quotesIndex.MarketIndexFragment;

import router.ProviderHub;

public class DefaultMarketTabs implements FragmentAdder {

    @Override
    public void addFragments(FragmentManager fragmentManager,int containId) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        //行情指数
        ft.add(containId, MarketIndexFragment.Companion.instance(10001,false));
        //功能列表
        ft.add(containId, FunctionListFragment.newInstance(0));
        //新股
        if (!AppVariantUtil.isFeatureOff() ) {
            // The IPO fragment is fetched from ProviderHub and is added only when
            // AppVariantUtil.isFeatureOff() returns false; in that case nothing takes its place.
            ft.add(containId, ProviderHub.getIPOCenterProvider().getMarketIPOCenterFragment());
        }
        //涨跌分布
        ft.add(containId, RiseAndFallDistributionFragment.newInstance(10000));
        //财报日历
        ft.add(containId, FinancialReportCalendarFragment.Companion.newInstance(10000));
        //行业信息
        ft.add(containId, IndustryBlockFragment.newInstance(10000));
        //概念
        ft.add(containId, ConceptBlockFragment.newInstance(10000));
        //ETF
        ft.add(containId, ETFBlockFragment.newInstance(10000));
        //全部股票
        ft.add(containId, MarketAllStocksFragment.newInstance(1));
        // commitAllowingStateLoss lets the commit go ahead even after the host has saved its
        // state, at the cost of possibly losing this transaction on restore.
        ft.commitAllowingStateLoss();
    }


}
