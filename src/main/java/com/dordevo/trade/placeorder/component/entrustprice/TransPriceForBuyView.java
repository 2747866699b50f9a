/*
 * Keeps a buy order's price field either following live quote data or holding a price the user
 * fixed. Quotes come in through setFirstQuote and updatePriceByQuoteIfNeed, which call
 * applyFollowPrice unless skipQuoteRefresh is set. applyFollowPrice picks a quote field by
 * followType.type and writes it through bindEditPrice, or through bindQuotePrice for mid prices.
 * Typing, focus and the +/- buttons switch to type 1 and set skipQuoteRefresh, so later quotes
 * leave the price alone; picking a type in the popup, reset and setPrice clear the flag. Each
 * change is reported to the PriceCallback from setCallback, which is dropped on lifecycle
 * ON_DESTROY.
 */
package com.dordevo.trade.placeorder.component.entrustprice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.baselib.logger.HSKLog;
import com.hs.kmp.biz.calculation.TradeCalculate;
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBean;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean;
import com.dordevo.trade.R;
import com.dordevo.trade.common.enums.DataTypeStrategy;
import com.dordevo.trade.condorder.widget.TransPriceForConditionView;
import com.dordevo.trade.eventstatitics.EventStatisticsTrade;
import com.dordevo.trade.placeorder.component.entrustpricetype.EntrustPriceTypeItem;
import com.dordevo.trade.placeorder.component.entrustpricetype.EntrustPriceTypeUtil;
import com.dordevo.trade.placeorder.component.entrustpricetype.TransEntrustPriceViewKt;
import com.dordevo.trade.placeorder.component.entrustpricetype.TransPriceFollowPopWindow;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.SimpleTextWatcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Unit;

import app.log.Logger;
import theme.SkinUtils;

@Instrumented
public class TransPriceForBuyView extends TransPriceLayout implements LifecycleObserver {

    /**
     * 是否跟随行情改变 默认自动改变
     * 只有在手动加减或者输入的时候才会不变
     */
    private boolean skipQuoteRefresh = false;
    /**
     * Set after a +/- click and cleared by the next text change that the watcher handles; while
     * set, gaining focus does not report the "输入" action.
     */
    private boolean buttonClicked = false;
    /**
     * True when setBringInPrice got a non-empty string; while true, setFirstQuote does not
     * overwrite the price; reset clears it.
     */
    private boolean hasBringInPrice = false;
    /**
     * Latest quote passed in, kept even when the price is not refreshed, so a later type change
     * can use it; also feeds trace logs and the popup's security code; null again after
     * reset(true).
     */
    @Nullable
    private TradeQuoteBean quoteBean;
    // 固定价格值，默认为0
    private double fixedPrice;
    /**
     * Current price type; setFollowType replaces a null argument with the none type, so this is
     * never left null.
     */
    private EntrustPriceTypeItem followType = EntrustPriceTypeUtil.getFollowNoneType();

    /**
     * Created lazily by getPriceFollowPopWindow and reused for every popup.
     */
    private TransPriceFollowPopWindow followPopWindow;
    private TransPriceForConditionView.PriceCallback callback;

    /**
     * Registering this view as an observer lets onLifeCycleDestroy clear the callback when the
     * owner is destroyed.
     */
    public void setCallback(Lifecycle lifecycle, TransPriceForConditionView.PriceCallback callback) {
        lifecycle.addObserver(this);
        this.callback = callback;
    }
    TextView tvLabel;
    ImageView btnAssignPrice;
    private boolean isChangeOrder = false;

    public TransPriceForBuyView(@NonNull Context context) {
        this(context, null);
    }

    public TransPriceForBuyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransPriceForBuyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Handles a popup pick: clearing skipQuoteRefresh first lets the quote update at the end of
     * setFollowType write the price for the new type, then the pick is reported by name and
     * display name. Returns null to meet the Unit return of the Kotlin lambda.
     */
    private Unit onFollowTypeSelected(EntrustPriceTypeItem item) {
        skipQuoteRefresh = false;
        setFollowType(item);

        if (getCallback() != null) {
            getCallback().updateFollowTypeForGrowingIO(EntrustPriceTypeUtil.getGrowingIOName(followType == null ? item : followType, false));

            getCallback().onPriceTextChanged(item.displayName);
        }

        return null;
    }

    /**
     * Spread function passed to calcMidPrice: parses the text with parseDoubleOrZero and returns
     * getSpreadPrice of that value as a string.
     */
    private String getSpreadPriceText(String value) {
        return getSpreadPrice(TextFormatUtils.parseDoubleOrZero(value)).toString();
    }

    /**
     * Builds a log string; identityHashCode tells quote objects and view instances apart, and a
     * null quote logs traceId=0 with null source and object.
     */
    private String buildTraceInfo(@Nullable TradeQuoteBean tradeQuoteBean) {
        return "traceId=" + (tradeQuoteBean == null ? 0L : tradeQuoteBean.getPriceTraceId())
                + ", source=" + (tradeQuoteBean == null ? null : tradeQuoteBean.getPriceTraceSource())
                + ", quoteObject=" + (tradeQuoteBean == null ? null : System.identityHashCode(tradeQuoteBean))
                + ", priceView=" + System.identityHashCode(this)
                + ", thread=" + Thread.currentThread().getName();
    }

    /**
     * setPrice runs first, so the price is bound before the flag is set; an empty string still
     * binds the parsed value, but leaves the flag false so a first quote can replace it.
     */
    public void setBringInPrice(String bringInPrice) {
        setPrice(TextFormatUtils.parseDoubleOrZero(bringInPrice));
        hasBringInPrice = !TextUtils.isEmpty(bringInPrice);
    }

    /**
     * Order matters: switching to type 1 may already write a quote price, and then
     * skipQuoteRefresh is cleared so bindEditPrice writes fixedPrice last and wins. If type 1
     * reports isAssignPrice, bindEditPrice then sets skipQuoteRefresh again.
     */
    public void setPrice(double fixedPrice) {
        this.fixedPrice = fixedPrice;
        setFollowType(new EntrustPriceTypeItem(1));
        skipQuoteRefresh = false;
        bindEditPrice(fixedPrice);
    }

    /**
     * The quote is always stored, but the price is only refreshed when not editing an existing
     * order and no bring-in price was set.
     */
    public void setFirstQuote(final TradeQuoteBean bean) {
        this.quoteBean = bean;
        if (!isChangeOrder) {
            if (!hasBringInPrice) {
                skipQuoteRefresh = false;
                updatePriceByQuoteIfNeed(bean);
            }
        }
    }

    public void setFollowType(final int followType) {
        skipQuoteRefresh = false;
        setFollowType(new EntrustPriceTypeItem(followType));
    }

    /**
     * Type that reset switches back to; subclasses may override it.
     */
    protected int getDefaultPos() {
        return 1;
    }

    /**
     * Reports the new type first. Type 10 disables editing and shows a label string instead of a
     * number; leaving type 10 clears that label and applies the stored quote even if
     * skipQuoteRefresh is set, so a number comes back. The closing quote update respects
     * skipQuoteRefresh.
     */
    private void setFollowType(final EntrustPriceTypeItem followBean) {
        EntrustPriceTypeItem last = followType;
        if (followBean == null) {
            followType = EntrustPriceTypeUtil.getFollowNoneType();
        } else {
            followType = followBean;
        }

        if (getCallback() != null) getCallback().onPriceTypeChanged(followType.type, followType.isAssignPrice());


        if (followType.type == 10) {
            setButtonsEnabled(false);
            priceEditText.setText(ResourceUtils.getStringById(R.string.ts_rival_price));

        } else {
            setButtonsEnabled(true);
            if (last.type == 10) {
                priceEditText.setText(null);
                applyFollowPrice(this.quoteBean);
            }
        }
        setPriceLabel(followType);
        updatePriceByQuoteIfNeed(quoteBean);
    }

    private void setPriceLabel(EntrustPriceTypeItem item) {
        // A labelResId of 0 keeps whatever label is shown.
        if (item.labelResId != 0) {
            tvLabel.setText(item.labelResId);
        }
    }


    /**
     * Writes the price only when skipQuoteRefresh is false and the field differs. For example,
     * text "10.5" and price 10.5 give isNum true and equal prices, so the field is left as is;
     * with the rival label shown and price 10.5 the text is not numeric, so it is written. Buttons
     * are re-enabled even when nothing is written. For an assign-price type it then sets
     * skipQuoteRefresh, so later quotes stop overwriting. Exceptions are logged and swallowed.
     */
    private void bindEditPrice(double price) {
        String traceInfo = buildTraceInfo(quoteBean);
        CharSequence beforeSetPrice = null;
        CharSequence afterSetPrice = null;
        try {
            beforeSetPrice = priceEditText.getText() == null ? "" : priceEditText.getText();
            final boolean isNum =
                    TextFormatUtils.isNumeric(beforeSetPrice.toString());
            final double oldPrice = priceEditText.getPrice();
            setButtonsEnabled(true);
            final boolean isNecessary = !skipQuoteRefresh && !(oldPrice == price && isNum);
            if (isNecessary) {
                priceEditText.setEditText(price);
            }
            afterSetPrice = priceEditText.getText();
            if (followType.isAssignPrice()) {
                skipQuoteRefresh = true;
            }
            HSKLog.INSTANCE.info("TradeEntrustPrice", "bindEditPrice " + traceInfo + ", securityCode=" + (quoteBean == null ? null : quoteBean.getSecurityCode())
                    + ", mktTmType=" + (quoteBean == null ? null : quoteBean.getMktTmType())
                    + ", followType=" + followType.type + ", requestedPrice=" + price + ", currentPriceBefore=" + oldPrice
                    + ", currentTextBefore=" + beforeSetPrice + ", isNumber=" + isNum + ", notRefreshPriceByQuote="
                    + skipQuoteRefresh + ", isCanEdited=" + isNecessary + ", currentPriceAfter=" + priceEditText.getPrice()
                    + ", currentTextAfter=" + afterSetPrice, null, null, null, Boolean.TRUE);
        } catch (Exception e) {
            HSKLog.INSTANCE.info("TradeEntrustPrice", "bindEditPrice failed " + traceInfo + ", securityCode=" + (quoteBean == null ? null : quoteBean.getSecurityCode())
                    + ", mktTmType=" + (quoteBean == null ? null : quoteBean.getMktTmType())
                    + ", requestedPrice=" + price + ", exception=" + e, null, null, null, Boolean.TRUE);
            e.printStackTrace();
        }
    }

    /**
     * Derives a mid price from ask and bid through calcMidPrice, using getSpreadPriceText and
     * dateType. An empty result or any exception falls back to defPrice, or clears the field when
     * defPrice is empty. Type 41 passes no default, so a missing mid price empties the field.
     */
    private void bindQuotePrice(@NonNull TradeQuoteBean bean, String defPrice) {
        try {
            final String currentAskPrice = bean.getCurrentAskPrice();
            final String currentBidPrice = bean.getCurrentBidPrice();
            final String currentMidPrice = TradeCalculate.INSTANCE
                    .calcMidPrice(currentAskPrice, currentBidPrice,
                            this::getSpreadPriceText, dateType);
            if (TextUtils.isEmpty(currentMidPrice)) {
                if (!TextUtils.isEmpty(defPrice)) {
                    double price = TextFormatUtils.parseDoubleOrZero(defPrice);
                    bindEditPrice(price);
                } else {
                    priceEditText.setText(null);
                }
            } else {
                double value = TextFormatUtils.parseDoubleOrZero(currentMidPrice);
                bindEditPrice(value);
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(defPrice)) {
                double price = TextFormatUtils.parseDoubleOrZero(defPrice);
                bindEditPrice(price);
            } else {
                priceEditText.setText(null);
            }
        }
    }

    /**
     * 文本输入框能否输入
     *
     * @param enabled enabled
     */
    private void setButtonsEnabled(boolean enabled) {
        // Removing clicks and focus keeps the +/- buttons and the keyboard from changing a price
        // while the rival type shows its label.
        addBtn.setClickable(enabled);
        minusBtn.setClickable(enabled);
        priceEditText.setFocusable(enabled);
        priceEditText.setFocusableInTouchMode(enabled);
    }


    public TransPriceForConditionView.PriceCallback getCallback() {
        return callback;
    }

    /**
     * The watcher ignores changes while priceEditText is resetting. Otherwise it copies the parsed
     * price into fixedPrice, reports it with the assign-price flag, and clears buttonClicked.
     */
    private void bindListeners() {
        priceEditText.addOnFocusChangeListener(this::onEditFocusChanged);
        priceEditText.setCallbackForSensor(this::onSensorClear);
        priceEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                if (!priceEditText.isResetting()) {
                    TransPriceForBuyView.this.fixedPrice = priceEditText.getPrice();
                    Logger.error("jdoe", " etPrice.addTextChangedListener----->>>" + TransPriceForBuyView.this.fixedPrice);
                    if (getCallback() != null) {
                        getCallback().onPriceChanged(priceEditText.getPrice(), followType.isAssignPrice());
                    }
                    if (buttonClicked) {
                        buttonClicked = false;
                    }
                }
            }
        });
        btnAssignPrice.setOnClickListener(this::onAssignBtnClick);
    }

    /**
     * Gaining focus first calls onPriceEdited, which freezes the price as type 1, then reports
     * focus and slides the panel. "输入" is reported only for an assign-price type when the focus
     * did not come from a +/- click. Losing focus reports fixedPrice.
     */
    private void onEditFocusChanged(View v, boolean hasFocus) {
        if(priceEditText == null ) return ;
        if (hasFocus) {
            v.requestFocus();
            onPriceEdited();
            if (getCallback() != null) {
                getCallback().onPriceFocused(fixedPrice);
                getCallback().smoothSlidingUpPanelForCallback(priceEditText);
            }

            EventStatisticsTrade.trackOrderClick(DataTypeStrategy.getStrategyByType(dateType).getExchangeType(null), "价格位", "点击输入框");
            // 注意：当点击"指定价"输入框的时候，要供统计
            if (followType.isAssignPrice() && !buttonClicked && getCallback() != null) {
                getCallback().onPriceTextChanged("输入");
            }
        } else {
            if (getCallback() != null) {
                getCallback().onPriceBlurred(fixedPrice);
            }
        }
    }

    /**
     * Reports that the field was cleared.
     */
    private void onSensorClear(String value) {
        if (getCallback() != null) getCallback().onPriceTextChanged("清除");
    }

    /**
     * skipQuoteRefresh is set before setFollowType, so the quote update at its end is skipped and
     * the user's value stays.
     */
    protected void onPriceEdited() {
        skipQuoteRefresh = true;
        setFollowType(new EntrustPriceTypeItem(1));
    }

    @SensorsDataInstrumented
    private void onAddClick(View view) {
        // Click wrappers open and close the monitoring and tracking calls around the real handler.
        MethodInfo.onClickEventEnter(view, TransPriceForBuyView.class);
        onAddBtnClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onMinusClick(View view) {
        MethodInfo.onClickEventEnter(view, TransPriceForBuyView.class);
        onMinusBtnClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onAssignBtnClick(View view) {
        MethodInfo.onClickEventEnter(view, TransPriceForBuyView.class);
        showFollowTypePopup(view);
        EventStatisticsTrade.trackOrderClick(DataTypeStrategy.getStrategyByType(dateType).getExchangeType(null), "价格类型位", "点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SuppressLint({"UnsafeOptInUsageError", "UnsafeOptInUsageWarning"})
    private void showFollowTypePopup(View view) {
        final BaseActivity context = (BaseActivity) getContext();
        if (context != null) {
            // Shows the type popup with the current type, market and security code; a pick is
            // routed to onFollowTypeSelected.
            TransEntrustPriceViewKt.showEntrustTypePopup(context, getPriceFollowPopWindow(), view,
                    followType,
                    dateType,
                    quoteBean != null ? quoteBean.getSecurityCode() : null,
                    item -> {
                        return onFollowTypeSelected(item);
                    });
        }

    }

    /**
     * dismissPopupWindows reads the field directly, so it does nothing if the popup was never
     * created.
     */
    public TransPriceFollowPopWindow getPriceFollowPopWindow() {
        if (followPopWindow == null) {
            followPopWindow = new TransPriceFollowPopWindow();
        }
        return followPopWindow;
    }

    @Override
    protected int getMainId() {
        return R.layout.trans_buy_in_price;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvLabel = findViewById(R.id.tv_label);
        btnAssignPrice = findViewById(R.id.btn_assignPrice);
        findViewById(R.id.minusBtn).setOnClickListener(this::onMinusClick);
        findViewById(R.id.addBtn).setOnClickListener(this::onAddClick);
        bindListeners();
    }

    /**
     * Each step depends on the one before: the current price is reported, skipQuoteRefresh is set
     * so switching to type 1 applies no quote, it is cleared so bindEditPrice writes the order's
     * entrust price, and it is set again so later quotes leave it alone. isChangeOrder also makes
     * setFirstQuote ignore quotes.
     */
    public void setChangeOrderInfo(@NonNull final EntrustOrderNewBean orderNewBean) {
        isChangeOrder = true;
        if (getCallback() != null) {
            getCallback().onPriceChanged(priceEditText.getPrice(), followType.isAssignPrice());
        }
        skipQuoteRefresh = true;
        setFollowType(new EntrustPriceTypeItem(1));
        skipQuoteRefresh = false;
        bindEditPrice(TextFormatUtils.parseDoubleOrZero(orderNewBean.getEntrustPrice()));
        skipQuoteRefresh = true;
    }

    @Override
    public void reset(boolean clearQuote) {
        super.reset(clearQuote);
        if (clearQuote) {
            quoteBean = null;
        }
        this.fixedPrice = 0.0;
        hasBringInPrice = false;
        if (getCallback() != null) {
            getCallback().onPriceChanged(fixedPrice, followType != null && followType.isAssignPrice());
        }
        skipQuoteRefresh = false;
        setFollowType(new EntrustPriceTypeItem(getDefaultPos()));
    }

    @Override
    public void onAddBtnClicked() {
        onPriceEdited();
        priceEditText.addPrice();
        EventStatisticsTrade.trackOrderClick(DataTypeStrategy.getStrategyByType(dateType).getExchangeType(null), "价格位", "点击加");
        buttonClicked = true;
        if (getCallback() != null) {
            getCallback().onPriceTextChanged("点击加");
        }
    }

    @Override
    public void onMinusBtnClicked() {
        onPriceEdited();
        priceEditText.minusPrice();
        EventStatisticsTrade.trackOrderClick(DataTypeStrategy.getStrategyByType(dateType).getExchangeType(null), "价格位", "点击减");
        buttonClicked = true;
        if (getCallback() != null) {
            getCallback().onPriceTextChanged("点击减");
        }
    }

    @Override
    public boolean isFocus() {
        return priceEditText.hasFocus();
    }

    @Override
    public void applySkin() {
        super.applySkin();
        SkinUtils.applySkin(tvLabel);
    }

    /**
     * True while type 10 is active and the field shows the rival label instead of a number.
     */
    public boolean isFollowRival() {
        return followType.type == 10;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onLifeCycleDestroy() {
        callback = null;
    }

    /**
     * @param quoteBean 行情Bean
     */
    public void updatePriceByQuoteIfNeed(final TradeQuoteBean quoteBean) {
        this.quoteBean = quoteBean;
        Logger.debug("行情", "更新行情");
        if (skipQuoteRefresh) {
            HSKLog.INSTANCE.info("TradeEntrustPrice", "skipQuoteUpdate securityCode=" + (quoteBean == null ? null : quoteBean.getSecurityCode())
                    + ", " + buildTraceInfo(quoteBean)
                    + ", followType=" + (followType == null ? null : followType.type) + ", notRefreshPriceByQuote=true", null, null, null, Boolean.TRUE);
            return;
        }
        applyFollowPrice(quoteBean);
    }

    /**
     * Chooses the source by type: 2 takes the current price, 3 the bid, 4 the ask and 41 the mid
     * price; an empty bid or ask clears the field. Type 10 only logs, because the field shows a
     * label, and other types do nothing. With no quote it rebinds fixedPrice unless that is 0.
     */
    private void applyFollowPrice(@Nullable final TradeQuoteBean quoteBean) {
        if (quoteBean != null) {
            final int type = followType.type;
            String traceInfo = buildTraceInfo(quoteBean)
                    + ", securityCode=" + quoteBean.getSecurityCode()
                    + ", mktTmType=" + quoteBean.getMktTmType()
                    + ", currentBidPrice=" + quoteBean.getCurrentBidPrice()
                    + ", currentAskPrice=" + quoteBean.getCurrentAskPrice()
                    + ", currentPrice=" + quoteBean.getCurrentPrice();
            if (type == 1) {
                // US options and option combos use the mid price with the current price as
                // fallback; other markets bind the current price.
                if (MarketTypeChecker.INSTANCE.isUsOption(TextFormatUtils.toStringOrEmpty(dateType))
                        || MarketTypeChecker.INSTANCE.isUsOptionCompose(TextFormatUtils.toStringOrEmpty(dateType))) {
                    bindQuotePrice(quoteBean, quoteBean.getCurrentPrice());
                } else {
                    bindEditPrice(TextFormatUtils.parseDoubleOrZero(quoteBean.getCurrentPrice()));
                }
                HSKLog.INSTANCE.info("TradeEntrustPrice", "跟指定价, " + traceInfo + ", entrustPrice=" + priceEditText.getText(), null, null, null, Boolean.TRUE);
            } else if (type == 2) {
                bindEditPrice(TextFormatUtils.parseDoubleOrZero(quoteBean.getCurrentPrice()));
                HSKLog.INSTANCE.info("TradeEntrustPrice", "跟最新价, " + traceInfo + ", entrustPrice=" + quoteBean.getCurrentPrice(), null, null, null, Boolean.TRUE);
            } else if (type == 3) {
                final String currentBidPrice = quoteBean.getCurrentBidPrice();
                if (TextUtils.isEmpty(currentBidPrice)) {
                    priceEditText.setText(null);
                } else {
                    bindEditPrice(TextFormatUtils.parseDoubleOrZero(currentBidPrice));
                }
                HSKLog.INSTANCE.info("TradeEntrustPrice", "跟买一价, " + traceInfo + ", entrustPrice=" + currentBidPrice, null, null, null, Boolean.TRUE);
            } else if (type == 4) {
                final String currentAskPrice = quoteBean.getCurrentAskPrice();
                if (TextUtils.isEmpty(currentAskPrice)) {
                    priceEditText.setText(null);
                } else {
                    bindEditPrice(TextFormatUtils.parseDoubleOrZero(currentAskPrice));
                }
                HSKLog.INSTANCE.info("TradeEntrustPrice", "跟卖一价, " + traceInfo + ", entrustPrice=" + currentAskPrice, null, null, null, Boolean.TRUE);
            } else if (type == 10) {
                HSKLog.INSTANCE.info("TradeEntrustPrice", "对手价, " + traceInfo + ", entrustPrice=" + priceEditText.getText(), null, null, null, Boolean.TRUE);
            } else if (type == 41) {
                bindQuotePrice(quoteBean, null);
                HSKLog.INSTANCE.info("TradeEntrustPrice", "跟中间价, " + traceInfo + ", entrustPrice=" + priceEditText.getText(), null, null, null, Boolean.TRUE);
            }
        } else {
            if (fixedPrice != 0) bindEditPrice(fixedPrice);
        }
    }

    /**
     * Only acts when the current type is not an assign-price type; it then switches to type 1 and,
     * with skipQuoteRefresh cleared, applies the stored quote.
     */
    public void setFollowTypeToNone() {
        if (!(followType.isAssignPrice())) {
            skipQuoteRefresh = false;
            setFollowType(new EntrustPriceTypeItem(1));
        }
    }

    public void dismissPopupWindows() {
        if (this.followPopWindow != null) {
            followPopWindow.dismiss();
        }
    }

}
