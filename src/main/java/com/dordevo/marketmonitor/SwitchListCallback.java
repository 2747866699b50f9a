/*
 * Applies the switch-list response: on failure it hides the list and shows the failed status view;
 * on success it shows the list and fills it through applySwitchData.
 */
package com.dordevo.marketmonitor;

import android.view.View;

import com.dordevo.marketmonitor.bean.IntelligentSwitch;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class SwitchListCallback extends BaseFragment.ValueObserver<List<IntelligentSwitch>> {
    final MarketMonitorSettingFragment fragment;

    SwitchListCallback(MarketMonitorSettingFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so the fragment is passed as its
        // enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);

        fragment.recyclerView.setVisibility(View.GONE);
        fragment.statusView.setVisibility(View.VISIBLE);
        fragment.statusView.failed();
    }

    @Override
    public void onResult(List<IntelligentSwitch> model) {
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.statusView.setVisibility(View.GONE);

        // applySwitchData keeps the previous rows when the list is null or empty, although the
        // list is already visible at this point.
        MarketMonitorSettingFragment.applySwitchData(fragment, model);
    }
}
