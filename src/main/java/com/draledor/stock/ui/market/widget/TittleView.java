/*
 * A title bar for a security that inflates its own layout and shows a name, a code, a market
 * label, a notes icon and a one-line quote string. setName sets the name and posts a resize. The
 * name view shrinks toward minSize dp, and the question icon is shown only when the name still
 * overflows at that size. The label row and the quote row are alternatives: setLabel_layout and
 * setQt_layout each show one row and hide the other. Both setQuote overloads build a three-part
 * string separated by two spaces and color it from a change value.
 */
package com.draledor.stock.ui.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.biz.basic.StockBasicExtKt;
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil;
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseExtKt;
import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;

import java.util.Objects;

@Instrumented
public class TittleView extends LinearLayout {
    private ImageView notesIcon, questionIcon;
    private TextView quoteView, labelView, codeView;
    private TittleTextView nameView;
    private LinearLayout labelLayout;
    /**
     * Minimum name size in dp, converted to pixels at each resize; a setMin call takes effect only
     * at the next setName.
     */
    private int minSize = 13;
    private LinearLayout qtLayout;

    public TittleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void setQuestionIconVisible(boolean isSizeUp) {
        // Called with true when the name overflows even at the minimum size.
        if (isSizeUp) {
            questionIcon.setVisibility(VISIBLE);
        } else {
            questionIcon.setVisibility(GONE);
        }
    }

    private void updateNameSize() {
        // This view's measured width serves as the bound when the name view has no usable
        // maxWidth.
        nameView.resizeText(UiUtil.dipToPxInt(minSize), isSizeUp -> {
            setQuestionIconVisible(isSizeUp);
        }, getMeasuredWidth());
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutRes = R.layout.qt_tittle_view;
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutRes, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutRes, this);
        }
        nameView = findViewById(R.id.stock_name);
        qtLayout = findViewById(R.id.qt_layout);
        questionIcon = findViewById(R.id.question);
        labelLayout = (LinearLayout) findViewById(R.id.label_layout);
        quoteView = (TextView) findViewById(R.id.quoteText);
        labelView = (TextView) findViewById(R.id.label);
        codeView = (TextView) findViewById(R.id.code);
        FontManager.setFontSize(codeView);
        FontManager.setFontSize(nameView);

    }

    public void addIcon(int iconRes) {
        if (labelLayout == null) return;

        // A single ImageView is reused, so repeated addIcon calls change its image instead of
        // adding more icons.
        if (notesIcon == null) {
            notesIcon = new ImageView(getContext());
        }
        notesIcon.setImageResource(iconRes);

        int childCount = labelLayout.getChildCount();
        // If the icon is already a child, the layout is only redrawn; otherwise the icon is
        // appended with a 5dp start margin, so calling addIcon twice attaches it once.
        for (int i = 0; i < childCount; i++) {
            View view = labelLayout.getChildAt(i);
            if (!(view instanceof ImageView)) {
                continue;
            }
            if (view == notesIcon) {
                labelLayout.invalidate();
                return;
            }
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(UiUtil.dipToPxInt(5));
        notesIcon.setLayoutParams(layoutParams);
        labelLayout.addView(notesIcon);
    }

    public TextView getLabel() {
        return labelView;
    }

    public void removeNotesIcon() {
        // There is nothing to remove before addIcon has created the icon, and the loop removes it
        // only if it is currently attached.
        if (notesIcon == null) return;
        int childCount = labelLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = labelLayout.getChildAt(i);
            if (child == notesIcon) {
                labelLayout.removeView(notesIcon);
                break;
            }
        }
    }

    public void setCode(int market, String code) {
        // option combo market
        if (market == 20005) {
            String displayCode = OptionComboDisplayUtil.INSTANCE.buildDisplayCodeForNative(code);
            // An empty combo display code falls back to the legs code from OptionStrategyUtil.
            codeView.setText(displayCode.isEmpty() ? OptionStrategyUtil.showCombineLegsCode(code) : displayCode);
        } else if (!MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(market))) {
            codeView.setText(StockBaseExtKt.formatSecurityCode(code, String.valueOf(market)));
        }
    }

    public void setLabel(int marketType, String labelStr) {
        StockCodeUtils.setMarketLabel(labelView, marketType, labelStr);
    }

    public void setLabel_layout() {
        labelLayout.setVisibility(VISIBLE);
        qtLayout.setVisibility(GONE);
    }

    public void setMin(int size) {
        minSize = size;
    }

    public void setName(String nameStr) {
        nameView.setText(nameStr);
        // Posted so getMeasuredWidth has a value by the time the resize reads it.
        post(TittleView.this::updateNameSize);
    }

    public void setQt_layout() {
        qtLayout.setVisibility(VISIBLE);
        labelLayout.setVisibility(GONE);
    }

    public void setQuote(String market, String chg, String rate) {
        // The color is derived from chg by ColorUtils2, with hs_text_primary as the fallback.
        int color = ColorUtils2.getTextColorOr(getContext(), chg, R.color.hs_text_primary);
        // Each of the three parts goes through a "-" fallback before the parts are joined with two
        // spaces.
        CharSequence quoteString = TextFormatUtils.fallbackIfEmpty(market, "-") + "  " +
                TextFormatUtils.signedOrFallback(chg, "-") + "  " +
                TextFormatUtils.fallbackIfEmpty(rate, "-");
        quoteView.setText(quoteString);
        quoteView.setTextColor(color);
    }

    public TittleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setQuote(StockQuoteBean quote) {
        // A null quote leaves the previous text and color in place.
        if (quote == null) return;
        // Here the color comes from the quote's high-and-low value instead of a separate change
        // string.
        int color = ColorUtils2.getTextColorOr(getContext(), quote.getHighAndLow(), R.color.hs_text_primary);
        CharSequence quoteString = StockBasicExtKt.lastPriceShow(quote) + "  " +
                StockBasicExtKt.highAndLowShow(quote) + "  " +
                StockBasicExtKt.highAndLowLimitedShow(quote);
        quoteView.setText(quoteString);
        quoteView.setTextColor(color);
    }
}
