/*
 * Shows the profile of one filed listing application, identified by the "tender_table_id"
 * argument. When the fragment first becomes visible it requests the detail, and DetailCallback
 * hands the result back through applyDetail. bindDetail then fills each labelled row whose value
 * is present. Industry and sponsor values become clickable spans that open a quote page or a
 * sponsor page, and the prospectus row opens either a PDF viewer or a web page for the stored URL.
 * A failed load can be retried from the loading view, which calls loadDetail again.
 */
package com.dordevo.ipo;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import app.ipo.ApiProvider;
import com.dordevo.ipo.model.TenderTableDetailBean;
import com.dordevo.ipos.R;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.LabelTextRow;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import router.ProviderHub;

import java.util.Objects;

@Instrumented
public class TenderTableDetailFragment extends LazyFragment {

    /**
     * Row views are looked up in initView and are made visible by bindDetail only when their value
     * is non-empty.
     */
    LabelTextRow companyNameRow;
    LabelTextRow applyDateRow;
    LabelTextRow blockRow;
    LabelTextRow industryRow;
    LabelTextRow buyDateRow;
    LinearLayout companyIntroRoot;
    LabelTextRow companyIntroRow;
    LabelTextRow sponsorRow;//保荐人
    TextView companyIntroText;//公司介绍标题
    TextView prospectusView;//招股书
    LabelTextRow statusRow;//进度
    LoadingStatusView loadingStatusView;

    private long tenderTableId ;
    /**
     * Set by bindDetail when the data has a prospectus link, and read by openProspectus; while it
     * is empty a click does nothing.
     */
    private String prospectusUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present; TenderTableDetailTabFragment passes the id under this same
        // key.
        tenderTableId = getArguments().getLong("tender_table_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView;
        if (!Objects.nonNull(inflater)) {
            mRootView = inflater.inflate(R.layout.tender_table_details, null);
        } else {
            mRootView = XMLParseInstrumentation.inflate(inflater, R.layout.tender_table_details, null);
        }
        // The loading view is registered before anything loads, because DetailCallback and
        // onFirstVisible reach it through getLoadingView().
        setLoadingView((LoadingStatusView) mRootView.findViewById(R.ViewIds.loadingView));
        initView(mRootView);
        EventTracker2.logEventArgs("HKIPO_Hearing_TabClicks", "新股详情页各tab点击",
                new String[]{"para", "简况"}, new String[]{"from", "已递表"});
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View view) {
        prospectusView = view.findViewById(R.ViewIds.row_prospectus);
        companyNameRow = view.findViewById(R.ViewIds.row_companyName);
        applyDateRow = view.findViewById(R.ViewIds.row_applyDate);
        blockRow = view.findViewById(R.ViewIds.row_block);
        industryRow = view.findViewById(R.ViewIds.row_industry);
        buyDateRow = view.findViewById(R.ViewIds.row_buyDate);
        sponsorRow = view.findViewById(R.ViewIds.row_sponsor);
        companyIntroText = view.findViewById(R.ViewIds.tv_companyIntro);
        companyIntroRow = view.findViewById(R.ViewIds.row_companyIntro);
        loadingStatusView = view.findViewById(R.ViewIds.loadingView);
        companyIntroRoot = view.findViewById(R.ViewIds.root_companyIntro);
        statusRow = view.findViewById(R.ViewIds.row_status);
        if (prospectusView != null) {
            // The listener is attached here, but openProspectus stays a no-op until bindDetail has
            // stored a URL.
            prospectusView.setOnClickListener(v -> onProspectusClick(v));
        }
    }

    @SensorsDataInstrumented
    private void onProspectusClick(View view) {
        // The enter and end calls bracket the click handling, and the click is tracked only after
        // openProspectus returns.
        MethodInfo.onClickEventEnter(view, TenderTableDetailFragment.class);
        openProspectus();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 公司详细信息表
     */
    private void loadDetail() {
        // Called from onFirstVisible and from the retry listener; each call issues a new request
        // with its own DetailCallback, which binds the data and marks the loading view succeeded.
        ApiProvider.getTenderTableApi().queryDeliveryDetail(tenderTableId)
                .subscribe(new DetailCallback(this));
    }

    private void bindDetail(TenderTableDetailBean.DataBean data) {
        // A null result leaves every row untouched, but DetailCallback still marks the loading
        // view as succeeded.
        if(data == null){
            return;
        }
        String companyName = data.getCompanyName();
        if (!TextUtils.isEmpty(companyName)) {
            companyNameRow.setText(companyName);
            companyNameRow.setVisibility(View.VISIBLE);
        }
        String applyDate = data.getApplyDate();
        if (!TextUtils.isEmpty(applyDate)) {
            applyDateRow.setText(applyDate);
            applyDateRow.setVisibility(View.VISIBLE);
        }

        int boardType = data.getBoardType();
        // Only 1000 maps to the main board; any other value, such as 1001 or 0, is shown as the
        // growth enterprise market.
        String board = getString(boardType == 1000 ? R.string.main_board : R.string.growth_enterprises_market);
        if (!TextUtils.isEmpty(board)) {
            blockRow.setText(board);
            blockRow.setVisibility(View.VISIBLE);
        }

        int step = data.getStep();
        // Only step 1 gives status_zzcl; every other step value shows status_tglx.
        String iplStatus = getString(step == 1 ? R.string.status_zzcl : R.string.status_tglx);//递表状态
        if (!TextUtils.isEmpty(iplStatus)) {
            statusRow.setText(iplStatus);
            statusRow.setVisibility(View.VISIBLE);
        }

        String industry = data.getIndustryName();
        String industryCode = data.getIndustryCode();
        int dataType = data.getDataType();
        if (!TextUtils.isEmpty(industry)) {
            // The industry code and data type travel inside the span so that a tap can open the
            // matching quote page.
            industryRow.setText(buildIndustrySpan(industryCode, industry, dataType));
            // LinkMovementMethod is what delivers taps to ClickableSpans; without it the spans
            // draw but do not respond.
            industryRow.getValueView().setMovementMethod(LinkMovementMethod.getInstance());
            industryRow.setVisibility(View.VISIBLE);
        }

        String expectOfferDate = data.getExpectOfferDate();//发售日期
        if (!TextUtils.isEmpty(expectOfferDate)) {
            buyDateRow.setText(expectOfferDate);
            buyDateRow.setVisibility(View.VISIBLE);
        }

        // Sponsors are shown only when the list converts to a non-empty array; each name becomes
        // its own clickable line.
        if(!CollectionUtils2.isEmptyArray(data.getSponsor().toArray())){
            sponsorRow.setText(buildSponsorSpan(data.getSponsor().toArray(new String[0])));
            sponsorRow.getValueView().setMovementMethod(LinkMovementMethod.getInstance());
            sponsorRow.setVisibility(View.VISIBLE);}

        String companyProfile = data.getCompanyProfile();
        if (!TextUtils.isEmpty(companyProfile)) {
            companyIntroRow.setText(companyProfile);
            companyIntroText.setVisibility(View.VISIBLE);
            // The intro text row, its title and the container are revealed together, so the
            // section appears only when a profile exists.
            companyIntroRoot.setVisibility(View.VISIBLE);
        }

        String prospectus = data.getProspectus();//招股书链接
        if (!TextUtils.isEmpty(prospectus)) {
            prospectusView.setVisibility(View.VISIBLE);
            prospectusUrl = prospectus;
        }
    }

    private CharSequence buildSponsorSpan(String[] sponsors) {
        // With no sponsors, null is returned instead of an empty builder.
        if (sponsors == null || sponsors.length == 0) {
            return null;
        }
        SpannableStringBuilder sp = new SpannableStringBuilder();
        int start = 0;
        for (String sponsor : sponsors) {
            SpannableString s = new SpannableString(sponsor);
            sp.append(s).append("\n");
            // The span covers only the name and not the following newline, so a tap on the line
            // break opens nothing.
            sp.setSpan(new SponsorLinkSpan(sponsor), start, start + sponsor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The offset advances by the name length plus one for the newline. For ["AB","CDE"]
            // the spans cover [0,2) and [3,6) of "AB\nCDE\n".
            start = start + sponsor.length() + 1;
        }
        // Drops the final newline, so the example above ends as "AB\nCDE".
        sp.delete(sp.length() - 1, sp.length());
        return sp;
    }

    private SpannableStringBuilder buildIndustrySpan(final String stockCode, final String stockName, int dataType) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(stockName);
        final StockLinkSpan linkSpan = new StockLinkSpan(stockCode, stockName, dataType);
        // One span covers the whole industry name, so a tap anywhere on it opens the same quote.
        ssb.setSpan(linkSpan, 0, stockName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * A non-static inner class, because onClick needs the fragment's getContext().
     */
    private class StockLinkSpan extends ClickableSpan {

        String stockCode;
        String stockName;
        int dataType;

        StockLinkSpan(String stockCode, String stockName, int dataType) {
            this.stockCode = stockCode;
            this.stockName = stockName;
            this.dataType = dataType;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            StockBaseInfo stockInfo = new StockBaseInfo();
            stockInfo.dataType = dataType;
            stockInfo.stockCode = stockCode;
            stockInfo.stockName = stockName;
            // Opens the quote detail using the code, name and data type captured when the span was
            // built.
            ProviderHub.openQuotesDetail(getContext(), stockInfo);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super applies the link colour, and the underline is then turned off so the value
            // looks like plain coloured text.
            ds.setUnderlineText(false);
        }
    }

    /**
     * A static class that takes its context from the clicked view, so it holds no reference to the
     * fragment.
     */
    private static class SponsorLinkSpan extends ClickableSpan {
        String sponsorName;

        SponsorLinkSpan(String sponsorName) {
            this.sponsorName = sponsorName;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Opens SponsorInfoFragment inside a CommonActivity without a title bar, configured
            // with the tapped sponsor's name.
            new CommonActivity.ActivityBuilder()
                    .setTargetClass(SponsorInfoFragment.class)
                    .setBundle(SponsorInfoFragment.config(10000, sponsorName, "",
                            "from_sponsor"))
                    .setTitleBar(false)
                    .start(v.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * 标记：打开招股书
     */
    public void openProspectus() {
        if (TextUtils.isEmpty(prospectusUrl)) {
            return;
        }

        // The suffix test runs on the lowercased URL, so "a.PDF" and "a.pdf" both take the PDF
        // branch.
        String lowerPdf = prospectusUrl.toLowerCase();
        if (lowerPdf.endsWith(".pdf") || lowerPdf.endsWith(".PDF")) {
            // The prospectus row's own label is passed to the PDF page together with the URL.
            ProviderHub.openPdfPage(activity, prospectusView.getText().toString(), prospectusUrl);
        } else {
            // Any link that does not end in .pdf is opened as a web URL.
            ProviderHub.openLiveUrl(getActivity(),prospectusUrl);
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The retry listener is installed before the first request, so it is already in place if
        // that request fails.
        getLoadingView().setOnLoadingFailedListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, TenderTableDetailFragment.class);
                retryLoad(TenderTableDetailFragment.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // The detail is requested only when the fragment first becomes visible, not when its view
        // is created.
        loadDetail();
    }

    /**
     * A package-level bridge that lets DetailCallback reach the private bindDetail.
     */
    static void applyDetail(TenderTableDetailFragment receiver, TenderTableDetailBean.DataBean dataBean) {
        receiver.bindDetail(dataBean);
    }

    /**
     * A package-level bridge to the private loadDetail, used by the retry click listener.
     */
    static void retryLoad(TenderTableDetailFragment fragment) {
        fragment.loadDetail();
    }
}
