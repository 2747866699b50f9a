/*
 * Floating card that shows one record's date, closing price with signed percentage, and getPxnr
 * value. It inflates its layout once in the constructor and caches the three text views that setE
 * fills. The caller positions it with moveCardView and hides it with hideCardView.
 */
package com.draledor.stock.ui.market.widget.dividends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.biz.financial.bean.FhpxBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatRelativeLayout;
import com.draledor.common.tools.TextFormatUtils;

@Instrumented
public class DividendsShowView extends SkinCompatRelativeLayout implements BaseGraphicsLayout.CardView2<FhpxBean> {

    private TextView dateView;
    private TextView closePriceView;
    private TextView yieldView;

    public DividendsShowView(Context context) {
        this(context, null);
    }

    public DividendsShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividendsShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.view_dividends_showcard;
        // Objects.nonNull picks the branch: a non-null inflater inflates through
        // XMLParseInstrumentation.
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this);
        }

        // These ids must exist in view_dividends_showcard, or the fields stay null and setE fails.
        dateView = findViewById(R.id.dividends_date);
        closePriceView = findViewById(R.id.dividends_closePrice);
        yieldView = findViewById(R.id.dividends_guxi);
    }

    @Override
    public void hideCardView() {
        setVisibility(GONE);
    }

    /**
     * Makes the card visible and positions it by margins. The cast requires the parent to give
     * RelativeLayout params, otherwise it throws ClassCastException. setLayoutParams applies the
     * changed margins and requests a new layout.
     */
    @Override
    public void moveCardView(int topMargin, int leftMargin) {
        setVisibility(VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.topMargin = topMargin;
        lp.leftMargin = leftMargin;
        lp.setMarginStart(leftMargin);

        setLayoutParams(lp);
    }

    /**
     * A blank close shows "--" for the whole price text. Otherwise it shows the price followed by
     * the getHighAndlow ratio as a 2-decimal percent in parentheses, with signedIfPositive falling
     * back to "--". The text color also comes from getHighAndlow, even when the price is blank.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void setE(FhpxBean e) {
        dateView.setText(e.getPxcqr());
        String price = e.getClose();
        closePriceView.setText(StringUtils2.isBlank(price) ? "--" : price + "(" +
                TextFormatUtils.signedIfPositive(StringUtils2.formatPercentFromRatio(StringUtils2.parseDoubleOrZero(e.getHighAndlow()), 2), "--") + ")");
        closePriceView.setTextColor(ColorUtils2.getTextColor(getContext(), e.getHighAndlow()));
        yieldView.setText(StringUtils2.isNonBlank(e.getPxnr()) ? e.getPxnr() : "--");
    }
}
