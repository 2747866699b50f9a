/*
 * Abstract price-entry layout: a subclass supplies the layout resource and the id of the
 * StockPriceEditText inside it, and the constructor inflates that layout and then applies XML
 * attributes. Tips run in a chain: setNeedTips attaches text and focus listeners, those listeners
 * call showTips, showTips asks FillTipCallback for text, and setTips decides whether tipsTV is
 * visible. The other public methods pass calls through to the edit text.
 */
package com.dordevo.trade.placeorder.component.entrustprice;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.common.utils.MarginRiskViewUtils;
import com.draledor.common.tools.StringExtKt;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.SimpleTextWatcher;

import skin.support.widget.SkinCompatRelativeLayout;

@Instrumented
public abstract class BasePriceEditLayout extends SkinCompatRelativeLayout {

    protected StockPriceEditText priceEditText;
    protected TextView tipsTV;
    protected FillTipCallback fillTipCallback;
    private boolean hideWhenNoFocus = true;
    protected Context context;

    @IdRes
    protected abstract int getStockPriceId();

    @LayoutRes
    protected abstract int getMainId();

    public BasePriceEditLayout(Context context) {
        this(context, null);
    }

    public BasePriceEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before bindAttribute, because bindTypedArray calls setHintText on
     * priceEditText, which exists only after inflation.
     */
    public BasePriceEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        bindAttribute(attrs);
    }


    protected void initViews() {
        // getMainId and getStockPriceId are called from the superclass constructor, so an override
        // must return constants and must not depend on its own class's fields.
        XMLParseInstrumentation.inflate(context, getMainId(), this);
        priceEditText = findViewById(getStockPriceId());
        MarginRiskViewUtils.disableTextSelectionMenu(priceEditText);
    }

    /**
     * The TypedArray is recycled straight after bindTypedArray reads it, so subclasses must read
     * every value inside bindTypedArray.
     */
    protected void bindAttribute(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.TransPriceLayout);

        if (typedArray != null) {
            bindTypedArray(typedArray);
            typedArray.recycle();
        }
    }

    protected void bindTypedArray(TypedArray typedArray) {
        String hint = typedArray.getString(R.styleable.TransPriceLayout_hint);
        if (!TextUtils.isEmpty(hint)) {
            setHintText(hint);
        }
    }

    public void setHintText(CharSequence text) {
        priceEditText.setHint(text);
    }

    public void setDigit(int digit) {
        priceEditText.setNeedFixedDigits(digit);
        priceEditText.setDigits(digit);//设置了自动补零,整数部分小数部分都要设置
    }

    public void setPrice(String price) {
        priceEditText.setText(price);
    }

    public StockPriceEditText getEditText() {
        return priceEditText;
    }

    public String getFormatPrice() {
        return StringUtils2.toStringOrEmpty(priceEditText.getFormatText());
    }

    public String getPriceText() {
        return StringExtKt.dropTrailingDot(
                StringUtils2.toStringOrEmpty(priceEditText.getText()));
    }

    @NonNull
    public CharSequence getPriceCharSequence(boolean isFormat) {
        if (isFormat)
            return priceEditText.getFormatText() == null ? "" : priceEditText.getFormatText();
        else
            return priceEditText.getText() == null ? "" : priceEditText.getText();
    }


    public double getPrice() {
        return priceEditText.getPrice();
    }

    public boolean isFocus() {
        return priceEditText.hasFocus();
    }

    public void addTextChangedListener(SimpleTextWatcher watcher) {
        priceEditText.addTextChangedListener(watcher);
    }

    public void setNoFormat() {
        priceEditText.setNeedFormat(false);
    }

    /**
     * 自动填充提示
     */
    protected void setNeedTips(TextView tipsTV, boolean needTips, FillTipCallback fillTipCallback) {
        // Every call adds another text watcher and another focus listener, so calling it twice
        // makes each tip update run twice. With setClipChildren(false), the tip view can draw
        // outside this layout's bounds.
        this.tipsTV = tipsTV;
        this.fillTipCallback = fillTipCallback;
        this.setClipChildren(false);
        priceEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text changes made while the edit text is resetting do not refresh the tip.
                if (priceEditText.isResetting())
                    return;
                // Every user edit recomputes the tip, even without focus; setTips still hides it
                // when focus is absent and hideWhenNoFocus is set.
                showTips(true);
            }
        });
        priceEditText.addOnFocusChangeListener((v, hasFocus) -> onFocusChanged(needTips, v, hasFocus));
    }

    private void onFocusChanged(boolean needTips, View v, boolean hasFocus) {
        // When needTips is false, losing focus leaves the current tip as it is. Only gaining focus
        // refreshes it.
        if (!hasFocus && needTips) {
            showTips(false);
        } else if (hasFocus) {
            showTips(true);
        }
    }

    /**
     * The parameter decides only whether a tip is computed. false always produces "", and an empty
     * or null result from the callback also becomes "", which hides tipsTV.
     */
    public void showTips(boolean hasFocus) {
        String tips = "";
        if (hasFocus && fillTipCallback != null) {
            String priceText = getPriceText();
            String fillTips = fillTipCallback.formatTip(priceText);
            if (!TextUtils.isEmpty(fillTips)) {
                tips = fillTips;
            }
        }
        setTips(tips);
    }

    protected void setTips(String tips) {
        // tipsTV is null until setNeedTips supplies a view, and until then every tip update does
        // nothing.
        if (tipsTV == null)
            return;
        // A non-empty tip still stays hidden unless the edit text has focus at this moment,
        // or unless unHiddenWhenNoFocus has been called.
        if (TextUtils.isEmpty(tips) || (hideWhenNoFocus && !priceEditText.hasFocus())) {
            tipsTV.setVisibility(View.GONE);
        } else {
            tipsTV.setText(tips);
            tipsTV.setVisibility(View.VISIBLE);
            // bringToFront raises the tip above its siblings in drawing order, so the edit text
            // does not cover it.
            tipsTV.bringToFront();
        }
    }

    public interface FillTipCallback {
        String formatTip(String text);
    }

    public void addOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        priceEditText.addOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * This change is one way: no method turns hiding back on.
     */
    public void unHiddenWhenNoFocus() {
        hideWhenNoFocus = false;
    }
}
