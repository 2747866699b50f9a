package sections;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderDistributedFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderMajorFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderMechanismFragment;

/**
 * The shareholder page's cards for stocks other than HK (10000) and US (20000) ones, stacked in
 * the given container in this order, each with the page's arguments.
 */
public class DefaultShareHolderSections {

    protected Fragment[] createSections() {
        return new Fragment[]{new ShareHolderDistributedFragment(), new ShareHolderMajorFragment(),
                new ShareHolderMechanismFragment()};
    }

    public void attach(FragmentManager fragmentManager, int containerId, Bundle args) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment section : createSections()) {
            section.setArguments(args);
            transaction.add(containerId, section);
        }
        transaction.commitAllowingStateLoss();
    }
}
