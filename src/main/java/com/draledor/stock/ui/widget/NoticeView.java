/*
 * Shows a margin-trading hint bar. setText picks a label and a formatted rate from a MarginBean
 * and writes them into the ratio and support text views inflated from the noticeview layout. It
 * also records which kind of support applies. The market type and a permission flag decide whether
 * both the financing and short-selling rates may be shown or only the margin ratio. Tapping the
 * bar only runs the tracking callbacks and changes no state.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.quotation.MarginBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

/**
 * 融资融券提示条
 */
@Instrumented
public class NoticeView extends LinearLayout {

    private TextView ratioView;
    private TextView supportView;
    private View explainView;

    /**
     * setText sets this to "both", "margin" or "shortsell". It keeps its previous value when
     * setText finds no rate to show.
     */
    private String supportType = "";
    /**
     * Holds the market type of the last setText call, and is stored even when that call returns
     * early.
     */
    private int marginType;

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.noticeview, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.noticeview, this);
        }
        ratioView = findViewById(R.id.ratio);
        supportView = findViewById(R.id.support);
        explainView = findViewById(R.id.explain);
        // The click listener only brackets the view in the monitoring enter and end calls and
        // reports the click to analytics tracking.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, NoticeView.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }


    public void setOnExplainClickListener(OnExplainClickListener listener) {

    }

    public void setUnExplained() {
        // GONE also frees the explain view's space in the layout, unlike INVISIBLE.
        explainView.setVisibility(GONE);
    }

    public void setText(MarginBean marginBean, int marketType, boolean hsStaticPermission) {
        marginType = marketType;
        // Both rates can be shown only for markets that are neither third-market nor Hong Kong,
        // and only when the caller has the static permission. Every other case falls to the
        // margin-ratio-only branch.
        if ((!StockCodeUtils.isThirdMarket(marketType) && !StockCodeUtils.isHkMarket(marketType)) && hsStaticPermission) {
            // When both values are present, the label is the combined one and the text is the
            // sell_ratio string formatted with the interest rate.
            if (TextFormatUtils.isNonBlank(marginBean.getInterestRate()) && TextFormatUtils.isNonBlank(marginBean.getMarginRatio())) {
                supportView.setText(R.string.margin_support);
                String ratioStr = String.format(getResources().getString(R.string.sell_ratio), marginBean.getInterestRate());
                ratioView.setText(ratioStr);
                supportType = "both";
            } else if (TextFormatUtils.isNonBlank(marginBean.getMarginRatio())) {
                supportView.setText(R.string.buy_support);
                String ratioStr = String.format(getResources().getString(R.string.buy_ratio), marginBean.getMarginRatio());
                ratioView.setText(ratioStr);
                supportType = "margin";

            } else if (TextFormatUtils.isNonBlank(marginBean.getInterestRate())) {
                supportView.setText(R.string.sell_support);
                String ratioStr = String.format(getResources().getString(R.string.sell_ratio), marginBean.getInterestRate());
                ratioView.setText(ratioStr);
                supportType = "shortsell";
            }
        } else {
            // A blank margin ratio returns before the views or supportType change, though
            // marginType has already been updated.
            if (TextFormatUtils.isBlank(marginBean.getMarginRatio())) {
                return;
            }
            supportType = "margin";

            supportView.setText(R.string.buy_support);
            String ratioStr = String.format(getResources().getString(R.string.buy_ratio), marginBean.getMarginRatio());
            ratioView.setText(ratioStr);
        }
    }

    public interface OnExplainClickListener {

    }
}
