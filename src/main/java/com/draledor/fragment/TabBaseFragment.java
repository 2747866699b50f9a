/*
 * Builds a tab page from a SmartTabLayout and a ViewPager whose pages come from the subclass's
 * titles, fragment classes and per-tab arguments. Without a custom layout the content layout is
 * inflated and initialized directly in onCreateView. With a custom layout the content is inflated
 * into it later by a task that is posted with a delay, or run at once by onFirstVisible, whichever
 * comes first. pendingInitTask is the state shared between those two paths.
 */
package com.draledor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.controls.title.HsTitleBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.wq.controls.R;

import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;

import handler.HandlerUtil;

import java.util.Objects;

@Instrumented
public abstract class TabBaseFragment extends LazyFragment {
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    protected FragmentPagerItems pagerItems;
    protected FragmentPagerItemAdapter pagerAdapter;
    /**
     * Holds the posted init task until it runs, and onFirstVisible uses it to cancel the post and
     * run the task early.
     */
    private Runnable pendingInitTask;

    @LayoutRes
    protected int getContentLayoutRes() {
        // A title bar takes precedence over the fixed layout.
        if (hasTitleBar()) {
            return R.layout.tab_fragment_with_title_bar;
        }
        return useFixedLayout() ? R.layout.tab_fragment_fixed : R.layout.tab_fragment;
    }

    @LayoutRes
    protected int getCustomLayoutRes() {
        return 0;
    }

    protected void initContentView(View view) {
        tabLayout = view.findViewById(R.ViewIds.smartTabLayout);
        initTabLayout(tabLayout);

        viewPager = view.findViewById(R.ViewIds.viewPager);
        String[] tabs = getTabTitles();
        if (tabs == null) {
            throw new IllegalArgumentException("Tabs can't be null");
        }
        //把参数封装到FragmentPagerItems 中
        pagerItems = new FragmentPagerItems(activity);
        // When the fragment is not added, the adapter gets an empty item list and the pager shows
        // no pages.
        if (isAdded()) {
            for (int i = 0; i < tabs.length; i++) {
                pagerItems.add(FragmentInfo.create(tabs[i], getFragmentName(i), getFragmentArgs(i)));
            }
        }
        pagerAdapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), pagerItems);
        viewPager.setAdapter(pagerAdapter);
        //设置预加载 够用的
        viewPager.setOffscreenPageLimit(tabs.length);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hasTitleBar()) {
            initTitleBar(getHsTitleBar());
        }
    }

    protected void initTabLayout(SmartTabLayout tabLayout) {

    }

    protected void initTitleBar(HsTitleBar titleBar) {

    }

    protected abstract String[] getTabTitles();

    protected abstract Class<? extends Fragment> getFragmentName(int position);

    /**
     * A delay of 0 still posts the task, so the content is built on a later handler turn and not
     * during this call.
     */
    public final void initContentViewNow(View view) {
        postInitContent(view, 0);
    }

    // Inflates the tab content into the custom layout and initializes it after the given delay.
    private void postInitContent(View view, long delay) {
        // The task inflates the content layout into the custom root and then initializes it from
        // that root. isLive is checked when the task runs because the fragment may be gone after
        // the delay. pendingInitTask is cleared whether or not it was live.
        pendingInitTask = () -> {
            MethodInfo.onClickEventEnter(view, TabBaseFragment.class);
            if (isLive()) {
                LayoutInflater layoutInflater = getLayoutInflater();
                @LayoutRes int layoutRes = getContentLayoutRes();
                ViewGroup group = (ViewGroup) view;
                if (!Objects.nonNull(layoutInflater)) {
                    layoutInflater.inflate(layoutRes, group);
                } else {
                    XMLParseInstrumentation.inflate(layoutInflater, layoutRes, group);
                }
                initContentView(view);
            }

            pendingInitTask = null;
            MethodInfo.onClickEventEnd();
        };
        HandlerUtil.postDelayed(pendingInitTask, delay);
    }

    /**
     * With 0 or less, onCreateView posts nothing and onFirstVisible finds no task, so the content
     * is built only if initContentViewNow is called.
     */
    protected long getDelayMillis() {
        return 2000L;
    }

    @Override
    protected void onFirstVisible() {
        if (pendingInitTask != null) {

            // Removing the posted callback first stops the task from running a second time after
            // this synchronous run.
            HandlerUtil.getHandler().removeCallbacks(pendingInitTask);

            pendingInitTask.run();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @LayoutRes int layoutRes;
        boolean useCustomLayout = getCustomLayoutRes() > 0;
        if (useCustomLayout) {
            layoutRes = getCustomLayoutRes();
        } else {
            layoutRes = getContentLayoutRes();
        }
        final ViewGroup view = (ViewGroup) (!Objects.nonNull(inflater)
                ? inflater.inflate(layoutRes, container, false)
                : XMLParseInstrumentation.inflate(inflater, layoutRes, container, false));
        if (useCustomLayout) {
            long delay = getDelayMillis();
            if (delay > 0L) {
                postInitContent(view, delay);
            }
            return view;
        }
        // Without a custom layout the tabs are ready as soon as onCreateView returns.
        initContentView(view);
        return view;
    }

    protected boolean hasTitleBar() {
        return false;
    }

    protected boolean useFixedLayout() {
        return false;
    }

    public void selectTab5(int index) {
        // An out-of-range index or a missing pager is ignored, and false jumps to the page without
        // a scroll animation.
        if (viewPager != null && index >= 0 && index < getTabTitles().length)
            viewPager.setCurrentItem(index, false);
    }

    @Nullable
    public Fragment getCurrentFragment2() {
        // viewPager is set only by initContentView, so this needs the content to be initialized
        // already.
        int index = viewPager.getCurrentItem();
        return getFragment(index);
    }

    @Nullable
    public Fragment getFragment(int index) {
        return ((FragmentPagerItemAdapter) viewPager.getAdapter()).getFragment(index);
    }

    /**
     * Each tab gets an empty Bundle unless a subclass overrides this per index.
     */
    protected Bundle getFragmentArgs(int tabIndex) {
        return new Bundle();
    }
}
