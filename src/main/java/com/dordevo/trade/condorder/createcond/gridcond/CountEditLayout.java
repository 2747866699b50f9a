/*
 * Builds a composite quantity input for an order: an edit box between minus and plus buttons,
 * whose labels show the current step multiple. One step changes the count by getCountUnit() times
 * lotSizeMultiple, where the unit is 1 for odd-lot order types or option mode and lotSize
 * otherwise, and minus steps stop at zero. A long press on either button opens a popup of
 * multiples read from a resource array, and picking a positive one changes the step for both
 * buttons. The host supplies lotSize, the option flag and the market and order type through
 * setters or bindStockInfo. It receives clicks, focus, text changes and position events through
 * optional listeners, each checked for null before use.
 */
package com.dordevo.trade.condorder.createcond.gridcond;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.dordevo.trade.common.bean.quote.StockInfoBean;
import com.dordevo.trade.common.enums.DataTypeStrategy;
import com.dordevo.trade.common.enums.TradeOrderType;
import com.dordevo.trade.common.utils.MarginRiskViewUtils;
import com.dordevo.trade.common.utils.MarginRiskUtils;
import com.dordevo.trade.common.widget.StockCountEditText;
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean;
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureGirdBean;
import com.dordevo.trade.placeorder.component.entrustquantity.TransCountLayout;
import com.draledor.common.tools.StringExtKt;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.SimpleTextWatcher;

import app.log.Logger;
import app.navigation.PositionListener;
import app.popup.ListPopupWindow2;
import stock2.Market2;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class CountEditLayout extends RelativeLayout {
    TextView tvMinusLotSizeMultiple;
    ViewGroup btnMinus;
    StockCountEditText etCount;
    TextView tvAddLotSizeMultiple;
    ViewGroup btnAdd;
    LinearLayout editLayout;

    /**
     * Set by bindStockInfo or setLotSize, and reset to 1 by resetViews. Until one of these runs it
     * is 0, so a step in lot mode leaves the count unchanged.
     */
    private long lotSize;

    /**
     * When true, the step unit is 1 and the labels use the option form of the lot-size text.
     */
    private boolean option;
    /**
     * These stay null until setEntrustType runs. They are read through getEntrustType and
     * getStockType, which substitute defaults.
     */
    private TradeOrderType entrustType;
    private Market2 stockType;

    // multiple of the lot size added or subtracted per step, chosen via long press
    private int lotSizeMultiple = 1;
    /**
     * All four callbacks are optional. Each is null-checked before use, and calling a setter again
     * replaces the earlier listener.
     */
    private TransCountLayout.OnAddMinusClickListener addMinusClickListener;
    private TransCountLayout.OnEditTextAfterTextChangedListener editTextAfterTextChangedListener;
    private View.OnFocusChangeListener editTextFocusChangeListener;
    private PositionListener growingIOClickListener;

    /**
     * These position labels go to growingIOClickListener.onPositionChanged for a plus click, a
     * minus click, the input gaining focus, and a long press on plus or on minus.
     */
    public static final String CLICK_POSITION_ADD = "\u70b9\u51fb\u52a0";
    public static final String CLICK_POSITION_MINUS = "\u70b9\u51fb\u51cf";
    public static final String CLICK_POSITION_INPUT = "\u70b9\u8f93\u5165\u6846";
    public static final String CLICK_POSITION_LONG_ADD = "\u957f\u6309\u52a0";
    public static final String CLICK_POSITION_LONG_MINUS = "\u957f\u6309\u51cf";

    public CountEditLayout(Context context) {
        this(context, null);
    }

    public CountEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views exist and listeners are bound before any
     * setter runs. This matters because setters such as setOption write to the label views.
     */
    public CountEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Stores the multiple and rebuilds both labels from it. It is private, so only the popup and
     * the two setChange methods change the step.
     */
    private void setLotSizeMultiple(int lotSizeMultiple) {
        this.lotSizeMultiple = lotSizeMultiple;
        updateLotSizeMultiple();
    }

    private void bindListeners() {
        // One long-click handler serves both buttons, and showLotSizePopup tells them apart by
        // view id. Returning true consumes the event, so the normal click, which would step the
        // count, does not also fire.
        OnLongClickListener longClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLotSizePopup(v);
                return true;
            }
        };
        // Steps first and notifies afterwards. By the time addMinusClickListener runs, the text
        // has already changed and the text watcher has already fired.
        btnMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepCount(false);
                if (addMinusClickListener != null) {
                    addMinusClickListener.onAddMinus(false);
                }
                if (growingIOClickListener != null)
                    growingIOClickListener.onPositionChanged("\u6570\u91cf\u4f4d", CLICK_POSITION_MINUS);
            }
        });
        btnMinus.setOnLongClickListener(longClickListener);
        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepCount(true);
                if (addMinusClickListener != null) {
                    addMinusClickListener.onAddMinus(true);
                }
                if (growingIOClickListener != null)
                    growingIOClickListener.onPositionChanged("\u6570\u91cf\u4f4d", CLICK_POSITION_ADD);
            }
        });
        btnAdd.setOnLongClickListener(longClickListener);
        MarginRiskViewUtils.disableTextSelectionMenu(etCount);
        // The keyboard '+' and '-' keys reach the same stepCount as the buttons. They do not fire
        // addMinusClickListener or any position event.
        etCount.setHsKeyPressedListener(this::onKeyPressed);
        // Forwards every focus change to the host listener, but reports the input position only
        // when focus is gained.
        etCount.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (null != v) {
                    if (editTextFocusChangeListener != null)
                        editTextFocusChangeListener.onFocusChange(v, hasFocus);
                    if (hasFocus && growingIOClickListener != null)
                        growingIOClickListener.onPositionChanged("\u6570\u91cf\u4f4d", CLICK_POSITION_INPUT);
                }
            }
        });
        // Forwards every text change to the host, including the ones made by stepCount, bindCount
        // and resetViews.
        etCount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editTextAfterTextChangedListener != null)
                    editTextAfterTextChangedListener.afterTextChanged(editable);
            }
        });
    }

    private void initViews() {
        // Inflates into this layout itself, so the ids below are found among its own children.
        // bindListeners has to come after the lookups because it uses these views.
        inflate(getContext(), R.layout.trans_count_edit_layout, this);
        tvMinusLotSizeMultiple = findViewById(R.id.tv_minusLotSizeMultiple);
        btnMinus = findViewById(R.id.btn_minus);
        etCount = findViewById(R.id.et_count);
        tvAddLotSizeMultiple = findViewById(R.id.tv_addLotSizeMultiple);
        btnAdd = findViewById(R.id.btn_add);
        editLayout = findViewById(R.id.editLayout);
        bindListeners();
    }

    /**
     * Handles the '+' and '-' keys of the custom keyboard.
     */
    private void onKeyPressed(int keyCode) {
        // Any other key code matches neither case and leaves the count unchanged.
        switch (keyCode) {
            case '+':
                stepCount(true);
                break;
            case '-':
                stepCount(false);
                break;
        }
    }

    private void showLotSizePopup(View anchorView) {
        // The id only chooses which position label is reported. A chosen multiple always applies
        // to both the add and the minus direction.
        boolean isAdd = anchorView.getId() == btnAdd.getId();
        List<String> lotSizeTexts = new ArrayList<>();
        // Each value in lot_size_value becomes one popup row, labelled by the entrust type for
        // that multiple in the current option mode. Both lists share indexes, so the clicked
        // position maps back to its value.
        int[] lotSizeValues = getResources().getIntArray(R.array.lot_size_value);
        for (int lotSizeValue : lotSizeValues) {
            lotSizeTexts.add(getEntrustType().getLotSizeText(lotSizeValue, option));
        }
        // getContext() is cast to Activity here, so the view must sit in an Activity context, or
        // the cast throws ClassCastException.
        ListPopupWindow2 popupWindow = ListPopupWindow2.createTransparent((Activity) getContext(), UiUtil.dipToPxInt(45), R.layout.trans_lotsize_pop_item, lotSizeTexts);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                int lotSizeMultiple = lotSizeValues[position];
                // A non-positive entry leaves the multiple and the labels unchanged and sends no
                // event.
                if (lotSizeMultiple > 0) {
                    String lotSizeText = lotSizeTexts.get(position);
                    tvAddLotSizeMultiple.setText(lotSizeText);
                    tvMinusLotSizeMultiple.setText(lotSizeText);
                    setLotSizeMultiple(lotSizeMultiple);
                    if (growingIOClickListener != null) {
                        growingIOClickListener.onPositionChanged(
                                isAdd ? "\u957f\u6309\u6570\u91cf\u52a0" : "\u957f\u6309\u6570\u91cf\u51cf",
                                lotSizeMultiple + "\u624b"
                        );
                    }
                }
            }
        });
        int[] anchorPositions = new int[2];
        anchorView.getLocationOnScreen(anchorPositions);
        int offsetY = 0;
        // Space below is the screen height minus the anchor's top on screen. Example: screen 2000
        // px and anchor top at 1700 give 300. With an item height of 100 and 4 values the popup
        // needs 400, so offsetY becomes -(400 + anchor height 120) = -520.
        int height = UiUtil.getScreenHeight(anchorView.getContext()) - anchorPositions[1];
        int popupWindowHeight = getResources().getDimensionPixelOffset(R.dimen.trans_lotsize_item_height) * lotSizeValues.length;
        if (height <= popupWindowHeight) {
            // not enough room below the anchor, show the popup above it
            offsetY = -(popupWindowHeight + anchorView.getHeight());
        }
        popupWindow.showDropDownAt(anchorView, 0, offsetY);
        if (growingIOClickListener != null)
            growingIOClickListener.onPositionChanged("\u6570\u91cf\u4f4d", isAdd ? CLICK_POSITION_LONG_ADD : CLICK_POSITION_LONG_MINUS);
    }

    /**
     * Example: count 300, lotSize 100, multiple 5. Add gives 800. Minus gives -200, which is
     * clamped to 0. Add has no upper bound.
     */
    private void stepCount(boolean isAdd) {
        long newCount;
        long countUnit = getCountUnit();
        long count = StringExtKt.parseLongAmount(getCount());
        if (isAdd) {
            newCount = count + countUnit * lotSizeMultiple;
        } else {
            newCount = count - countUnit * lotSizeMultiple;
            if (newCount < 0) {
                newCount = 0;
            }
        }
        // String.valueOf never returns an empty string, so a step always rewrites the text and
        // moves the cursor.
        bindCount(String.valueOf(newCount));
    }

    /**
     * Null or empty input is ignored and the current text is kept. Otherwise the text is set and
     * the cursor moves to its end, so further typing appends.
     */
    public void bindCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return;
        }
        etCount.setCountText(count);
        etCount.setSelection(etCount.getText().toString().length());
    }

    /**
     * Takes lotSize from the stock, then, only when neither isUs nor the stored stock type reports
     * US, pre-fills the count with one unit. Call setEntrustType first, because the US check reads
     * the stored stock type or its default.
     */
    public void bindStockInfo(StockInfoBean stockInfo, boolean isUs) {
        lotSize = stockInfo.getLotSize();
        Logger.error("dev", " this.lotSize=====" + lotSize);

        if (!isUs && !getStockType().isUs()) {
            bindCount(MarginRiskUtils.zeroIfEmpty(TextFormatUtils.toStringOrEmpty(getCountUnit())));
        }
    }

    public String getCount() {
        return etCount.getCount();
    }
    public String getCountStr() {
        return etCount.getCountString();
    }

    /**
     * Example: lotSize 500 with a normal order type gives 500, while an odd-lot type or option
     * mode gives 1.
     */
    public long getCountUnit() {
        if (getEntrustType().isOddLot() || option) {
            return 1;
        }
        return lotSize;
    }

    public TradeOrderType getEntrustType() {
        return entrustType == null ? TradeOrderType.HK_NORMAL : entrustType;
    }

    public int getLotSizeMultiple() {
        return lotSizeMultiple;
    }

    public Market2 getStockType() {
        return stockType == null ? DataTypeStrategy.getDefaultStrategy() : stockType;
    }

    public boolean isFocus() {
        return etCount.hasFocus();
    }

    /**
     * Gives the same one-unit pre-fill as bindStockInfo, but without the US check.
     */
    public void resetCount() {
        bindCount(MarginRiskUtils.zeroIfEmpty(TextFormatUtils.toStringOrEmpty(getCountUnit())));
    }

    /**
     * Clears the text and sets option off and lotSize to 1. The entrust type, stock type and
     * multiple are kept. The labels are not rebuilt here, so they keep their text until the next
     * setter refreshes them.
     */
    public void resetViews() {
        option = false;
        lotSize = 1;
        etCount.setText(null);
    }

    /**
     * Sets the market and order type from the condition's exchange type, then fills the count from
     * the grid feature. A singleType of 0 takes the buy amount and returns true even if that
     * amount is empty, because bindCount ignores it. A singleType of 1 takes the max amount and
     * any other value takes the min amount, each only when non-empty. The method returns false
     * when there is no grid bean or the chosen max or min amount is empty.
     */
    public boolean setChangeBuyForGrid(int singleType, CondInfoBean condInfoBean) {
        Market2 marketCodeStrategy = DataTypeStrategy.getStrategyByMarketCode(condInfoBean.getExchangeType());
        setEntrustType(marketCodeStrategy, TradeOrderType.getEnnumForTypeNum(marketCodeStrategy, 99));
        // Passes the current multiple back in, which rebuilds both labels for the newly set order
        // type.
        setLotSizeMultiple(lotSizeMultiple);

        CondOrderJsonFeatureGirdBean orderGridBean = condInfoBean.getOrderGridBean();
        if (orderGridBean == null) {
            return false;
        }
        if (singleType == 0) {
            bindCount(orderGridBean.getBuyAmount());
            return true;
        } else if (singleType == 1) {
            if (!TextUtils.isEmpty(orderGridBean.getAmountMax())) {
                bindCount(orderGridBean.getAmountMax());
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(orderGridBean.getAmountMin())) {
                bindCount(orderGridBean.getAmountMin());
                return true;
            }
        }
        return false;

    }

    /**
     * conddInfo.getOrderBean() must be non-null, or this throws before the order type is set.
     */
    public void setChangeBuyUI(@NonNull CondInfoBean conddInfo) {
        Market2 marketCodeStrategy = DataTypeStrategy.getStrategyByMarketCode(conddInfo.getExchangeType());
        bindCount(conddInfo.getOrderBean().getVolume());
        setEntrustType(marketCodeStrategy, TradeOrderType.getEnnumForTypeNum(marketCodeStrategy, 99));
        setLotSizeMultiple(lotSizeMultiple);
    }

    public void setEditTextOnAfterTextChangedListener(TransCountLayout.OnEditTextAfterTextChangedListener convertView) {
        this.editTextAfterTextChangedListener = convertView;
    }

    public void setEditTextOnFocusChangeListener(OnFocusChangeListener editTextFocusChangeListener) {
        this.editTextFocusChangeListener = editTextFocusChangeListener;
    }

    /**
     * Label text depends on the order type, so both labels are rebuilt right away. The stored
     * stockType also drives the US check in bindStockInfo.
     */
    public void setEntrustType(Market2 stockType, TradeOrderType entrustType) {
        this.stockType = stockType;
        this.entrustType = entrustType;
        updateLotSizeMultiple();
    }

    public void setHintText(String hintText) {
        etCount.setHint(hintText);
    }

    /**
     * Label text does not use lotSize, so nothing is refreshed here. The current count is left as
     * it is, and only later steps and pre-fills use the new size.
     */
    public void setLotSize(long lotSize) {
        this.lotSize = lotSize;
    }

    public void setOnAddMinusClickListener(TransCountLayout.OnAddMinusClickListener listener) {
        this.addMinusClickListener = listener;
    }

    public void setOnClickForGrowingIO(PositionListener growingIOClickListener) {
        this.growingIOClickListener = growingIOClickListener;
    }

    /**
     * Option mode changes both the step unit and the label text, so the labels are rebuilt
     * immediately.
     */
    public void setOption(boolean option) {
        this.option = option;
        updateLotSizeMultiple();
    }

    /**
     * Both labels always show the same text, built from the current order type, multiple and
     * option flag. It is called after any of these three changes.
     */
    public void updateLotSizeMultiple() {
        String lotSizeText = getEntrustType().getLotSizeText(lotSizeMultiple, option);
        tvAddLotSizeMultiple.setText(lotSizeText);
        tvMinusLotSizeMultiple.setText(lotSizeText);
    }
}
