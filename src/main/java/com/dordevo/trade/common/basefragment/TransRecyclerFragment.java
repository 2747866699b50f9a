/*
 * Base for deprecated recycler lists that sit inside a parent fragment holding a StickyNavLayout.
 * It reads a transaction type from the arguments built by config and picks the layout from the
 * load mode. Each time the fragment becomes visible it runs StickyLayoutSetup and passes topView
 * to the sticky layout. Between onViewCreated and onDestroyView either the presenter or the
 * fragment itself is registered on EventBus. Push value 55 and stock-delivery events refresh the
 * list while it is visible. Sticky-layout updates are skipped while the fragment is not visible,
 * and relayouts wait until the status view's parent has no layout pending.
 */
package com.dordevo.trade.common.basefragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordevo.trade.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.nested.StickyNavLayout;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.base.RecyclerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.bus.ParsedInt;
import app.bus.event.StockDeliverInfo;
import base.presenter.Presenter;
import util.retry.RetryHandler;
import util.retry.RetryTask;
import util.retry.RetryUtils;

@Deprecated
public abstract class TransRecyclerFragment<E, P extends Presenter> extends RecyclerFragment<E, P> {
    protected View topView;
    /**
     * Stays the null-char string when no trans_type argument is present.
     */
    protected String transType = TextFormatUtils.nullCharString;
    /**
     * 当不可见切再次可见时是否需要重新加载数据
     */
    protected boolean needsReload = false;

    private StickyNavLayout stickyNavLayout;
    /**
     * One instance is kept so that each onVisible2 reruns the same setup with its recorded
     * topHeight.
     */
    private Runnable stickyLayoutSetup = new StickyLayoutSetup(this);

    /**
     * The sticky layout is found through the parent fragment's view and stays null while that view
     * does not exist yet, so callers try again later.
     */
    private void findStickyNavLayout() {
        if (getParentFragment() != null) {
            View rootView = getParentFragment().getView();
            if (rootView != null) {
                stickyNavLayout = rootView.findViewById(R.id.sticky_nav_layout);
            }
        }
    }

    private void postRelayout() {
        // The retry task's condition lets run call requestLayout only once the status view's
        // parent has no layout pending; onFailed resubmits the same task.
        RetryHandler.retry(new RetryTask() {
            @Override
            public boolean condition() {
                //父布局没有在请求布局时才执行
                return !statusView.getParent().isLayoutRequested();
            }

            @Override
            public void onFailed() {
                //条件不满足时重试
                RetryUtils.retry(this);
            }

            @Override
            public void run() {
                statusView.requestLayout();
            }
        });
    }

    public static Bundle config(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("trans_type", type);
        return bundle;
    }

    protected int getTopOffset() {
        return 0;
    }

    /**
     * Static bridge for StickyLayoutSetup and StatusChangeListener to reach the private
     * postRelayout.
     */
    static void triggerRelayout(TransRecyclerFragment fragment) {
        fragment.postRelayout();
    }

    @Override
    public void onAttach(Context context) {
        // transType is read before super.onAttach, so it is already set during the base class's
        // attach work.
        if (getArguments() != null) {
            transType = getArguments().getString("trans_type", TextFormatUtils.nullCharString);
        }
        super.onAttach(context);
    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        // Load mode 0 uses the plain list layout and mode 1 the load-more layout; other modes fall
        // back to the base layout.
        if (getLoadMode() == 0) {
            return R.layout.trans_recyler_list;
        } else if (getLoadMode() == 1) {
            return R.layout.trans_recyler_list_with_loadmore;
        }
        return super.getLayoutRes();
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // Only the two layouts chosen above are looked up for loading_container.
        if (getLoadMode() == 0 || getLoadMode() == 1) {
            loadingContainer = rootView.findViewById(R.id.loading_container);
        }
        if (statusView != null) {
            statusView.loading();
        }
    }

    protected void applyExceptViewHeight(View view) {
        //没有显示前不进行更新
        if (LazyFragment.isFragmentVisible(this)) {
            if (stickyNavLayout == null) {
                findStickyNavLayout();
            }
            if (stickyNavLayout != null) {
                stickyNavLayout.setExceptViewHeight(view);
            }
        }
    }

    protected void applyExceptRootHeight(int height) {
        //没有显示前不进行更新
        if (LazyFragment.isFragmentVisible(this)) {
            if (stickyNavLayout == null) {
                findStickyNavLayout();
            }
            if (stickyNavLayout != null) {
                stickyNavLayout.setExceptRootViewHeight(height);
            }
        }
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        // Becoming visible clears needsReload and reapplies the sticky setup for the current
        // parent layout.
        needsReload = false;
        stickyLayoutSetup.run();
        applyExceptViewHeight(topView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        P presenter = getPresenter3();
        // Only one object is registered: the presenter when one exists, otherwise the fragment, so
        // the fragment's own handlers receive events only when there is no presenter.
        if (presenter != null) {
            if (!EventBus.getDefault().isRegistered(presenter)) {
                EventBus.getDefault().register(presenter);
            }
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors onViewCreated, unregistering whichever object the presenter check selects.
        P presenter = getPresenter3();
        if (presenter != null) {
            if (EventBus.getDefault().isRegistered(presenter)) {
                EventBus.getDefault().unregister(presenter);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePushMsg(ParsedInt pushBean) {
        //推送类型为55且页面可见时刷新列表
        if (pushBean.getValue() == 55) {
            // Refreshes only when isEffectivelyVisible is true; the event is dropped otherwise.
            if (isEffectivelyVisible()) {
                onRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockDeliverNotify(StockDeliverInfo notify) {
        //股票交收通知，页面可见时刷新当前列表
        if (isEffectivelyVisible()) {
            onRefresh();
        }
    }
}
