package guide;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.stock.ui.market.fragment.consult.shareholder.DistributedParticularHistoryFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.DistributedParticularMajorFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.DistributedParticularRecentFragment;

/**
 * The contents of an investor's shareholding page (DistributedParticularFragment): its major
 * holdings, its recent changes and its holding history, stacked in the given container, each
 * with the page's arguments (investorId included).
 */
public class AiWatchlistGuideGate {

    public void show(FragmentManager fragmentManager, int containerId, Bundle args) {
        Fragment[] parts = {new DistributedParticularMajorFragment<>(), new DistributedParticularRecentFragment<>(),
                new DistributedParticularHistoryFragment()};
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment part : parts) {
            part.setArguments(args);
            transaction.add(containerId, part);
        }
        transaction.commitAllowingStateLoss();
    }
}
