/*
 * Shows the details of one new share offering in a lazily loaded fragment. The offering passed in
 * the arguments supplies the security code. On first visibility the fragment requests details
 * through the finance API, and DetailsCallback hands the result back to bindDetails. bindDetails
 * fills fixed rows, shows optional rows only when their data is present, and builds the
 * cornerstone and international allocation lists. Sponsor and industry text carry clickable spans
 * that open an info screen, investor rows open a cornerstone screen, and the prospectus row shares
 * a PDF or opens the link using the stored details.
 */
package com.dordevo.ipo;

import android.content.Context;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipo.model.NewStockBean;
import com.dordevo.ipo.model.NewStockDetailsBean;
import com.dordevo.ipos.R;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.LabelTextRow;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.share.PDFShareBean;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.ipo.ApiProvider;
import router.ProviderHub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 新股详情
 */
@Instrumented
public class NewStockDetailsFragment extends LazyFragment {
    /**
     * Starts prospectus sharing on click; bindDetails hides it when the prospectus path is blank,
     * and nothing here shows it again.
     */
    TextView prospectusView;
    /**
     * 招股日期
     */
    LabelTextRow sharesDateRow;
    /**
     * 分配结果日期
     */
    LabelTextRow sharesResultDateRow;
    /**
     * 退回款项日期
     */
    LabelTextRow returnPostDateRow;
    /**
     * 上市日期
     */
    LabelTextRow listingDateRow;
    /**
     * 发行价格
     */
    LabelTextRow issuePriceRow;
    /**
     * 发行股数
     */
    LabelTextRow issueCountRow;
    /**
     * 预计市值
     */
    LabelTextRow marketValueRow;
    /**
     * 买卖单位
     */
    LabelTextRow lotSizeRow;
    /**
     * 认购费用
     */
    LabelTextRow feeRow;
    /**
     * 市盈率TTM
     */
    LabelTextRow ttmRow;
    /**
     * 香港公开认购股数
     */
    LabelTextRow hkIssueCountRow;
    /**
     * 国际发售股数
     */
    LabelTextRow intlIssueCountRow;
    /**
     * 公开发售股数
     */
    LabelTextRow publicIssueCountRow;
    /**
     * 配售发行股数
     */
    LabelTextRow rationIssueCountRow;
    /**
     * 港股股本
     */
    LabelTextRow hkCapitalRow;
    /**
     * 总股本
     */
    LabelTextRow totalCapitalRow;
    /**
     * 保荐人
     */
    LabelTextRow sponsorRow;
    /**
     * 公司简介
     */
    LabelTextRow companyIntroRow;
    /**
     * 主要股东
     */
    LabelTextRow primaryStockholderRow;
    /**
     * 主要管理人员
     */
    LabelTextRow topManagerRow;
    /**
     * 所属行业
     */
    LabelTextRow industryRow;
    /**
     * 基石投资者
     */
    ViewGroup cornerstoneContainer;
    /**
     * 国际配售标题
     */
    View allocationTitle;
    /**
     * 国际配售信息
     */
    ViewGroup allocationContainer;
    /**
     * Offering read from the arguments in parseArgs; it supplies the security code for loading and
     * the name, code and duration used when sharing.
     */
    private NewStockBean newStockBean;
    /**
     * Set only at the end of bindDetails, so it stays null until a load succeeds and
     * shareProspectus does nothing before then.
     */
    private NewStockDetailsBean detailsBean;
    /**
     * Bid deadline copied from the offering in parseArgs and placed in the PDF share description.
     */
    private String bidDeadline;
    /**
     * Readable duration written by formatDuration right before each PDF share.
     */
    private String durationText;

    /**
     * Clickable span for sponsor and industry names; the source tag picks which info screen opens,
     * and the code is only passed on for industries.
     */
    private static class LinkSpan extends ClickableSpan {
        String text;
        String source;
        String code;

        LinkSpan(String text, String source, String code) {
            this.text = text;
            this.source = source;
            this.code = code;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            // Sponsor links open the info screen with only the sponsor name, while industry links
            // also pass the industry code; any other source opens nothing, but the click is still
            // tracked below.
            if (StringUtils2.isEqualNonBlank(source, "from_sponsor")) {
                new CommonActivity.ActivityBuilder().setTargetClass(SponsorInfoFragment.class)
                        .setBundle(SponsorInfoFragment.config(10000, text, "", "from_sponsor"))
                        .setTitleBar(false).start(widget.getContext());

                EventTracker2.logEventArgs("HKIPODetails_ProfileData",
                        "新股详情页简况-各点击数据", new String[][]{{"type", "保荐人"}});
            } else if (StringUtils2.isEqualNonBlank(source, "from_industry")) {
                new CommonActivity.ActivityBuilder().setTargetClass(SponsorInfoFragment.class)
                        .setBundle(SponsorInfoFragment.config(10006, text, code, "from_industry"))
                        .setTitleBar(false).start(widget.getContext());

                EventTracker2.logEventArgs("HKIPODetails_ProfileData",
                        "新股详情页简况-各点击数据", new String[][]{{"type", "所属行业"}});
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The superclass applies the link color and underline; only the underline is then
            // removed.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Package-level bridge that lets DetailsCallback reach the private bindDetails.
     */
    static void showDetails(NewStockDetailsFragment fragment, NewStockDetailsBean bean) {
        fragment.bindDetails(bean);
    }

    /**
     * Appends a newline after each entry and drops the last one, so {"A", "B"} becomes "A\nB"; a
     * null or empty array gives null.
     */
    private String joinLines(String[] lines) {
        if (lines != null && lines.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (String line : lines) {
                sb.append(line);
                sb.append('\n');
            }
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Fills the view from a successful response. Fixed rows are always set; optional rows are made
     * visible only when their value is non-empty and are never hidden here, so rows without data
     * keep whatever visibility they already had. The bean is stored last, which enables prospectus
     * sharing.
     */
    private void bindDetails(@NonNull NewStockDetailsBean t) {
        getParentFragment();
        // The offer period is shown as the start date, the localized "to" text, then the end date.
        sharesDateRow.setText(t.offerDateStart + getString(R.string.ipo_details_to) + t.offerDateEnd);
        sharesResultDateRow.setText(t.resultOfSaleDate);
        returnPostDateRow.setText(t.sendRefundDate);
        listingDateRow.setText(t.listingDate);
        issuePriceRow.setText(t.lowPrice + "-" + t.highPirce);
        issueCountRow.setText(t.issueCount + getString(R.string.ipo_details_stock_unit));
        lotSizeRow.setText(String.valueOf(t.lotSize));
        feeRow.setText(t.lowestFee);
        // An empty P/E value hides the row outright instead of showing a placeholder; orDoubleDash
        // is applied only on the non-empty path.
        if (TextUtils.isEmpty(t.pettm)) {
            ttmRow.setVisibility(View.GONE);
        } else {
            ttmRow.setVisibility(View.VISIBLE);
            ttmRow.setText(StringUtils2.orDoubleDash(t.pettm));
        }
        if (StringUtils2.isBlank(t.prospectusPath)) {
            prospectusView.setVisibility(View.GONE);
        }

        // 以下根据数据进行显示隐藏
        String s;
        // Each of the next seven values follows the same rule: the row gets text and becomes
        // visible only when the string is neither null nor empty.
        s = t.expectedMarketValue;
        if (!TextUtils.isEmpty(s)) {
            marketValueRow.setText(s);
            marketValueRow.setVisibility(View.VISIBLE);
        }
        s = t.hkIssueCount;
        if (!TextUtils.isEmpty(s)) {
            hkIssueCountRow.setText(s);
            hkIssueCountRow.setVisibility(View.VISIBLE);
        }
        s = t.intlIssueCount;
        if (!TextUtils.isEmpty(s)) {
            intlIssueCountRow.setText(s);
            intlIssueCountRow.setVisibility(View.VISIBLE);
        }
        s = t.openIssueCount;
        if (!TextUtils.isEmpty(s)) {
            publicIssueCountRow.setText(s);
            publicIssueCountRow.setVisibility(View.VISIBLE);
        }
        s = t.rationIssueCount;
        if (!TextUtils.isEmpty(s)) {
            rationIssueCountRow.setText(s);
            rationIssueCountRow.setVisibility(View.VISIBLE);
        }
        s = t.hkCapitalStock;
        if (!TextUtils.isEmpty(s)) {
            hkCapitalRow.setText(s);
            hkCapitalRow.setVisibility(View.VISIBLE);
        }
        s = t.totalCapitalStock;
        if (!TextUtils.isEmpty(s)) {
            totalCapitalRow.setText(s);
            totalCapitalRow.setVisibility(View.VISIBLE);
        }

        // Sponsor names become one clickable line each; LinkMovementMethod on the value view is
        // what lets the spans receive taps.
        if (!CollectionUtils2.isEmptyArray(t.sponsor)) {
            sponsorRow.setText(buildSponsorText(t.sponsor));
            sponsorRow.getValueView().setMovementMethod(LinkMovementMethod.getInstance());
            sponsorRow.setVisibility(View.VISIBLE);
        }

        // The company profile is set unconditionally, even when empty.
        companyIntroRow.setText(t.companyProfile);

        // Shareholders and managers are each shown one entry per line through joinLines.
        if (!CollectionUtils2.isEmptyArray(t.majorShareholders)) {
            primaryStockholderRow.setText(joinLines(t.majorShareholders));
            primaryStockholderRow.setVisibility(View.VISIBLE);
        }

        if (!CollectionUtils2.isEmptyArray(t.managers)) {
            topManagerRow.setText(joinLines(t.managers));
            topManagerRow.setVisibility(View.VISIBLE);
        }

        // Only the first industry entry is used, and the UI language picks its name: simplified
        // Chinese uses name, English uses nameEn, and anything else falls back to nameTC. The
        // whole name becomes one link carrying that entry's security code.
        List<NewStockDetailsBean.IndustryBean> industry = t.industry;
        if (!CollectionUtils2.isEmptyCollection(industry)) {
            String name;
            if (LanguageUtils.isSimplifiedChineseSelected()) {
                name = industry.get(0).name;
            } else if (LanguageUtils.isEnglishSelected()) {
                name = industry.get(0).nameEn;
            } else {
                name = industry.get(0).nameTC;
            }
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(name);
            LinkSpan spanHz = new LinkSpan(name, "from_industry", industry.get(0).securityCode);
            spanBuilder.setSpan(spanHz, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            industryRow.setText(spanBuilder);
            industryRow.getValueView().setMovementMethod(LinkMovementMethod.getInstance());
            industryRow.setVisibility(View.VISIBLE);
        }

        // One row per cornerstone investor is inflated and appended, and the container is not
        // cleared first, unlike in fillAllocation. Each row opens that investor's screen on click.
        List<NewStockDetailsBean.CornerstoneInvestor> cornerstoneInvestors = t.cornerstoneInvestors;
        if (cornerstoneInvestors != null && !cornerstoneInvestors.isEmpty()) {
            for (final NewStockDetailsBean.CornerstoneInvestor investor : cornerstoneInvestors) {
                LayoutInflater layoutInflater = getLayoutInflater();
                View view;
                if (!Objects.nonNull(layoutInflater)) {
                    view = layoutInflater.inflate(R.layout.ipo_stock_cornerstone_item, cornerstoneContainer, false);
                } else {
                    view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.ipo_stock_cornerstone_item,
                            cornerstoneContainer, false);
                }
                ((TextView) view.findViewById(R.id.tvName)).setText(investor.name);
                ((TextView) view.findViewById(R.id.tvCount)).setText(investor.amount);
                ((TextView) view.findViewById(R.id.tvPercent)).setText(investor.percent);
                cornerstoneContainer.addView(view);
                view.setOnClickListener(view1 -> onInvestorClick(investor, view1));
            }
            cornerstoneContainer.setVisibility(View.VISIBLE);
        }

        // International allocation details are built and shown only when stockStatus equals 5; any
        // other status hides both the title and the list.
        if (t.stockStatus == 5) {
            fillAllocation(t);
            allocationTitle.setVisibility(View.VISIBLE);
            allocationContainer.setVisibility(View.VISIBLE);
        } else {
            allocationTitle.setVisibility(View.GONE);
            allocationContainer.setVisibility(View.GONE);
        }

        this.detailsBean = t;
    }

    /**
     * Converts the offering duration, treated as seconds, into a single unit: up to 60 stays in
     * seconds, under an hour becomes minutes, under a day becomes hours, and anything longer
     * becomes rounded days. For example, 120 gives 2 minutes, 7200 gives 2 hours and 172800 gives
     * 2 days.
     */
    private void formatDuration() {
        if (newStockBean.duration <= 60) {
            durationText = newStockBean.duration + getString(R.string.unit_second);
        } else if (newStockBean.duration / 60 < 60) {
            durationText = (int) Math.ceil(newStockBean.duration / 60) + getString(R.string.unit_minute);
        } else if (newStockBean.duration / 60 / 60 < 24) {
            durationText = (int) Math.ceil((newStockBean.duration / 60) / 60) + getString(R.string.unit_hour);
        } else {
            durationText = Math.round(newStockBean.duration / 60f / 60f / 24f) + getString(R.string.unit_day);
        }
    }

    /**
     * Applies the qt_times pattern to each leverage value and joins the results with "、", so ["5",
     * "10"] yields the pattern applied to "5", then "、", then the pattern applied to "10"; a null
     * or empty list gives "--".
     */
    private String formatTimes(List<String> times) {
        if (CollectionUtils2.isEmptyCollection(times)) {
            return "--";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < times.size(); i++) {
            String times2 = times.get(i);
            text.append(String.format(getString(R.string.qt_times), times2));
            if (i != times.size() - 1) {
                text.append("、");
            }
        }
        return text.toString();
    }

    @SensorsDataInstrumented
    private void onInvestorClick(NewStockDetailsBean.CornerstoneInvestor investor, View it) {
        MethodInfo.onClickEventEnter(it, NewStockDetailsFragment.class);
        if (getContext() != null) {
            new CommonActivity.ActivityBuilder().setTargetClass(CornerstoneFragment.class)
                    .setBundle(CornerstoneFragment.config(investor.name, investor.id, ""))
                    .setTitleBar(false).start(getContext());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onProspectusClick(View v) {
        MethodInfo.onClickEventEnter(v, NewStockDetailsFragment.class);
        shareProspectus();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onRetryClick(String securityCode, View v) {
        MethodInfo.onClickEventEnter(v, NewStockDetailsFragment.class);
        loadDetail(securityCode);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Switches the loading view to its loading state, then subscribes DetailsCallback, which binds
     * the result or marks the loading view failed, each only while the fragment is live. The
     * loading view must already be set, which onViewCreated does.
     */
    private void loadDetail(String securityCode) {
        getLoadingView().loading();
        ApiProvider.getFinanceApi()
                .queryNewIpoOpenDetailV2(10000, securityCode)
                .subscribe(new DetailsCallback(this));
    }

    /**
     * Rebuilds the international allocation list, removing existing rows first so repeated binds
     * do not stack. The LinkedHashMap keeps insertion order, so rows appear as start date, end
     * date, result date, revoke information, minimum amount, then available leverage.
     */
    private void fillAllocation(NewStockDetailsBean bean) {
        allocationContainer.removeAllViews();

        getResources().getStringArray(R.array.qt_internal_sale);
        Map<String, String> map = new LinkedHashMap<>();
        map.put(getString(R.string.qt_internal_sale_start_date), bean.intlApplyStartDate);
        map.put(getString(R.string.qt_internal_sale_end_date), bean.intlApplyEndTime);
        map.put(getString(R.string.qt_internal_sale_open_date), bean.intlApplyResultDate);
        // The revoke deadline is parsed in yyyy-MM-dd HH:mm:ss form. While the current time is
        // before it, the deadline itself is shown; otherwise a qt_can_revoke row with the
        // qt_can_not_revoker text takes its place.
        long time = DateUtil2.parseMillis(bean.intlCancelEndTime, "yyyy-MM-dd HH:mm:ss");
        if (System.currentTimeMillis() < time) {
            map.put(getString(R.string.qt_internal_sale_revoke_date), bean.intlCancelEndTime);
        } else{
            map.put(getString(R.string.qt_can_revoke), getString(R.string.qt_can_not_revoker));
        }
        map.put(getString(R.string.qt_internal_sale_min_sub_amount), bean.intlMinApplyAmount);
        // The leverage rates arrive as a JSON string and are parsed into a string list before
        // formatting.
        String rateText = formatTimes(JsonParseUtil.parseList(bean.intlFrozenMoneyRates, String.class));
        map.put(getString(R.string.qt_internal_available_leverage), rateText);
        // Each entry becomes a row inflated from the label-text layout, with its key as a label
        // that has no line limit and its value as the text.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            LayoutInflater layoutInflater = getLayoutInflater();
            LabelTextRow row = (LabelTextRow) (!Objects.nonNull(layoutInflater)
                    ? layoutInflater.inflate(R.layout.ipo_detail_label_text_row, allocationContainer, false)
                    : XMLParseInstrumentation.inflate(layoutInflater, R.layout.ipo_detail_label_text_row,
                            allocationContainer, false));
            row.setLabelWithOutMaxLine(entry.getKey());
            row.setText(entry.getValue());
            allocationContainer.addView(row);
        }
    }

    /**
     * Builds one line per sponsor and puts a LinkSpan over each name only. lastStart tracks where
     * the next name begins, moving by the name length plus one for the newline; for {"AB", "C"}
     * the spans cover 0–2 and 3–4. The final newline is then deleted so the text ends at the last
     * name. Null or empty input gives null.
     */
    private CharSequence buildSponsorText(String[] sponsors) {
        if (sponsors == null || sponsors.length == 0) {
            return null;
        }

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        int lastStart = 0;

        for (String sponsor : sponsors) {
            SpannableString sponsorText = new SpannableString(sponsor);
            spanBuilder.append(sponsorText);
            spanBuilder.append("\n");
            LinkSpan span = new LinkSpan(sponsor, "from_sponsor", "");
            spanBuilder.setSpan(span, lastStart, lastStart + sponsor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lastStart += sponsor.length() + 1;
        }

        // 删除多余换行
        spanBuilder.delete(spanBuilder.length() - 1, spanBuilder.length());
        return spanBuilder;
    }

    /**
     * Looks up every row and container in the inflated layout; this must happen before
     * bindDetails, which uses these fields directly. Only the prospectus view is null-checked
     * before it gets its click listener.
     */
    private void initView(View view) {
        prospectusView = view.findViewById(R.id.row_prospectus);
        sharesDateRow = view.findViewById(R.id.row_sharesDate);
        sharesResultDateRow = view.findViewById(R.id.row_sharesResultDate);
        returnPostDateRow = view.findViewById(R.id.row_returnPostDate);
        listingDateRow = view.findViewById(R.id.row_listingDate);
        issuePriceRow = view.findViewById(R.id.row_issuePrice);
        issueCountRow = view.findViewById(R.id.row_issueCount);
        marketValueRow = view.findViewById(R.id.expected_market_value);
        lotSizeRow = view.findViewById(R.id.row_lotSize);
        feeRow = view.findViewById(R.id.row_fee);
        ttmRow = view.findViewById(R.id.row_ttm);
        hkIssueCountRow = view.findViewById(R.id.row_issueCountHK);
        intlIssueCountRow = view.findViewById(R.id.row_issueCountInternational);
        publicIssueCountRow = view.findViewById(R.id.row_issueCountPublic);
        rationIssueCountRow = view.findViewById(R.id.row_issueCountRation);
        hkCapitalRow = view.findViewById(R.id.row_hkCapital);
        totalCapitalRow = view.findViewById(R.id.row_totalCapital);
        sponsorRow = view.findViewById(R.id.row_sponsor);
        companyIntroRow = view.findViewById(R.id.row_companyIntro);
        primaryStockholderRow = view.findViewById(R.id.row_primaryStockholder);
        topManagerRow = view.findViewById(R.id.row_topManager);
        industryRow = view.findViewById(R.id.row_industry);
        cornerstoneContainer = view.findViewById(R.id.containerCornerstone);
        allocationTitle = view.findViewById(R.id.allocation_tv);
        allocationContainer = view.findViewById(R.id.allocation_container);

        if (prospectusView != null) {
            prospectusView.setOnClickListener(this::onProspectusClick);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ipo_stock_details;
    }

    @Override
    protected void onFirstVisible() {
        // Loading starts only on first visibility and only if the arguments supplied an offering;
        // the retry listener captures the same security code.
        if (newStockBean != null) {
            final String securityCode = newStockBean.securityCode;
            getLoadingView().setOnLoadingFailedListener(v -> onRetryClick(securityCode, v));
            loadDetail(securityCode);
        }
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        // Binds the views and then registers the loading view; loadDetail and bindDetails depend
        // on both.
        super.onViewCreated(v, savedInstanceState);
        initView(v);
        setLoadingView((LoadingStatusView) v.findViewById(R.id.loadingView));
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        // Reads the offering from the "NewStockBean" serializable argument and copies its bid
        // deadline, so the argument must be present because its field is read at once.
        newStockBean = (NewStockBean) args.getSerializable("NewStockBean");
        bidDeadline = newStockBean.bidDeadlineNew;
        return super.parseArgs(context, args);
    }

    /**
     * 分享招股说明书
     */
    void shareProspectus() {
        // Nothing happens until details have loaded, or when there is no prospectus path.
        if (detailsBean == null) {
            return;
        }
        if (TextUtils.isEmpty(detailsBean.prospectusPath)) {
            return;
        }

        String url = detailsBean.prospectusPath;
        String lowerUrl = url.toLowerCase();
        // Paths ending in .pdf, in any letter case, go to the PDF share screen with a title built
        // from the share prefix, the name and the code in parentheses; other paths open as a plain
        // link.
        if (lowerUrl.endsWith(".pdf") || lowerUrl.endsWith(".PDF")) {
            // 如果是PDF文档，则分享PDF文档
            PDFShareBean pdfShareBean = new PDFShareBean();
            formatDuration();
            pdfShareBean.setTitle(ResourceUtils.getStringById(R.string.ipo_share_prospectus) + newStockBean.name + "(" + newStockBean.securityCode + ")");
            // When the duration is positive, the description combines the end-date label, the bid
            // deadline and the formatted duration; otherwise a fixed share text is used.
            // formatDuration runs just before this so durationText is current.
            String des = newStockBean.duration > 0 ? (ResourceUtils.getStringById(R.string.ipo_end_date) + "：" + bidDeadline + getString(R.string.ipo_duration, durationText)) : ResourceUtils.getStringById(R.string.ipo_pdf_share_content);
            pdfShareBean.setDescription(des);
            // The prospectus row's current text is passed along with the URL and the share data.
            ProviderHub.openPdfShare(activity, prospectusView.getText().toString(), url, pdfShareBean);
        } else {
            ProviderHub.openLiveUrl(getActivity(), url);
        }
    }

}
