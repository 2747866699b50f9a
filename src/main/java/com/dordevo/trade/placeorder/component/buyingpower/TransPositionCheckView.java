/*
 * A horizontal quick-fill row for an order form. It has a title, four check boxes that divide a
 * maximum amount by a divisor read from each box's tag, a max-amount label and an optional change
 * button. setMaxAmount and setLotSize store the numbers, then enable only the boxes whose share
 * covers at least one lot. Touching a box checks that box alone, works out the lot-rounded amount
 * and reports it through PositionCallback. buyOrSell switches colours and lets the sell side pick
 * the whole maximum. Title and change-button taps forward the button's stored drawable id, and
 * max-label taps report the whole maximum.
 */
package com.dordevo.trade.placeorder.component.buyingpower;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

import skin.support.widget.SkinCompatLinearLayout;

@Deprecated
@Instrumented
public class TransPositionCheckView extends SkinCompatLinearLayout {
    TextView tvTitle;
    Button changeBuyBtn;
    CheckBox[] checkBoxes;
    TextView tvMax;

    /**
     * The step that quick-fill amounts are rounded down to. A value of 0 or less turns off
     * rounding in calculateWithDivisor and lets any positive share enable its box.
     */
    private long lotSize; //一手为单位的值
    private long maxAmount; //最大可共金额
    private boolean buyOrSell; //是否是买入的view
    /**
     * Receives selection, clearing, max and change-button events. Every call site checks it for
     * null, so events that happen before setCallback are dropped.
     */
    private PositionCallback callback;

    public TransPositionCheckView(Context context) {
        this(context, null);
    }

    public TransPositionCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before applyAttributes, because applyAttributes writes into tvTitle and
     * colours the check boxes that initViews creates.
     */
    public TransPositionCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        applyAttributes(attrs);
    }

    /**
     * The title passed back through onMaxClicked. Only recordChineseTitle sets it, so it is null
     * until then.
     */
    private String chineseTitle; //标题

    private void applyAttributes(AttributeSet attrs) {
        if (null == attrs) return;
        TypedArray array = getContext()
                .obtainStyledAttributes(attrs, R.styleable.TransPositionCheckView);
        String title = array.getString(R.styleable.TransPositionCheckView_defaultTitle);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // Defaults to buy when the attribute is absent. setBuyOrSell then applies the matching
        // colours.
        buyOrSell = array.getBoolean(R.styleable.TransPositionCheckView_buyOrSell, true);
        setBuyOrSell(buyOrSell);
        @DrawableRes int rightResId = array
                .getResourceId(R.styleable.TransPositionCheckView_changeButtonDrawable, 0);
        // Recycled only after every attribute is read. The drawable id is already held in
        // rightResId for the call below.
        array.recycle();
        setChangeBuyBtnVisibility(rightResId, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void forEachCheckBox(TransPositionCheckView.CheckBoxConsumer consumer) {
        if (checkBoxes != null) {
            for (CheckBox checkBox : checkBoxes) {
                consumer.accept(checkBox);
            }
        }
    }

    /**
     * The divisor comes from the check box's tag parsed as an int, not from the box's position.
     * Any view that is not a CheckBox gives 0.
     */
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
        XMLParseInstrumentation.inflate(context, R.layout.trans_position_check_view, this);
        // This order only fixes the iteration order for colouring and enabling; each box's divisor
        // is read from its tag.
        checkBoxes = new CheckBox[]{findViewById(R.id.all),
                findViewById(R.id.half),
                findViewById(R.id.oneThird),
                findViewById(R.id.quarter)
        };
        tvTitle = findViewById(R.id.tv_title);
        tvMax = findViewById(R.id.tv_max);
        changeBuyBtn = findViewById(R.id.changeBuyBtn);

        // Title taps and change-button taps both go to onChangeBuyBtnClicked, which ignores them
        // unless the button is visible.
        tvTitle.setOnClickListener(this::onTitleViewClicked);
        changeBuyBtn.setOnClickListener(this::onChangeBuyBtnViewClicked);
        tvMax.setOnClickListener(this::onMaxViewClicked);
        setupTouchListeners();
    }

    @SensorsDataInstrumented
    private void onTitleViewClicked(View view) {
        MethodInfo.onClickEventEnter(view, TransPositionCheckView.class);
        onChangeBuyBtnClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onChangeBuyBtnViewClicked(View view) {
        MethodInfo.onClickEventEnter(view, TransPositionCheckView.class);
        onChangeBuyBtnClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onMaxViewClicked(View view) {
        MethodInfo.onClickEventEnter(view, TransPositionCheckView.class);
        // Reports the parsed long maxAmount, not the label text, together with the stored title.
        if (callback != null) {
            callback.onMaxClicked(buyOrSell, maxAmount, chineseTitle);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void updateCheckBoxEnabled(CheckBox checkBox) {
        int divisor = getDivisor(checkBox);
        // A box stays enabled only if its share of maxAmount covers at least one lot, as
        // enoughDividerOne decides.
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
        // not reported. The colours below follow buyOrSell only when a real maximum is shown.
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
                        // Acts only on finger lift. Returning true consumes every touch event, so
                        // the box never toggles itself and only onViewClicked sets its checked
                        // state.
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
     * Example: maxAmount 1000, lotSize 300 and divisor 3 give 333. That is not a multiple of 300,
     * so 333 / 300 * 300 = 300 is returned. With lotSize 0 the plain quotient 333 comes back. On
     * the sell side a divisor of 1 returns the whole 1000 even when it is not a whole number of
     * lots.
     */
    public long calculateWithDivisor(int divisor) {
        if (maxAmount == 0L) return 0;
        long valueAmount = maxAmount / divisor;
        if (lotSize <= 0L) return valueAmount;
        if (!buyOrSell && 1 == divisor) {
            return maxAmount;
        }
        if (valueAmount % lotSize == 0) {
            return valueAmount;
        }
        // Integer division followed by multiplication rounds down to whole lots.
        return valueAmount / lotSize * lotSize;
    }

    /**
     * Unchecks every box without telling the callback, unlike clearSelectPosition.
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

    /**
     * Example: with maxAmount 500 and lotSize 200, divisor 2 gives 250 ≥ 200 and enables the box,
     * while divisor 4 gives 125 < 200 and disables it. A zero maximum disables every box. On the
     * sell side divisor 1 is always enabled, so the whole maximum can be picked even when it is
     * below one lot.
     */
    public boolean enoughDividerOne(int dividerFlag) {
        if (maxAmount == 0L) return false;
        if (!buyOrSell && 1 == dividerFlag) return true;
        return maxAmount / dividerFlag >= lotSize;
    }

    public String getChineseTitle() {
        return chineseTitle;
    }

    public void onChangeBuyBtnClicked() {
        if (changeBuyBtn.getVisibility() != VISIBLE) {
            return;
        }
        if (callback != null) {
            // The tag holds the drawable id stored by setChangeBuyBtnVisibility. It is parsed back
            // to an int and handed to the callback.
            @DrawableRes int tag = TextFormatUtils.parseIntOrZero(TextFormatUtils.toStringOrEmpty(changeBuyBtn.getTag()));
            callback.onChangeBuyClicked(tag);
        }
    }

    /**
     * Clears the other boxes and checks only this one, so at most one box is checked through this
     * path. It then reports the divisor and its rounded amount.
     */
    public void onViewClicked(CheckBox checkBox, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clearNoCallback();
            checkBox.setChecked(true);
            int divisor = getDivisor(checkBox);
            long amount = calculateWithDivisor(divisor);
            if (callback != null) {
                callback.onCheckBoxSelected(buyOrSell, divisor, amount);
            }
        }
    }

    public void recordChineseTitle(String chineseTitle) {
        this.chineseTitle = chineseTitle;
    }

    /**
     * Stores the side first, so the calculations use it even before the views exist. Colours
     * change only once checkBoxes is built. updateMaxColor reruns because the max label colour
     * also depends on the side.
     */
    public void setBuyOrSell(boolean buyOrSell) {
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

    public void setCallback(PositionCallback callback) {
        this.callback = callback;
    }

    public void setChangeBuyBtnVisibility(@DrawableRes int right,
                                          int height,
                                          int width) {
        if (changeBuyBtn == null) return;
        // A right of 0 hides the button, which also makes onChangeBuyBtnClicked ignore taps. Any
        // other id sets the size, background and the tag that is read back on tap.
        if (right == 0) {
            changeBuyBtn.setVisibility(GONE);
            return;
        }
        changeBuyBtn.setVisibility(VISIBLE);
        ViewGroup.LayoutParams params = changeBuyBtn.getLayoutParams();
        params.width = width;
        params.height = height;
        changeBuyBtn.setTag(right);
        changeBuyBtn.setBackgroundResource(right);
    }

    public void setLotSize(long lotSize) {
        this.lotSize = lotSize;
        // Enabled states depend on lotSize, so they are refreshed at once.
        refreshCheckBoxes();
    }

    public void setMaxAmount(String max) {
        // Text that isNumeric rejects sets maxAmount to 0. That disables every box and makes
        // calculateWithDivisor return 0.
        if (TextFormatUtils.isNumeric(max)) {
            maxAmount = TextFormatUtils.parseLongOrZero(max);
        } else {
            maxAmount = 0;
        }

        // The label shows the formatted number. Empty or null text is passed through unformatted
        // for setViewTextOrDefault to handle.
        String maxShowOrNot = max;
        if (!TextUtils.isEmpty(max)) {
            maxShowOrNot = TextFormatUtils.formatDisplayNumber(max);
        }
        TextFormatUtils.setViewTextOrDefault(tvMax, maxShowOrNot);
        // updateMaxColor reads the label text, so it must follow setViewTextOrDefault.
        // refreshCheckBoxes then checks each box against the new maximum.
        updateMaxColor();
        refreshCheckBoxes();
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /**
     * Events sent to the host: a chosen box with its divisor and rounded amount, a change-button
     * tap with its drawable id, a cleared selection, and a max-label tap with the full amount and
     * stored title.
     */
    public interface PositionCallback {
        void onCheckBoxSelected(boolean buyOrSell, int divider, long amount);

        void onChangeBuyClicked(@DrawableRes int leftDrawable);

        void onSelectionCleared(boolean buyOrSell);

        void onMaxClicked(boolean buyOrSell, long amount, String chineseTitle);
    }

    private interface CheckBoxConsumer {
        void accept(CheckBox checkBox);
    }
}
