/*
 * Hosts five cabin list tabs in a ViewPager whose titles come from a string array, and forwards
 * sharing and pull-to-refresh to its child fragments. getFragmentName maps each position to a
 * fragment class. Selecting a page tells that page's fragment that its filter changed.
 * createShareBean asks the current child for its share data and stamps it with the current tab
 * title.
 */
package com.dordevo.ark;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dordevo.ark.share.ArkShareBean;
import com.dordevo.ark.share.IArkShare;
import com.draledor.fragment.TabBaseFragment;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ArkTabCabinFragment extends TabBaseFragment implements IArkShare, PtrRefresh {
    @Override protected int getContentLayoutRes() {
        return R.layout.qt_tab_fragment;
    }

    @NotNull @Override public ArkShareBean createShareBean() {
        Fragment fragment = getCurrentFragment2();
        if (fragment instanceof IArkShare) {
            ArkShareBean shareBean = ((IArkShare) fragment).createShareBean();
            // The title is read by pager index, so the string array needs an entry for every page
            // position.
            shareBean.setListType(getTabTitles()[viewPager.getCurrentItem()]);
            return shareBean;
        }
        return null;
    }

    @Override protected Class<? extends Fragment> getFragmentName(int position) {
        if (position == 0) return ArkHoldCabinFragment.class;
        if (position == 1) return ArkCreateCabinFragment.class;
        if (position == 2) return ArkCleanCabinFragment.class;
        if (position == 3) return ArkInsertCabinFragment.class;
        // Positions 0 to 3 return their own classes; position 4, and any higher one, lands here.
        return ArkDeleteCabinFragment.class;
    }

    @Override protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.qt_ark_cabin);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                // The cast throws a ClassCastException unless every class from getFragmentName
                // extends ArkListFragment.
                ArkListFragment fragment = (ArkListFragment) pagerAdapter.getFragment(position);
                fragment.onFilterChanged();
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override public void onPageScrollStateChanged(int state) { }
        });
    }

    @Override
    public void onPtrRefresh() {
        System.out.println("onPtrRefreshonPtrRefreshonPtrRefresh  " + this.getClass().getSimpleName());
        // Every attached child fragment that implements PtrRefresh is refreshed, not only the
        // visible tab.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get((i));
            if (f instanceof PtrRefresh) {
                ((PtrRefresh) f).onPtrRefresh();
            }
        }
    }
}
