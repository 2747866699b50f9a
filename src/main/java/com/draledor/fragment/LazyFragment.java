/*
 * Fragment base that merges pager visibility hints, hide and show, resume, pause and stop into one
 * visible or invisible state with a one-time first-visible callback. A fragment counts as
 * effectively visible only when its own hint is true, it is not hidden, and every LazyFragment
 * parent is effectively visible too. dispatchVisible and dispatchInvisible update visibleToUser,
 * notify the presenter when it implements LifecycleCallbacks, tag the root view and log the
 * change. dispatchVisibility also passes the change down to resumed child LazyFragments, and
 * ScrollableViewHost fragments get scroll listeners in onViewCreated.
 */
package com.draledor.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.log.Logger;
import base.presenter.LifecycleCallbacks;
import base.presenter.Presenter;
import com.dordevo.proxy.CallbackProxy;
import com.draledor.controls.scroll.ScrollStateProvider;
import com.draledor.controls.scroll.ViewScrollDetector;
import com.draledor.logtrace.LoggerFragmentUtils;
import com.wq.controls.R;
import ui.scroll.ScrollableViewHost;
import ui.scroll.VisibilityScrollListener;

import java.util.HashMap;
import java.util.List;

/**
 * @param <T> 泛型，子类指定具体presenter
 * @desc 基类，带有懒加载功能
 */
public class LazyFragment<T extends Presenter> extends BaseViewFragment<T> {
    /**
     * Set once the first visible dispatch has run onFirstVisible and never reset, so that callback
     * fires once per instance.
     */
    private boolean firstVisibleDone;
    /**
     * Currently dispatched state; pause and stop send invisible only when this is true, which
     * avoids a duplicate.
     */
    private boolean visibleToUser;
    /**
     * Until the first onResume, setUserVisibleHint only records the hint and leaves dispatching to
     * onResume.
     */
    private boolean firstResume = true;

    protected VisibilityScrollListener scrollHelper;

    private void setupScrollableViews(View rootView) {
        // rootRect is shared with scrollHelper and is later filled with the hit rectangle of the
        // view for the first id, if found, which becomes the area used for visibility checks.
        Rect rootRect = new Rect();
        scrollHelper = new VisibilityScrollListener(rootRect, rootView, (ScrollableViewHost)this);
        final int[] scrollableViewList = ((ScrollableViewHost)this).getScrollableViewIds();
// 获取内容滚动/不滚动父容器（允许为空）
        View scrollContainerView = ((ScrollableViewHost)this).getScrollContainer();
        // Each id is looked up in the scroll container when there is one, otherwise in the whole
        // activity, and ids with no matching view are skipped. Every view found gets the same
        // helper as a scroll listener through the detector from getOrCreate.
        for (int i = 0; i < scrollableViewList.length; i++) {
            final View scrollableView;
            if (scrollContainerView != null) {
                scrollableView = scrollContainerView.findViewById(scrollableViewList[i]);
            } else {
                scrollableView = activity.findViewById(scrollableViewList[i]);
            }
            if (scrollableView != null) {
                // 使用第一个视图的位置作为限定区域
                if (i == 0) {
                    scrollableView.getHitRect(rootRect);
                }
                String.format("未找到id为%s的可滑动View", scrollableViewList[i]);
                ViewScrollDetector detector = ViewScrollDetector.getOrCreate(scrollableView);
                detector.addScrollListener((ScrollStateProvider.ScrollChangedListener) CallbackProxy.wrapOf(scrollHelper));
            }
        }
    }

    private void releaseScrollHelper() {

    }

    protected void onFirstVisible() {
        logLifecycle("onFirstVisible", false);
    }

    @CallSuper
    protected void onInvisible2() {
        if (this.presenter instanceof LifecycleCallbacks) {
            LifecycleCallbacks callbacks = (LifecycleCallbacks) presenter;
            callbacks.onCreate2();
        }
        logLifecycle("onInvisible", false);
    }

    @Deprecated
    protected void onVisible2() {
        if (this.presenter instanceof LifecycleCallbacks) {
            LifecycleCallbacks callbacks = (LifecycleCallbacks) presenter;
            callbacks.onResumed();
        }
        logLifecycle("onVisible", false);
    }

    @CallSuper
    protected void notifyVisible(boolean firstVisible) {
        // The presenter gets the change with the first-visible flag before onVisible2 runs.
        if (this.presenter instanceof LifecycleCallbacks) {
            LifecycleCallbacks callbacks = (LifecycleCallbacks) presenter;
            callbacks.onVisibilityChanged(firstVisible);
        }
        onVisible2();
    }

    public boolean isFirstVisibleDone() {
        return firstVisibleDone;
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    public boolean isEffectivelyVisible() {
        // Checks up the parent chain: a child inside a hidden LazyFragment parent is not
        // effectively visible even when its own hint is true, and a parent of another Fragment
        // type ends the check.
        boolean visible = isFragmentVisible(this);
        Fragment parent = getParentFragment();
        if (parent instanceof LazyFragment) {
            visible = visible && ((LazyFragment) parent).isEffectivelyVisible();
        }
        return visible;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dispatches right away when the fragment is already effectively visible when the activity
        // is created.
        boolean visible = isEffectivelyVisible();
        logLifecycle("onActivityCreated " + visible, false);
        if (visible) {
            dispatchVisible();
        }
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 在onViewCreated初始化可滑动View
        if (this instanceof ScrollableViewHost){
            setupScrollableViews(view);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        logLifecycle("setUserVisibleHint: " + isVisibleToUser, false);
        // Before the first resume the hint is only stored, and onResume reads it through
        // isEffectivelyVisible.
        if (firstResume) {
            // will dispatch when resume
            return;
        }
        dispatchVisibility(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logLifecycle("onHiddenChanged: " + hidden, false);
        dispatchVisibility(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        logLifecycle("onResume", false);
        // The first resume dispatches visible only if nothing has done so yet, since
        // onActivityCreated may already have. Later resumes dispatch whenever the fragment is
        // effectively visible, so a return from pause counts as visible again with first false.
        if (firstResume) {
            firstResume = false;
            if (isEffectivelyVisible() && !firstVisibleDone) {
                dispatchVisible();
            }
        } else {
            if (isEffectivelyVisible()) {
                dispatchVisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logLifecycle("onPause", false);
        if (visibleToUser) {
            dispatchInvisible();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifecycle("onStart", false);
    }

    @Override
    public void onStop() {
        super.onStop();
        logLifecycle("onStop", false);
        if (visibleToUser) {
            dispatchInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this instanceof ScrollableViewHost){
            releaseScrollHelper();
        }
    }

    @Override
    protected T createPresenter() {
        return null;
    }

    protected boolean isLogEnabled() {
        return false;
    }

    static protected boolean isFragmentVisible(Fragment fragment) {
        // Visible here means the pager hint is set and the fragment is not hidden.
        return fragment.getUserVisibleHint() && !fragment.isHidden();
    }

    private void logLifecycle(String message, boolean forceLog) {
        // Messages print only when forceLog is set or isLogEnabled returns true; every call passes
        // false, so the subclass switch decides.
        message = String.format("[%s][%s]", getLogTag(), message);
        if (forceLog) {
            Logger.printStdout(message);
        } else if (isLogEnabled()) {
            Logger.printStdout(message);
        }
    }

    protected String getLogTag() {
        return "dordevo " + this;
    }

    private void updateVisibilityTag() {
        View view = getView();
        if (view != null) {
            // Stores the visibility flag on the root view under a dedicated tag id, so code that
            // holds only the view can read it.
            view.setTag(R.id.related_fragment_visibility, visibleToUser);
        }
    }

    @SuppressWarnings("ConstantConditions")
    protected void dispatchVisibility(boolean visible) {
        // A show request still checks the whole parent chain, while a hide request always
        // dispatches invisible, even when already invisible.
        if (visible) {
            if (isEffectivelyVisible()) {
                dispatchVisible();
            }
        } else {
            dispatchInvisible();
        }
        // Only while resumed, children whose state differs from the request get the same request.
        // For example, hiding a resumed parent sends dispatchVisibility(false) to each visible
        // LazyFragment child, which repeats this for its own children.
        if (isResumed()) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof LazyFragment) {
                    LazyFragment widget = (LazyFragment) fragment;
                    if (visible != widget.visibleToUser) {
                        widget.dispatchVisibility(visible);
                    }
                }
            }
        }
    }

    private void dispatchVisible() {
        boolean first = false;
        // onFirstVisible runs before visibleToUser is set and before notifyVisible, which gets
        // true only on this first dispatch.
        if (!firstVisibleDone) {
            first = true;
            onFirstVisible();
            firstVisibleDone = true;
        }
        visibleToUser = true;
        notifyVisible(first);
        updateVisibilityTag();

        Logger.debug("fragment", getClass().getSimpleName() + " visible");
        logLifecycle("_onVisible", false);
        HashMap<String, String> extraData = new HashMap<>();
        extraData.put("location", getClass().getName());
        extraData.put("method", "onVisible(first = " + first + ")");
        LoggerFragmentUtils.INSTANCE.logGo(extraData);
    }

    private void dispatchInvisible() {
        // State is cleared before onInvisible2 runs, so subclasses see isVisibleToUser as false
        // there.
        visibleToUser = false;
        onInvisible2();
        updateVisibilityTag();
        logLifecycle("_onInvisible", false);

        HashMap<String, String> extraData = new HashMap<>();
        extraData.put("location", getClass().getName());
        extraData.put("method", "onInvisible()");
        LoggerFragmentUtils.INSTANCE.logGo(extraData);
    }
}
