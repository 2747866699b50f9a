/*
 * A horizontal block of basic quote figures: last price, price change and percentage change. On
 * construction it inflates its layout through the instrumentation helper and caches the three
 * RiseFallTextViews. setData then fills them from an HqBean and colours all three the same way.
 * The colour comes from the sign of the change, not from the last price.
 */
package com.draledor.stock.ui.market.detail.HqView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.market.HqBean;

import java.util.Objects;

/**
 * @描述 行情基础数据
 */
@Instrumented
public class PreView extends LinearLayout {
    private HqBean hqBean;

    private RiseFallTextView lastPriceView;
    private RiseFallTextView highAndLowView;
    private RiseFallTextView highAndLowLimitedView;

    public PreView(Context context) {
        this(context, null);
    }

    public PreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs once from the three-argument constructor, which both shorter constructors chain to. The
     * lookups below require detail_pre_view to contain the last, highAndLow and highAndLowLimited
     * ids.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutId = R.layout.detail_pre_view;
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this);
        }
        lastPriceView = (RiseFallTextView) findViewById(R.id.last);
        highAndLowView = (RiseFallTextView) findViewById(R.id.highAndLow);
        highAndLowLimitedView = (RiseFallTextView) findViewById(R.id.highAndLowLimited);

    }

    /**
     * The bean must be non-null, because its getters are called at once. The views must already be
     * bound, which the constructor ensures.
     */
    public void setData(HqBean hqBean) {
        this.hqBean = hqBean;
        lastPriceView.setText(hqBean.getLastPrice());
        String highAndLow = hqBean.getHighAndLow();
        // An empty or absent change shows "-" rather than a blank field, with a sign added
        // otherwise per the helper.
        highAndLowView.setText(TextFormatUtils.signedOrFallback(highAndLow, "-"));
        String highAndLowLimited = hqBean.getHighAndLowLimited();
        // The percentage figure gets the same "-" fallback but is formatted as a signed
        // percentage.
        highAndLowLimitedView.setText(TextFormatUtils.signedPercentOrFallback(highAndLowLimited, "-"));

        // One colour is derived from the raw change string and shared by every figure, so a rising
        // change turns the last price the rising colour too.
        int textColor = ColorUtils2.getTextColor(getContext(), highAndLow);
        lastPriceView.setTextColor(textColor);
        highAndLowView.setTextColor(textColor);
        highAndLowLimitedView.setTextColor(textColor);
        lastPriceView.setTextColor(textColor);


    }


}
