/*
 * Hosts a stock's shareholder sections inside one nested scroll view wrapped in a pull-to-refresh
 * frame. parseArgs reads the stock info and an optional pull switch. onCreateView inflates the
 * layout, wires the refresh handler and a scroll listener, and then attaches the section set
 * chosen by data type into the container. A pull is allowed only when pulling is enabled and the
 * scroll view is at the top, and it refreshes the child fragments rather than this one.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.utils.FragmentPTRUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import sections.AlternateShareHolderSections;
import sections.DefaultShareHolderSections;

@Instrumented
public class ShareHolderNewFragment extends LazyFragment implements ScrollableHelper.ScrollableViewProvider {

    /**
     * Exposed through getScrollableView so ScrollableHelper can coordinate scrolling with it.
     */
    private NestedScrollView scrollView;
    /**
     * Latest vertical scroll position; onScrollChanged updates it and the refresh check reads it.
     */
    private int scrollY = 0;

    private StockBaseInfo stockBaseInfo;
    /**
     * Defaults to true, and is also true when the "ptr_enable" argument is absent; only an
     * explicit false turns pulling off.
     */
    private boolean ptrEnabled = true;

    private void onScrollChanged(
            @NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.scrollY = scrollY;
    }

    private void initData() {
        // The chosen set gets the child fragment manager, the container id and this fragment's own
        // arguments, so the sections see the same bundle parsed here.
        int dataType = stockBaseInfo.dataType;
        // data types 10000 and 20000 use their own set of sections
        (dataType != 10000 && dataType != 20000 ? new DefaultShareHolderSections() : new AlternateShareHolderSections())
                .attach(getChildFragmentManager(), R.id.linearContainer, getArguments());
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutRes = R.layout.fragment_share_holder;
        View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(layoutRes, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, layoutRes, container, false);
        }
        scrollView = rootView.findViewById(R.id.scroll_shareHolder);
        PtrClassicFrameLayout ptrLayout = rootView.findViewById(R.id.ptr_frame);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(@NonNull PtrFrameLayout frame, @NonNull View content, @NonNull View header) {
                // For example, after scrolling down 300 px scrollY is 300 and the pull is refused;
                // back at 0 the pull is allowed again.
                return ptrEnabled && ShareHolderNewFragment.this.scrollY <= 0;
            }

            @Override
            public void onRefreshBegin(@NonNull PtrFrameLayout frame) {
                // The indicator is closed at once, and the actual reload is left to each child
                // fragment through FragmentPTRUtil.
                ptrLayout.refreshComplete();
                FragmentPTRUtil.INSTANCE.refreshChildFragments(getChildFragmentManager());
            }
        });
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
        // Sections are attached only after the views exist, and stockBaseInfo must already have
        // been set by parseArgs.
        initData();
        return rootView;
    }

    @Override
    public boolean parseArgs(Context context, @NotNull Bundle arguments) {
        stockBaseInfo = arguments.getParcelable("stock_base_info");
        this.ptrEnabled = arguments.getBoolean("ptr_enable", true);
        return super.parseArgs(context, arguments);
    }
}
