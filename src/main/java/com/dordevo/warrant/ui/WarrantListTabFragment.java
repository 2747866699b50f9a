/*
 * Hosts the warrant-type sub-tabs for one category tab and builds a WarrantListSubFragment for
 * each position. It passes its own "index" down unchanged and adds a type code chosen by the page
 * position, so the tab number read in parseArgs must be set before getTabTitles and
 * getFragmentArgs run.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dordevo.quotes.R;
import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.fragment.TabBaseFragment;

public class WarrantListTabFragment extends TabBaseFragment {

    private int warrantTab;

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        warrantTab = bundle.getInt("index", 0);
        return super.parseArgs(context, bundle);
    }

    @Override
    protected boolean useFixedLayout() {
        return true;
    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);
        ((HsViewPager) viewPager).setPagingEnable(false);
    }

    @Override
    protected Bundle getFragmentArgs(int index) {
        Bundle args = new Bundle();
        // Passes the parent's category tab down under the same key that the sub-fragment reads.
        args.putInt("index", warrantTab);
        // Positions 0 to 3 map to "DC", "DP", "BU" and "BE"; any other position gets no type
        // argument.
        switch (index) {
            case 0:
                args.putString("warrantType", "DC");
                break;
            case 1:
                args.putString("warrantType", "DP");
                break;
            case 2:
                args.putString("warrantType", "BU");
                break;
            case 3:
                args.putString("warrantType", "BE");
                break;
        }

        return args;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int index) {
        return WarrantListSubFragment.class;
    }

    @Override
    protected String[] getTabTitles() {
        // Tabs 1 and 2 share one title array and tab 3 uses another; any other tab returns an
        // empty array.
        switch (warrantTab) {
            case 1:
            case 2:
                return getResources().getStringArray(R.array.warrant_sub_type);
            case 3:
                return getResources().getStringArray(R.array.warrant_sub_type_end);
        }
        return new String[]{};
    }
}
