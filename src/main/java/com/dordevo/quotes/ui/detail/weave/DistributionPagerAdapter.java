/*
 * Wraps the fragment pager item adapter so that each page it instantiates that is a
 * ChipDistributionFragment receives the stored init listener. The listener is applied only inside
 * instantiateItem, so setting it affects only pages instantiated afterwards.
 */
package com.dordevo.quotes.ui.detail.weave;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.draledor.stock.ui.k.fragment.chip_distribution.ChipDistributionFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import pager.FragmentPagerItemAdapter;

public class DistributionPagerAdapter extends FragmentPagerItemAdapter {

    private ChipDistributionFragment.OnInitListener listener;


    public DistributionPagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

    public void setListener(ChipDistributionFragment.OnInitListener l) {
        this.listener = l;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Both newly created and reused fragments come back from the base adapter, so either kind
        // can receive the listener here.
        Object item = super.instantiateItem(container, position);
        if (item instanceof ChipDistributionFragment) {
            if (listener != null) {
                ((ChipDistributionFragment) item).setListener(listener);
            }
        }
        return item;
    }
}
