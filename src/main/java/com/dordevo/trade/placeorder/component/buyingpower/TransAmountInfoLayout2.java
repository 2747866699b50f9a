/*
 * Shows a two-column panel of buying-power figures, such as max buy and sell, cash and short-sale
 * amounts, above a pair of buy/sell ratio pickers. It turns taps on those figures or pickers into
 * quantity callbacks. Setters store trade context in fields and then call refreshAll, which picks
 * one item builder, rebuilds the rows, configures the pickers and refills values from parsedCache.
 * Every row view carries its data key as its tag, and each picker carries the key of the figure it
 * caps, so later lookups and scene numbers are driven by those tags. The cash/margin choice is
 * persisted in user settings and reported to statistics whenever it is set.
 */
package com.dordevo.trade.placeorder.component.buyingpower;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType;
import com.dordevo.trade.R;
import com.dordevo.trade.common.enums.DataTypeStrategy;
import com.dordevo.trade.common.enums.TradeOrderType;
import com.dordevo.trade.eventstatitics.TransBuyStatistics;
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean;
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerMapper;
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils;
import com.draledor.common.tools.VibratorTool;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.log.Logger;
import stock2.Market2;
import nullsafe.NullSafe;
import router.ProviderHub;
import user.settings.UserSettings;
import app.navigation.PositionListener;
import trade.binding.TransBuyShortSale2Binding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import skin.support.widget.SkinCompatFrameLayout;

/**
 * 最大可买可卖/可用资金信息面板。
 * <p>
 * 展示最大可买可卖、可用资金、可沽空等数据项，并处理现金/融资切换、仓位选择等用户交互。
 */
@Instrumented
public class TransAmountInfoLayout2 extends SkinCompatFrameLayout {

    /**
     * Preference key for the cash-versus-margin choice; initView reads it once and every
     * setCheckByCash call writes it back.
     */
    public static final String s_show_cash_amount = "s_show_max_buy_amount";
    private TransBuyShortSale2Binding binding;

    /**
     * Receives the panel's output; several internal paths call it without a null check, so it must
     * be set before the user can tap values or pickers.
     */
    public interface Callback2 {

        /**
         * 面板数据刷新后回调。
         */
        void onUpdated();

        /**
         * 当用户选择仓位比例时回调。
         *
         * @param tag         数量场景（1 买入、2 卖出、3 平仓、4 沽空）
         * @param max         仓位份数（1 为全仓）
         * @param position    仓位文本
         * @param selectedTag 数量类型名称
         */
        void onPositionSelected(int tag, int max, String position, String selectedTag);

        /**
         * 仓位选择状态变更时回调。
         */
        void onCheckChanged(boolean transcationSwitchShow);

        /**
         * 当用户选择具体数量时回调。
         *
         * @param tag         数量场景
         * @param count       选择的数量
         * @param autoDefault 是否由仓位比例选择产生
         * @param typeTag     数量类型标识
         */
        void onCountSelected(int tag, String count, boolean autoDefault, String typeTag);
    }

    /**
     * Compared by reference in setEntrustType to skip redundant rebuilds; only its odd-lot flag is
     * used.
     */
    private TradeOrderType entrustType;
    /**
     * When true, fillItem blanks every row except available_capital and available_Short_selling,
     * and the buy picker (unless tagged short_position) gets an empty max.
     */
    private boolean hideNonCashFields = false;
    /**
     * Set from market.isMarginOpen() in setInfo; false selects the cash-only layout and shows the
     * increase-buying-power icon on the capital row.
     */
    private boolean canTrade = true;

    /**
     * 是否以现金方式计算最大可交易数量，默认为融资方式。
     */
    private boolean checkByCash = false;
    /**
     * 是否为零股模式。
     */
    private boolean isOddLot = false;
    /**
     * 是否支持卖空交易。
     */
    private boolean isSupportShort = false;
    /**
     * 是否为单股模式。
     */
    private boolean isSingleLot = false;

    /**
     * 最大可用资产信息。
     */
    private MaxAvailableAssetBean maxAvailableAsset;
    /**
     * Receives (category, value) pairs for user actions; optional, and every use is null-checked.
     */
    private PositionListener growingIoListener;
    /**
     * Weak so the panel does not keep the lifecycle alive; yields null to the vibration calls when
     * unset or collected.
     */
    private WeakReference<Lifecycle> lifecycleRef;
    /**
     * Last measured column widths; onLayout refills values only when either of them changes.
     */
    private int lastLeftWidth;
    private int lastRightWidth;
    /**
     * Board lot used for the pickers and for converting a ratio into a quantity; odd-lot and
     * single-lot modes pass "1" to the pickers instead, and resetViews sets it to "1".
     */
    private String lotSize;
    /**
     * Appended to the increase-buying-power page URL in onIncreaseBuyingPower.
     */
    private String marketTypeName;
    /**
     * String form of the int code from setInfo; drives the combo, crypto and quantity
     * calculations.
     */
    private String stockCode;
    /**
     * 仓位选择区域是否可见。
     */
    private boolean positionChooseShow;

    /**
     * 持仓状态，影响可沽空/可平仓的展示。
     */
    private String positionStatus;
    /**
     * Cleared in detachAllViewsFromParent, so callers must set it again after a detach.
     */
    private Callback2 callback;
    /**
     * When true, both picker maxima are set to empty while the rows still show their values.
     */
    private boolean noMaxAmount;
    /**
     * Quantity last produced by a picker ratio; onCountTextChange compares edits against it, and
     * clearSelectPositions resets it to "0".
     */
    private String countText;

    /**
     * 为 true 时不展示最大可买类数据项。
     */
    private boolean notFollowNone = false;

    /**
     * 外部指定的展示类型映射值。
     */
    private int mappingType = 1;

    /**
     * Together with quoteMktTmType decides shouldHideShortSale in single-lot mode.
     */
    private TradePeriodType tradePeriodType;
    private String quoteMktTmType;
    /**
     * Passed unchanged to every question-mark help setup.
     */
    private String questionSource;

    /**
     * Maps data keys to title string ids; getTitleResId unboxes the result, so every rendered key
     * and every picker tag needs an entry here.
     */
    private final HashMap<String, Integer> titleMapping = BuyingPowerMapper.titleMapping();
    private View.OnClickListener increaseBuyingPowerListener;

    /**
     * Slot 0 holds the map parsed by the last bindMarginAmount; refreshGroup falls back to an
     * empty map, which makes every row show the placeholder.
     */
    private final SparseArray<Map<String, String>> parsedCache = new SparseArray<>();


    /**
     * Supplier handed to each row's question helper; it reparses the current asset on each call,
     * so a dialog reflects the latest bound data.
     */
    private Map parseMaxAmountMap() {
        return BuyingPowerMapper.parsing(maxAvailableAsset, mappingType);
    }

    /**
     * 用户点击切换到现金模式。
     */
    @SensorsDataInstrumented
    private void onCashClick(View view) {
        // The enter and end instrumentation calls bracket the whole handler and must stay first
        // and last.
        MethodInfo.onClickEventEnter(view, TransAmountInfoLayout2.class);
        // Ratio selections are cleared before the basis changes so a ratio picked against margin
        // figures is not kept for cash figures; refreshAll then re-tags the pickers, whose tags
        // depend on checkByCash.
        clearSelectPositions();
        setCheckByCash(true);
        if (growingIoListener != null) {
            growingIoListener.onPositionChanged("仓位类型", "现金数量");
        }
        refreshAll();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 用户点击切换到融资模式。
     */
    @SensorsDataInstrumented
    private void onMarginClick(View view) {
        MethodInfo.onClickEventEnter(view, TransAmountInfoLayout2.class);
        // Mirrors onCashClick with margin as the basis.
        clearSelectPositions();
        setCheckByCash(false);
        if (growingIoListener != null) {
            growingIoListener.onPositionChanged("仓位类型", "融资数量");
        }
        refreshAll();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 处理最大可买/可卖数量区域的点击事件。
     *
     * @param tag          数量场景
     * @param holder       行控件持有者
     * @param buyPowerPage 数量类型名称
     */
    private void onBuySellCountClick(int tag, ItemHolder holder, String buyPowerPage) {
        // Sends the value text shown at tap time as the count with autoDefault false; callback
        // must be non-null.
        VibratorTool.vibrate2(getContext(), lifecycleRef == null ? null : lifecycleRef.get());
        callback.onCountSelected(tag, TextFormatUtils.toStringOrEmpty(holder.valueView.getText()), false, buyPowerPage);
        if (growingIoListener != null) {
            growingIoListener.onPositionChanged("数量类型", buyPowerPage);
            growingIoListener.onPositionChanged("购买力数据位", "点击数量");
        }
    }

    /**
     * 处理提升购买力按钮点击。
     */
    private void onIncreaseBuyingPower() {
        // Crypto codes open a dialog only when the context is a FragmentActivity and otherwise do
        // nothing; all other markets open the configured page with marketTypeName appended.
        if (MarketTypeChecker.INSTANCE.isCrypto(stockCode)) {
            Context ctx = getContext();
            if (ctx instanceof FragmentActivity) {
                IncreaseAvailableCashDialog.Companion.start(((FragmentActivity) ctx).getSupportFragmentManager());
            }
        } else {
            String url = AppConfigBean.getH5Url().purchasingPowerIncrease + marketTypeName;
            if (!TextUtils.isEmpty(url)) {
                ProviderHub.openLiveUrl(getContext(), url);
            }
        }
        // Tracked whichever branch ran, including when no dialog or page was opened.
        if (growingIoListener != null) {
            growingIoListener.onPositionChanged("购买力数据位", "提升购买力");
        }
    }

    /**
     * 处理"清仓后可用"文本点击。
     */
    private void onReadyToUseClick() {
        // Shows the explanation first, then logs the event.
        showReadyToUseDialog();
        EventTracker2.logPair("Trade_Trade_Clearance", "清仓后可用");
        if (growingIoListener != null) {
            growingIoListener.onPositionChanged("购买力数据位", "清仓后可用");
        }
    }

    /**
     * 获取买入问号说明所用数据的映射结果。
     */
    private Map parseBuyMap() {
        // Supplier for the buy picker's question icon, built against the current asset and
        // mappingType on each call.
        return BuyingPowerMapper.parsing(maxAvailableAsset, mappingType);
    }

    /**
     * 获取卖出问号说明所用数据的映射结果。
     */
    private Map parseSellMap() {
        // Supplier for the sell picker's question icon, evaluated lazily like parseBuyMap.
        return BuyingPowerMapper.parsing(maxAvailableAsset, mappingType);
    }

    /**
     * Returns true only for the two keys that fillItem blanks when notFollowNone is set.
     */
    private boolean isBuyMaxKey(String key) {
        switch (key) {
            case "enable_buy_max":
            case "cash_max_buy":
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns true for every key except the two capital keys, so hideNonCashFields keeps only
     * those two rows.
     */
    private boolean isNotCapitalKey(String key) {
        switch (key) {
            case "available_capital":
            case "available_Short_selling":
                return false;
            default:
                return true;
        }
    }

    // ==================== 面板数据刷新 ====================

    /**
     * 遍历左右两列所有数据项，逐一渲染数字文本，并刷新买卖仓位选择控件的最大数值。
     *
     * @param notFollowNone 为 true 时不展示买入侧的最大数量
     */
    private void refreshGroup(boolean notFollowNone) {
        Logger.error("trade_dev", "refreshGroup");
        int leftCol = binding.containerLeft.getChildCount();
        int rightCol = binding.containerRight.getChildCount();
        // Reads the cached parse instead of reparsing; before the first bindMarginAmount, or after
        // resetViews, the empty default leaves every row showing the placeholder.
        Map<String, String> textMap = parsedCache.get(0, (Map<String, String>) new HashMap());
        // Each row's tag is its data key, set in renderItems, so both columns go through the same
        // fillItem path.
        for (int i = 0; i < leftCol; i++) {
            String tag = TextFormatUtils.toStringOrEmpty(binding.containerLeft.getChildAt(i).getTag());
            fillItem(textMap, tag);
        }
        for (int i = 0; i < rightCol; i++) {
            View childAt = binding.containerRight.getChildAt(i);
            String tag = TextFormatUtils.toStringOrEmpty(childAt.getTag());
            fillItem(textMap, tag);
        }
        // Picker tags are set only by the builders while pickers are shown; an empty tag means the
        // picker was never configured and its max is left alone.
        String buyTag = TextFormatUtils.toStringOrEmpty(binding.buyPositionCheck.getTag());
        String sellTag = TextFormatUtils.toStringOrEmpty(binding.sellPositionCheck.getTag());
        if (!TextUtils.isEmpty(buyTag)) {
            // A short_position buy tag always takes the raw map value, bypassing the noMaxAmount,
            // hideNonCashFields and notFollowNone filters that apply to other buy tags.
            if ("short_position".equals(buyTag)) {
                binding.buyPositionCheck.setMaxAmount(getMapValue(textMap, buyTag));
            } else {
                binding.buyPositionCheck.setMaxAmount(maxAvailableAsset == null || noMaxAmount || hideNonCashFields || notFollowNone ? "" : getMapValue(textMap, buyTag));
            }
        }
        if (!TextUtils.isEmpty(sellTag)) {
            // With short selling supported, a short position held and cash mode on,
            // buildShortSupportedItems tags the sell picker enable_sell_max; in that state its max
            // is cleared. Example: isShort true and checkByCash true give a sell max of "".
            if (sellTag.equalsIgnoreCase("enable_sell_max") && isSupportShort
                    && maxAvailableAsset != null && maxAvailableAsset.isShort() && checkByCash) {
                binding.sellPositionCheck.setMaxAmount("");
            } else {
                binding.sellPositionCheck.setMaxAmount(maxAvailableAsset == null || noMaxAmount ? "" : getMapValue(textMap, sellTag));
            }
        }
    }

    /**
     * 根据 key 过滤后填充单个数据项，notFollowNone/hideNonCashFields 条件下需隐藏的数值统一清空。
     */
    private void fillItem(Map<String, String> textMap, String key) {
        // Untagged rows produce an empty key and are skipped.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        /*不显示的设置空字符串*/
        String content = (notFollowNone && isBuyMaxKey(key))
                || (hideNonCashFields && isNotCapitalKey(key))
                ? "" : (textMap == null || !textMap.containsKey(key) || TextUtils.isEmpty(textMap.get(key))
                ? "" : TextFormatUtils.formatDisplayNumber(textMap.get(key)));

        setItemText(key, content);
    }

    /**
     * 以默认文字颜色展示数值，为空时显示占位符。
     */
    private void setDefaultText(ItemHolder holder, CharSequence text) {
        // The color is reset because an earlier fill of the same row may have colored it bid or
        // ask.
        if (TextUtils.isEmpty(text)) {
            text = ResourceUtils.getStringById(R.string.default_value);
        }
        holder.valueView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        holder.valueView.setText(text);
    }

    /**
     * 给指定控件设置点击事件。
     */
    private void setClickAction(View view, Runnable clickAction) {
        // Does nothing for a null view, which happens when a row layout lacks the icon id;
        // otherwise it replaces any earlier listener on that view.
        if (clickAction == null || view == null) {
            return;
        }
        // The wrapper adds the same instrumentation bracketing as the switch handlers around the
        // action.
        view.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, TransAmountInfoLayout2.class);
            clickAction.run();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
    }

    /**
     * 展示数值，并为右侧图标设置"提升购买力"点击。
     */
    private void setLinkedValue(ItemHolder holder, CharSequence text, boolean rightIcon) {
        // Unlike setDefaultText, this keeps the current text color.
        if (TextUtils.isEmpty(text)) {
            text = ResourceUtils.getStringById(R.string.default_value);
        }
        holder.valueView.setText(text);
        // An externally supplied listener takes precedence; without one, the built-in crypto
        // dialog or page flow runs.
        setClickAction(holder.valueIconView, () -> {
            if (increaseBuyingPowerListener != null) {
                increaseBuyingPowerListener.onClick(holder.valueIconView);
            } else {
                onIncreaseBuyingPower();
            }
        });
    }

    /**
     * Marks one switch group: text children get the accent or secondary color, and image children
     * become visible or INVISIBLE, which keeps their space so the switch does not shift.
     */
    private void setChildrenChecked(ViewGroup viewGroup, boolean checked) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(ResourceUtils.getColor(checked ? R.color.hs_accent : R.color.hs_text_second));
                continue;
            }

            if (child instanceof ImageView) {
                child.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * 通过 key 在两列布局的 Tag 中定位对应行控件，并根据 key 类型设置文本和颜色样式。
     */
    private void setItemText(String key, CharSequence value) {
        // Searches from containerRight's parent; findViewWithTag returns the first match, so keys
        // must be unique there, and a key that is not rendered is silently ignored.
        ViewGroup group = (ViewGroup) binding.containerRight.getParent();
        View rowView = group.findViewWithTag(key);
        if (rowView == null) {
            return;
        }
        ItemHolder holder = new ItemHolder(rowView);

        // The size is reset on every fill because each fill rewrites the row.
        holder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Scene numbers passed on are 1 buy, 2 sell, 3 close and 4 short; they reach
        // onCountSelected when the value is tapped.
        switch (key) {
            case "enable_buy_max":
                setBuySellCount(holder, 1, value, "最大可买");
                break;
            case "enable_buy_max_odd":
                setBuySellCount(holder, 1, value, "碎股最大可买");
                break;
            case "cash_max_buy":
                setBuySellCount(holder, 1, value, "现金可买");
                break;
            case "enable_sell_max":
                setBuySellCount(holder, 2, value, "最大可卖");
                break;
            case "enable_sell_max_odd":
                setBuySellCount(holder, 2, value, "碎股最大可卖");
                break;
            case "combo_closeable":
                setBuySellCount(holder, 2, value, "可平仓");
                break;
            case "short_position":
                // A short position row becomes a tappable close amount only when positionStatus is
                // "2".
                if ("2".equals(positionStatus)) {
                    setBuySellCount(holder, 3, value, "可平仓");
                } else {
                    setDefaultText(holder, value);
                }
                break;
            case "available_capital":
                // The capital row gets the increase icon only when trading is not available.
                if (canTrade) {
                    setDefaultText(holder, value);
                    holder.valueIconView.setVisibility(View.GONE);
                } else {
                    setLinkedValue(holder, value, false);
                    holder.valueIconView.setVisibility(View.VISIBLE);
                }
                break;
            case "short_sale":
                // With positionStatus "1", the short-sale value is replaced by a ready-to-use
                // link.
                if ("1".equals(positionStatus)) {
                    setReadyToUse(holder);
                } else {
                    setBuySellCount(holder, 4, value, "可沽空");
                }
                break;
            case "enable_buy_max_power":
            case "available_Short_selling":
            default:
                setDefaultText(holder, value);
                break;
        }
    }

    // ==================== 组装数据项列表并渲染 ====================

    /**
     * 所有面板数据项的 key 列表，按交易类型动态构建。
     */
    private List<String> itemKeys = new ArrayList<>();

    /**
     * 不可交易时的数据项：最大可买可卖 + 可用资金。
     */
    private void buildCashItems() {
        // With pickers shown, only capital is rendered as a row, because the pickers show the
        // maxima; the cash/margin switch is hidden and statistics get 0.
        itemKeys.clear();
        List<String> keys = new ArrayList<>();
        binding.buyPositionCheck.setBuyOrSell(true);
        binding.sellPositionCheck.setBuyOrSell(false);
        // Both pickers are visible in this layout.
        applyCheckStates(Pair.create(binding.buyPositionCheck, true), Pair.create(binding.sellPositionCheck, true));
        if (isOddLot) {
            itemKeys.add("enable_buy_max_odd");
            itemKeys.add("enable_sell_max_odd");
        } else {
            itemKeys.add("enable_buy_max");
            itemKeys.add("enable_sell_max");
        }
        itemKeys.add("available_capital");

        if (positionChooseShow) {
            keys.add("available_capital");
            binding.switchoverLayout.setVisibility(View.GONE);
            binding.buyPositionCheck.setTag(itemKeys.get(0));
            binding.sellPositionCheck.setTag(itemKeys.get(1));
            TransBuyStatistics.setCashFinancing(0);
        } else {
            keys.addAll(itemKeys);
        }
        renderItems(keys);
    }

    /**
     * 不支持卖空时的数据项：最大可买可卖 + 现金可买 + 购买力。
     */
    private void buildMarginItems() {
        // With pickers shown, nothing is rendered as a row and the figures live only in the
        // pickers; otherwise the rows are buy max, sell max and cash buy.
        itemKeys.clear();
        List<String> keys = new ArrayList<>();
        binding.buyPositionCheck.setBuyOrSell(true);
        binding.sellPositionCheck.setBuyOrSell(false);
        applyCheckStates(Pair.create(binding.buyPositionCheck, true), Pair.create(binding.sellPositionCheck, true));
        if (isOddLot) {
            itemKeys.add("enable_buy_max_odd");
            itemKeys.add("enable_sell_max_odd");
        } else {
            itemKeys.add("enable_buy_max");
            itemKeys.add("enable_sell_max");
        }
        itemKeys.add("cash_max_buy");
        itemKeys.add("enable_buy_max_power");

        if (positionChooseShow) {
            binding.switchoverLayout.setVisibility(View.VISIBLE);
            // Re-applies the switch highlight and re-persists and re-reports the current choice.
            setCheckByCash(checkByCash);
            // In cash mode the buy picker caps at the cash amount; otherwise it caps at the
            // max-buy key at index 0.
            binding.buyPositionCheck.setTag(checkByCash ? "cash_max_buy" : itemKeys.get(0));
            binding.sellPositionCheck.setTag(itemKeys.get(1));
        } else {
            keys.addAll(itemKeys);
            keys.remove("enable_buy_max_power");
        }
        renderItems(keys);
    }

    /**
     * 组合交易的数据项：可平仓或组合占用/最大购买力，隐藏仓位选择控件。
     */
    private void buildComboItems() {
        // Both pickers and the switch are hidden; the rows are either the closeable amount or the
        // consumed/max power pair, and bindMarginAmount checks which one is present to decide on a
        // rebuild.
        itemKeys.clear();
        List<String> keys = new ArrayList<>();
        applyCheckStates(Pair.create(binding.buyPositionCheck, false), Pair.create(binding.sellPositionCheck, false));
        binding.switchoverLayout.setVisibility(View.GONE);
        if (maxAvailableAsset != null && Boolean.TRUE.equals(maxAvailableAsset.hasOppositeComboPosition)) {
            itemKeys.add("combo_closeable");
        } else {
            itemKeys.add("combo_consumed_power");
            itemKeys.add("combo_max_power");
        }
        keys.addAll(itemKeys);
        renderItems(keys);
    }

    /**
     * 支持卖空时的数据项：区分空头持仓和非空头持仓，展示不同组合。
     */
    private void buildShortSupportedItems() {
        // Builds two different key sets depending on whether the asset reports a short position.
        itemKeys.clear();
        List<String> keys = new ArrayList<>();
        binding.buyPositionCheck.setBuyOrSell(true);
        binding.sellPositionCheck.setBuyOrSell(false);
        applyCheckStates(Pair.create(binding.buyPositionCheck, true), Pair.create(binding.sellPositionCheck, true));
        // With a short held, the buy picker closes the short position and the sell picker caps at
        // sell max in cash mode or at short sale otherwise.
        if (maxAvailableAsset != null && maxAvailableAsset.isShort()) {// 空头持仓
            itemKeys.add("short_position");
            itemKeys.add("short_sale");
            itemKeys.add("short_selling_pool");
            itemKeys.add("available_Short_selling");
            if (positionChooseShow) {
                binding.switchoverLayout.setVisibility(View.VISIBLE);
                setCheckByCash(checkByCash);
                binding.buyPositionCheck.setTag(itemKeys.get(0));
                if (checkByCash) {
                    binding.sellPositionCheck.setTag(isOddLot ? "enable_sell_max_odd" : "enable_sell_max");
                } else {
                    binding.sellPositionCheck.setTag(itemKeys.get(1));
                }
            }
        } else {// 非空头持仓
            if (isOddLot) {
                itemKeys.add("enable_buy_max_odd");
                itemKeys.add("enable_sell_max_odd");
            } else {
                itemKeys.add("enable_buy_max");
                itemKeys.add("enable_sell_max");
            }
            itemKeys.add("cash_max_buy");
            itemKeys.add("short_sale");
            itemKeys.add("enable_buy_max_power");
            itemKeys.add("short_selling_pool");
            itemKeys.add("available_Short_selling");
            // Example: margin mode, not odd-lot, with neither a long nor a short position, tags
            // the buy picker "enable_buy_max" and the sell picker "short_sale".
            if (positionChooseShow) {
                binding.switchoverLayout.setVisibility(View.VISIBLE);
                setCheckByCash(checkByCash);
                if (checkByCash) {
                    binding.buyPositionCheck.setTag("cash_max_buy");
                    binding.sellPositionCheck.setTag(itemKeys.get(1));
                } else {
                    binding.buyPositionCheck.setTag(itemKeys.get(0));
                    if (maxAvailableAsset != null && maxAvailableAsset.isLong()) {
                        binding.sellPositionCheck.setTag(itemKeys.get(1));
                    } else {
                        binding.sellPositionCheck.setTag("short_sale");
                    }
                }
            }
        }
        // Without pickers, the power and pool keys are dropped from the rows; with pickers, keys
        // stays empty.
        if (!positionChooseShow) {
            keys.addAll(itemKeys);
            keys.remove("enable_buy_max_power");
            keys.remove("short_selling_pool");
            keys.remove("available_Short_selling");
        }
        // Single-lot mode drops the pool keys from itemKeys as well, which changes what the
        // question helpers receive.
        if (isSingleLot) {
            itemKeys.remove("short_selling_pool");
            itemKeys.remove("available_Short_selling");
            if (shouldHideShortSale()) {
                itemKeys.remove("short_sale");
                keys.remove("short_sale");
                // The sell picker was made visible above, so it is hidden here only when its cap
                // would be the removed short-sale figure.
                if ("short_sale".equals(binding.sellPositionCheck.getTag())) {
                    UiUtil.setVisible(binding.sellPositionCheck, false);
                }
            }
        }
        renderItems(keys);
    }

    /**
     * 延长交易时段且行情时段类型为 -1 时，不展示可沽空。
     */
    private boolean shouldHideShortSale() {
        // Both conditions are required; an unset quoteMktTmType keeps short sale shown.
        return tradePeriodType == TradePeriodType.EXTENDED && TextUtils.equals("-1", quoteMktTmType);
    }

    /**
     * 根据 positionChooseShow 状态显示/隐藏仓位选择面板，并配置买卖控件的标题、每手数量和问号说明。
     */
    private void updatePositionChooseLayout(boolean show) {
        // Must run after a builder, because the titles and question setup read the picker tags and
        // itemKeys that the builders write.
        positionChooseShow = show;
        binding.positionCheckLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // A hidden picker area resets the statistics value and skips all picker configuration.
        if (!show) {
            TransBuyStatistics.setCashFinancing(0);
            return;
        }
        updateCheckViewTitle(binding.buyPositionCheck);
        updateCheckViewTitle(binding.sellPositionCheck);
        binding.buyPositionCheck.setLotSize(isOddLot || isSingleLot ? "1" : lotSize);
        binding.sellPositionCheck.setLotSize(isOddLot || isSingleLot ? "1" : lotSize);
        /*买入问号相关信息初始化*/
        BuyingPowerDialogUtil.INSTANCE.setBuyingPowerQuestion(getContext(), TextFormatUtils.toStringOrEmpty(binding.buyPositionCheck.getTag()),
                itemKeys, binding.buyPositionCheck.getQuestionView(), this::parseBuyMap, questionSource, false, binding.buyPositionCheck.getQuestionView(),
                positionStatus);
        /*卖出问号相关信息初始化*/
        BuyingPowerDialogUtil.INSTANCE.setBuyingPowerQuestion(getContext(), TextFormatUtils.toStringOrEmpty(binding.sellPositionCheck.getTag()),
                itemKeys, binding.sellPositionCheck.getQuestionView(), this::parseSellMap, questionSource, false, binding.sellPositionCheck.getQuestionView(),
                positionStatus);
    }

    /**
     * 显示"清仓后可用"说明弹窗。
     */
    private void showReadyToUseDialog() {
        // Shows the ready-to-use explanation with the short-open amount highlighted, or the
        // placeholder when that amount is missing.
        DialogWidget dialogWidget = new DialogWidget(getContext());
        String text = ResourceUtils.getStringById(R.string.ts_ready_to_use);
        String usedPrice = maxAvailableAsset == null || TextUtils.isEmpty(maxAvailableAsset.shortOpenAvailable) ?
                ResourceUtils.getStringById(R.string.default_value) : maxAvailableAsset.shortOpenAvailable;
        String stockText = ResourceUtils.getFormattedString(R.string.ts_ready_to_use_tip, usedPrice);
        SpannableString spannableString = new SpannableString(stockText);
        // Highlights the first occurrence of the amount; this assumes the formatted message
        // contains the amount verbatim, since indexOf gives -1 otherwise.
        int start = stockText.indexOf(usedPrice);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.accent)), start, start + usedPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogWidget.addTitledContentView(text, spannableString, false);
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.ts_stock_comfirm_dialog), v -> {
            MethodInfo.onClickEventEnter(v, TransAmountInfoLayout2.class);
            dialogWidget.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        dialogWidget.show();
    }

    /**
     * Shows or hides each picker according to its paired flag.
     */
    private void applyCheckStates(Pair<TransPositionCheckView2, Boolean> buyState,
                                  Pair<TransPositionCheckView2, Boolean> sellState) {
        boolean buyChecked = NullSafe.isTrue(buyState.second);
        boolean sellChecked = NullSafe.isTrue(sellState.second);
        UiUtil.setVisible(buyState.first, buyChecked);
        UiUtil.setVisible(sellState.first, sellChecked);
    }

    /**
     * 根据仓位 key 对应的 tag，将买卖仓位控件的标题设置为对应文案。
     */
    private void updateCheckViewTitle(TransPositionCheckView2 checkView) {
        // Untagged pickers keep their existing title.
        if (checkView == null) {
            return;
        }
        String tag = (String) checkView.getTag();
        if (tag != null) {
            checkView.setTitle(ResourceUtils.getStringById(getTitleResId(tag)));
        }
    }

    // ==================== 内部工具方法 ====================

    /**
     * 根据当前公共属性判断交易场景，统一重新刷新面板数据。
     */
    private void refreshAll() {
        // Checks in priority order: combo first, then cash-only, then short-supported, then plain
        // margin. Example: a combo code builds combo items even when trading is not available.
        boolean compose = MarketTypeChecker.INSTANCE.isUsOptionCompose(stockCode);
        if (compose) {
            buildComboItems();
        } else if (!canTrade) {
            buildCashItems();
        } else if (isSupportShort) {
            buildShortSupportedItems();
        } else {
            buildMarginItems();
        }
        // Combo layouts hide the picker area outright instead of going through
        // updatePositionChooseLayout, so positionChooseShow is kept for later.
        if (MarketTypeChecker.INSTANCE.isUsOptionCompose(stockCode)) {
            binding.positionCheckLayout.setVisibility(View.GONE);
            TransBuyStatistics.setCashFinancing(0);
        } else {
            updatePositionChooseLayout(positionChooseShow);
        }
        // Values are filled after the rows exist, because fillItem finds rows by tag.
        refreshGroup(notFollowNone);
        if (callback != null) {
            callback.onUpdated();
        }
    }

    /**
     * Codes 1 and 3 tint the buy picker and 2 and 4 tint the sell picker; any other code, such as
     * -1 from clearDefaultBS, clears both backgrounds.
     */
    private void setPositionsChooseBG(int code) {
        switch (code) {
            case 1:
                binding.buyPositionCheck.setBackgroundResource(R.color.bg_buy_selected);
                break;
            case 2:
                binding.sellPositionCheck.setBackgroundColor(ResourceUtils.getColor(R.color.bg_sell_selected));
                break;
            case 3:
                binding.buyPositionCheck.setBackgroundResource(R.color.bg_buy_selected);
                break;
            case 4:
                binding.sellPositionCheck.setBackgroundColor(ResourceUtils.getColor(R.color.bg_sell_selected));
                break;
            default:
                binding.buyPositionCheck.setBackgroundColor(Color.TRANSPARENT);
                binding.sellPositionCheck.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void setReadyToUse(ItemHolder holder) {
        // Replaces the value with link-colored text whose tap opens the ready-to-use dialog.
        CharSequence text = ResourceUtils.getStringById(R.string.ts_ready_to_use);
        holder.valueView.setTextColor(ResourceUtils.getColor(R.color.hs_link));
        holder.valueView.setText(text);
        setClickAction(holder.valueView, this::onReadyToUseClick);
    }

    private void renderItems(List<String> keys) {
        // Rows are rebuilt from scratch on each call, so the old row views and their listeners are
        // discarded.
        binding.containerLeft.removeAllViews();
        binding.containerRight.removeAllViews();
        Map<String, String> stringMap = BuyingPowerMapper.parsing(maxAvailableAsset, mappingType);

        // Keys alternate columns by index. Example: [buy max, sell max, cash buy] puts buy max and
        // cash buy on the left and sell max on the right.
        for (int i = 0; i < keys.size(); i++) {
            final String key = keys.get(i);
            // Initial text comes from a fresh parse of the asset; refreshGroup later overwrites it
            // from the cache.
            String content = stringMap.containsKey(key) && !TextUtils.isEmpty(stringMap.get(key)) ? TextFormatUtils.formatDisplayNumber(stringMap.get(key)) : "";
            int resId = getTitleResId(key);
            CharSequence text = TextUtils.isEmpty(content) ? ResourceUtils.getStringById(R.string.default_value) : content;
            ViewGroup container = i % 2 == 0 ? binding.containerLeft : binding.containerRight;
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            View itemView;
            LinearLayout.LayoutParams lp;
            // English rows wrap their height, while other languages use a fixed 25dp row.
            if (LanguageUtils.isEnglishSelected()) {
                itemView = XMLParseInstrumentation.inflate(inflater, R.layout.trans_account_info_item_english_2, container, false);
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                itemView = XMLParseInstrumentation.inflate(inflater, R.layout.trans_account_info_item_buy_2, container, false);
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(25));
            }
            // The tag must be set so setItemText and refreshGroup can find this row later.
            itemView.setTag(key);
            container.addView(itemView, lp);
            ItemHolder holder = new ItemHolder(itemView);

            holder.labelView.setText(resId);
            holder.valueView.setText(text);
            BuyingPowerDialogUtil.INSTANCE.setBuyingPowerQuestion(getContext(), key, itemKeys,
                    holder.labelIconView, this::parseMaxAmountMap, questionSource, false, holder.valueIconView, positionStatus);
        }
    }

    private void bindClickListeners() {
        // Only the switch listeners are wired here; row and picker listeners are set elsewhere.
        binding.cashSwitch.setOnClickListener(this::onCashClick);
        binding.marginSwitch.setOnClickListener(this::onMarginClick);
    }

    /**
     * A held short position forces margin mode while pickers are shown; callers run this before
     * refreshAll.
     */
    private void resetCashIfShort() {
        if (positionChooseShow && maxAvailableAsset != null && maxAvailableAsset.isShort() && checkByCash) {
            setCheckByCash(false);
        }
    }

    private void clearSelectPositions() {
        // Resetting to "0" makes the next onCountTextChange compare against zero.
        countText = "0";
        binding.buyPositionCheck.clearSelectPosition();
        binding.sellPositionCheck.clearSelectPosition();
    }

    private String getMapValue(Map<String, String> map, String key) {
        // Returns "" when the map is null or lacks the key, but a key present with a null value is
        // returned as null.
        return map == null || !map.containsKey(key) ? "" : map.get(key);
    }

    private int getTitleResId(String key) {
        // Throws if the key has no entry in titleMapping, because the Integer is unboxed.
        return titleMapping.get(key);
    }

    private void initView(Context context) {
        // Reads the picker mode and the persisted cash choice before the first refresh.
        // positionCheckCallback is a field initializer, so it is already assigned when the pickers
        // register it here.
        positionChooseShow = AppSettings.isTransPositionModeSelect(getContext());

        binding.buyPositionCheck.setCallback(positionCheckCallback);
        binding.sellPositionCheck.setCallback(positionCheckCallback);

        boolean showByCash = UserSettings.getInstance().getValue(s_show_cash_amount, false);
        setCheckByCash(showByCash);

        refreshAll();
    }

    // ==================== 公共 API ====================

    /**
     * 设置可用现金。
     */
    public void bindAvailableCapital(String availableCapital) {
        // Writes the row directly, bypassing the cache and the filters; the next refreshGroup,
        // such as one after a column width change, rewrites it from the cached map.
        setItemText("available_capital", availableCapital);
    }

    /**
     * 设置保证金信息（mappingType 默认为 1）。
     *
     * @param maxAvailableAsset   最大可用资产信息
     * @param hideNonCashFields   是否隐藏非资金类字段
     * @param notFollowNone       是否隐藏最大可买类数据项
     * @param noMaxAmount         是否不展示最大可买卖数量
     * @param isSupportShort      是否支持卖空
     */
    public void bindMarginAmount(@Nullable MaxAvailableAssetBean maxAvailableAsset,
                                 boolean hideNonCashFields, boolean notFollowNone,
                                 boolean noMaxAmount, boolean isSupportShort) {
        // Uses mapping type 1.
        bindMarginAmount(maxAvailableAsset, hideNonCashFields, notFollowNone, noMaxAmount, isSupportShort, 1);
    }

    /**
     * 设置保证金信息。
     *
     * @param mappingType         映射类型参数，用于外部指定展示逻辑
     */
    public void bindMarginAmount(@Nullable MaxAvailableAssetBean maxAvailableAsset,
                                 boolean hideNonCashFields, boolean notFollowNone,
                                 boolean noMaxAmount, boolean isSupportShort, int mappingType) {
        // All flags are stored before the cache is filled and before any rebuild, because the
        // builders and refreshGroup read them.
        this.maxAvailableAsset = maxAvailableAsset;
        this.hideNonCashFields = hideNonCashFields;
        this.noMaxAmount = noMaxAmount;
        this.isSupportShort = isSupportShort;
        this.notFollowNone = notFollowNone;
        this.mappingType = mappingType;
        {
            // The parse happens once here and is shared through slot 0 with later refreshGroup
            // calls.
            Map<String, String> map = BuyingPowerMapper.parsing(maxAvailableAsset, mappingType);
            parsedCache.put(0, map);
        }
        if (maxAvailableAsset != null) {
            // 组合交易：是否存在反向组合持仓决定是否需要重建数据项
            if (MarketTypeChecker.INSTANCE.isUsOptionCompose(stockCode)) {
                // Rebuilds only when the presence of an opposite combo position differs from
                // whether combo_closeable is currently listed.
                boolean hasOppositeComboPosition = Boolean.TRUE.equals(maxAvailableAsset.hasOppositeComboPosition);
                boolean containPosition = itemKeys.contains("combo_closeable");
                if (hasOppositeComboPosition != containPosition) {
                    refreshAll();
                }
            } else {
                // Example: positionStatus "" followed by an asset with "2" stores "2", drops cash
                // mode if a short is held, and rebuilds so the short position row becomes a
                // tappable close.
                if (!Objects.equals(positionStatus, maxAvailableAsset.positionStatus)) {
                    positionStatus = maxAvailableAsset.positionStatus;
                    resetCashIfShort();
                    refreshAll();
                }
            }
        }
        // Runs on every bind, so values refresh even when no rebuild was needed or the asset is
        // null.
        refreshGroup(notFollowNone);
        if (callback != null) {
            callback.onUpdated();
        }
    }

    /**
     * 设置每手股数。
     */
    public void bindStockInfo(String lotSize) {
        this.lotSize = lotSize;
        // Applied to the pickers at once; refreshAll reapplies it when the picker area is shown.
        String sizeStr = (isOddLot || isSingleLot) ? "1" : lotSize;
        binding.buyPositionCheck.setLotSize(sizeStr);
        binding.sellPositionCheck.setLotSize(sizeStr);
        refreshAll();
    }

    /**
     * Toggles the picker area, forces margin mode for a held short, rebuilds, and returns the new
     * state.
     */
    public boolean changeSelectPositionShow() {
        positionChooseShow = !positionChooseShow;
        Logger.debug("trade_dev", "changeSelectPositionShow");
        resetCashIfShort();
        refreshAll();
        return positionChooseShow;
    }

    public void clearDefaultBS() {
        // Passes -1, which falls to the default case and clears both picker backgrounds.
        setPositionsChooseBG(-1);
    }

    @Override
    protected void detachAllViewsFromParent() {
        // Drops the callback so the host is no longer referenced once child views are detached.
        super.detachAllViewsFromParent();
        callback =null;
    }

    public boolean isCheckByCash() {
        return checkByCash;
    }

    /**
     * 数量文本变化时检查是否需要重置仓位选择。
     */
    public void onCountTextChange(String count) {
        // Compares numerically, and unparsable text counts as 0. Example: after a picker produced
        // "200", typing "250" clears the selections, while "200.0" keeps them.
        double newCount = TextFormatUtils.parseDoubleOrZero(count);
        double oldCount = TextFormatUtils.parseDoubleOrZero(countText);
        if (newCount != oldCount) {
            clearSelectPositions();
        }
    }

    /**
     * 布局变化时仅当列宽度改变才刷新，避免频繁重绘。
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int w = binding.containerLeft.getWidth();
        int ww = binding.containerRight.getWidth();
        // Values are refilled only when a column width differs from the last layout pass.
        if (lastLeftWidth != w || lastRightWidth != ww) {
            lastLeftWidth = w;
            lastRightWidth = ww;
            refreshGroup(notFollowNone);
        }
    }

    public void resetViews() {
        // Clears the asset and the position status and resets the lot, then rebuilds, clears the
        // picker backgrounds and empties the cache.
        lotSize = "1";
        maxAvailableAsset = null;
        positionStatus = "";
        refreshAll();
        clearDefaultBS();
        //清除缓存
        parsedCache.clear();

    }

    public void setBuySellCount(ItemHolder holder, int tag, CharSequence text, String buyPowerPage) {
        // The old listener is removed first so a value that has become empty is no longer
        // tappable.
        holder.valueView.setOnClickListener(null);
        if (TextUtils.isEmpty(text)) {
            setDefaultText(holder, text);
            return;
        }
        // SubmitButtonUtils.isBuyType on the scene number picks bid or ask coloring.
        int colorRes = SubmitButtonUtils.isBuyType(tag) ? R.color.hs_bid : R.color.hs_ask;
        holder.valueView.setTextColor(ResourceUtils.getColor(colorRes));
        holder.valueView.setText(text);

        setClickAction(holder.valueView, () -> onBuySellCountClick(tag, holder, buyPowerPage));
    }

    /**
     * Wraps one row's views; a view is null when the inflated layout lacks that id.
     */
    private static class ItemHolder {
        public final TextView labelView;
        public final TextView valueView;
        public final ImageView labelIconView;
        public final ImageView valueIconView;
        public final View gridView;

        public ItemHolder(View itemView) {
            labelView = itemView.findViewById(R.id.label);
            valueView = itemView.findViewById(R.id.value);
            labelIconView = itemView.findViewById(R.id.labelIV);
            valueIconView = itemView.findViewById(R.id.valueIV);
            gridView = itemView.findViewById(R.id.gird);
        }
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Updates the switch highlight, reports 1 for cash or 2 for margin, and persists the choice;
     * it does not refresh, so callers follow it with refreshAll.
     */
    public void setCheckByCash(boolean checkByCash) {
        this.checkByCash = checkByCash;
        if (this.checkByCash) {
            setChildrenChecked(binding.cashSwitch, true);
            setChildrenChecked(binding.marginSwitch, false);
        } else {
            setChildrenChecked(binding.marginSwitch, true);
            setChildrenChecked(binding.cashSwitch, false);
        }
        TransBuyStatistics.setCashFinancing(this.checkByCash ? 1 : 2);
        UserSettings.getInstance().putValue(s_show_cash_amount, this.checkByCash);
    }

    public void setEntrustType(TradeOrderType entrustType) {
        // Skips the rebuild when the same instance is passed again.
        if (this.entrustType == entrustType) {
            return;
        }
        this.entrustType = entrustType;
        // Odd-lot mode swaps in the _odd keys and makes the pickers use a lot of "1".
        if (entrustType != null && entrustType.isOddLot()) {
            isOddLot = true;
        } else {
            isOddLot = false;
        }
        refreshAll();
    }

    public void setIncreaseBuyingPowerListener(View.OnClickListener increaseBuyingPowerListener) {
        this.increaseBuyingPowerListener = increaseBuyingPowerListener;
    }

    /**
     * 设置基础信息。
     *
     * @param stockCode           股票代码
     * @param market              市场信息
     * @param isSingleLot         是否为单股模式
     * @param isSupportShort      是否支持卖空
     * @param tradePeriodType     交易时段类型
     * @param quoteMktTmType      行情市场时段类型
     * @param questionSource      问号说明的来源标识
     */
    public void setInfo(int stockCode, @NonNull Market2 market, boolean isSingleLot, boolean isSupportShort, @Nullable TradePeriodType tradePeriodType, @Nullable String quoteMktTmType, String questionSource) {
        // Stores all context first and then rebuilds once; canTrade follows the market's
        // margin-open flag.
        marketTypeName = DataTypeStrategy.buildFromTypeQuery(market);
        this.stockCode = TextFormatUtils.toStringOrEmpty(stockCode);
        this.isSupportShort = isSupportShort;
        this.tradePeriodType = tradePeriodType;
        this.quoteMktTmType = quoteMktTmType;
        this.isSingleLot = isSingleLot;
        this.canTrade = market.isMarginOpen();
        this.questionSource = questionSource;
        refreshAll();
    }

    public void setLifecycle(Lifecycle lifecycle) {
        // Stored weakly so the panel does not hold the lifecycle.
        this.lifecycleRef = new WeakReference<>(lifecycle);
    }

    /**
     * 传入 false 时不展示最大可买类数据项。
     */
    public void setNotFollowNone(boolean notFollowNone) {
        // Stored negated: passing false sets the field to true, which blanks the max-buy values.
        // It refills values only and does not rebuild.
        this.notFollowNone = !notFollowNone;
        clearSelectPositions();
        refreshGroup(this.notFollowNone);
    }

    public void setOnClickForGrowingIO(PositionListener listener) {
        this.growingIoListener = listener;
    }

    public void updateQuoteMktTmType(@Nullable String quoteMktTmType) {
        // Rebuilds only on a change, because this value feeds shouldHideShortSale.
        if (TextUtils.equals(this.quoteMktTmType, quoteMktTmType)) {
            return;
        }
        this.quoteMktTmType = quoteMktTmType;
        refreshAll();
    }

    // ==================== 回调接口 ====================

    private final TransPositionCheckView2.PositionCallback2 positionCheckCallback = new TransPositionCheckView2.PositionCallback2() {

        /**
         * 根据买卖仓位控件的 tag 得出数量场景（1 买入、2 卖出、3 平仓、4 沽空）。
         */
        private int getPositionScene(boolean buyOrSell) {
            String tag;
            if (buyOrSell) {
                tag = TextFormatUtils.toStringOrEmpty(binding.buyPositionCheck.getTag());
            } else {
                tag = TextFormatUtils.toStringOrEmpty(binding.sellPositionCheck.getTag());
            }
            // Example: a sell picker tagged "short_sale" gives 4; untagged or cash_max_buy tags
            // fall to the default 1.
            switch (tag) {
                case "enable_sell_max_odd":
                case "enable_sell_max":
                    return 2;
                case "enable_buy_max":
                case "enable_buy_max_odd":
                    return 1;
                case "short_position":
                    return 3;
                case "short_sale":
                    return 4;
                default:
                    return 1;
            }
        }

        @Override
        public void onSelectionCleared(boolean positionBuy) {
            if (callback != null) {
                callback.onCheckChanged(positionBuy);
            }
        }

        @Override
        public void onCheckBoxSelected(boolean buyOrSell, int quota, String positions) {
            // Converts the ratio into a quantity from the stock code and lot size, and keeps it
            // for onCountTextChange comparisons.
            countText = BuyingPowerKt.INSTANCE.getEntrustQuantityForUse(stockCode, positions, lotSize);
            VibratorTool.vibrate2(getContext(), lifecycleRef == null ? null : lifecycleRef.get());
            // Example: quota 1 gives "全仓" and quota 4 gives "1/4".
            String position = quota == 1 ? "全仓" : "1/" + quota;
            String tag;
            if (buyOrSell) {
                tag = TextFormatUtils.toStringOrEmpty(binding.buyPositionCheck.getTag());
            } else {
                tag = TextFormatUtils.toStringOrEmpty(binding.sellPositionCheck.getTag());
            }
            String positionType = BuyingPowerMapper.titleForCNChinese(tag);
            int positionInfo = getPositionScene(buyOrSell);
            // Reports the ratio first and then the derived count with autoDefault true and the
            // ratio text as its type tag; callback must be non-null.
            callback.onPositionSelected(positionInfo, quota, position, positionType);
            callback.onCountSelected(positionInfo, countText, true, position);
            // Clears the opposite picker so only one ratio stays selected across the two pickers.
            if (buyOrSell) {
                binding.sellPositionCheck.clearSelectPosition();
            } else {
                binding.buyPositionCheck.clearSelectPosition();
            }
            clearDefaultBS();
            if (growingIoListener != null) {
                growingIoListener.onPositionChanged("仓位数量", position);
            }
        }

        @Override
        public void onMaxClicked(boolean buyOrSell, String quota, String positions) {
            // Clears both ratio selections, then reports the max quota as a plain count with
            // autoDefault false.
            clearSelectPositions();
            clearDefaultBS();
            VibratorTool.vibrate2(getContext(), lifecycleRef == null ? null : lifecycleRef.get());
            String tag;
            if (buyOrSell) {
                tag = TextFormatUtils.toStringOrEmpty(binding.buyPositionCheck.getTag());
            } else {
                tag = TextFormatUtils.toStringOrEmpty(binding.sellPositionCheck.getTag());
            }
            String text = BuyingPowerMapper.titleForCNChinese(tag);
            callback.onCountSelected(getPositionScene(buyOrSell), quota, false, text);
            if (growingIoListener != null) {
                growingIoListener.onPositionChanged("数量类型", BuyingPowerMapper.titleForCNChinese(tag));
                growingIoListener.onPositionChanged("购买力数据位", "点击数量");
            }
        }
    };

    // ==================== 初始化 ====================

    public TransAmountInfoLayout2(@NonNull Context context) {
        // Delegates with null attributes.
        this(context, null);
    }

    public TransAmountInfoLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with a zero default style attribute.
        this(context, attrs, 0);
    }

    public TransAmountInfoLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The binding is attached to this view and must exist before initView and every setter
        // run.
        binding = TransBuyShortSale2Binding.inflate(LayoutInflater.from(context), this, true);
        // initView runs before the switch listeners are bound, so the first refresh happens
        // without them.
        initView(context);
        bindClickListeners();
    }
}
