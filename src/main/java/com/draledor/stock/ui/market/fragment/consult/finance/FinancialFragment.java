/*
 * Hosts the finance section: child fragments for the grade, index and list are stacked in a
 * LinearLayout inside a NestedScrollView, wrapped by a pull-to-refresh frame. The scroll listener
 * records the offset so a pull can start only at the top. A refresh is ended at once and handed to
 * the child fragments. parseArgs can turn pulling off through "ptr_enable".
 */
package com.draledor.stock.ui.market.fragment.consult.finance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.utils.FragmentPTRUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class FinancialFragment extends LazyFragment implements ScrollableHelper.ScrollableViewProvider {


    private LinearLayout containerLayout;
    private NestedScrollView scrollView;
    /**
     * Set from "ptr_enable" in parseArgs, defaulting to true.
     */
    private boolean ptrEnabled = true;
    /**
     * Last vertical scroll position; checkCanDoRefresh allows a pull only when it is 0 or less.
     */
    private int scrollOffset = 0;
    private StockBaseInfo stockInfo;
    private Bundle args;

    /**
     * Creates an empty FrameLayout carrying the container id and queues a replace into it; the
     * caller must attach the frame to the layout before the transaction commits so the id can be
     * found.
     */
    protected FrameLayout wrap(FragmentTransaction ft, int id, Fragment fragment, String tag) {
        FrameLayout frameLayout = new FrameLayout(this.activity);
        frameLayout.setId(id);
        ft.replace(id, fragment, tag);
        return frameLayout;
    }

    private void addChildFragments(View rootView) {
        // One transaction serves all three children; it commits only after all three frames are in
        // containerLayout, so each replace finds its container.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        FinanceGradeFragment gradeFragment = new FinanceGradeFragment();
        // All three children get the same arguments bundle, so each reads the same
        // "stock_base_info".
        gradeFragment.setArguments(args);
        FinanceIndexFragment indexFragment = new FinanceIndexFragment();
        indexFragment.setArguments(args);
        FinanceListFragment listFragment = new FinanceListFragment();
        listFragment.setArguments(args);

        containerLayout.addView(wrap(ft, R.id.qt_id_finance_grade, gradeFragment, "grade"));
        containerLayout.addView(wrap(ft, R.id.qt_id_finance_index, indexFragment, "index"));
        containerLayout.addView(wrap(ft, R.id.qt_id_finance_list, listFragment, "list"));
        // commitAllowingStateLoss does not throw if the commit comes after the fragment state has
        // been saved.
        ft.commitAllowingStateLoss();
    }

    private void onScrollChanged(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        scrollOffset = scrollY;
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        // Logged on every visibility change, whether isVisible is true or false.
        EventTracker2.logStart("Tradeelement_evar", "资料-财报");
        EventTracker2.logStart("Collectelement_evar", "资料-财报");
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        int qt_fragment_finance = R.layout.qt_fragment_finance;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(qt_fragment_finance, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, qt_fragment_finance, container, false);
        }

        containerLayout = view.findViewById(R.id.linearContainer);
        scrollView = view.findViewById(R.id.scroll_finance);
        PtrClassicFrameLayout ptr_frame = view.findViewById(R.id.ptr_frame);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return ptrEnabled && scrollOffset <= 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header is released at once; each child reloads through FragmentPTRUtil on
                // its own.
                ptr_frame.refreshComplete();
                FragmentPTRUtil.INSTANCE.refreshChildFragments(FinancialFragment.this.getChildFragmentManager());
            }
        });

        // Keeps scrollOffset current for checkCanDoRefresh.
        scrollView.setOnScrollChangeListener(this::onScrollChanged);
        // The arguments must hold "stock_base_info"; the same bundle is then passed on to the
        // children.
        args = getArguments();
        stockInfo = args.getParcelable("stock_base_info");
        addChildFragments(view);
        return view;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        ptrEnabled = args.getBoolean("ptr_enable", true);
        return super.parseArgs(context, args);
    }

}
