/*
 * Two-tab pager of OtherBlockListFragment pages for one MonitorTarget taken from the "target"
 * argument. Each page gets its own copy of the target, with type 2 for the first tab and 3 for the
 * second. The tab opened first follows the target's type.
 */
package com.dordevo.marketmonitor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dordevo.marketmonitor.event.MonitorTarget;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.TabBaseFragment;

public class OtherBlockTabFragment extends TabBaseFragment {

    private MonitorTarget monitorTarget;

    public static OtherBlockTabFragment newInstance(MonitorTarget target) {
        OtherBlockTabFragment fragment = new OtherBlockTabFragment();
        Bundle args = new Bundle();
        args.putSerializable("target", target);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle res = super.getFragmentArgs(position);
        // A new MonitorTarget is built for each page, so setting the type here does not change
        // this fragment's target.
        MonitorTarget target = new MonitorTarget(monitorTarget);
        if (position == 0) {
            target.setType(2);
        } else {
            target.setType(3);
        }
        res.putSerializable("target", target);
        return  res;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        return  OtherBlockListFragment.class;
    }

    @Override
    protected String[] getTabTitles() {
        return ResourceUtils.getStringArray2(R.array.txt_tab_title_block);
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        if (monitorTarget == null) {
            return;
        }
        // Type 2 opens the first tab; any other type opens the second.
        if (monitorTarget.getType() == 2) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onAttach(Context context) {
        // onAttach runs before the view is built, so monitorTarget is already set when
        // initContentView reads it.
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            monitorTarget = (MonitorTarget) args.getSerializable("target");
        }
    }
}
