/*
 * Sizes a TransRecyclerFragment's status view against the sticky nav layout of its parent
 * fragment. run finds the parent's layout_top view, applies the setup once and then watches that
 * view's layout changes. On each height change it applies the setup again and records the new
 * height in topHeight. The setup fixes the status view height and installs a StatusChangeListener,
 * so later status changes also update the sticky layout's except-root height and request a
 * relayout.
 */
package com.dordevo.trade.common.basefragment;

import android.view.View;

import com.dordevo.trade.R;
import com.draledor.common.tools.ResourceUtils;

class StickyLayoutSetup implements Runnable {
    final TransRecyclerFragment fragment;
    private TopLayoutListener layoutChangeListener;
    /**
     * Last height seen for the parent's top view; 0 until the first setup, and it forces a rerun
     * while it stays 0.
     */
    int topHeight;

    StickyLayoutSetup(TransRecyclerFragment fragment) {
        this.fragment = fragment;
        layoutChangeListener = new TopLayoutListener();
    }

    class TopLayoutListener implements View.OnLayoutChangeListener {
        private View container;//承载StickyNavLayout的容器
        private View topView;// 用于监控top

        public void setWatchedViews(View container, View topView) {
            this.container = container;
            this.topView = topView;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (this.container != null && topView != null) {
                // 仅处理Top视图大小修改的情况
                if (topHeight <= 0 || topHeight != topView.getHeight()) {
                    StickyLayoutSetup.applyStickyLayout(StickyLayoutSetup.this, container, topView);
                }
            }
        }
    }

    /**
     * 状态为17时返回0，否则返回状态视图的高度
     */
    private int computeTopHeight() {
        if (fragment.statusView.getStatus() == 17) {
            return 0;
        }
        // Before the status view's first layout pass this height is 0.
        return fragment.statusView.getHeight();
    }

    //设置状态视图高度并记录顶部视图高度
    private void setupStickyLayout(View container, View topView) {

        int loadingHeight = ResourceUtils.getDimensionOffset(R.dimen.loading_height_for_nest_ui);

        View stickyNavLayout = container.findViewById(R.id.sticky_nav_layout);
        // Without a sticky_nav_layout in the container only topHeight is recorded, so the layout
        // listener stays quiet until the height changes.
        if (stickyNavLayout != null) {
            int offset = fragment.getTopOffset();
            View parent = (View) stickyNavLayout.getParent();
            int parentHeight = parent.getHeight();
            int topHeight = topView.getHeight();
            // The status view gets a fixed height from loading_height_for_nest_ui before its
            // status listener is replaced.
            fragment.statusView.getLayoutParams().height = loadingHeight;
            fragment.statusView.setStatusChangedListener(new StatusChangeListener(this));
            fragment.applyExceptRootHeight(computeTopHeight());
            //请求状态视图重新布局
            TransRecyclerFragment.triggerRelayout(fragment);
        }
        this.topHeight = topView.getHeight();
    }

    /**
     * Static bridges let StatusChangeListener and the inner listener reach the private computation
     * and setup.
     */
    static int getTopHeight(StickyLayoutSetup setup) {
        return setup.computeTopHeight();
    }

    static void applyStickyLayout(StickyLayoutSetup setup, View container, View topView) {
        setup.setupStickyLayout(container, topView);
    }

    // 根据父Fragment的顶部视图设置状态视图，并监听顶部视图的布局变化
    @Override
    public void run() {
        // Runs on every onVisible2; each step is skipped while the parent fragment, its view or
        // layout_top is absent.
        if (fragment.getParentFragment() != null) {
            View rootView = fragment.getParentFragment().getView();
            if (rootView != null) {
                View topView = rootView.findViewById(R.id.layout_top);
                if (topView != null) {
                    setupStickyLayout(rootView, topView);
                    layoutChangeListener.setWatchedViews(rootView, topView);
                    topView.addOnLayoutChangeListener(layoutChangeListener);
                }
            }
        }
    }
}
