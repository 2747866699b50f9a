/*
 * Shows a trading screen's buying-power panel: rows of tagged values such as maximum buy or sell
 * counts, cash or margin buy limits and short-sale amounts, laid out in two columns, plus buy and
 * sell position pickers. State setters and bind methods store flags and data, then call
 * refreshAll. refreshAll picks one of three tag sets, rebuilds the rows with refreshRows, and
 * fills the values with refreshGroup from params cached per buySellWay. Taps on values, pickers,
 * the cash/margin switch and the expand arrow go to the PositionCallback and the PositionListener
 * as a type code, a count and a label. The tag strings on rows and picker views link these methods
 * together.
 */
package com.dordevo.trade.placeorder.component.buyingpower;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.Lifecycle;

import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.trade.R;
import com.dordevo.trade.common.bean.quote.StockInfoBean;
import com.dordevo.trade.common.enums.DataTypeStrategy;
import com.dordevo.trade.common.enums.TradeOrderType;
import com.dordevo.trade.eventstatitics.TransBuyStatistics;
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean;
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerMapper;
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.VibratorTool;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.tool.EventTracker2;

import app.invest.InvestTipProvider;
import app.log.Logger;
import app.navigation.PositionListener;
import nullsafe.NullSafe;
import router.ProviderHub;
import user.settings.UserSettings;
import stock2.Market2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import skin.support.widget.SkinCompatFrameLayout;

@Deprecated
public class TransAmountInfoLayout extends SkinCompatFrameLayout implements View.OnClickListener {
    /**
     * Key under which setCheckByCash saves the cash-versus-margin choice in UserSettings; the
     * initializer reads it back when the view is built.
     */
    public static final String s_show_cash_amount = "s_show_max_buy_amount";
    private boolean isHKShort;//港股卖空

    /**
     * Receives count and type selections; detachAllViewsFromParent sets it to null.
     */
    private PositionCallback callback;
    private boolean expanded = false;
    private boolean showSelectPosition;//显示选择仓位
    private boolean hasMarginAmount = false;
    private boolean hasExpandArrowState;
    private boolean maxAmountHidden;
    private boolean notFollowNone;
    private int buySellWay;

    private WeakReference<Lifecycle> lifecycleRef;
    private boolean isCombinedList;
    /**
     * Picker background code: 1 or 3 highlights the buy picker, 2 or 4 the sell picker, and -1 (or
     * any other value) clears both.
     */
    private int defaultBS = -1;//默认选中仓位
    private TradeOrderType entrustType;//选中交易类型
    private MaxAvailableAssetBean maxAvailableAsset;
    private String dataType;
    private boolean combinedOption;//期权组合
    /**
     * Passed with maxAvailableAsset to BuyingPowerMapper.parsing; bindMarginAmount replaces it.
     */
    private int assetMode = 1;

    /**
     * Maps each row or picker tag to the string resource used as its title; titleResId reads it.
     */
    HashMap<String, Integer> titleMapping = BuyingPowerMapper.titleMapping();
    /**
     * Holds market.isMarginOpen() after initViews; when false, refreshAll uses the buy-only tag
     * set and the available_capital row shows a plain value.
     */
    private boolean isFirstLoad = true;
    /**
     * Column widths in pixels, saved in onLayout; setPurchasingPowerValue subtracts the label
     * width from these to cap a value's width.
     */
    private int rightWidth;
    private int leftWidth;

    /**
     * true--- 现金数量
     * false--保证金数量
     */
    private boolean checkByCash = false;

    /**
     * true--- 碎股
     * false--整手
     */
    private boolean oddLot = false;
    private boolean combinedOpenPosition;
    LinearLayout container;
    LinearLayout containerLeft;
    LinearLayout containerRight;
    RelativeLayout cashSwitch;
    RelativeLayout marginSwitch;
    ViewGroup positionCheckLayout;
    TransPositionCheckView buyPositionCheckView;
    TransPositionCheckView sellPositionCheckView;
    ImageView ibArrow;
    RelativeLayout switchoverLayout;
    private long lotSize;
    private PositionListener growingListener;
    private String entrustPrice = "";
    /**
     * Count from the last picker tap; onCountTextChange compares typed counts with it to know when
     * to clear the picker highlight.
     */
    private long lastCount;
    /**
     * Help link cached by applyRedirect; the buy picker's question icon opens it.
     */
    private String redirectUrl;
    /**
     * Comes from maxAvailableAsset.positionStatus; setTagValue shows "1" as the ready-to-use link
     * on short_sale and "2" as a closable count on short_position and as buying power on
     * available_Short_selling.
     */
    private String positionStatus;//正在编辑的仓位状态

    /**
     * Shared by both pickers, so each handler reads the tag of the picker on the side it is told
     * about rather than keeping its own state.
     */
    private TransPositionCheckView.PositionCallback positionCheckCallback = new TransPositionCheckView.PositionCallback() {
        // Only the question-icon drawable has an action: it opens the cached redirectUrl if there
        // is one.
        @Override
        public void onChangeBuyClicked(@DrawableRes int by) {
            if (by == R.drawable.question) {
                if (!TextUtils.isEmpty(TransAmountInfoLayout.this.redirectUrl)) {
                    ProviderHub.openLiveUrl(getContext(), TransAmountInfoLayout.this.redirectUrl);
                }
            }
        }

        /**
         * 根据仓位选择框当前的标签返回数量类型编码
         */
        private int resolveTypeCode(boolean isBuy) {
            // Turns the picker's tag into the type code sent to the callback; any other tag, such
            // as cash_max_buy or enable_buy_max_odd, falls through to 1 (buy).
            String tag = isBuy ? TextFormatUtils.toStringOrEmpty(buyPositionCheckView.getTag()) : TextFormatUtils.toStringOrEmpty(sellPositionCheckView.getTag());
            switch (tag) {
                case "enable_buy_max":
                    return 1;
                case "enable_sell_max":
                    return 2;
                case "short_position":
                    return 3;
                case "short_sale":
                    return 4;
            }
            return 1;
        }

        // Passes the cleared side straight on as an expand change.
        @Override
        public void onSelectionCleared(boolean showBuy) {
            if (callback != null) {
                callback.onExpandChanged(showBuy);
            }
        }

        @Override
        public void onCheckBoxSelected(boolean purchaseType, int position, long count) {
            // Saves the count so a later onCountTextChange with the same number keeps this
            // selection.
            lastCount = count;
            VibratorTool.vibrate2(getContext(), lifecycleRef == null ? null : lifecycleRef.get());//增加震动
            // A fraction picker: position 1 is labelled as the whole position, and position 4
            // becomes "1/4".
            String positionNum = position == 1 ? "全仓" : "1/" + position;
            String type = purchaseType ? BuyingPowerMapper.titleForCNChinese(TextFormatUtils.toStringOrEmpty(buyPositionCheckView.getTag())) : BuyingPowerMapper.titleForCNChinese(TextFormatUtils.toStringOrEmpty(sellPositionCheckView.getTag()));
            int typeCode = resolveTypeCode(purchaseType);
            // The callback must be set before the user taps, as it is called without a null check.
            callback.onCountSelected(typeCode, position, positionNum, type);
            callback.onValueChanged(typeCode, TextFormatUtils.toStringOrEmpty(count), true, positionNum);
            // Only one side keeps a selection: picking on buy clears sell, and the other way
            // round.
            if (purchaseType) {
                sellPositionCheckView.clearSelectPosition();
            } else {
                buyPositionCheckView.clearSelectPosition();
            }
            clearDefaultBS();
            //埋点位置
            if (growingListener != null) {
                growingListener.onPositionChanged("仓位数量", positionNum);
            }
        }

        // Choosing the maximum drops any fraction choice and any default highlight first, so only
        // the max value stays selected.
        @Override
        public void onMaxClicked(boolean showBuy, long count, String lable) {
            clearSelections();//最大变化取消仓位选择
            clearDefaultBS();
            VibratorTool.vibrate2(getContext(), lifecycleRef == null ? null : lifecycleRef.get());//增加震动
            // The label argument is replaced with the tag of the picker on the tapped side before
            // it is mapped to a title.
            lable = showBuy ? TextFormatUtils.toStringOrEmpty(buyPositionCheckView.getTag()) : TextFormatUtils.toStringOrEmpty(sellPositionCheckView.getTag());
            String type = BuyingPowerMapper.titleForCNChinese(lable);
            int typeCode = resolveTypeCode(showBuy);
            // isCount is false here, which tells the callback this came from a max tap, not from a
            // fraction.
            callback.onValueChanged(typeCode, TextFormatUtils.toStringOrEmpty(count), false, type);

            if (growingListener != null) {
                growingListener.onPositionChanged("数量类型", BuyingPowerMapper.titleForCNChinese(lable));
                growingListener.onPositionChanged("购买力数据位", "点击数量");
            }
        }
    };

    /**
     * 清除仓位选中状态
     */
    private void clearSelections() {
        // Resetting lastCount means the next typed count always differs from it and clears again.
        lastCount = 0;
        buyPositionCheckView.clearSelectPosition();
        sellPositionCheckView.clearSelectPosition();
    }

    int start = 180;
    int end = 0;
    /**
     * Parsed buying-power values keyed by buySellWay, so buy and sell keep separate data;
     * bindMarginAmount fills it and resetViews empties it.
     */
    private SparseArray<Map<String, String>> cachedParams = new SparseArray<>();


    /**
     * Both short constructors pass along to the three-argument one, so every instance runs
     * initXMLPropsInHook.
     */
    public TransAmountInfoLayout(@NonNull Context context) {
        this(context, null);
    }


    public TransAmountInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransAmountInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates and wires the children before any setter can use them.
        initXMLPropsInHook(context);
    }

    /**
     * Sent by the view: onCountSelected on a fraction pick, onValueChanged on any chosen count,
     * onRefreshed after each refreshAll or bindMarginAmount, onExpandChanged when a picker clears.
     */
    public interface PositionCallback {

        void onCountSelected(int type, int position, String countValue, String typeValue);

        /**
         * 触发一次数量类型变化
         */
        void onValueChanged(int type, CharSequence countValue, boolean isCount, String typeValue);

        void onRefreshed();

        default void onExpandChanged(boolean showBuy) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Inflates the layout into this view, finds the children, restores the saved picker mode,
     * expand state and cash choice, then runs a first refreshAll.
     */
    private void initXMLPropsInHook(Context context) {
        XMLParseInstrumentation.inflate(context, R.layout.trans_buy_short_sale, this);

        buyPositionCheckView = findViewById(R.id.buyPositionCheckView);
        sellPositionCheckView = findViewById(R.id.sellPositionCheckView);
        positionCheckLayout = findViewById(R.id.positionCheckLayout);
        ibArrow = findViewById(R.id.ib_arrow);
        containerLeft = findViewById(R.id.containerLeft);
        containerRight = findViewById(R.id.containerRight);
        container = findViewById(R.id.container);
        cashSwitch = findViewById(R.id.cashSwitch);
        marginSwitch = findViewById(R.id.marginSwitch);
        switchoverLayout = findViewById(R.id.switchoverLayout);

        cashSwitch.setOnClickListener(cashSwitch -> onCashSwitchClicked());
        marginSwitch.setOnClickListener(marginSwitch -> onMarginSwitchClicked());

        // Picker mode and expand state come from AppSettings, so they last beyond this view.
        showSelectPosition = AppSettings.isTransPositionModeSelect(getContext());
        expanded = AppSettings.isTransShortSaleExpand();
        // Called while the arrow may still be hidden; setExpandArrow does nothing then, and the
        // tag-set methods set the rotation again once they show it.
        setExpandArrow(expanded);

        setClickAction(container, () -> onClick(container));
        ibArrow.setOnClickListener(this);
        buyPositionCheckView.setCallback(positionCheckCallback);
        sellPositionCheckView.setCallback(positionCheckCallback);
        // Restores the cash/margin choice; setCheckByCash also writes it back to UserSettings and
        // sends the statistics code.
        setCheckByCash(UserSettings.getInstance().getValue(s_show_cash_amount, false));
        refreshAll();

    }

    /**
     * available_capital
     */
    public void bindAvailableCapital(String availableCapital) {
        // Writes straight into the row tagged available_capital if it exists; no row, no change.
        setTagValue("available_capital", availableCapital);
    }

    /**
     * entrust_amount
     * 委托金额
     */
    public void bindEntrustPrice(String entrustPrice) {
        this.entrustPrice = entrustPrice;
        // entrust_amount rows always show the saved entrustPrice, not the value passed in, so the
        // field must be set first.
        setTagValue("entrust_amount", entrustPrice);
    }

    /**
     * @param isHKShort       是否港股卖空
     */
    public void bindMarginAmount(@Nullable MaxAvailableAssetBean marginBuy, boolean hasMarginAmount, boolean notFollowNone, boolean maxAmountHidden, boolean isHKShort) {
        // Defaults assetMode to 1.
        bindMarginAmount(marginBuy, hasMarginAmount, notFollowNone, maxAmountHidden, isHKShort, 1);
    }

    /**
     * available_Short_selling
     */
    public void bindShortPower(String availableShortSelling) {
        setTagValue("available_Short_selling", availableShortSelling);
    }

    /**
     * 切换仓位选择的显示
     */
    public boolean changeSelectPositionShow() {
        // Turning the mode on may need the margin count forced for short positions, so
        // resetCashCheck runs before the rebuild.
        showSelectPosition = !showSelectPosition;
        Logger.debug("jdoe", "changeSelectPositionShow");
        resetCashCheck();
        refreshAll();
        return showSelectPosition;
    }

    /**
     * Sets -1, which falls into the default branch of setPositionsChooseBG and clears both picker
     * backgrounds.
     */
    public void clearDefaultBS() {
        defaultBS = -1;
        setPositionsChooseBG(defaultBS);
    }


    @Override
    protected void detachAllViewsFromParent() {
        super.detachAllViewsFromParent();
        callback = null;
    }

    /**
     * 初始化数据
     */
    public void initViews(@NonNull Market2 market, boolean isCombinedList, boolean isHKShort) {
        this.dataType = DataTypeStrategy.buildFromTypeQuery(market);
        // Short handling here needs both a US market and the caller's flag; initViewsForHKShort
        // takes the flag on its own.
        this.isHKShort = market.isUs() && isHKShort;
        this.isCombinedList = isCombinedList;
        this.isFirstLoad = market.isMarginOpen();
        this.hasExpandArrowState = market.isUs() && !market.isMarginOpen();
        refreshAll();
    }

    /**
     * Same as initViews except isHKShort is the argument as given, whatever the market.
     */
    public void initViewsForHKShort(@NonNull Market2 market, boolean isCombinedList, boolean isHKShort) {
        this.dataType = DataTypeStrategy.buildFromTypeQuery(market);
        this.isHKShort = isHKShort;
        this.isCombinedList = isCombinedList;
        this.isFirstLoad = market.isMarginOpen();
        this.hasExpandArrowState = market.isUs() && !market.isMarginOpen();
        refreshAll();
    }

    public boolean isCheckByCash() {
        return checkByCash;
    }

    public boolean isCombinedOptionOpenPosition() {
        return combinedOpenPosition;
    }

    public boolean isShowSelectPosition() {
        return showSelectPosition;
    }


    /**
     * 切换为现金数量
     */
    public void onCashSwitchClicked() {
        // Clears the picker choice because the buy picker's tag, and so the meaning of its counts,
        // changes with the switch.
        clearSelections();//切换数据类型时清空选择的仓位
        setCheckByCash(true);
        if (growingListener != null) {
            growingListener.onPositionChanged("仓位类型", "现金数量");
        }
        refreshAll();
    }

    /**
     * 点击展开收起
     */
    @Override
    public void onClick(View v) {
        // Taps are ignored while the arrow is hidden, so only tag sets that show it can expand.
        if (ibArrow.getVisibility() != VISIBLE) return;
        toggleExpand();
        refreshAll();
        // Saves the new state so the next instance opens the same way.
        AppSettings.setTransShortSaleExpand(expanded);
        if (growingListener != null) {
            growingListener.onPositionChanged("购买力数据位", expanded ? "展开" : "收起");
        }
    }

    /**
     * Typing a count other than the last picked one means the picker choice no longer matches, so
     * it is cleared.
     */
    public void onCountTextChange(long count) {
        if (count != lastCount) {
            clearSelections();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rows are refreshed only when a column width changes, since setPurchasingPowerValue sizes
        // values from these widths and every refresh would otherwise re-run each layout pass.
        int newLeftWidth = containerLeft.getWidth();
        int newRightWidth = containerRight.getWidth();
        if (leftWidth == newLeftWidth && rightWidth == newRightWidth) {
            return;
        }
        leftWidth = newLeftWidth;
        rightWidth = newRightWidth;
        refreshGroup(notFollowNone);
    }

    /**
     * 点击融资切换
     */
    public void onMarginSwitchClicked() {
        // Same as the cash switch but selects the margin count, which uses the regular maximum tag
        // on the buy picker.
        clearSelections();//切换数据类型时清空选择的仓位
        setCheckByCash(false);
        if (growingListener != null) {
            growingListener.onPositionChanged("仓位类型", "融资数量");
        }
        refreshAll();
    }

    public void resetViews() {
        // Lot size goes back to 1 and asset data and position status are dropped before the rows
        // rebuild, so the rows show placeholders.
        lotSize = 1;
        maxAvailableAsset = null;
        positionStatus = "";
        refreshAll();
        clearDefaultBS();
        // Clearing the cache last makes later refreshGroup calls find empty params until
        // bindMarginAmount runs again.
        cachedParams.clear();
    }


    /**
     * An empty value falls back to the default placeholder style; otherwise the colour follows the
     * side, bid for buy types and ask for the rest.
     */
    public void setBuySellCount(PositionRowHolder holder, int type, CharSequence value, String typeValue) {
        if (TextUtils.isEmpty(value)) {
            setDefaultValue(holder, value);
            return;
        }
        int color = SubmitButtonUtils.isBuyType(type) ? R.color.hs_bid : R.color.hs_ask;
        holder.valueView.setTextColor(ResourceUtils.getColor(color));
        holder.valueView.setText(value);
        holder.valueIcon.setVisibility(GONE);
        // The listener is replaced on each bind, so a tap always sends the value and label shown
        // now.
        setClickAction(holder.valueView, () -> onBuySellCountClicked(type, holder, typeValue));

    }

    /**
     * Sends the shown text as the count with isCount false, the same form as a max tap on a
     * picker.
     */
    private void onBuySellCountClicked(int type, PositionRowHolder holder, String commaText) {
        VibratorTool.vibrate2(getContext(), lifecycleRef == null ? null : lifecycleRef.get());
        callback.onValueChanged(type, TextFormatUtils.toStringOrEmpty(holder.valueView.getText()), false, commaText);
        if (growingListener != null) {
            growingListener.onPositionChanged("数量类型", commaText);
            growingListener.onPositionChanged("购买力数据位", "点击数量");
        }
    }

    /**
     * Selects which cached params refreshGroup reads, so changing side shows that side's values.
     */
    public void setBuySellWay(int buySellWay) {
        this.buySellWay = buySellWay;
        refreshAll();
    }

    public void setCallback(PositionCallback callback) {
        this.callback = callback;
    }

    /**
     * Highlights the chosen switch and dims the other, sends statistics code 3 for a combined
     * option, 1 for cash or 2 for margin, and saves the choice.
     */
    public void setCheckByCash(boolean byCash) {
        checkByCash = byCash;
        if (byCash) {
            setGroupHighlight(cashSwitch, true);
            setGroupHighlight(marginSwitch, false);
        } else {
            setGroupHighlight(marginSwitch, true);
            setGroupHighlight(cashSwitch, false);
        }
        TransBuyStatistics.setCashFinancing(combinedOption ? 3 : checkByCash ? 1 : 2);
        UserSettings.getInstance().putValue(s_show_cash_amount, checkByCash);
    }

    /**
     * An empty url hides the icon; otherwise the icon gets the question background and opens the
     * url on tap.
     */
    public void setClickToWeb(View icon, String url) {
        if (TextUtils.isEmpty(url)) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setBackgroundResource(R.drawable.question);
            setClickAction(icon, () -> openWebUrl(url));
        }
    }

    public void setCombinedOption(boolean combinedOption) {
        this.combinedOption = combinedOption;
        refreshAll();
    }

    public void setCombinedOptionOpenPosition(boolean combinedOpenPosition) {
        this.combinedOpenPosition = combinedOpenPosition;
        refreshAll();
    }

    /**
     * 设置默认选中仓位
     */

    public void setDefaultBS(int BS) {
        // Only changes the highlight; the picker selection itself is untouched.
        defaultBS = BS;
        setPositionsChooseBG(defaultBS);
    }

    public void setEntrustType(TradeOrderType orderType) {
        // Skipping an unchanged type avoids a full rebuild on repeated calls.
        if (entrustType == orderType) {
            return;
        }
        entrustType = orderType;

        // A null type counts as a whole-lot order.
        if (orderType != null && orderType.isOddLot()) {
            oddLot = true;
        } else {
            oddLot = false;
        }
        refreshAll();
    }

    public void setLifecycle(Lifecycle lifecycle) {
        // Held weakly so this view does not keep the lifecycle alive; the vibration calls pass
        // null once it is gone.
        lifecycleRef = new WeakReference<>(lifecycle);
    }

    public void setNotFollowNone(boolean follow) {
        // Stores the inverse of the argument: passing false blanks the buy-maximum values and
        // picker hints in refreshGroup.
        this.notFollowNone = !follow;
        clearSelections();
        refreshGroup(notFollowNone);
    }

    public void setOnClickForGrowingIO(PositionListener growingIOListener) {
        this.growingListener = growingIOListener;
    }

    /**
     * Shows the icon with the question image and a web link when a url is given; otherwise hides
     * it.
     */
    public void setQuestion(ImageView question, String url) {
        if (!TextUtils.isEmpty(url)) {
            question.setVisibility(View.VISIBLE);
            question.setImageResource(R.drawable.question);
            setClickToWeb(question, url);
        } else {
            question.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the picker titles and lot sizes only when they are shown; hiding them sends statistics
     * code 0 and returns early.
     */
    public void setShowSelectPosition(boolean showSelect) {
        showSelectPosition = showSelect;
        positionCheckLayout.setVisibility(showSelect ? VISIBLE : GONE);

        if (!showSelect) {
            TransBuyStatistics.setCashFinancing(0);
            return;
        }
        updateTitle(buyPositionCheckView);
        updateTitle(sellPositionCheckView);
        // Odd lots, combined lists and combined options count in single shares, so the pickers
        // round to 1 and not to lotSize.
        long stockLotSize = (oddLot || isCombinedList || combinedOption) ? 1 : lotSize;
        buyPositionCheckView.setLotSize(stockLotSize);
        sellPositionCheckView.setLotSize(stockLotSize);
    }

    /**
     * Queries the tip once when no link is cached, then reuses redirectUrl to set up the label
     * icon.
     */
    public void setUSCashAccount(final PositionRowHolder holder) {
        if (TextUtils.isEmpty(redirectUrl)) {
            InvestTipProvider.getInstance().queryTip(78, bean -> applyRedirect(holder, bean));
        } else {
            setClickToWeb(holder.labelIcon, redirectUrl);
        }
    }

    /**
     * 设置仓位选择框的选中背景：1、3 买入侧，2、4 卖出侧，其他清除背景
     */
    private void setPositionsChooseBG(int code) {
        // Buy-side codes 1 and 3 highlight the buy picker and sell-side codes 2 and 4 the sell
        // picker, matching resolveTypeCode; the other picker is always made transparent.
        switch (code) {
            case 1:
            case 3:
                buyPositionCheckView.setBackgroundResource(R.color.bg_buy_selected);
                sellPositionCheckView.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 2:
            case 4:
                sellPositionCheckView.setBackgroundColor(ResourceUtils.getColor(R.color.bg_sell_selected));
                buyPositionCheckView.setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                buyPositionCheckView.setBackgroundColor(Color.TRANSPARENT);
                sellPositionCheckView.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }


    /**
     * 根据当前状态刷新标签和数据
     */
    private void refreshAll() {
        // Chooses the tag set: buy-only when isFirstLoad is false, the short layout when it is
        // true and isHKShort is set, otherwise cash plus margin. The picker setup and value fill
        // then run on the new rows.
        if (!isFirstLoad) {
            applyBuyOnlyTags();
        }else if (isHKShort) {
            applyShortTags();
        } else {
            applyCashMarginTags();
        }

        // Runs after the tag methods because they set the picker tags that updateTitle and the lot
        // sizes read.
        setShowSelectPosition(showSelectPosition);
        // refreshRows only writes the parsed asset values; this pass applies the cached params and
        // the blanking rules.
        refreshGroup(notFollowNone);
        if (callback != null) {
            callback.onRefreshed();
        }
    }

    /**
     * 最大可买 最大可卖 委托金额 可用资金
     */
    private void applyBuyOnlyTags() {
        // With pickers on, the first two tags move onto the pickers and only entrust amount and
        // available capital stay as rows.
        String[] TAGS;
        if (combinedOption) {
            TAGS = buildCombinedTags();
        } else {
            buyPositionCheckView.setBuyOrSell(true);
            sellPositionCheckView.setBuyOrSell(false);
            applyCheckStates(Pair.create(buyPositionCheckView, true),
                    Pair.create(sellPositionCheckView, true));
            ibArrow.setVisibility(GONE);
            // Four rows: two left, two right, by the even/odd index rule in createRow.
            TAGS = new String[]{"enable_buy_max", "enable_sell_max", "entrust_amount", "available_capital"};
            if (oddLot) {
                TAGS = new String[]{"enable_buy_max_odd", "enable_sell_max_odd", "entrust_amount", "available_capital"};
            }
            if (showSelectPosition) {
                switchoverLayout.setVisibility(GONE);
                TransBuyStatistics.setCashFinancing(0);
                buyPositionCheckView.setTag(TAGS[0]);
                sellPositionCheckView.setTag(TAGS[1]);
                TAGS = new String[]{"entrust_amount", "available_capital"};
            }
        }
        refreshRows(TAGS);

    }

    /**
     * 最大可买 最大可卖 现金可买 购买力
     */
    private void applyCashMarginTags() {
        // The cash/margin switch is shown only with pickers; the buy picker then carries
        // cash_max_buy or the margin maximum, and only the buying-power row is left.
        String[] TAGS;
        if (combinedOption) {
            TAGS = buildCombinedTags();
        } else {
            buyPositionCheckView.setBuyOrSell(true);
            sellPositionCheckView.setBuyOrSell(false);
            applyCheckStates(Pair.create(buyPositionCheckView, true),
                    Pair.create(sellPositionCheckView, true));
            ibArrow.setVisibility(GONE);
            TAGS = new String[]{"enable_buy_max", "enable_sell_max", "cash_max_buy", "enable_buy_max_power"};
            if (oddLot) {
                TAGS = new String[]{"enable_buy_max_odd", "enable_sell_max_odd", "cash_max_buy", "enable_buy_max_power"};
            }
            if (showSelectPosition) {
                switchoverLayout.setVisibility(VISIBLE);
                // Re-applies the saved choice so the switch highlight matches the tag set just
                // below.
                setCheckByCash(checkByCash);
                buyPositionCheckView.setTag(checkByCash ? "cash_max_buy" : TAGS[0]);
                sellPositionCheckView.setTag(TAGS[1]);
                TAGS = new String[]{"enable_buy_max_power"};
            }
        }
        refreshRows(TAGS);
    }

    /**
     * 卖空 刷新 tag
     * 空仓：卖空仓位 可沽空 卖空池 可卖空（可用资金）
     * 其他：最大可买 最大可卖 现金可买 可沽空，展开后加 购买力 卖空池
     */
    private void applyShortTags() {
        // Three cases by position: short assets get short-position tags and no arrow; long assets
        // and the null or other case get the max, cash and short-sale rows, with buying power and
        // the short pool added only when expanded.
        String[] TAGS;
        if (combinedOption) {
            TAGS = buildCombinedTags();
        } else {
            buyPositionCheckView.setBuyOrSell(true);
            sellPositionCheckView.setBuyOrSell(false);
            applyCheckStates(Pair.create(buyPositionCheckView, true),
                    Pair.create(sellPositionCheckView, true));
            // With pickers on, cash mode puts the regular sell maximum on the sell picker in place
            // of short_sale.
            if (maxAvailableAsset != null && maxAvailableAsset.isShort()) {
                TAGS = new String[]{"short_position", "short_sale", "short_selling_pool", "available_Short_selling"};
                if (showSelectPosition) {
                    switchoverLayout.setVisibility(VISIBLE);
                    setCheckByCash(checkByCash);
                    buyPositionCheckView.setTag(TAGS[0]);
                    sellPositionCheckView.setTag(checkByCash ? "enable_sell_max" : TAGS[1]);
                    TAGS = new String[]{"short_selling_pool", "available_Short_selling"};
                }
                ibArrow.setVisibility(GONE);
            } else if (maxAvailableAsset != null && maxAvailableAsset.isLong()) {
                // Six tags when expanded, four when collapsed; with pickers on, the first two go
                // to the pickers and only the two expanded extras may remain.
                TAGS = new String[]{"enable_buy_max", "enable_sell_max", "cash_max_buy", "short_sale", "enable_buy_max_power", "short_selling_pool"};
                if (!expanded) {
                    TAGS = new String[]{"enable_buy_max", "enable_sell_max", "cash_max_buy", "short_sale"};
                }
                if (oddLot) {
                    // Safe to edit in place because the array was just created in this branch.
                    TAGS[0] = "enable_buy_max_odd";
                    TAGS[1] = "enable_sell_max_odd";
                }
                if (showSelectPosition) {
                    switchoverLayout.setVisibility(VISIBLE);
                    setCheckByCash(checkByCash);
                    if (checkByCash) {
                        buyPositionCheckView.setTag("cash_max_buy");
                    } else {
                        buyPositionCheckView.setTag(TAGS[0]);
                    }
                    sellPositionCheckView.setTag(TAGS[1]);
                    // An empty array leaves both columns empty while collapsed.
                    TAGS = new String[0];
                    if (expanded) {
                        TAGS = new String[]{"enable_buy_max_power", "short_selling_pool"};
                    }
                }
                ibArrow.setVisibility(VISIBLE);
                setExpandArrow(expanded);
            } else {
                // Same as the long branch except in margin mode, where the sell picker carries
                // short_sale in place of the sell maximum.
                TAGS = new String[]{"enable_buy_max", "enable_sell_max", "cash_max_buy", "short_sale", "enable_buy_max_power", "short_selling_pool"};
                if (!expanded) {
                    TAGS = new String[]{"enable_buy_max", "enable_sell_max", "cash_max_buy", "short_sale"};
                }
                if (oddLot) {
                    TAGS[0] = "enable_buy_max_odd";
                    TAGS[1] = "enable_sell_max_odd";
                }
                if (showSelectPosition) {
                    switchoverLayout.setVisibility(VISIBLE);
                    setCheckByCash(checkByCash);
                    if (checkByCash) {
                        buyPositionCheckView.setTag("cash_max_buy");
                        sellPositionCheckView.setTag(TAGS[1]);
                    } else {
                        buyPositionCheckView.setTag(TAGS[0]);
                        sellPositionCheckView.setTag("short_sale");
                    }
                    TAGS = new String[0];
                    if (expanded) {
                        TAGS = new String[]{"enable_buy_max_power", "short_selling_pool"};
                    }
                }
                ibArrow.setVisibility(VISIBLE);
                setExpandArrow(expanded);
            }
            // Combined lists never show the short-pool row; an ArrayList copy is needed since
            // Arrays.asList cannot remove.
            if (isCombinedList) {
                List<String> list = new ArrayList<>(Arrays.asList(TAGS));//modifiable
                if (list.contains("short_selling_pool")) {
                    list.remove("short_selling_pool");
                }
                TAGS = list.toArray(new String[list.size()]);
            }
        }
        refreshRows(TAGS);
    }


    /**
     * 组合期权 只显示一侧的仓位选择 以及购买力
     */
    @NonNull
    private String[] buildCombinedTags() {
        // Only one picker is used for a combined option: the side follows buySellWay, and the
        // other is given false in applyCheckStates.
        UiUtil.setGone(ibArrow, false);
        List<String> tags = new ArrayList<>();
        // Note that the tag compares buySellWay with 1 while the shown picker uses
        // SubmitButtonUtils.isBuyType.
        String type = buySellWay == 1 ? "enable_buy_max" : "enable_sell_max";
        // With pickers on, the max value lives on the picker, so the row list keeps only buying
        // power; e.g. buySellWay 1 with pickers off gives enable_buy_max and enable_buy_max_power.
        if (!showSelectPosition) {
            tags.add(type);
        }
        TransBuyStatistics.setCashFinancing(3);
        tags.add("enable_buy_max_power");
        String[] TAGS = new String[tags.size()];
        tags.toArray(TAGS);
        switchoverLayout.setVisibility(GONE);
        TransPositionCheckView showCheckbox;
        TransPositionCheckView hideCheckbox;
        if (SubmitButtonUtils.isBuyType(buySellWay)) {
            showCheckbox = buyPositionCheckView;
            hideCheckbox = sellPositionCheckView;
        } else {
            showCheckbox = sellPositionCheckView;
            hideCheckbox = buyPositionCheckView;
        }
        showCheckbox.setTag(type);
        showCheckbox.setBuyOrSell(SubmitButtonUtils.isBuyType(buySellWay));
        applyCheckStates(Pair.create(showCheckbox, true),
                Pair.create(hideCheckbox, false));
        return TAGS;
    }

    private void applyRedirect(PositionRowHolder holder, ADImgesBean.DataBean bean) {
        // A null tip result caches an empty url, which hides the icon and makes setUSCashAccount
        // query again next time.
        redirectUrl = bean == null ? "" : bean.getRedirectUrl();
        setClickToWeb(holder.labelIcon, redirectUrl);
    }

    /**
     * Passes each picker's flag to UiUtil.setGone; a null flag counts as false through
     * NullSafe.isTrue.
     */
    private void applyCheckStates(Pair<TransPositionCheckView, Boolean>... pairs) {
        for (Pair<TransPositionCheckView, Boolean> pair : pairs) {
            boolean isSell = NullSafe.isTrue(pair.second);
            UiUtil.setGone(pair.first, isSell);
        }
    }

    /**
     * Tags blanked while notFollowNone is set.
     */
    private boolean isBuyMaxTag(String tag) {
        switch (tag) {
            case "cash_max_buy":
            case "enable_buy_max":
                return true;
        }
        return false;
    }

    /**
     * True for every tag except available capital and available short selling; these two stay
     * visible when hasMarginAmount is set.
     */
    private boolean isNotAvailableTag(String tag) {
        switch (tag) {
            case "available_capital":
            case "available_Short_selling":
                return false;
        }
        return true;
    }

    /**
     * Opens the dialog and records the tap in both trackers.
     */
    private void onClearanceClicked() {
        showReadyToUseDialog();
        EventTracker2.logPair("Trade_Trade_Clearance", "清仓后可用");
        if (growingListener != null) {
            growingListener.onPositionChanged("购买力数据位", "清仓后可用");
        }
    }

    /**
     * Opens the url only if it is not empty, but the PositionListener hears about the tap either
     * way.
     */
    private void onPromoteBuyingPowerClicked(String url) {
        if (!TextUtils.isEmpty(url)) {
            ProviderHub.openLiveUrl(getContext(), url);
            EventTracker2.logEventArgs(
                    "Trade_upPPP_Click",
                    "交易页面浏览统计",
                    new String[][]{{"from", "页面"}});
        }
        if (growingListener != null) {
            growingListener.onPositionChanged("购买力数据位", "提升购买力");
        }
    }

    private void openWebUrl(String url) {
        ProviderHub.openLiveUrl(getContext(), url);
    }

    /**
     * 从map中取出tag对应的值 格式化后设置到对应行
     */
    private void refreshTag(Map<String, String> map, final String tag) {
        // Blanking rules in order: buy maximum tags under notFollowNone, non-available tags under
        // hasMarginAmount, then a null map, a missing key or an empty value; only then is the
        // number formatted. An empty result turns into the placeholder later.
        if (TextUtils.isEmpty(tag)) return;
        CharSequence value = notFollowNone && isBuyMaxTag(tag) ? "" :
                hasMarginAmount && isNotAvailableTag(tag) ? "" :
                        map == null ? "" :
                                !map.containsKey(tag) || TextUtils.isEmpty(map.get(tag)) ? "" :
                                        TextFormatUtils.formatDisplayNumber(map.get(tag));
        setTagValue(tag, value);
    }

    /**
     * @param notFollowNone 单选框None状态
     */
    private void refreshGroup(boolean notFollowNone) {
        Logger.error("jdoe", "refreshGroup");
        // A side with no cached params gets an empty map, so every row shows the placeholder.
        Map<String, String> params = cachedParams.get(buySellWay, new HashMap<>());
        int count = containerLeft.getChildCount();
        for (int i = 0; i < count; i++) {
            // Each column child's tag names the row; the same tag later finds the view again in
            // setTagValue.
            String tag = TextFormatUtils.toStringOrEmpty(containerLeft.getChildAt(i).getTag());
            refreshTag(params, tag);
        }
        count = containerRight.getChildCount();
        for (int i = 0; i < count; i++) {
            String tag = TextFormatUtils.toStringOrEmpty(containerRight.getChildAt(i).getTag());
            refreshTag(params, tag);
        }

        String buyTag = TextFormatUtils.toStringOrEmpty(buyPositionCheckView.getTag());
        String sellTag = TextFormatUtils.toStringOrEmpty(sellPositionCheckView.getTag());
        if (!TextUtils.isEmpty(buyTag)) {
            // The short-position picker always shows its cached maximum; the other buy tags are
            // hidden with no asset, with maxAmountHidden, hasMarginAmount or notFollowNone.
            if ("short_position".equals(buyTag)){//空仓
                buyPositionCheckView.setMaxAmount(mapValue(params, buyTag));
            }else {
                String hint = maxAvailableAsset == null || maxAmountHidden || hasMarginAmount || notFollowNone ? "" : mapValue(params, buyTag);
                buyPositionCheckView.setMaxAmount(hint);
            }
        }
        if (!TextUtils.isEmpty(sellTag)) {
            // For a short position in cash mode with short handling on, the sell picker shows no
            // maximum, and the method returns.
            if (sellTag.equalsIgnoreCase("enable_sell_max") && isHKShort && maxAvailableAsset != null && maxAvailableAsset.isShort() && checkByCash) {
                sellPositionCheckView.setMaxAmount("");
                return;
            }
            // Unlike the buy picker, the sell hint ignores hasMarginAmount and notFollowNone.
            String hint = maxAvailableAsset == null || maxAmountHidden ? "" : mapValue(params, sellTag);
            sellPositionCheckView.setMaxAmount(hint);
        }
    }

    /**
     * 对所有tag单独处理
     */
    private void setTagValue(String tag, CharSequence value) {
        Logger.error("jdoe", "tag---->>>" + tag + "     value--->>>" + value);
        // Looks up the tagged row under containerRight's parent; tags with no row, such as a
        // picker tag, are skipped.
        View view = ((ViewGroup) containerRight.getParent()).findViewWithTag(tag);
        if (view == null) {
            return;
        }
        // A new holder per call; rows keep no holder, so each lookup walks the row's views.
        PositionRowHolder holder = new PositionRowHolder(view);
        // Resets size and label icon first, since a reused row may still show the previous tag's
        // settings.
        holder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setNormalTitle(holder);
        switch (tag) {
            case "enable_buy_max":
                // The int passed is the type code from resolveTypeCode: 1 buy, 2 sell, 3 short
                // position, 4 short sale.
                setBuySellCount(holder, 1, value, "最大可买");
                break;
            case "enable_buy_max_odd":
                setBuySellCount(holder, 1, value, "碎股可买");
                break;
            case "enable_sell_max_odd":
                setBuySellCount(holder, 2, value, "碎股可卖");
                break;
            case "cash_max_buy":
                setBuySellCount(holder, 1, value, "现金可买");
                break;
            case "enable_sell_max":
                setBuySellCount(holder, 2, value, "最大可卖");
                break;
            case "short_sale":
                // Status "1" swaps the short-sale count for the ready-to-use link that opens the
                // dialog.
                if ("1".equals(positionStatus)) {
                    setReadyToUse(holder);
                } else {
                    setBuySellCount(holder, 4, value, "可沽空");
                }
                break;
            case "short_position":
                if ("2".equals(positionStatus)) {
                    setBuySellCount(holder, 3, value, "可平仓");
                } else {
                    setDefaultValue(holder, value);
                }
                break;
            case "enable_buy_max_power"://购买力额度
                setPurchasingPowerValue(holder, value, false);
                break;
            case "available_Short_selling":
                if ("2".equals(positionStatus)) {
                    setPurchasingPowerValue(holder, value, false);
                } else {
                    setDefaultValue(holder, value);
                }
                break;

            case "available_capital"://可用资金
                if (isFirstLoad) {
                    setDefaultValue(holder, value);
                } else {
                    setPurchasingPowerValue(holder, value, false);
                }
                break;

            case "entrust_amount":
                // Uses the saved entrustPrice; the value argument is ignored for this tag.
                setDefaultValue(holder, entrustPrice);
                break;
            default:
                setDefaultValue(holder, value);
                break;

        }
    }

    /**
     * @param holder
     * @param value  将value设置为默认值 不显示右边Icon
     */
    private void setDefaultValue(PositionRowHolder holder, CharSequence value) {
        // An empty value shows the default placeholder; the value icon is hidden and the text is
        // the primary colour.
        if (TextUtils.isEmpty(value)) {
            value = ResourceUtils.getStringById(R.string.default_value);
        }
        holder.valueIcon.setVisibility(GONE);
        holder.valueView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        holder.valueView.setText(value);
    }

    private void setClickAction(View view, final Runnable runnable) {
        // Skips a null view or runnable and leaves any old listener in place.
        if (runnable != null && view != null)
            view.setOnClickListener(v -> runnable.run());
    }

    /**
     * 避免value超过可用宽度 减去标签和icon宽度后限制value的宽度
     */
    private void setPurchasingPowerValue(PositionRowHolder holder, CharSequence value, boolean isLeft) {
        // Caps the value's width at what is left after the label: English uses a fixed 21dp,
        // others measure the label at 12dp plus 31dp. E.g. right column 300px and label part 120px
        // leave 180px, so a 90px value stays 90px and a 250px value is cut to 180px.
        if (TextUtils.isEmpty(value)) {
            value = ResourceUtils.getStringById(R.string.default_value);
        }
        int wid = 0;
        if (LanguageUtils.isEnglishSelected()) {
            wid = (int) UiUtil.dipToPxInt(21);
        } else {
            Paint labelpaint = new Paint();
            labelpaint.setTextSize(UiUtil.dipToPx(getContext(), 12));
            wid = (int) labelpaint.measureText(TextFormatUtils.toStringOrEmpty(holder.labelView.getText())) + UiUtil.dipToPxInt(31);
        }
        Paint paint = new Paint();
        paint.setTextSize(UiUtil.dipToPx(getContext(), 14));
        int addImaWidthExceptText = (int) paint.measureText(value.toString());
        int availableWidth = (isLeft ? leftWidth : rightWidth) - wid;

        ViewGroup.LayoutParams layoutParams = holder.valueView.getLayoutParams();
        // A negative space, as before the first layout when widths are 0, falls back to the text
        // width so the value is not set to a negative width.
        layoutParams.width = Math.min(availableWidth < 0 ? addImaWidthExceptText : availableWidth, addImaWidthExceptText);
        holder.valueView.setLayoutParams(layoutParams);

        holder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        holder.valueView.setText(value);
        holder.valueIcon.setVisibility(VISIBLE);
        holder.valueIcon.setImageResource(R.drawable.trans_purchasing_power);
        // The link is the configured base url plus dataType; a null dataType becomes the text
        // "null", so the string is never empty.
        String url = AppConfigBean.getH5Url().purchasingPowerIncrease + dataType;
        if (!TextUtils.isEmpty(url)) {
            setClickAction(holder.valueIcon, () -> onPromoteBuyingPowerClicked(url));
        }
    }

    /**
     * TextViews take the accent or secondary colour; ImageViews go INVISIBLE, not GONE, so the
     * switch keeps its size.
     */
    private void setGroupHighlight(ViewGroup group, boolean highlight) {
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i);
            if (view instanceof TextView)
                ((TextView) view).setTextColor(ResourceUtils.getColor(highlight ? R.color.hs_accent : R.color.hs_text_second));
            else if (view instanceof ImageView)
                view.setVisibility(highlight ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 展开购买力
     */
    private void toggleExpand() {
        // Flips the field before the arrow is drawn; the caller must still refresh and save it.
        setExpandArrow(expanded = !expanded);
    }

    private void resetCashCheck() {
        // In picker mode a short position has no cash count, so the margin choice is forced.
        if (showSelectPosition && maxAvailableAsset != null && maxAvailableAsset.isShort()) {
            if (checkByCash) {
                setCheckByCash(false);
            }
        }
    }


    private void setExpandArrow(boolean expanded) {
        // Rotation is set only while the arrow is shown; the tag methods call this again after
        // making it visible.
        if (ibArrow.getVisibility() != VISIBLE) {
            return;
        }
        if (expanded) {
            // Zero duration snaps the arrow: 0 degrees when expanded, 180 when collapsed.
            ibArrow.animate().setDuration(0).rotation(0);
        } else {
            ibArrow.animate().setDuration(0).rotation(180);
        }

    }

    private void setNormalTitle(PositionRowHolder holder) {
        // Every bind hides the label icon; only setUSCashAccount and setClickToWeb show it again.
        holder.labelIcon.setVisibility(GONE);
    }

    private void setReadyToUse(PositionRowHolder holder) {
        String text = ResourceUtils.getStringById(R.string.ts_ready_to_use);
        holder.valueView.setTextColor(ResourceUtils.getColor(R.color.hs_link));
        holder.valueView.setText(text);
        // Shows a link-coloured label in place of a number; tapping it opens the dialog.
        setClickAction(holder.valueView, () -> onClearanceClicked());
    }

    private String mapValue(Map<String, String> map, String key) {
        // A missing key or a null map gives an empty string, which callers treat as no maximum.
        return map == null ? "" : map.containsKey(key) ? map.get(key) : "";
    }

    /**
     * 根据仓位选择框的标签设置标题
     */
    private void updateTitle(TransPositionCheckView check) {
        // Pickers with no tag yet keep their old title.
        if (check == null || check.getTag() == null) {
            return;
        }
        String tag = (String) check.getTag();
        check.setTitle(ResourceUtils.getStringById(titleResId(tag)));
    }

    /**
     * @param tag 行标签
     *            组合期权下 最大可买/最大可卖 显示为开仓或平仓
     */
    private int titleResId(String tag) {
        // For a combined option, both max tags read open or close by combinedOpenPosition; other
        // tags use the mapping table.
        if (combinedOption && ("enable_buy_max".equals(tag) || "enable_sell_max".equals(tag))) {
            if (combinedOpenPosition)
                return R.string.ts_open_position;
            else
                return R.string.ts_short_position;
        } else {
            return titleMapping.get(tag);
        }
    }

    /**
     * 单独创建行数据
     */
    private View createRow(String tag, int index, @StringRes int labelRes, CharSequence valueText) {
        // An empty value gets the placeholder before it is shown.
        if (TextUtils.isEmpty(valueText)) {
            valueText = ResourceUtils.getStringById(R.string.default_value);
        }
        // Even indexes go left and odd go right, so tags fill the columns row by row.
        LinearLayout container = index % 2 == 0 ? containerLeft : containerRight;
        // Reuses a row with this tag in the target column; after refreshRows removes all views, a
        // new one is always inflated.
        View view = container.findViewWithTag(tag);
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            LinearLayout.LayoutParams params;
            // English rows use wrap_content height; other languages use a fixed 25dp.
            if (LanguageUtils.isEnglishSelected()) {
                view = XMLParseInstrumentation.inflate(inflater, R.layout.trans_account_info_item_english, container, false);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                view = XMLParseInstrumentation.inflate(inflater, R.layout.trans_account_info_item_buy, container, false);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(25));
            }

            container.addView(view, params);
        }
        // The tag is set after inflation so setTagValue and refreshGroup can find the row.
        view.setTag(tag);
        PositionRowHolder holder = new PositionRowHolder(view);
        holder.labelView.setText(labelRes);
        holder.valueView.setText(valueText);
        return view;
    }


    /**
     * 清空后按顺序在左右两列添加行
     */
    private void refreshRows(String[] tags) {
        // Both columns are emptied first, so only the given tags remain, in their given order.
        containerLeft.removeAllViews();
        containerRight.removeAllViews();
        // Values come from the current asset, not from cachedParams; refreshGroup later overwrites
        // them with the cached side's values.
        Map<String, String> parsing = BuyingPowerMapper.parsing(maxAvailableAsset, assetMode);
        for (int i = 0; i < tags.length; i++) {
            String tag = tags[i];
            CharSequence textValue = (!parsing.containsKey(tag) || TextUtils.isEmpty(parsing.get(tag))) ? "" : TextFormatUtils.formatDisplayNumber(parsing.get(tag));
            createRow(tag, i, titleResId(tag), textValue);
        }
    }

    private void showReadyToUseDialog() {
        DialogWidget dialog = new DialogWidget(getContext());
        String title = ResourceUtils.getStringById(R.string.ts_ready_to_use);
        // A missing asset or short-open amount gives an empty string in the message.
        String amount = maxAvailableAsset == null || maxAvailableAsset.shortOpenAvailable == null ? "" : maxAvailableAsset.shortOpenAvailable;
        String content = ResourceUtils.getFormattedString(R.string.ts_ready_to_use_tip, amount);
        SpannableString str = new SpannableString(content);

        // Colours the first occurrence of the amount; an empty amount makes end equal start, so no
        // span is added.
        int start = content.indexOf(amount);
        int end = start + amount.length();
        if (start >= 0 && end > start) {
            str.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.accent)), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        dialog.addTitledContentView(title, str, false);
        dialog.setRightButton(ResourceUtils.getStringById(R.string.ts_stock_comfirm_dialog), view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 绑定可用数据
     *
     * @param maxAvailableAsset 可用资产
     * @param hasMarginAmount   为true时 非可用资金类的数据不显示
     * @param notFollowNone     为true时 最大可买、现金可买不显示
     * @param maxAmountHidden   为true时 仓位选择框不显示最大数量
     * @param isHKShort         是否卖空
     */
    public void bindMarginAmount(@Nullable MaxAvailableAssetBean maxAvailableAsset, boolean hasMarginAmount, boolean notFollowNone, boolean maxAmountHidden, boolean
            isHKShort, int assetMode) {
        // Stores all flags before the cache update and refresh, since refreshTag and refreshGroup
        // read these fields.
        this.maxAvailableAsset = maxAvailableAsset;
        this.hasMarginAmount = hasMarginAmount;
        this.maxAmountHidden = maxAmountHidden;
        this.isHKShort = isHKShort;
        this.notFollowNone = notFollowNone;
        this.assetMode = assetMode;
        // Caches under the current buySellWay, so values bound for one side stay when the side is
        // switched.
        cachedParams.put(buySellWay, BuyingPowerMapper.parsing(maxAvailableAsset, assetMode));

        // The rows are rebuilt only when short handling is on and the position status changes,
        // since the short layout and the status-based rows depend on it.
        if (isHKShort && this.maxAvailableAsset != null && !Objects.equals(positionStatus, maxAvailableAsset.positionStatus)) {
            positionStatus = maxAvailableAsset.positionStatus;
            resetCashCheck();
            refreshAll();
        }
        // Always re-fills the values; on the rebuild path the callback hears onRefreshed twice.
        refreshGroup(notFollowNone);
        if (callback != null) {
            callback.onRefreshed();
        }

    }

    public void bindStockInfo(StockInfoBean stockInfoBean) {
        // Saves the lot size before refreshAll so setShowSelectPosition uses it.
        this.lotSize = stockInfoBean.getLotSize();
        Logger.error("jdoe", " this.lotSize=====" + this.lotSize);
        boolean isUsWarrant = MarketTypeChecker.INSTANCE.isUsOptionCompose(String.valueOf(stockInfoBean.dataType));
        // US option compose data also counts in single shares here, which setShowSelectPosition
        // does not check.
        long stockLotSize = (oddLot || isCombinedList || isUsWarrant) ? 1 : lotSize;
        refreshAll();
        // Set after refreshAll so this value replaces the one setShowSelectPosition applied during
        // the refresh.
        buyPositionCheckView.setLotSize(stockLotSize);
        sellPositionCheckView.setLotSize(stockLotSize);
    }

    /**
     * Looks up the label, value and two icon views of one inflated row; the layouts used in
     * createRow give these ids.
     */
    public class PositionRowHolder {
        public final TextView labelView;
        public final TextView valueView;
        public final ImageView labelIcon;
        public final ImageView valueIcon;
        public final View gridView;

        /**
         * Lookups are by id, so a view missing one of these ids leaves that field null.
         */
        public PositionRowHolder(View itemView) {
            labelView = itemView.findViewById(R.id.label);
            valueView = itemView.findViewById(R.id.value);
            labelIcon = itemView.findViewById(R.id.labelIV);
            valueIcon = itemView.findViewById(R.id.valueIV);
            gridView = itemView.findViewById(R.id.gird);
        }
    }

}
