/*
 * Concrete price layout inflated from layout_price_whit_tip, with left and right labels, a percent
 * label, a tip view and the price edit text. It reads its text and colours from TransPriceLayout
 * attributes during construction. Tips are turned on only by setFillTipCallback, which passes its
 * own tipsTV to the base class.
 */
package com.dordevo.trade.placeorder.component.entrustprice;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dordevo.trade.R;
import com.draledor.common.tools.ResourceUtils;

public class PriceWithTipsLayout extends BasePriceEditLayout {

    TextView leftTV;
    TextView rightTV;
    /**
     * This field hides the base class's tipsTV. The base class receives the view only when
     * setFillTipCallback passes it to setNeedTips.
     */
    TextView tipsTV;
    TextView percentTV;

    public PriceWithTipsLayout(Context context) {
        this(context, null);
    }

    public PriceWithTipsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceWithTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindTypedArray(TypedArray typedArray) {
        if (typedArray != null) {
            String hint = typedArray.getString(R.styleable.TransPriceLayout_hint);
            if (!TextUtils.isEmpty(hint)) {
                setHintText(hint);
            }
            String leftText = typedArray.getString(R.styleable.TransPriceLayout_leftText);
            if (!TextUtils.isEmpty(leftText)) {
                setLeftText(leftText);
            }
            int leftTextColor = typedArray.getColor(R.styleable.TransPriceLayout_leftTextColor,
                    ResourceUtils.getColor(R.color.trans_gridex_rise_fell_color));
            setLeftTextColor(leftTextColor);

            String rightText = typedArray.getString(R.styleable.TransPriceLayout_rightText);
            if (!TextUtils.isEmpty(rightText)){
                setRightText(rightText);
            }
            int rightTextColor = typedArray.getColor(R.styleable.TransPriceLayout_rightTextColor,
                    ResourceUtils.getColor(R.color.trans_gridex_rise_fell_color));
            setRightTextColor(rightTextColor);

        }
    }

    @Override
    protected void initViews() {
        // This runs from the base constructor before bindAttribute, so leftTV and rightTV are
        // found before bindTypedArray writes to them.
        super.initViews();
        leftTV = findViewById(R.id.leftTV);
        rightTV = findViewById(R.id.rightTV);
        tipsTV = findViewById(R.id.tipsTV);
        percentTV = findViewById(R.id.percentTV);
    }

    /**
     * Each call adds another pair of listeners through setNeedTips, so set the callback once.
     */
    public void setFillTipCallback(FillTipCallback fillTipCallback) {
        this.fillTipCallback=fillTipCallback;
        setNeedTips(tipsTV, true, fillTipCallback);
    }

    public void setLeftText(CharSequence text) {
        leftTV.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightTV.setText(text);
    }

    public void showPercent(boolean visible) {
        // INVISIBLE keeps the label's space in the layout, so hiding the percent does not move the
        // neighbouring views.
        percentTV.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    protected int getStockPriceId() {
        return R.id.priceET;
    }

    @Override
    protected int getMainId() {
        return R.layout.layout_price_whit_tip;
    }

    public void setLeftTextColor(int color) {
        leftTV.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        rightTV.setTextColor(color);
    }

    public CharSequence getString(){
        // Returns the raw text from the edit text, not the formatted text that getFormatPrice
        // gives.
        return priceEditText.getText();
    }

    @Override
    public void setPrice(String price) {
        // Formatting after setText makes a price set from code appear in the same format as a
        // price the user typed.
        super.setPrice(price);
        priceEditText.formatText();
    }
}
