/*
 * Fills one container with the ETF market fragments in a single transaction, as a FragmentAdder
 * for the market host.
 */
package app.ui.etf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordevo.etf.MarketAllEtfTabFragment;
import com.dordevo.etf.MarketEtfFragment;
import com.dordevo.etf.MarketIndustryEtfFragment;
import com.draledor.stock.ui.market.FragmentAdder;
import com.draledor.stock.ui.market.homequotes.marketfragment.functionlist.FunctionListFragment;

public class EtfFragmentsAdder implements FragmentAdder {

    @Override
    public void addFragments(FragmentManager fragmentManager, int id) {
        // All five fragments go to the same container id in add order. The two
        // MarketIndustryEtfFragment instances differ only in the int passed to instance.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(id, new MarketEtfFragment());
        FunctionListFragment functionListFragment = FunctionListFragment.newInstance(4);
        transaction.add(id, functionListFragment);
        Fragment headFragment = MarketIndustryEtfFragment.instance(20000);
        transaction.add(id, headFragment);
        Fragment gmFragment = MarketIndustryEtfFragment.instance(10000);
        transaction.add(id, gmFragment);
        Fragment marketAllFragment = new MarketAllEtfTabFragment();
        transaction.add(id, marketAllFragment);
        // Commits without throwing even if the host state was already saved, so these adds may be
        // lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
