/*
 * Shows one bond's detail fields in a fragment built on LazyFragment. onCreateView inflates the
 * layout, and initView looks up every view and wires the click handlers; after that the host calls
 * bindBondDetail with a BondDetailBean to fill them. Binding stores the product id and the default
 * details that the click handlers later use for tracking reports and the risk dialog. Clicks
 * before any binding therefore report a null product id and open the dialog with null details. Row
 * visibility changes in several ways: the issuer group follows the arrow, the rating row follows a
 * whitelist check, and the repayment coefficient, complex-product and default-risk rows follow the
 * bound data.
 */
package com.dordevo.trade.bond.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.trade.R;
import com.dordevo.trade.bond.bean.BondDetailBean;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.dordevo.trade.common.widget.dialog.BondRiskDetailDialog;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.quotes.ThemeMode;

import java.math.BigDecimal;
import java.util.Objects;

import app.api2.WhiteListManager;

import org.greenrobot.eventbus.EventBus;

import app.invest.InvestTipProvider;

import app.bus.KindCount;

/**
 * 债券交易-详情-债券详情
 */
public class BondInfoFragment extends LazyFragment {
    private String productId; // 产品代码
    private boolean expanded = false; //发行人 等字段是否展开
    private ImageView operIcon; //展开 收起的箭头
    private TextView issuerLabel, issuer, issuerIndustryLabel, issuerIndustry, issuanceScaleLabel, issuanceScale, issuePriceLabel, issuePrice;
    /**
     * Both arrow drawables are picked once in initView from the theme at that moment.
     */
    private int upArrowRes;
    private int downArrowRes;
    private View questionIcon;
    private RiseFallTextView sellPriceRate;
    private TextView sellPrice;
    private RiseFallTextView buyPriceRate;
    private TextView buyPrice, isin, bondType, complexBond, riskStatus, restrictionType, repaymentCoefficient, repaymentCoefficientLabel;
    private TextView lv, lvLabel, guaranteeAgency, guaranteeAgencyLv, guaranteeAgencyLvLabel;
    private ImageView complexBondWarn;
    private ImageView riskBondWarn;
    /**
     * Set only when bindBondDetail sees a bond in default; otherwise it stays null, and a later
     * non-default binding does not clear it.
     */
    private BondDetailBean.DefaultDetailDataBean defaultDetail = null;
    private TextView riskBondLabel;

    public BondInfoFragment() {
    }

    /**
     * Formats an issued amount for display. Empty text or "--" gives "0". Below 10000 the value is
     * rounded half-up to two decimals, e.g. "9999.555" becomes "9999.56". Up to and including
     * 100000000 it is divided by 10000 and given the R.string.wan suffix, e.g. "12345678" becomes
     * "1234.57". Above that it is divided by 100000000 with the R.string.yi suffix, e.g.
     * "250000000" becomes "2.50". Any other text must parse as a BigDecimal, or the constructor
     * throws NumberFormatException.
     */
    private String formatAmount(String value) {
        if (TextUtils.isEmpty(value) || "--".equals(value)) {
            return "0";
        }

        int mode = BigDecimal.ROUND_HALF_UP;
        int decimals = 2;
        String suffix = "";
        BigDecimal bd = new BigDecimal(value);
        BigDecimal WAN = new BigDecimal("10000");
        if (bd.compareTo(WAN) < 0) {
            value = bd.setScale(decimals, mode).toString();
        } else {
            suffix = getString(R.string.wan);
            BigDecimal YI = new BigDecimal("100000000");
            // Exactly 100000000 takes this branch, so it shows as "10000.00" with the wan suffix
            // rather than "1.00" with the yi suffix.
            if (bd.compareTo(YI) <= 0) {
                value = bd.divide(WAN, decimals, mode).toString();
            } else {
                value = bd.divide(YI, decimals, mode).toString();
                suffix = getString(R.string.yi);
            }
        }
        return value + suffix;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view goes straight to initView, which calls setOnClickListener on several
        // looked-up views, so those ids must exist in ts_fragment_bond_info.
        View view = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_bond_info, container, false) : inflater.inflate(R.layout.ts_fragment_bond_info, container, false);

        initView(view);
        return view;
    }

    /**
     * Posts KindCount(103), the same number initView passes to queryTip for this icon, then logs
     * the event and reports click code 5 with the current product id.
     */
    private void onQuestionClick(View v) {
        EventBus.getDefault().post(new KindCount(103));
        EventTracker2.logTriple("Quote_BondDetail", "债券详情页", "字段说明投教");
        ConditionOrderTracker.instance.reportBondPageClick(5, productId);
    }

    /**
     * Tip callback: it only hides the question icon, when no banner or no redirect URL comes back.
     * INVISIBLE keeps the icon's layout space, and nothing here makes the icon visible again.
     */
    private void updateAdVisibility(ADImgesBean.DataBean banner) {
        if (banner == null || TextUtils.isEmpty(banner.getRedirectUrl())) {
            questionIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void onComplexProductClick(View v) {
        EventBus.getDefault().post(new KindCount());
        EventTracker2.logTriple("Quote_BondDetail", "债券详情页", "复杂产品");
        ConditionOrderTracker.instance.reportBondPageClick(6, productId);
    }

    /**
     * Opens the risk dialog with whatever defaultDetail holds at click time, which is null unless
     * a defaulted bond has been bound.
     */
    private void onRiskDetailClick(View v) {
        new BondRiskDetailDialog(defaultDetail).show(getFragmentManager().beginTransaction(), "bondRiskDetailDialog");
    }

    /**
     * Each tap flips expanded and swaps the arrow to up or down. It then passes the same new flag
     * to UiUtil.setGone for all eight issuer, industry, scale and issue-price views, so they
     * change together, and reports click code 2.
     */
    private void onExpandClick(View v) {
        expanded = !expanded;
        operIcon.setImageResource(expanded ? upArrowRes : downArrowRes);
        UiUtil.setGone(issuerLabel, expanded);
        UiUtil.setGone(issuer, expanded);
        UiUtil.setGone(issuerIndustryLabel, expanded);
        UiUtil.setGone(issuerIndustry, expanded);
        UiUtil.setGone(issuanceScaleLabel, expanded);
        UiUtil.setGone(issuanceScale, expanded);
        UiUtil.setGone(issuePriceLabel, expanded);
        UiUtil.setGone(issuePrice, expanded);
        ConditionOrderTracker.instance.reportBondPageClick(2, productId);
    }

    /**
     * Whitelist callback: sets the rating value and its label to VISIBLE or GONE together.
     */
    private void setLvVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        lv.setVisibility(visibility);
        lvLabel.setVisibility(visibility);
    }

    /**
     * Every bound value goes through StringUtils2.orDash, so all fields share one rule for blank
     * data.
     */
    private void setFormattedText(TextView view, String data) {
        view.setText(StringUtils2.orDash(data));
    }

    /**
     * Must run before bindBondDetail, because binding writes to the views found here; the tip
     * query for the question icon starts here, once per view creation.
     */
    private void initView(View view) {
        sellPrice = view.findViewById(R.id.qt_tv_bond_singledetail_sell_price);
        sellPriceRate = view.findViewById(R.id.qt_tv_bond_singledetail_sell_price_rate);
        buyPrice = view.findViewById(R.id.qt_tv_bond_singledetail_buy_price);
        buyPriceRate = view.findViewById(R.id.qt_tv_bond_singledetail_buy_price_rate);

        questionIcon = view.findViewById(R.id.qt_iv_bond_singledetail_question);
        questionIcon.setOnClickListener(this::onQuestionClick);
        InvestTipProvider.getInstance().queryTip(103, this::updateAdVisibility);

        complexBondWarn = view.findViewById(R.id.qt_iv_bond_info_complex_bond_warn);
        complexBondWarn.setOnClickListener(this::onComplexProductClick);

        isin = view.findViewById(R.id.qt_tv_bond_info_isin);
        bondType = view.findViewById(R.id.qt_tv_bond_info_bond_type);
        restrictionType = view.findViewById(R.id.bond_trade_restrictions_type);
        repaymentCoefficient = view.findViewById(R.id.qt_tv_bond_info_repayment_coefficient);
        repaymentCoefficientLabel = view.findViewById(R.id.qt_tv_bond_info_repayment_coefficient_label);
        complexBond = view.findViewById(R.id.qt_tv_bond_info_complex_bond);
        lv = view.findViewById(R.id.qt_tv_bond_info_lv);
        lvLabel = view.findViewById(R.id.qt_tv_bond_info_lv_label);
        guaranteeAgency = view.findViewById(R.id.qt_tv_bond_info_guarantee_agency);
        guaranteeAgencyLvLabel = view.findViewById(R.id.qt_tv_bond_info_guarantee_agency_lv_label);
        guaranteeAgencyLv = view.findViewById(R.id.qt_tv_bond_info_guarantee_agency_lv);

        issuerLabel = view.findViewById(R.id.qt_tv_bond_info_issuer_label);
        issuer = view.findViewById(R.id.qt_tv_bond_info_issuer);
        issuerIndustryLabel = view.findViewById(R.id.qt_tv_bond_info_issuer_industry_label);
        issuerIndustry = view.findViewById(R.id.qt_tv_bond_info_issuer_industry);
        issuanceScaleLabel = view.findViewById(R.id.qt_tv_bond_info_issuance_scale_label);
        issuanceScale = view.findViewById(R.id.qt_tv_bond_info_issuance_scale);
        issuePriceLabel = view.findViewById(R.id.qt_tv_bond_info_issue_price_label);
        issuePrice = view.findViewById(R.id.qt_tv_bond_info_issue_price);

        riskBondLabel = view.findViewById(R.id.qt_tv_bond_info_risk_bond_label);
        riskBondWarn = view.findViewById(R.id.qt_iv_bond_info_risk_bond_warn);
        riskStatus = view.findViewById(R.id.qt_tv_bond_info_risk_status);
        riskBondWarn.setOnClickListener(this::onRiskDetailClick);

        upArrowRes = ThemeMode.isDarkTheme() ? R.drawable.up_arrow_night : R.drawable.up_arrow;
        downArrowRes = ThemeMode.isDarkTheme() ? R.drawable.down_arrow_night : R.drawable.down_arrow;
        operIcon = view.findViewById(R.id.qt_iv_bond_info_oper);
        operIcon.setOnClickListener(this::onExpandClick);
    }

    public void bindBondDetail(BondDetailBean data) {
        productId = data.getProductId();
        // Buy-side views take the Ask yield and price, and sell-side views take the Bid ones;
        // prices pass through regroupThousands before orDash.
        setFormattedText(buyPriceRate, data.getBvalAskYield());
        setFormattedText(buyPrice, StringUtils2.regroupThousands(data.getBvalAskPrice()));
        setFormattedText(sellPriceRate, data.getBvalBidYield());
        setFormattedText(sellPrice, StringUtils2.regroupThousands(data.getBvalBidPrice()));

        // The colour reference is the same yield text with any percent sign removed, e.g. "3.25%"
        // becomes "3.25".
        sellPriceRate.setTextColorByRefer(StringUtils2.orDash(data.getBvalBidYield()).replace("%", ""));
        buyPriceRate.setTextColorByRefer(StringUtils2.orDash(data.getBvalAskYield()).replace("%", ""));

        setFormattedText(isin, data.getIsin());
        setFormattedText(bondType, data.getSecurityType());
        setFormattedText(restrictionType, data.getClientRestrictTypeDesc());

        // An empty coefficient is written back into the bean as "1", so the BigDecimal parse below
        // has a value; any non-numeric text still throws.
        if (TextUtils.isEmpty(data.getDebtRepaymentCoefficient())) data.setDebtRepaymentCoefficient("1");

        setFormattedText(repaymentCoefficient, data.getDebtRepaymentCoefficient());

        // compareTo ignores scale, so "1", "1.0" and "1.00" all hide the coefficient and its
        // label; this branch only hides them and never shows them again.
        if (new BigDecimal(data.getDebtRepaymentCoefficient()).compareTo(new BigDecimal("1.0")) == 0) {
            repaymentCoefficient.setVisibility(View.GONE);
            repaymentCoefficientLabel.setVisibility(View.GONE);
        }

        // The whitelist callback decides the rating row's visibility, while its text is set just
        // below regardless.
        WhiteListManager.checkBiz61(this::setLvVisible);

        setFormattedText(lv, data.getBbComposite());
        setFormattedText(guaranteeAgency, data.getGuarantor());
        setFormattedText(guaranteeAgencyLv, data.getGuarantyLevel());
        setFormattedText(issuer, data.getIssuerBulk());
        setFormattedText(issuerIndustry, data.getIndustry());
        setFormattedText(issuanceScale, formatAmount(data.getAmtIssued()));
        setFormattedText(issuePrice, data.getIssuePx());

        // When the bean has no complex-instrument indicator, the complex text and warn icon keep
        // their previous state.
        BondDetailBean.DataBean dataBean = data.getSfcComplexInstrumentIndicator();
        if (dataBean != null) {
            setFormattedText(complexBond, dataBean.getDescription());
            UiUtil.setGone(complexBondWarn, dataBean.isComplex());
        }

        setFormattedText(riskStatus, data.getInDefaultDesc());
        // In default, the status text takes the hs_badge colour and the details are kept for the
        // dialog; both branches pass isInDefault's value to setGone for the warn icon.
        if (data.isInDefault()) {
            riskStatus.setTextColor(requireActivity().getResources().getColor(R.color.hs_badge));
            defaultDetail = data.getDefaultDetail();
            UiUtil.setGone(riskBondWarn, true);
        } else {
            UiUtil.setGone(riskBondWarn, false);
        }
    }
}
