/*
 * A horizontal quick-fill row for an order form that keeps lot size and maximum as text and does
 * its arithmetic in doubles, returning amounts as plain decimal strings. Four check boxes each
 * divide the maximum by a divisor taken from their tag. A box is enabled only when its share
 * covers at least one lot. setMaxAmount clears the current choice, with a callback, whenever the
 * parsed maximum changes, then refreshes the label and the enabled states. Touching a box checks
 * it alone and reports its divisor and computed amount through PositionCallback2. A max-label tap
 * reports the raw maximum text. The change ImageView has no listener here and is handed out
 * through getQuestionView.
 */
package com.dordevo.trade.placeorder.component.buyingpower;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;

import skin.support.widget.SkinCompatLinearLayout;

@Instrumented
public class TransPositionCheckView2 extends SkinCompatLinearLayout {
    TextView tvTitle;
    ImageView changeBuyBtn;
    CheckBox[] checkBoxes;
    TextView tvMax;

    /**
     * Kept as text and parsed to double on every use, so fractional lot sizes are accepted.
     */
    private String lotSize; //一手为单位的值
    /**
     * Raw text of the maximum, which is also sent unchanged through onMaxClicked.
     */
    private String maxAmount; //最大可共金额
    private boolean buyOrSell; //是否是买入的view
    private PositionCallback2 callback;

    public TransPositionCheckView2(Context context) {
        this(context, null);
    }

    public TransPositionCheckView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransPositionCheckView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        applyAttributes(attrs);
    }

    private String chineseTitle; //标题

    /**
     * Example: maxAmount "500", lotSize "200" and divisor 3 give 166.67 < 200, so the box is
     * disabled. A maximum that parses to 0 disables every box. Selling with divisor 1 is always
     * allowed.
     */
    private boolean enoughDividerOne(int dividerFlag) {
        double maxAmountD = TextFormatUtils.parseDoubleOrZero(maxAmount);
        double lotSizeD = TextFormatUtils.parseDoubleOrZero(lotSize);
        if (maxAmountD == 0L) return false;
        if (!buyOrSell && 1 == dividerFlag) return true;
        return maxAmountD / (double) dividerFlag >= lotSizeD;
    }

    private void applyAttributes(AttributeSet attrs) {
        if (null == attrs) return;
        TypedArray array = getContext()
                .obtainStyledAttributes(attrs, R.styleable.TransPositionCheckView);
        String title = array.getString(R.styleable.TransPositionCheckView_defaultTitle);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        buyOrSell = array.getBoolean(R.styleable.TransPositionCheckView_buyOrSell, true);
        // Recycled before setBuyOrSell because the side is already read. This view reads no
        // change-button attribute.
        array.recycle();
        setBuyOrSell(buyOrSell);
    }

    /**
     * Example: maxAmount "1000", lotSize "300" and divisor 3 give 333.33…, which is not a multiple
     * of 300. floor(1.11…) × 300 = 300.0, and since BigDecimal.valueOf uses the double's own text,
     * "300.0" is returned. A zero maximum returns "0". toPlainString keeps results out of exponent
     * notation.
     */
    private String calculateAmount(int divisor) {
        double maxAmountD = TextFormatUtils.parseDoubleOrZero(maxAmount);
        double lotSizeD = TextFormatUtils.parseDoubleOrZero(lotSize);
        if (maxAmountD == 0L) return "0";
        double valueAmount = maxAmountD / divisor;
        // Without a positive lot size the plain quotient is returned, for example
        // "333.3333333333333" for 1000 / 3.
        if (lotSizeD <= 0L) return BigDecimal.valueOf(valueAmount).toPlainString();
        if (!buyOrSell && 1 == divisor) {
            return BigDecimal.valueOf(maxAmountD).toPlainString();
        }
        // Exact multiples return the quotient as it is. Otherwise the floor below rounds down to
        // whole lots.
        if (valueAmount % lotSizeD == 0L) {
            return BigDecimal.valueOf(valueAmount).toPlainString();
        }
        return BigDecimal.valueOf(Math.floor(valueAmount / lotSizeD) * lotSizeD).toPlainString();
    }

    private void forEachCheckBox(TransPositionCheckView2.CheckBoxConsumer2 consumer) {
        if (checkBoxes != null) {
            for (CheckBox checkBox : checkBoxes) {
                consumer.accept(checkBox);
            }
        }
    }

    private int getDivisor(View view) {
        if (view instanceof CheckBox) {
            String tag = TextFormatUtils.toStringOrEmpty(view.getTag());
            return TextFormatUtils.parseIntOrZero(tag);
        } else {
            return 0;
        }
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        XMLParseInstrumentation.inflate(context, R.layout.trans_position_check_view_2, this);
        // Each box's divisor comes from its tag, not its slot in this array.
        checkBoxes = new CheckBox[]{findViewById(R.id.all),
                findViewById(R.id.half),
                findViewById(R.id.oneThird),
                findViewById(R.id.quarter)
        };
        tvTitle = findViewById(R.id.tv_title);
        tvMax = findViewById(R.id.tv_max);
        tvMax.setOnClickListener(this::onMaxViewClicked);

        // No click listener is set here; hosts reach the view through getQuestionView.
        changeBuyBtn = findViewById(R.id.changeBuyBtn);
        setupTouchListeners();
    }

    @SensorsDataInstrumented
    private void onMaxViewClicked(View view) {
        MethodInfo.onClickEventEnter(view, TransPositionCheckView2.class);
        // Reports the raw maxAmount string, not the formatted label, together with the stored
        // title.
        if (callback != null) {
            callback.onMaxClicked(buyOrSell, maxAmount, chineseTitle);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void updateCheckBoxEnabled(CheckBox checkBox) {
        int divisor = getDivisor(checkBox);
        boolean enough = enoughDividerOne(divisor);
        checkBox.setEnabled(enough);
    }

    private void refreshCheckBoxes() {
        forEachCheckBox(this::updateCheckBoxEnabled);
    }

    private void updateMaxColor() {
        //0 or default value
        boolean annulledMaxAmount = TextUtils.isEmpty(tvMax.getText())
                || TextUtils.equals(ResourceUtils.getStringById(R.string.default_value),
                TextFormatUtils.toStringOrEmpty(tvMax.getText()));
        // Disables the label when it is empty or shows the default_value string, so taps on it are
        // not reported.
        tvMax.setEnabled(!annulledMaxAmount);
        final int color;
        if (annulledMaxAmount) {
            color = R.color.hs_text_primary;
            tvMax.setTextColor(ResourceUtils.getColor(color));
            return;
        }
        if (buyOrSell) {
            color = R.color.hs_trans_buy;
        } else {
            color = R.color.hs_trans_sell;
        }
        tvMax.setTextColor(ResourceUtils.getColor(color));
    }

    private void setupTouchListeners() {
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox != null) {
                checkBox.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Acts only on finger lift. Returning true consumes every event, so only
                        // onViewClicked changes a box's checked state.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            clearNoCallback();
                            onViewClicked((CheckBox) v, event);
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Unchecks every box without telling the callback.
     */
    public void clearNoCallback() {
        forEachCheckBox(checkBox -> checkBox.setChecked(false));
    }

    /**
     * Unchecks every box, then reports onSelectionCleared with the current side.
     */
    public void clearSelectPosition() {
        forEachCheckBox(checkBox -> checkBox.setChecked(false));
        if (callback != null) {
            callback.onSelectionCleared(buyOrSell);
        }
    }

    public String getChineseTitle() {
        return chineseTitle;
    }

    public ImageView getQuestionView() {
        return changeBuyBtn;
    }

    public void onTvMaxClicked(TextView tv) {
        // Sends the same onMaxClicked report as a tap on tvMax, without the tracking calls.
        if (callback != null) {
            callback.onMaxClicked(buyOrSell, maxAmount, chineseTitle);
        }
    }

    /**
     * Clears all boxes, checks this one, and reports its divisor with the string from
     * calculateAmount.
     */
    public void onViewClicked(CheckBox checkBox, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clearNoCallback();
            checkBox.setChecked(true);
            int divisor = getDivisor(checkBox);
            String amount = calculateAmount(divisor);
            if (callback != null) {
                callback.onCheckBoxSelected(buyOrSell, divisor, amount);
            }
        }
    }

    public void recordChineseTitle(String chineseTitle) {
        this.chineseTitle = chineseTitle;
    }

    public void setBuyOrSell(boolean buyOrSell) {
        // Stores the side first. Colours apply only once checkBoxes exists, and the max label
        // colour is recomputed because it depends on the side.
        this.buyOrSell = buyOrSell;
        if (checkBoxes == null) return;
        @ColorRes int textColor = buyOrSell ? R.color.trans_buy_check_text : R.color.trans_sell_check_text;
        @DrawableRes int drawable = buyOrSell ? R.drawable.trans_buy_check_selector : R.drawable.trans_sell_check_selector;
        forEachCheckBox(checkBox -> {
            checkBox.setTextColor(ResourceUtils.getColorStateList(textColor));
            checkBox.setBackgroundResource(drawable);
        });
        updateMaxColor();
    }

    public void setCallback(PositionCallback2 callback) {
        this.callback = callback;
    }

    public void setLotSize(String lotSize) {
        // Stored unparsed, and the enabled states are rechecked straight away.
        this.lotSize = lotSize;
        refreshCheckBoxes();
    }

    public void setMaxAmount(String max) {
        // The old value is read before maxAmount is overwritten. A move from "1000" to "1000.5"
        // fires onSelectionCleared, while "1000" to "1000.0" counts as unchanged because the
        // parsed doubles are compared.
        double oldMax = TextFormatUtils.parseDoubleOrZero(maxAmount);
        double newMax = TextFormatUtils.parseDoubleOrZero(max);
        if (newMax != oldMax) {//如果最大可委托金额变化，则取消一键输入的选择状态
            clearSelectPosition();
        }
        maxAmount = max;

        String maxShowOrNot = max;
        if (!TextUtils.isEmpty(max)) {
            maxShowOrNot = TextFormatUtils.formatDisplayNumber(max);
        }
        TextFormatUtils.setViewTextOrDefault(tvMax, maxShowOrNot);
        // Must follow setViewTextOrDefault, because it reads the label text.
        updateMaxColor();
        refreshCheckBoxes();
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /**
     * Amounts arrive as strings, and there is no change-button event.
     */
    public interface PositionCallback2 {
        void onCheckBoxSelected(boolean buyOrSell, int divider, String amount);

        void onSelectionCleared(boolean buyOrSell);

        void onMaxClicked(boolean buyOrSell, String amount, String chineseTitle);
    }

    private interface CheckBoxConsumer2 {
        void accept(CheckBox checkBox);
    }
}
