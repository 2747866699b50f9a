/*
 * Shows a four-field summary of an ETF's basic information and links to the full profile screen.
 * Data is requested when the fragment first becomes visible and again when the host calls
 * onPtrRefresh; BasicInfoCallback passes the response to onInfoLoaded, which fills name,
 * benchmark, management approach and manager. Tapping the more view opens ProfileDetailFragment on
 * its first tab and logs an analytics event.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.ETFBasicInfoBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.Objects;

import app.api.market.ApiLocator;

@Instrumented
public class ProfileBasicInfoFragment extends LazyFragment implements PtrRefresh {
    /**
     * Read from the "stock_base_info" argument in onCreateView; used both for the request and as
     * the argument handed to the detail screen.
     */
    private StockBaseInfo stockInfo;

    private TextView nameText;
    private TextView benchmarksText;
    private TextView approachText;
    private TextView managerText;

    /**
     * Static bridge so BasicInfoCallback can reach the private bindInfo.
     */
    static void onInfoLoaded(ProfileBasicInfoFragment fragment, ETFBasicInfoBean info) {
        fragment.bindInfo(info);
    }

    /**
     * Logs the F10 financial click event, with its para value marking the basic-information entry.
     */
    private void trackF10Click() {
        EventTracker2.logEventArgs("HQ_Details_F10_Financial", "F10简况tab下各入口点击", new String[][]{
                new String[]{"para", "基本资料"}
        });
    }

    /**
     * Opens the detail screen at tab index 0, which ProfileDetailFragment maps to the basic-info
     * detail tab, then logs the event; the MethodInfo calls bracket the handler.
     */
    @SensorsDataInstrumented
    private void onMoreClick(View view) {
        MethodInfo.onClickEventEnter(view, ProfileBasicInfoFragment.class);
        ProfileDetailFragment.start(activity, stockInfo, 0);
        this.trackF10Click();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void bindInfo(ETFBasicInfoBean info) {
        setTextSafe(nameText, info.getName());
        setTextSafe(benchmarksText, info.getBenchmarkName());
        setTextSafe(approachText, info.getManagementApproach());
        setTextSafe(managerText, info.getManager());
    }

    /**
     * Routes each field through orDoubleDash so a missing value shows that helper's fallback text.
     */
    private void setTextSafe(TextView textView, String text) {
        textView.setText(TextFormatUtils.orDoubleDash(text));
    }

    @Override
    protected void onFirstVisible() {
        loadData();
    }

    /**
     * Public so the refresh path can call it; each call builds a new BasicInfoCallback and needs
     * stockInfo from onCreateView.
     */
    public void loadData() {
        ApiLocator.getEtfApi()
                .queryEtfBasicInfo(stockInfo.stockCode, String.valueOf(stockInfo.dataType))
                .observe(new BasicInfoCallback(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.qt_fragment_profile_basic_info;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        stockInfo = getArguments().getParcelable("stock_base_info");
        nameText = (TextView) view.findViewById(R.ViewIds.tv_name);
        benchmarksText = (TextView) view.findViewById(R.ViewIds.tv_benchmarks);
        approachText = (TextView) view.findViewById(R.ViewIds.tv_manage_approach);
        managerText = (TextView) view.findViewById(R.ViewIds.tv_manager);
        view.findViewById(R.ViewIds.more).setOnClickListener(v -> onMoreClick(v));
        return view;
    }

    @Override
    public void onPtrRefresh() {
        loadData();
    }
}
