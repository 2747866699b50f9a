/*
 * Shows a short recent net asset value history for an ETF in a profile tab, with a link to the
 * full list on the detail page. Stock info is read from the arguments when the view is built. The
 * first time the fragment becomes visible, and on each pull-to-refresh, it requests daily net
 * worth from offset 0 with a page size of 5. NavHistoryCallback then renders the response into the
 * container held here; because the offset and page size are private and never reassigned, every
 * request covers the same first page.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.Objects;

import app.api.market.ApiLocator;

/**
 * ETF历史净值（有更多的Fragment）
 */
@Instrumented
public class ProfileNAVHistoryFragment extends LazyFragment implements PtrRefresh {
    private View rootView;
    private StockBaseInfo stockInfo;

    private int offset = 0;
    private int pageSize = 5;
    private LinearLayout navHistoryContainer;

    // Accessors used by NavHistoryCallback
    static View getRootView(ProfileNAVHistoryFragment fragment) {
        // Returns null before onCreateView, so a callback must not run before the view exists.
        return fragment.rootView;
    }

    static LinearLayout getNavHistoryContainer(ProfileNAVHistoryFragment fragment) {
        return fragment.navHistoryContainer;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = !Objects.nonNull(inflater)
                ? inflater.inflate(R.layout.qt_fragment_profile_nav_history, container, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_profile_nav_history, container, false);
        // stock_base_info must be present, because loadNavHistory dereferences stockInfo directly.
        stockInfo = getArguments().getParcelable("stock_base_info");
        TextView more = rootView.findViewById(R.ViewIds.more);
        navHistoryContainer = rootView.findViewById(R.ViewIds.ll_nav_history);
        more.setOnClickListener(this::onMoreClicked);
        return rootView;
    }

    @Override
    protected void onFirstVisible() {
        loadNavHistory();
    }

    public void loadNavHistory() {
        // Each request gets its own NavHistoryCallback bound to this fragment; the data type is
        // sent as a string.
        ApiLocator.getEtfApi()
                .queryEtfDayNetWorth(stockInfo.stockCode, String.valueOf(stockInfo.dataType),
                        offset, pageSize)
                .request(new NavHistoryCallback(this));
    }

    @Override
    public void onPtrRefresh() {
        loadNavHistory();
    }

    private void trackEntryClick() {
        EventTracker2.logEventArgs("HQ_Details_F10_Financial", "F10简况tab下各入口点击", new String[][]{{"para", "历史净值"}});
    }

    @SensorsDataInstrumented
    private void onMoreClicked(View v) {
        MethodInfo.onClickEventEnter(v, ProfileNAVHistoryFragment.class);
        // Opens the detail page with index 2, where the dividends section uses 3, and then logs
        // the entry click.
        ProfileDetailFragment.start(activity, stockInfo, 2);
        trackEntryClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
