/*
 * Shows four section fragments stacked in one scroll view under a pull-to-refresh frame.
 * onCreateView wires the frame and scroll listener, then initViews places each section in its own
 * container made in code and commits them together. A pull is allowed only at the top of the
 * scroll and when the ptr_enable argument permits it. The parent may instead call onPtrRefresh to
 * reload each section directly.
 */
package com.draledor.stock.ui.market.detail.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.market.detail.tab.profile.ProfileBasicInfoFragment;
import com.draledor.stock.ui.market.detail.tab.profile.ProfileDividendsFragment;
import com.draledor.stock.ui.market.detail.tab.profile.ProfileNAVHistoryFragment;
import com.draledor.stock.ui.market.detail.tab.profile.ProfilePerformanceFragment;
import com.draledor.stock.ui.utils.FragmentPTRUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrRefresh;

import java.util.Objects;

@Instrumented
public class ETFProfileFragment extends LazyFragment implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {

    private Bundle arguments;
    private LinearLayout contentContainer;
    /**
     * Last vertical scroll position from onScrollChanged; 0 means the content is at the top.
     */
    private int scrollOffset = 0;
    private ProfileBasicInfoFragment basicInfoFragment;
    private ProfilePerformanceFragment performanceFragment;
    private ProfileNAVHistoryFragment navHistoryFragment;
    private ProfileDividendsFragment dividendsFragment;
    private NestedScrollView scrollView;
    /**
     * Set by parseArgs from ptr_enable, defaulting to true when the flag is absent.
     */
    private boolean ptrEnabled = true;

    private void onScrollChanged(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        scrollOffset = scrollY;
    }

    private void initViews() {

        // All four sections share one transaction and the same arguments Bundle, so each sees
        // stock_base_info as this fragment received it.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        basicInfoFragment = new ProfileBasicInfoFragment();
        performanceFragment = new ProfilePerformanceFragment();
        navHistoryFragment = new ProfileNAVHistoryFragment();
        dividendsFragment = new ProfileDividendsFragment();

        basicInfoFragment.setArguments(arguments);
        performanceFragment.setArguments(arguments);
        navHistoryFragment.setArguments(arguments);
        dividendsFragment.setArguments(arguments);



        contentContainer.addView(wrap(transaction, R.ViewIds.qt_id_basic_info, basicInfoFragment, "basicInfo"));
        contentContainer.addView(wrap(transaction, R.ViewIds.qt_id_performance, performanceFragment, "performance"));
        contentContainer.addView(wrap(transaction, R.ViewIds.qt_id_nav_history, navHistoryFragment, "NAVHistory"));
        contentContainer.addView(wrap(transaction, R.ViewIds.qt_id_dividends, dividendsFragment, "dividends"));


        // Committed only after all four containers are added to contentContainer, so each target
        // id exists in the hierarchy when the transaction executes.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds an empty FrameLayout with the given id, using the inherited activity context, and
     * queues the fragment into it under its tag; the caller must add the returned layout before
     * the transaction commits.
     */
    private FrameLayout wrap(FragmentTransaction transaction, int id, Fragment fragment, String fragmentTag) {
        FrameLayout childLayout = new FrameLayout(activity);
        childLayout.setId(id);
        transaction.replace(id, fragment, fragmentTag);
        return childLayout;
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_etf_profile, container, false) : inflater.inflate(R.layout.qt_fragment_etf_profile, container, false);

        contentContainer = view.findViewById(R.ViewIds.linearContainer);
        scrollView = view.findViewById(R.ViewIds.scroll);
        PtrClassicFrameLayout ptrFrame = view.findViewById(R.ViewIds.ptr_frame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Example: scrolled 120 pixels down, scrollOffset is 120 and the pull is refused,
                // so the gesture scrolls the content instead.
                return ptrEnabled && scrollOffset <= 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 刷新都交给子Fragment处理
                ptrFrame.refreshComplete();
                // The header is closed before this call, so the frame never waits for the
                // sections' own loads to finish.
                FragmentPTRUtil.INSTANCE.refreshChildFragments(ETFProfileFragment.this.getChildFragmentManager());
            }
        });
        // The cast selects the NestedScrollView listener type for the method reference.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
        // Must be read before initViews, which hands this Bundle to every section.
        arguments = getArguments();
        initViews();
        return view;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        ptrEnabled = bundle.getBoolean("ptr_enable", true);
        return super.parseArgs(context, bundle);
    }


    /**
     * Calls each section's own load method directly; the section fields are set only in initViews,
     * so this works only after onCreateView.
     */
    @Override
    public void onPtrRefresh() {
        basicInfoFragment.loadData();
        performanceFragment.onRefresh();
        navHistoryFragment.loadNavHistory();
        dividendsFragment.loadDividends();
    }

}
