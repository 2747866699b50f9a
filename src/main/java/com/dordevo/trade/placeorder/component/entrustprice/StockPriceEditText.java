/*
 * A price input for order entry that steps the price up or down by tick sizes from an ISpreadRule,
 * limits decimal places, can toggle a leading minus sign and can show prices as offsets from a
 * cost price. Every text change runs textWatcher: it trims surplus decimals, then applySpread asks
 * the rule for the current steps, stores them through updateUnitPrice and pushes the digit count
 * into filter via setDigits. The keyboard's '+' and '-' keys go to addPrice or minusPrice, which
 * snap the price to a step multiple, move it one step and set the text, and that change feeds the
 * watcher again. Losing focus runs formatText, which rewrites the text with the digit count for
 * the current price.
 */
package com.dordevo.trade.placeorder.component.entrustprice;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.PrecomputedText;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dordevo.keyboard.HsKeyPressedListener;
import com.dordevo.keyboard.widget.KeyboardEditText;
import com.dordevo.trade.R;
import com.dordevo.trade.placeorder.component.entrustprice.spread.ISpreadRule;
import com.dordevo.trade.placeorder.component.entrustprice.spread.StockSpreadRule;
import com.dordevo.trade.placeorder.util.EditTextFontUtil;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.StringExtKt;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.SimpleTextWatcher;

import app.navigation.PositionListener;

import inputfilter.NumberInputFilter;
import inputfilter.SignedNumberInputFilter;
import inputfilter.UnsignedNumberInputFilter;

import callback.ResultCallback;

import java.math.BigDecimal;
import java.util.ArrayList;

import kotlin.Pair;

/**
 * The view is its own focus listener, and onFocusChange forwards each focus event to the listeners
 * added through addOnFocusChangeListener.
 */
public class StockPriceEditText extends KeyboardEditText implements View.OnFocusChangeListener {
    /**
     * Sentinel for an unset fixedDigits; resolveDigits also returns it when there is no rule, and
     * the watcher skips trimming for any negative decimalLength.
     */
    public static final int NO_FIXED_DIGITS = -1;
    /**
     * setAllowNegative replaces this filter, and setDigits writes into it, so readAttributes2 must
     * run in each constructor before any setDigits call.
     */
    protected NumberInputFilter filter;

    public StockPriceEditText(Context context) {
        this(context, null);
    }

    /**
     * needFormat gates formatText; resetting is true only while reset() clears the text, so
     * listeners can tell a reset from user input.
     */
    private boolean needFormat = true,resetting;
    private OnUnitPriceChangedListener unitPriceListener;
    private ArrayList<OnFocusChangeListener> focusListeners;
    private PositionListener clickListener;
    private ResultCallback<String> sensorCallback;
    /**
     * When set, fixedDigits overrides the rule's per-price digit count in resolveDigits.
     */
    private int fixedDigits = NO_FIXED_DIGITS;
    protected int decimalLength = -1;   //外部通过setDigits修改小数位数
    /**
     * A nonzero costPrice with rawPrice false makes the text an offset: with cost 10 and text 0.5,
     * toCostPrice gives 10.5 when roundDown is true and 9.5 when it is false.
     */
    private double costPrice = 0;//手动盈亏--持仓价
    private boolean roundDown = true;//手动盈亏--方向
    protected ISpreadRule priceRule = new StockSpreadRule();
    private boolean rawPrice = true; //手动盈亏--为 true 时不做持仓价换算
    /**
     * The steps are stored in display units, already swapped by updateUnitPrice when the offset
     * runs against the real price.
     */
    private double minusStep, addStep;
    private boolean allowNegative = false;
    private boolean suppressFilter = false;   //setTextAndSelect 设置文字期间跳过负号过滤

    public StockPriceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes2(context, attrs);        //获取到是否可以输入负数
        setOnFocusChangeListener(this);  //默认设置Focus的监听器
        setHsKeyPressedListener(keyPressedListener);   //键盘按键监听
        addTextChangedListener(textWatcher);
        // filter2 comes first so that when it swallows a typed '-', the numeric filter receives an
        // empty replacement.
        setFilters(allowNegative ? new InputFilter[]{filter2, filter} : new InputFilter[]{filter});             //设置输入框的键入过滤器(正数，负数)
        EditTextFontUtil.attachFontSizeWatcher(this);  //监听输入框文字的大小变换
    }

    public StockPriceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes2(context, attrs);
        setOnFocusChangeListener(this);  //默认设置Focus的监听器
        setHsKeyPressedListener(keyPressedListener);   //键盘按键监听
        addTextChangedListener(textWatcher);
        EditTextFontUtil.attachFontSizeWatcher(this);  //监听输入框文字的大小变换
    }

    /**
     * 获取编辑框的值
     */
    private double getEditText() {
        double result;
        try {
            // An empty or unparsable field reads as 0, so the steppers treat a blank field as a
            // zero price.
            result= TextFormatUtils.parseDoubleOrZero(getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result= 0;
        }
        return result;
    }

    /**
     * 获取价格
     */
    private double getRealPrice() {
        double realPrice = TextFormatUtils.parseDoubleOrZero(getText().toString());      //手动盈亏

        //不是手动盈亏的表示的
        if (costPrice == 0) {
            return realPrice;
        }
        return toCostPrice(realPrice);
    }

    /**
     * 在编辑框显示当前的价格信息
     */
    private void setPrecomputedText(String realPrice) {
        // PrecomputedText is only available from API 28, and an empty string falls back to plain
        // setText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !TextUtils.isEmpty(realPrice)) {
            setText(PrecomputedText.create(realPrice, getTextMetricsParams()));
        } else {
            setText(realPrice);
        }
    }

    /**
     * Precedence is fixedDigits first, then the rule's digits for this price, else the sentinel.
     */
    private int resolveDigits(double realPrice) {
        if (fixedDigits != NO_FIXED_DIGITS) {
            return fixedDigits;
        }
        return priceRule != null ? priceRule.decimalDigits(realPrice) : NO_FIXED_DIGITS;
    }


    /**
     * The rounding leans toward the side the step then moves away from: with roundDown, 10.005 at
     * 2 digits becomes 10.00 before a step up (ROUND_DOWN) and 10.01 before a step down
     * (ROUND_UP); clearing roundDown swaps the two.
     */
    private BigDecimal scaleDecimal(BigDecimal decimal, int digits, boolean addStep) {
        if (addStep) {
            return roundDown ? decimal.setScale(digits, BigDecimal.ROUND_DOWN) : decimal.setScale(digits, BigDecimal.ROUND_UP);
        } else {
            return roundDown ? decimal.setScale(digits, BigDecimal.ROUND_UP) : decimal.setScale(digits, BigDecimal.ROUND_DOWN);
        }
    }

    /**
     * Maps a real price back to display units: with cost 10, a real price of 10.5 gives 0.5 when
     * roundDown is true, and a real price of 9.5 gives 10 − 9.5 = 0.5 when it is false.
     */
    private double toCostBasis(double costPrice) {
        if (rawPrice){
            return costPrice;
        }
        return roundDown ? DecimalUtils.subtract(costPrice, this.costPrice) : DecimalUtils.subtract(this.costPrice, costPrice);
    }

    private double toCostPrice(double editText) {
        if (rawPrice){
            return editText;
        }
        return !roundDown && costPrice != 0 ? DecimalUtils.subtract(costPrice, editText) : DecimalUtils.sum(editText, costPrice);
    }

    private void readAttributes2(Context context, AttributeSet attrs) {
        //获取我们自定义属性的值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StockPriceEditText);
        // Defaults to the current allowNegative (false) when the attribute is absent;
        // setAllowNegative also builds filter and installs the filters.
        setAllowNegative(typedArray.getBoolean(R.styleable.StockPriceEditText_allowNegative, allowNegative));
        typedArray.recycle();
    }


    //setText过程中不需要再走Filter过程
    private void setTextAndSelect(String text, boolean up, int selectionStart) {
        // The finally block restores filtering even if setText throws, so sign toggling keeps
        // working afterward.
        suppressFilter = true;
        try {
            setText(text);
        } finally {
            suppressFilter = false;
        }
        // Dropping the sign shifts the text left, so the cursor goes back one place, and adding it
        // moves the cursor forward: cursor 3 in "-12.5" becomes 2 in "12.5", and the result is
        // clamped to the text bounds.
        int x = up ? selectionStart - 1 : selectionStart + 1;        //负号去掉则光标前移，加上则后移
        x = Math.max(0, Math.min(x, length()));  //0<=x<=length
        setSelection(x);
    }


    /**
     * Returning null keeps the source and "" discards it; only a single typed '-' is caught, so a
     * paste that contains '-' falls through to the numeric filter.
     */
    private CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (suppressFilter) {
            return null;    //直接返回
        }
        //当输入的是负号allowNegative可以设置
        if (allowNegative && source != null && (end - start) == 1 && source.charAt(start) == '-') {
            String current = dest == null ? "" : dest.toString();
            boolean up = current.startsWith("-");     //判断现在的dest的数字前是否有负号了
            //如果有就去掉，没有就加上
            String newText = up ? current.substring(1) : "-" + current;
            int selectionStart = getSelectionStart();       //获取选择的位置
            // The swap is posted so the text is replaced after the current edit finishes rather
            // than inside the filter call; the cursor position is captured now, before that edit.
            post(() -> setTextAndSelect(newText, up, selectionStart));
            return "";      //负号本身不插入，由上面的post切换符号
        }
        return null;
    }

    /**
     * The list is created lazily; nulls are ignored, but duplicates are kept and are called once
     * per entry.
     */
    public void addOnFocusChangeListener(OnFocusChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (CollectionUtils2.isEmptyCollection(focusListeners)) {
            focusListeners = new ArrayList<>();
        }
        focusListeners.add(listener);
    }

    /**
     * Steps the displayed value up. If the real price is not a step multiple, it first snaps to
     * one. Example with plain prices, roundDown, step 0.01 and text 10.005: floor(10.005/0.01)
     * gives 1000, so the snapped price is 10.00, which is not above 10.005, so the result is 10.00
     * + 0.01 = 10.01.
     */
    public void addPrice() {
        //当增长价格是0的时候就不动了
        if (addStep != 0 && priceRule != null) {
            //控制增加
            double editAmount = getEditText();      //获取界面输入的数字
            double realPrice = toCostPrice(editAmount);        //实际价格
            double basePrice;
            //不能被增量整除时先对齐到增量的整数倍
            if (new BigDecimal(realPrice * 100000000).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue() %
                    new BigDecimal(this.addStep * 100000000).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue() != 0) {
                // roundDown snaps with floor and otherwise with ceil, because in the reversed
                // offset mode a higher display value means a lower real price.
                realPrice = roundDown ? DecimalUtils.product(Math.floor(realPrice / addStep), addStep) : DecimalUtils.product(Math.ceil(realPrice / addStep), addStep);
                basePrice = toCostBasis(realPrice);
            } else {
                basePrice = editAmount;
            }
            int digits = priceRule.decimalDigits(realPrice);// 增量部分需要基于当前价格的digit(实际价格的digit)
            BigDecimal bigDecimal = scaleDecimal(new BigDecimal(TextFormatUtils.toStringOrEmpty(basePrice)), digits, true);
            double newPrice;
            // If snapping already moved past the current value, that counts as the step; otherwise
            // one full step is added.
            if (bigDecimal.doubleValue() > editAmount) {
                //大于,先赋值
                newPrice = bigDecimal.doubleValue();
            } else {
                newPrice = DecimalUtils.sum(bigDecimal.doubleValue(), addStep);
            }

            // Guards against a step that lands on the current text, which would look like an
            // ignored key press.
            if (newPrice == getEditText()) {
                newPrice = DecimalUtils.sum(newPrice, addStep);
            }

            realPrice = toCostPrice(newPrice);
            // Digits are recomputed for the new price because the rule can use a different number
            // of decimals in a different price band.
            digits = resolveDigits(realPrice);
            bigDecimal = scaleDecimal(new BigDecimal(TextFormatUtils.toStringOrEmpty(newPrice)), digits, true);
            setDigits(digits);
            if (bigDecimal.doubleValue() == 0) {
                setText("0");
            } else {
                setText(bigDecimal.toPlainString());
            }
            // Focus and a cursor at the end let typing continue right after a stepped value.
            requestFocus();
            setSelection(length());
        }
    }


    /**
     * Pair order is (down step, up step); with no rule both steps become 0, which makes the
     * steppers do nothing.
     */
    private void applySpread(double costPrice) {
        if (priceRule != null) {
            Pair<Double, Double> pair = priceRule.getUnitPrice(costPrice);
            updateUnitPrice(pair.getFirst(), pair.getSecond());
            setDigits(resolveDigits(getRealPrice()));
        } else {
            updateUnitPrice(0, 0);
            setDigits(NO_FIXED_DIGITS);
        }
    }


    private void updateUnitPrice(double minusStep, double addStep) {
        // In offset mode with roundDown false, the display runs opposite to the real price, so the
        // rule's down step becomes the display's up step and vice versa.
        final boolean swap = !roundDown && !rawPrice;
        double minus = swap ? addStep : minusStep;
        double add = swap ? minusStep : addStep;
        this.minusStep = minus;
        this.addStep = add;
        if (unitPriceListener != null) {
            unitPriceListener.onUnitPriceChanged(minus, add);
        }
    }


    private HsKeyPressedListener keyPressedListener = key -> {
        onKeyPressed(key);
    };

    private void onKeyPressed(int keyCode) {
        switch (keyCode) {
            // 43 and 45 are the character codes of '+' and '-'; each step is also reported to
            // clickListener.
            case 43:   //'+'
                addPrice();
                if (clickListener != null) {
                    clickListener.onPositionChanged("价格位", "点击加");
                }
                break;
            case 45:   //'-'
                minusPrice();
                if (clickListener != null) {
                    clickListener.onPositionChanged("价格位", "点击减");
                }
                break;
            // The clear key only notifies sensorCallback; clearing the text is left to the
            // keyboard.
            case -100:   //输入清除键
                if (sensorCallback != null) {
                    sensorCallback.onResult("清除");
                }
                break;
        }
    }


    private final InputFilter filter2 = (source, start, end, dest, dstart, dend) -> filterInput(source, start, end, dest, dstart, dend);

    //价格编辑框的默认监听
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (TextFormatUtils.isNumeric(s.toString())) {
                //是数时候判断是否超出digit的限制
                if (decimalLength >= 0) {
                    //获取点儿的位置
                    int pointIndex = s.toString().indexOf('.');
                    if (pointIndex != -1) {
                        //多余的就剪切
                        int extraLength = s.length() - 1 - pointIndex - decimalLength;
                        if (extraLength > 0) {
                            // The delete fires the watcher again; that second pass finds no
                            // surplus and stops.
                            s.delete(s.length() - extraLength, s.length());
                        }
                    }
                }
            }
        }
        //文字改变之后，按新的价格刷新价差
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This runs on programmatic setText too, so steps and digit limits always follow the
            // current price.
            double realPrice = getRealPrice();
            applySpread(realPrice);
        }
    };

    /**
     * Rounds the raw displayed value with the rule's digits for that value; non-numeric text comes
     * back unchanged and blank text comes back as "".
     */
    public CharSequence getFormatText() {
        final String text = getText().toString();
        if (TextFormatUtils.isBlank(text)) {
            return "";
        }
        if (TextFormatUtils.isNumeric(text) && priceRule != null) {
            final double value = getEditText();
            final int digits = priceRule.decimalDigits(value);
            return TextFormatUtils.formatRounded(value, digits);
        }
        return getText();
    }

    public double getPrice() {
        return getEditText();
    }

    /**
     * Returns the rule's up step for the given price, read from the pair without the offset-mode
     * swap.
     */
    public Double getSpreadPrice(double price) {
        Pair<Double, Double> pair = priceRule.getUnitPrice(price);
        return pair.getSecond();
    }
    // 获取减价差与加价差
    public double[] getSpreadUnit() {
        return new double[]{minusStep, addStep};
    }

    public boolean isAllowNegative() {
        return allowNegative;
    }

    public boolean isResetting() {
        return resetting;
    }

    /**
     * The mirror of addPrice. With roundDown, snapping uses ceil and the scaling rounds up: text
     * 10.005 with step 0.01 snaps to 10.01, which is not below 10.005, so the result is 10.00. A
     * result below 0 is clamped to 0 unless negatives are allowed.
     */
    public void minusPrice() {
        //当减少价格是0的时候就不动了
        if (minusStep != 0 && priceRule != null) {
            double editAmount = getEditText();
            double realPrice = toCostPrice(editAmount);
            double basePrice;

            if (new BigDecimal(realPrice * 100000000).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue() %
                    new BigDecimal(this.minusStep * 100000000).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue() != 0) {

                realPrice = roundDown ? DecimalUtils.product(Math.ceil(realPrice / minusStep), minusStep) : DecimalUtils.product(Math.floor(realPrice / minusStep), minusStep);
                basePrice = toCostBasis(realPrice);
            } else {
                basePrice = editAmount;
            }

            int digits = priceRule.decimalDigits(realPrice);// 减量部分需要基于当前价格的digit
            BigDecimal bigDecimal = scaleDecimal(new BigDecimal(TextFormatUtils.toStringOrEmpty(basePrice)), digits, false);
            double newPrice;
            if (bigDecimal.doubleValue() < editAmount) {
                newPrice = bigDecimal.doubleValue();
            } else {
                newPrice = DecimalUtils.subtract(bigDecimal.doubleValue(), minusStep);
            }

            if (newPrice == getEditText()) {
                newPrice = DecimalUtils.subtract(newPrice, minusStep);
            }
            //如果小于0，不允许负数的话就直接0
            if (newPrice < 0 && !isAllowNegative()) {
                newPrice = 0;
            }
            realPrice = toCostPrice(newPrice);
            digits = resolveDigits(realPrice);
            bigDecimal = scaleDecimal(new BigDecimal(TextFormatUtils.toStringOrEmpty(newPrice)), digits, false);
            setDigits(digits);
            // A zero result clears the field when negatives are disallowed, and shows "0" when
            // they are allowed.
            if (bigDecimal.doubleValue() == 0) {
                if (isAllowNegative()) {
                    setText("0");
                } else {
                    setText(null);
                }
            } else {
                setText(bigDecimal.toPlainString());
            }
            requestFocus();
            setSelection(length());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the extra focus listeners so they are not held after the view leaves the window.
        removeAllOnFocusChangeListener();
        super.onDetachedFromWindow();
    }

    @Override        //输入框默认focus监听
    public void onFocusChange(View v, boolean hasFocus) {
        // Reformats on blur before the extra listeners run, so they see the final text.
        if (!hasFocus) {        //失去焦点
            formatText();       //格式化
        }
        if (!CollectionUtils2.isEmptyCollection(focusListeners)) {
            for (OnFocusChangeListener listener : focusListeners) {
                listener.onFocusChange(v, hasFocus);
            }
        }
    }

    public void refreshSpread() {
        applySpread(getRealPrice());
    }

    public void removeAllOnFocusChangeListener() {
        if (focusListeners != null) {
            focusListeners.clear();
            focusListeners = null;
        }
    }

    public void removeOnFocusChangeListener(OnFocusChangeListener listener) {
        if (!CollectionUtils2.isEmptyCollection(focusListeners)) {
            if (focusListeners.contains(listener)) {
                focusListeners.remove(listener);
            }
        }
    }

    /**
     * The text change from setText(null) runs the watcher, which recomputes the steps from the
     * rule when one is set.
     */
    public void reset() {
        resetting = true;
        minusStep = addStep = 0;
        setText(null);
        resetting = false;
    }

    public void setAllowNegative(boolean allowNegative) {
        this.allowNegative = allowNegative;

        // The signed filter is built with true and the unsigned one takes no arguments; filter2 is
        // added only when negatives are allowed.
        filter = allowNegative ? new SignedNumberInputFilter(true) : new UnsignedNumberInputFilter();
        //可以输入负数是允许输入负数
        if (this.allowNegative) {
            setFilters(new InputFilter[]{filter2, filter});
        } else {
            setFilters(new InputFilter[]{filter});
        }
    }

    public void setAllowNegativeInput(boolean allowNegative) {
        setAllowNegative(allowNegative);
        // Switches the keyboard type along with the filters, using 17 when negatives are allowed
        // and 2 otherwise.
        setType(getContext(), allowNegative ? 17 : 2);
    }

    public void setCallbackForSensor(ResultCallback<String> callback) {
        this.sensorCallback = callback;
    }

    /**
     * Switches offset mode and recomputes the steps, but leaves the text and digit limit as they
     * are until the next text change or refreshSpread.
     */
    public void setCostPrice(boolean roundDown, boolean rawPrice, double costPrice) {
        this.roundDown = roundDown;
        this.rawPrice = rawPrice;
        this.costPrice = costPrice;
        if (priceRule == null) {
            return;
        }
        Pair<Double, Double> pair = priceRule.getUnitPrice(getRealPrice());
        updateUnitPrice(pair.getFirst(), pair.getSecond());
    }

    //设置小数位数
    public void setDigits(int digit) {
        // The digit count drives both the watcher's trimming and filter; a negative value turns
        // off trimming in the watcher.
        decimalLength = digit;
        filter.setDecimalDigits(digit);
    }


    /**
     * 外部给当前的编辑框重新设置了值
     */
    public void setEditText(double realPrice) {
        //修改输入框的值
        setDigits(resolveDigits(toCostPrice(realPrice)));  //多少位
        if (realPrice == 0) {
            setText("0");
        } else {
            if (decimalLength < 0) {
                setPrecomputedText(TextFormatUtils.toStringOrEmpty(BigDecimal.valueOf(realPrice)));
            } else {
                setPrecomputedText(TextFormatUtils.formatRoundedZeroPad(realPrice, decimalLength));
            }
        }
        setSelection(length());         //选到最后去
    }


    /**
     * Applies on the next resolveDigits call; pass NO_FIXED_DIGITS to go back to the rule's
     * digits.
     */
    public void setNeedFixedDigits(int digit) {
        this.fixedDigits = digit;
    }

    public void setNeedFormat(boolean needFormat) {
        this.needFormat = needFormat;
    }

    public void setOnClickForGrowingIO(PositionListener listener) {
        clickListener = listener;
    }

    /**
     * Setting any listener here, including the constructors' own call, drops the added listeners;
     * replacing this view as listener also stops formatting on blur.
     */
    @Override  //设置新的监听器前清空附加的焦点监听器
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        removeAllOnFocusChangeListener();
        super.setOnFocusChangeListener(l);
    }

    public void setOnUnitPriceChangedListener(OnUnitPriceChangedListener unitPriceChangedListener) {
        this.unitPriceListener = unitPriceChangedListener;
    }

    /**
     * Recomputes the steps and reformats the current text with the new rule.
     */
    public void setSpreadRule(ISpreadRule spreadRule) {
        this.priceRule = spreadRule;
        applySpread(getRealPrice());
        formatText();
    }

    public void formatText() {
        if (needFormat) {
            Editable editable = getText();
            // Dropping a trailing dot lets input such as "12." be normalized on blur.
            if (!TextUtils.isEmpty(editable) && TextFormatUtils.isNumeric(StringExtKt.dropTrailingDot(editable.toString()))) {
                setEditText(getEditText());
            }
        }
    }

    /**
     * Gets the steps in display units, down step first, each time updateUnitPrice runs.
     */
    public interface OnUnitPriceChangedListener {
        void onUnitPriceChanged(double minusPrice, double addPrice);
    }


}
