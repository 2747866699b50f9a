/*
 * Gives HK and US stocks six shareholder cards in place of the default three. The parent's attach
 * adds them in the order listed here, all with the same arguments.
 */
package sections;

import androidx.fragment.app.Fragment;

import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderDistributedFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderExecutivesFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderMajorFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderMechanismFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderRecentChangesFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderStockChangeFragment;

/**
 * The shareholder page's cards for HK (10000) and US (20000) stocks, which also have insider
 * holdings, recent changes and share-capital changes.
 */
public class AlternateShareHolderSections extends DefaultShareHolderSections {

    @Override
    protected Fragment[] createSections() {
        // The three default cards keep their order. Recent changes and executives sit between
        // major holders and mechanisms, and share-capital changes come last.
        return new Fragment[]{new ShareHolderDistributedFragment(), new ShareHolderMajorFragment(),
                new ShareHolderRecentChangesFragment(), new ShareHolderExecutivesFragment(),
                new ShareHolderMechanismFragment(), new ShareHolderStockChangeFragment()};
    }
}
