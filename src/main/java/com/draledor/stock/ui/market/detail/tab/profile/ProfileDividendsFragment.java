/*
 * Shows the first few dividend records of an ETF inside a profile tab and links to a fuller detail
 * page. The stock info comes from the fragment arguments. The request is sent the first time the
 * fragment becomes visible and again on each pull-to-refresh, and every response is handled by a
 * fresh DividendsCallback, which hides or fills this fragment's views. The offset and page size
 * are private and never reassigned, so each request asks for the same five entries from offset 0.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
 * ETF分红派息
 */
@Instrumented
public class ProfileDividendsFragment extends LazyFragment implements PtrRefresh {
    private View rootView;
    private StockBaseInfo stockInfo;

    private int offset = 0;
    private int pageSize = 5;
    private LinearLayout dividendsContainer;

    // Accessors used by DividendsCallback
    static View getRootView(ProfileDividendsFragment fragment) {
        // Null until onCreateView has run, since that is the only place it is assigned.
        return fragment.rootView;
    }

    static LinearLayout getDividendsContainer(ProfileDividendsFragment fragment) {
        return fragment.dividendsContainer;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = !Objects.nonNull(inflater)
                ? inflater.inflate(R.layout.qt_fragment_profile_dividends, container, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_profile_dividends, container, false);
        // The arguments must carry stock_base_info; loadDividends reads its stock code and data
        // type without a null check.
        stockInfo = getArguments().getParcelable("stock_base_info");
        dividendsContainer = rootView.findViewById(R.ViewIds.ll_dividends);
        rootView.findViewById(R.ViewIds.more).setOnClickListener(this::onMoreClicked);
        return rootView;
    }

    @Override
    protected void onFirstVisible() {
        loadDividends();
    }

    public void loadDividends() {
        // Each request gets its own DividendsCallback bound to this fragment; the data type is
        // sent as its string form.
        ApiLocator.getEtfApi()
                .queryEtfFundDividend(stockInfo.stockCode, String.valueOf(stockInfo.dataType),
                        offset, pageSize)
                .request(new DividendsCallback(this));
    }

    @Override
    public void onPtrRefresh() {
        loadDividends();
    }

    private void trackEntryClick() {
        EventTracker2.logEventArgs("HQ_Details_F10_Financial", "F10简况tab下各入口点击", new String[][]{{"para", "分红派息"}});
    }

    @SensorsDataInstrumented
    private void onMoreClicked(View v) {
        // The click work sits between MethodInfo's enter and end calls, so that pair brackets the
        // whole handler.
        MethodInfo.onClickEventEnter(v, ProfileDividendsFragment.class);
        // Opens the detail page with index 3; the NAV history section passes 2 for its own entry.
        ProfileDetailFragment.start(activity, stockInfo, 3);
        trackEntryClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

}
