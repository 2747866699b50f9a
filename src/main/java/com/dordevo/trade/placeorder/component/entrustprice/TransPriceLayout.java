/*
 * Wraps a price edit field with minus and plus buttons and two labels that show the step sizes
 * below and above the current price. Views are looked up in initViews, after the base class sets
 * up priceEditText. Button clicks step the price through priceEditText and then report the
 * direction to an optional AddMinusListener. Step changes reported by priceEditText are written
 * into the two labels and then passed to an optional outer listener. setDataType decides the
 * futures handling, label visibility and whether negative prices may be typed.
 */
package com.dordevo.trade.placeorder.component.entrustprice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.trade.R;
import com.dordevo.trade.placeorder.component.entrustprice.spread.ISpreadRule;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class TransPriceLayout extends BasePriceEditLayout {
    protected LinearLayout editLayout;

    protected TextView tipsTV;

    protected TextView minusSpreadTV;

    protected ViewGroup minusBtn;

    protected TextView addSpreadTV;

    protected ViewGroup addBtn;

    protected int dateType;

    private TransPriceLayout.AddMinusListener addMinusListener;
    private StockPriceEditText.OnUnitPriceChangedListener unitPriceListener;
    /**
     * Read only when setFillTipCallback runs, so unHiddenWhenNoFocus must be called before it for
     * tips to be turned off.
     */
    private boolean tipsEnabled = true;

    public TransPriceLayout(@NonNull Context context) {
        this(context, null);
    }

    public TransPriceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransPriceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFillTipCallback(FillTipCallback tipCallback) {
        // The tips view is looked up here rather than in initViews, and handed to the base class
        // together with the current tipsEnabled flag.
        tipsTV = findViewById(R.ViewIds.tipsTV);
        setNeedTips(tipsTV, tipsEnabled, tipCallback);
    }

    public void setPriceShowOrHide(boolean isShow) {
        UiUtil.setGone(addSpreadTV, isShow);
        UiUtil.setGone(minusSpreadTV, isShow);
    }

    /**
     * Parses the minus label text, which holds the last minusPrice formatted by the unit-price
     * listener set up in initViews.
     */
    public double getMinusSpread() {
        return TextFormatUtils.parseDoubleOrZero(minusSpreadTV.getText()
                .toString());
    }

    @Override
    protected int getMainId() {
        return R.layout.trans_price_layout_view;
    }

    @Override
    protected int getStockPriceId() {
        return R.ViewIds.priceET;
    }

    @Override
    protected void initViews() {
        // Runs first because the code below uses priceEditText, which this class never assigns
        // itself.
        super.initViews();

        minusSpreadTV = findViewById(R.ViewIds.minusSpreadTV);
        minusBtn = findViewById(R.ViewIds.minusBtn);
        addSpreadTV = findViewById(R.ViewIds.addSpreadTV);
        addBtn = findViewById(R.ViewIds.addBtn);
        editLayout = findViewById(R.ViewIds.editLayout);

        minusBtn.setOnClickListener(view -> handleMinusBtnClick(view));
        addBtn.setOnClickListener(view -> handleAddBtnClick(view));
        priceEditText.setOnUnitPriceChangedListener(new StockPriceEditText.OnUnitPriceChangedListener() {
            @Override
            public void onUnitPriceChanged(double minusPrice, double addPrice) {
                String formattedVolume = TextFormatUtils.formatPlainNumber(addPrice);
                String formattedVolume0 = TextFormatUtils.formatPlainNumber(minusPrice);
                addSpreadTV.setText(formattedVolume);
                minusSpreadTV.setText(formattedVolume0);

                if (unitPriceListener != null) {
                    unitPriceListener.onUnitPriceChanged(minusPrice, addPrice);
                }
            }
        });
    }

    @SensorsDataInstrumented
    private void handleMinusBtnClick(View view) {
        MethodInfo.onClickEventEnter(view, TransPriceLayout.class);
        onMinusBtnClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void handleAddBtnClick(View view) {
        MethodInfo.onClickEventEnter(view, TransPriceLayout.class);
        onAddBtnClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Steps the price down through priceEditText, then tells the listener false for minus;
     * onAddBtnClicked mirrors this with true.
     */
    public void onMinusBtnClicked() {
        priceEditText.minusPrice();
        if (addMinusListener != null) {
            addMinusListener.onAddMinus(false);
        }
    }

    public void onAddBtnClicked() {
        priceEditText.addPrice();
        if (addMinusListener != null) {
            addMinusListener.onAddMinus(true);
        }
    }

    public void setOnAddMinusListener(AddMinusListener addMinusListener) {
        this.addMinusListener = addMinusListener;
    }

    public void setUnitPriceChangeListenr(StockPriceEditText.OnUnitPriceChangedListener unitPriceListener) {
        this.unitPriceListener = unitPriceListener;
    }

    @Override
    public void unHiddenWhenNoFocus() {
        tipsEnabled = false;
    }

    /**
     * A dataType of 0 is treated as futures alongside any futures data type.
     */
    public void setDataType(int dataType) {
        boolean isFutures = FutureDataTypeUtil.isFutureDataType(dataType) || (dataType == 0);
        setFuturesType(isFutures);
        // Passes true only for types that are neither futures nor crypto, with crypto checked on
        // the decimal string form of dataType.
        setPriceShowOrHide(!FutureDataTypeUtil.isFutureDataType(dataType) && !MarketTypeChecker.INSTANCE
                .isCrypto(TextFormatUtils.toStringOrEmpty(dataType)));
        dateType = dataType;
        // Negative prices may be typed only when isUsOptionCompose accepts the string form of
        // dataType; otherwise the flag is set false.
        priceEditText.setAllowNegativeInput(MarketTypeChecker.INSTANCE
                .isUsOptionCompose(TextFormatUtils.toStringOrEmpty(dataType)));
    }

    /**
     * With isFutures false nothing changes; with it true, a dateType that is already a futures
     * type is kept, otherwise it becomes the first entry of the futures type list, if that list is
     * not empty.
     */
    private void setFuturesType(boolean isFutures) {
        if (isFutures) {
            if (FutureDataTypeUtil.isFutureDataType(dateType)) {
                return;
            }
            if (!FutureDataTypeUtil.getAllFutureDatatype().isEmpty()) {
                dateType = (Integer) FutureDataTypeUtil.getAllFutureDatatype().get(0);
            }
        }
    }

    public void refreshSpread() {
        priceEditText.refreshSpread();
    }

    public interface AddMinusListener {
        void onAddMinus(boolean isAdd);
    }

    public void setSpreadRule(ISpreadRule spreadRule) {
        priceEditText.setSpreadRule(spreadRule);
    }

    public Double getSpreadPrice(double price) {
        return priceEditText.getSpreadPrice(price);
    }

    public void reset(boolean isLimitAndSelected) {
        priceEditText.reset();
        priceEditText.clearFocus();
    }
}
