/*
 * Hosts four fixed tabs, and each one is an EtfDetailListItemFragment. Tab positions 0 to 3 map to
 * market codes EM0001 to EM0004 through the "stock_code" argument. The "temp_checked" argument
 * picks the opening tab through the reverse mapping, and the view gets the hs_background color
 * once it is created.
 */
package com.dordevo.etf;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.fragment.TabBaseFragment;

import app.etf.EtfFilterOptions;

public class EtfDetailTabFragment extends TabBaseFragment {
    private String checkedType;

    public static BaseFragment instance(String tempChecked) {
        BaseFragment fragment = new EtfDetailTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("temp_checked", tempChecked);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        return EtfDetailListItemFragment.class;
    }

    @Override
    protected String[] getTabTitles() {
        return EtfFilterOptions.marketTabNames();
    }

    @Override
    protected boolean useFixedLayout() {
        return true;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle bundle = new Bundle();
        // A position above 3 gets an empty bundle, and the child then falls back to EM0001.
        if (position == 0) {
            bundle.putString("stock_code", "EM0001");
        } else if (position == 1) {
            bundle.putString("stock_code", "EM0002");
        }
        if (position == 2) {
            bundle.putString("stock_code", "EM0003");
        }
        if (position == 3) {
            bundle.putString("stock_code", "EM0004");
        }

        return bundle;
    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);
        // A null or unknown checkedType opens tab 0. For example "EM0003" gives index 2, and
        // "EM0001" stays 0.
        int index = 0;
        if ("EM0002".equals(checkedType)) {
            index = 1;
        } else if ("EM0003".equals(checkedType)) {
            index = 2;
        } else if ("EM0004".equals(checkedType)) {
            index = 3;
        }
        selectTab5(index);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(ResourceUtils.getColor(com.dordevo.quotes.R.color.hs_background));
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // This may be null, and initContentView then selects the first tab.
        checkedType = bundle.getString("temp_checked");
        return true;
    }
}
