/*
 * Turns each status change of the fragment's status view into a new except-root height for the
 * sticky nav layout, then queues a relayout of the status view.
 */
package com.dordevo.trade.common.basefragment;

import com.draledor.controls.LoadingStatusView;

class StatusChangeListener implements LoadingStatusView.OnStatusChangedListener {

    final StickyLayoutSetup setup;

    StatusChangeListener(StickyLayoutSetup setup) {
        this.setup = setup;
    }

    @Override
    public void onStatusChanged(int status) {
        setup.fragment.applyExceptRootHeight(StickyLayoutSetup.getTopHeight(setup));
        //请求状态视图重新布局
        TransRecyclerFragment.triggerRelayout(setup.fragment);
    }
}
