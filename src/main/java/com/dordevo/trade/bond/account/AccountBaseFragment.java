/*
 * Builds a tabbed account screen with a collapsible app bar header, a tab strip whose tabs switch
 * child fragments through a TabManager, and pull-to-refresh. onAttach hands any arguments to
 * readArguments. onCreateView then looks up the views, captures the child fragment manager and
 * runs setupContent, which wires refresh, tabs and app bar in that order. currentTag, atTop and
 * the child fragment manager are shared by the refresh check, the drag callback and
 * TabScrollRunnable to find the current tab's fragment. Subclasses supply the tab list, and each
 * tab title is a format string that count text is later filled into.
 */
package com.dordevo.trade.bond.account;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dordevo.trade.R;
import com.dordevo.trade.account.assetinfo.ui.widget.ColorTrackTabLayout;
import com.dordevo.trade.common.basefragment.BaseEmbeddedListFragment;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.controls.ViewHelper;
import com.draledor.controls.tab.TabManager;
import com.draledor.controls.text.CustomTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.widget.OnTabSelectedListener;

import app.quotes.AppConfig;
import base.presenter.Presenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import j$.util.Objects;

import java.util.ArrayList;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;

public abstract class AccountBaseFragment<P extends Presenter> extends LazyFragment {
    protected ViewStub appBarStub;
    protected AppBarLayout appBar;
    protected PtrClassicFrameLayout ptrFrame;
    protected ColorTrackTabLayout tabLayout;
    protected CoordinatorLayout coordinatorLayout;
    /**
     * Tag of the selected tab, set only by selectTab; stays null when there are no tabs, so
     * fragment lookups by it then find nothing.
     */
    protected String currentTag;
    /**
     * Null until setupTabs runs; entry i matches tab i of tabLayout because both are filled in the
     * same loop.
     */
    protected ArrayList<TabInfo> tabs;
    protected TabManager tabManager;

    /**
     * Assigned in onCreateView just before setupContent, so tab setup and every lookup by tag must
     * run after that point.
     */
    private FragmentManager childFragmentManager;
    /**
     * True while the app bar is fully expanded; pull-to-refresh is allowed only then.
     */
    private boolean atTop = true;

    // Gives classes of this package access to the child fragment manager
    static FragmentManager childFragmentManagerOf(AccountBaseFragment fragment) {
        return fragment.childFragmentManager;
    }

    // Waits until the current tab's fragment has a view, then fits it below the app bar
    class TabScrollRunnable implements Runnable{
        @Override
        public void run() {
            if (appBar == null || coordinatorLayout == null || !isAdded())
                return;
            try {
                Fragment fragment = childFragmentManager.findFragmentByTag(currentTag);
                if (fragment == null || fragment.getView() == null) {
                    // Retry after the queued messages run, when the child may have been created.
                    appBar.post(this);
                } else if (fragment instanceof ScrollableFragment && !((ScrollableFragment) fragment).isHeightAdjusted()) {
                    ((ScrollableFragment) fragment).adjustHeight(coordinatorLayout.getMeasuredHeight() - appBar.getMeasuredHeight(), appBar);
                    appBar.setExpanded(true, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resource 0 means no header and yields null. A ViewStub can be inflated only once, so a
     * second non-zero call fails.
     */
    protected View inflateHeader(@LayoutRes int headerRes) {
        if (headerRes != 0) {
            appBarStub.setLayoutResource(headerRes);
            return appBarStub.inflate();
        }
        return null;
    }

    protected void setTopFragment(Fragment top) {
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        // Replace under tag "top", so a later call swaps the header fragment; commit runs
        // asynchronously.
        ft.replace(R.id.appBarContainer, top, "top");
       ft.commit();
    }

    private void setupAppBar() {
        // Reading the behavior is deferred to a posted message; the offset listener is added at
        // once so atTop tracks every scroll.
        appBar.post(this::setupAppBarDragCallback);
        appBar.addOnOffsetChangedListener(this::onAppBarOffsetChanged);
    }

    private void setupPullToRefresh() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // Horizontal moves do not start a refresh, so sideways swipes are not taken as pulls.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // A current fragment that is not a ScrollableFragment, or no fragment at all,
                // leaves the veto to atTop alone.
                Fragment current = childFragmentManager.findFragmentByTag(currentTag);
                boolean canPullRefresh = true;
                if (current instanceof ScrollableFragment) {
                    canPullRefresh = ((ScrollableFragment) current).canPullRefresh();
                }
                return atTop && canPullRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshVisiblePages();
                // Completed at once without waiting for the pages, so the refresh header closes
                // immediately.
                ptrFrame.refreshComplete();
            }
        });
    }

    /**
     * Hook called from onAttach only when arguments exist; the default does nothing.
     */
    protected void readArguments(@NonNull Bundle bundle) {}

    private void setupAppBarDragCallback() {
        // Assumes the app bar is a direct child of a CoordinatorLayout; the behavior is null when
        // none is set, and then no drag callback is installed.
        CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) param.getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarDragCallback(this));
        }
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 is fully expanded; any collapse, e.g. -120, turns pull-to-refresh off.
        atTop = (verticalOffset == 0);
    }

    private void postTabScroll() {
        appBar.post(new TabScrollRunnable());
    }

    private void initView(View view) {
        appBar = view.findViewById(R.id.app_bar);
        tabManager = view.findViewById(R.id.tabManager);
        ptrFrame = view.findViewById(R.id.ptr_frame);
        tabLayout = view.findViewById(R.id.tabLayout);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        appBarStub = view.findViewById(R.id.appBarViewStub);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Runs on every visibility change, hidden as well as shown, after the coordinator's next
        // layout.
        ViewHelper.runAfterLayout(coordinatorLayout, new TabScrollRunnable());
    }

    /**
     * Fills the tab's title pattern with text, e.g. "Holding(%s)" with "3" becomes "Holding(3)".
     * Unknown tags and a missing tab list are ignored.
     */
    protected void updateTabLabel(int labelId, String tag, CharSequence text) {
        if (tabs == null) {
            return;
        }
        Pair<Integer, TabInfo> found = findTabByTag(tag);
        if (found == null) {
            return;
        }
        applyTabText(labelId, tag, String.format(found.getSecond().title, text));
    }

    protected void setTabLabel(String tag, CharSequence text) {
        updateTabLabel(android.R.id.text1, tag, text);
    }

    /**
     * Only visible children that implement Refreshable are refreshed; the top header fragment
     * counts if it qualifies.
     */
    public void refreshVisiblePages() {
        for (Fragment f : childFragmentManager.getFragments()) {
            if (f.isVisible() && (f instanceof Refreshable)) {
                ((Refreshable) f).onPtrRefresh();
            }
        }
    }

    protected int getTabItemLayout() {
        return R.layout.trans_account_tab_item;
    }

    @Nullable
    protected Pair<Integer, TabInfo> findTabByTag(String tag) {
        if (tabs == null)
            return null;
        for (int i = 0; i < tabs.size(); ++i) {
            TabInfo ti = tabs.get(i);
            if (ti.tag.equals(tag)) {
                return new Pair<>(i, ti);
            }
        }
        return null;
    }

    protected void setupTabs() {
        // A layout value of zero or below falls back to the default tab item layout.
        int titleRes = getTabItemLayout();
        if (titleRes <= 0) {
            titleRes = R.layout.trans_account_tab_item;
        }

        // The manager must be set up before tabs are added to it.
        tabManager.setup(activity, childFragmentManager);

        tabs = createTabs();
        // A null or empty list hides the strip and leaves currentTag unset.
        if (CollectionUtils2.isEmptyCollection(tabs)) {
            tabLayout.setVisibility(View.GONE);
            return;
        }
        for (TabInfo ti: tabs) {
            tabLayout.addTab(tabLayout.newTab().setTag(ti.tag)
                    .setCustomView(titleRes)
                    .setText(ti.title));
            tabManager.addTab(ti.tag, ti.fragmentClass, ti.arguments);
        }
        tabLayout.addOnTabSelectedListener(new OnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tags come from the TabInfo tags set in the loop above; a tab without a tag would
                // make requireNonNull throw.
                String tag = Objects.requireNonNull(tab.getTag()).toString();
                selectTab(tag);
            }
        });
        // TabLayout selects the first tab as it is added, before the listener exists, so the first
        // selection is applied here directly.
        selectTab(tabs.get(0).tag);
    }

    protected Typeface getNormalTypeface() {
        return AppConfig.typefaceLight;
    }

    protected Typeface getSelectedTypeface() {
        return AppConfig.typefaceBold;
    }

    protected abstract ArrayList<TabInfo> createTabs();

    @Override
    protected int getLayoutRes() {
        return R.layout.trans_account_base_fragment;
    }

    public interface Refreshable {
        void onPtrRefresh();
    }

    /**
     * Tabs without a custom view get their own text. Otherwise, only the child with id textLabel
     * is updated, and nothing happens if it is absent.
     */
    protected void applyTabText(int textLabel, String tag, CharSequence text) {
        if (tabs == null) {
            return;
        }
        Pair<Integer, TabInfo> found = findTabByTag(tag);
        if (found == null) {
            return;
        }
        int index = found.getFirst();
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab == null) {
            return;
        }
        View cv = tab.getCustomView();
        if (cv == null) {
            tab.setText(text);
            return;
        }
        TextView tv = cv.findViewById(textLabel);
        if (tv != null) {
            tv.setText(text);
        }
    }

    protected void setupContent() {
        // Tabs are set up before app bar listeners; subclasses extend this by calling super first.
        setupPullToRefresh();
        setupTabs();
        setupAppBar();
    }

    /**
     * Switches the shown fragment, records the tag, schedules the height fit, then gives the
     * selected label the selected typeface and all others the normal one.
     */
    protected void selectTab(String tag) {
        tabManager.setCurrentTabByTag(tag);
        currentTag = tag;
        postTabScroll();
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); ++i) {
            TabInfo ti = tabs.get(i);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            View cv = tab.getCustomView();
            if (cv == null) {
                continue;
            }
            // Tab item layouts are expected to hold a CustomTextView with id text1.
            CustomTextView ctv = cv.findViewById(android.R.id.text1);
            if (Objects.equals(ti.tag, tag)) {
                ctv.setTextFontType(getSelectedTypeface());
            } else {
                ctv.setTextFontType(getNormalTypeface());
            }
        }
    }

    /**
     * isHeightAdjusted gates both the one-time height fit and app bar dragging, and canPullRefresh
     * can veto a refresh.
     */
    public interface ScrollableFragment {
        void adjustHeight(int height, AppBarLayout appBarLayout);
        boolean isHeightAdjusted();
        boolean canPullRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            readArguments(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view comes from getLayoutRes through the superclass; ids are resolved before
        // setupContent uses them.
        initView(view);
        childFragmentManager = getChildFragmentManager();
        setupContent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * title is a format string with a placeholder; fields are package-private and read directly by
     * this fragment.
     */
    public static class TabInfo {
        String tag;
        String title;
        Class<? extends BaseEmbeddedListFragment> fragmentClass;
        Bundle arguments;

        public TabInfo(String tag, String title, Class<? extends BaseEmbeddedListFragment> fragmentClass,
                       Bundle arguments) {
            this.tag = tag;
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }
    }
}
