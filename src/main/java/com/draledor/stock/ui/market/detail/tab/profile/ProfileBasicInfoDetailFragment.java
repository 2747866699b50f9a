/*
 * Shows the full basic-information tab for one ETF inside the profile detail pager. onCreateView
 * reads the StockBaseInfo argument and finds thirteen text views. The first time the fragment
 * becomes visible, and on every pull-to-refresh, loadData requests the basic info and
 * BasicInfoDetailCallback hands the answer to onInfoLoaded, which writes each field. The views
 * must exist before a response arrives, since bindInfo writes to them directly.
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
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.ETFBasicInfoBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.utils.LinkTextViewUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Objects;

import app.api.market.ApiLocator;
import app.quotes.ThemeMode;

@Instrumented
public class ProfileBasicInfoDetailFragment extends LazyFragment {
    /**
     * Set from the "stock_base_info" argument in onCreateView; loadData dereferences it, so it
     * must be present before the first load.
     */
    private StockBaseInfo stockInfo;

    private PtrClassicFrameLayout ptrFrame;

    private TextView nameText;
    private TextView benchmarksText;
    private TextView netWorthText;
    private TextView tnaText;
    private TextView manageApproachText;
    private TextView incomeText;
    private TextView manageFeesText;
    private TextView promoterText;
    private TextView fundCompanyText;
    private TextView managerText;
    private TextView launchDateText;
    private TextView websiteText;
    private TextView objectiveText;

    /**
     * Static entry point for BasicInfoDetailCallback, which reaches the private bindInfo through
     * it.
     */
    static void onInfoLoaded(ProfileBasicInfoDetailFragment fragment, ETFBasicInfoBean info) {
        fragment.bindInfo(info);
    }

    /**
     * Sends the stock code and the numeric dataType as a string; each call creates a new callback,
     * so overlapping refreshes each bind their own response.
     */
    private void loadData() {
        ApiLocator.getEtfApi()
                .queryEtfBasicInfo(stockInfo.stockCode, String.valueOf(stockInfo.dataType))
                .observe(new BasicInfoDetailCallback(this));
    }

    private void bindInfo(ETFBasicInfoBean info) {
        setTextSafe(nameText, info.getName());
        setTextSafe(benchmarksText, info.getBenchmarkName());
        if (info.getLastValue() != null) {
            // Joins net worth and currency with no space and puts the date in brackets, e.g. 1.25
            // and USD give "1.25USD (" followed by the date and ")".
            netWorthText.setText(String.format("%s%s (%s)",
                    info.getLastValue().getLastNetWorth(),
                    info.getLastValue().getCurrency(),
                    info.getLastValue().getDate()));
        } else {
            netWorthText.setText("--");
        }
        // Total net assets as value plus currency, e.g. 300 and HKD give "300HKD"; a missing
        // object shows "--".
        if (info.getPortfolioAna() != null) {
            tnaText.setText(String.format("%s%s",
                    info.getPortfolioAna().getValue(),
                    info.getPortfolioAna().getCurrency()));
        } else {
            tnaText.setText("--");
        }
        setTextSafe(manageApproachText, info.getManagementApproach());
        setTextSafe(incomeText, info.getIncomeDistribution());
        setTextSafe(manageFeesText, info.getAnnualChargeActual());
        setTextSafe(promoterText, info.getPromoter());
        setTextSafe(fundCompanyText, info.getFundManagerCompany());
        setTextSafe(managerText, info.getManager());
        setTextSafe(launchDateText, info.getLaunchDate());
        setTextSafe(websiteText, info.getFundManagerWebsite());
        // The plain text is set first; when it is non-blank LinkTextViewUtil then styles the same
        // view as a link to that address.
        if (TextFormatUtils.isNonBlank(info.getFundManagerWebsite())) {
            LinkTextViewUtil.INSTANCE.setLinkStyle(activity, websiteText, info.getFundManagerWebsite());
        }
        setTextSafe(objectiveText, info.getObjective());
    }

    /**
     * Every plain field goes through orDoubleDash, so a missing value gets that helper's fallback
     * text.
     */
    private void setTextSafe(TextView textView, String text) {
        textView.setText(TextFormatUtils.orDoubleDash(text));
    }

    /**
     * Deferred first load: the request is made only when the tab is first shown, not on view
     * creation.
     */
    @Override
    protected void onFirstVisible() {
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.qt_fragment_profile_basic_info_detail;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        // Same bundle the detail pager passes to each tab; getArguments() must not be null here.
        stockInfo = getArguments().getParcelable("stock_base_info");
        nameText = (TextView) view.findViewById(R.ViewIds.tv_name);
        benchmarksText = (TextView) view.findViewById(R.ViewIds.tv_benchmarks);
        netWorthText = (TextView) view.findViewById(R.ViewIds.tv_net_worth);
        tnaText = (TextView) view.findViewById(R.ViewIds.tv_fund_tna);
        manageApproachText = (TextView) view.findViewById(R.ViewIds.tv_manage_approach);
        incomeText = (TextView) view.findViewById(R.ViewIds.tv_income_operation);
        manageFeesText = (TextView) view.findViewById(R.ViewIds.tv_manage_fees);
        promoterText = (TextView) view.findViewById(R.ViewIds.tv_promoter);
        fundCompanyText = (TextView) view.findViewById(R.ViewIds.tv_fund_manage_company);
        managerText = (TextView) view.findViewById(R.ViewIds.tv_manager);
        launchDateText = (TextView) view.findViewById(R.ViewIds.tv_launch_date);
        websiteText = (TextView) view.findViewById(R.ViewIds.tv_website);
        objectiveText = (TextView) view.findViewById(R.ViewIds.tv_objective);

        // loadData only starts the request, so refreshComplete runs right away and the header
        // closes before the answer arrives; the later response still rebinds the fields.
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.ViewIds.ptr_frame);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
                ptrFrame.refreshComplete();
            }
        });

        // Only the dark theme overrides the background; otherwise the layout's own background
        // stays.
        if (ThemeMode.isDarkTheme()) {
            view.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
        }
        return view;
    }
}
