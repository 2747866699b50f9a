/*
 * Shows a paged list of unusual option trades for one stock. Each request passes the stock code,
 * an offset and a page size to StockOptionChangeKmpDataSource.query, and the offset returned with
 * each page is stored and sent with the next one. An offset of zero marks the first page and -2
 * marks the end. Each row shows the trade time, a colored market-attitude tag, a strategy title
 * and one view per leg. requestPage skips automatic loads while the list is scrolled away from the
 * top, except for action 2 or after reload(). The parent is told of the first successful or failed
 * load through OnLoadedListener.
 */
package com.draledor.stock.ui.market.optionchain.changed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.baselib.utils.StringResource_androidKt;
import com.hs.kmp.biz.common.library.MR;
import com.hs.kmp.biz.quote.options.OptionMoveFilterService;
import com.dordevo.quotes.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.CustomTextView;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.DrawableUtils2;
import com.draledor.stock.ui.base.AdvanceRecyclerFragment;
import com.draledor.stock.ui.market.optionanomaly.detail.OptionAnomalyDetailLauncher;
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyDetailArgs;
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyDetailData;
import com.draledor.stock.ui.market.optionchain.changed.bean.UnusualOptionBean;
import com.draledor.stock.ui.market.optionchain.changed.bean.UnusualOptionV1Bean;
import com.draledor.stock.ui.market.optionchain.changed.bean.UnusualParentV1Bean;
import com.draledor.stock.ui.market.optionchain.changed.itemdecoration.OptionChangeItemDecoration;
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter;
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager;
import adapter.ItemViewHolder;
import theme.ThemeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public class OptionChangeListFragment extends AdvanceRecyclerFragment<UnusualParentV1Bean, UnusualOptionV1Bean> {

    public interface OnLoadedListener {
        void onSuccess();

        void onLoaded();
    }

    private OnLoadedListener listener;
    /**
     * Starts empty and is overwritten from the parent in onCreateView, so it can become null if
     * the parent never received a code.
     */
    private String stockCode = "";

    /**
     * All display strings are resolved once, when the fragment instance is constructed.
     */
    private final String longStraddleName =
            ResourceUtils.getStringById(R.string.qt_option_change_long_straddle);
    private final String shortStraddleName =
            ResourceUtils.getStringById(R.string.qt_option_change_short_straddle);
    private final String longStrangleName =
            ResourceUtils.getStringById(R.string.qt_option_change_long_strangle);
    private final String shortStrangleName =
            ResourceUtils.getStringById(R.string.qt_option_change_short_strangle);
    private final String bullSpreadName =
            ResourceUtils.getStringById(R.string.qt_option_change_bull_spread);
    private final String bearSpreadName =
            ResourceUtils.getStringById(R.string.qt_option_change_bear_spread);

    private final String longCallName =
            ResourceUtils.getStringById(R.string.qt_option_change_long_call);
    private final String shortCallName =
            ResourceUtils.getStringById(R.string.qt_option_change_short_call);
    private final String longPutName =
            ResourceUtils.getStringById(R.string.qt_option_change_long_put);
    private final String shortPutName =
            ResourceUtils.getStringById(R.string.qt_option_change_short_put);

    private int redColor = ResourceUtils.getColor(R.color.hs_number_color_red);
    private int greenColor = ResourceUtils.getColor(R.color.hs_number_color_green);
    private int primaryTextColor = ResourceUtils.getColor(R.color.hs_text_primary);

    /**
     * Paging cursor taken from each response: 0 means the first page (see isFirstPage), and -2
     * means no further page.
     */
    private int offset = 0;
    /**
     * Set only by reload() so that the next requestPage call goes through regardless of scroll
     * position, then cleared.
     */
    private boolean refreshPending = false;
    /**
     * Last action passed to requestPage, recorded even when the request is skipped; action 1 makes
     * createHsBadObservable request from offset 0.
     */
    private int loadState = 0;
    /**
     * Refreshed by updateVisibleRange; any value other than 0 blocks every request except action
     * 2.
     */
    private int firstVisiblePosition = 0;

    /**
     * Receives the adapter's full list after each first or refreshed load so it can work out group
     * boundaries.
     */
    private OptionChangeItemDecoration itemDecoration2 = new OptionChangeItemDecoration(AppGlobals.getContext());
    /**
     * Set by the first successful load or the first failure, so onLoaded fires only when a failure
     * comes before any success.
     */
    private boolean firstLoadDone = false;

    private String fromParam;
    private OptionChangeFragment parentFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The stock code is copied before the base class builds the view, so it is in place for
        // the first request.
        if (getParentFragment() instanceof OptionChangeFragment) {
            parentFragment = (OptionChangeFragment) getParentFragment();
            stockCode = parentFragment.stockCode;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean useRsObservable() {
        return false;
    }

    @Override
    protected void onRequestFailed(@Nullable String paramResponseCode, @Nullable String paramResponseCharset) {
        super.onRequestFailed(paramResponseCode, paramResponseCharset);
        // The pull-to-refresh state is completed only when ptrLayout exists and
        // containsAttachedView returns false for it.
        if (ptrLayout != null && !containsAttachedView(ptrLayout)) {
            ptrLayout.refreshComplete();
        }
        showEmpty3();
        if (!firstLoadDone) {
            firstLoadDone = true;
            if (listener != null) {
                listener.onLoaded();
            }
        }
    }

    @Override
    protected void requestPage(int page, int size, int action) {
        this.loadState = action;
        // Example: after reload() while the user is scrolled to row 5, the request is still sent
        // once and the flag is reset; a later action 1 at row 5 returns without a request.
        if (refreshPending) {
            super.requestPage(page, size, action);
            refreshPending = false;
            return;
        }
        if (firstVisiblePosition != 0 && action != 2) {
            return;
        }

        super.requestPage(page, size, action);
    }

    @Override
    protected void convertItem(@NotNull ItemViewHolder vh, @NotNull final UnusualOptionV1Bean data) {
        // Rows are recycled, so every view is reset first; otherwise a row could keep the previous
        // item's legs, tags or click handler.
        View itemView = vh.getItemView();
        View topLine = itemView.findViewById(R.id.v_qt_option_changed_item_top_line);
        CustomTextView tvDate = itemView.findViewById(R.id.tv_qt_option_changed_item_date);
        CustomTextView tvStrategy = itemView.findViewById(R.id.tv_qt_option_changed_item_strategy);
        CustomTextView tvType = itemView.findViewById(R.id.tv_qt_option_changed_item_type);
        LinearLayout llLegs = itemView.findViewById(R.id.ll_qt_option_changed_item_legs);

        // The top divider is hidden on the item OptionChangeItemDecoration treats as the first of
        // its group.
        topLine.setVisibility(OptionChangeItemDecoration.isGroupStart(adapter.getData(), vh.getPosition()) ? View.GONE : View.VISIBLE);
        tvDate.setText(TextFormatUtils.orDoubleDash(data.getTradeTime()));
        tvStrategy.setVisibility(View.GONE);
        tvType.setVisibility(View.GONE);
        llLegs.removeAllViews();
        itemView.setOnClickListener(null);

        List<UnusualOptionBean> legs = data.getStrategyData();
        // An item with no legs shows only its date and stays unclickable, because the click
        // handler was cleared above.
        if (CollectionUtils2.isEmptyCollection(legs)) {
            return;
        }
        // The number of leg views comes from clampSourceCount, and the loop reads legs.get(i) for
        // each index below that count.
        int resolvedLegCount = StockOptionChangePresentation.clampSourceCount(legs.size());
        UnusualOptionBean firstLeg = legs.get(0);
        // The click captures the bound item and its first leg; the first leg's security code is
        // what the click event reports.
        itemView.setOnClickListener(v -> onItemClick(data, firstLeg, v));

        String marketAttitude = data.getMarketAttitude();
        tvType.setText(StockOptionChangePresentation.marketAttitudeDisplay(
                OptionMoveFilterService.INSTANCE.marketAttitudeText(marketAttitude)));
        setAttitudeStyle(tvType, marketAttitude);
        tvType.setVisibility(View.VISIBLE);

        // Only the strategy types "1" to "6" have names; any other value, including a missing one,
        // gives an empty name.
        String strategyName = getStrategyName(TextFormatUtils.orDoubleDash(data.getStrategyType()));
        String strategyTitle = StockOptionChangePresentation.buildDisplayName(
                firstLeg.getName(), strategyName, resolvedLegCount);
        // The title stays hidden, as reset above, when buildDisplayName returns an empty string.
        if (!TextUtils.isEmpty(strategyTitle)) {
            tvStrategy.setText(strategyTitle);
            tvStrategy.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < resolvedLegCount; i++) {
            LayoutInflater inflater = LayoutInflater.from(llLegs.getContext());
            View legView;
            if (!Objects.nonNull(inflater)) {
                legView = inflater.inflate(R.layout.item_qt_option_changed_leg, llLegs, false);
            } else {
                legView = XMLParseInstrumentation.inflate(inflater, R.layout.item_qt_option_changed_leg, llLegs, false);
            }
            // Every leg after the first gets a 15 dp top margin, converted to pixels, which spaces
            // the stacked legs apart.
            if (i > 0 && legView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) legView.getLayoutParams()).topMargin = UiUtil.dipToPxInt(15);
            }
            bindLegView(legView, legs.get(i));
            llLegs.addView(legView);
        }
    }

    @Override
    public void showEmpty3() {
        super.showEmptyMessage(StringResource_androidKt.toLocal(MR.strings.INSTANCE.getOptions_app_3_41()));
    }

    @SensorsDataInstrumented
    private void onItemClick(UnusualOptionV1Bean data, UnusualOptionBean firstLeg, View convertView) {
        MethodInfo.onClickEventEnter(convertView, OptionChangeListFragment.class);
        // The detail screen receives arguments converted from the legacy bean, plus the fixed
        // value 3 passed to the launcher.
        OptionAnomalyDetailData detailArgs = OptionAnomalyDetailArgs.fromLegacy(data);
        Context context = getContext();
        OptionAnomalyDetailLauncher.start(
                context,
                detailArgs,
                3
        );
        OptionSensorManager.trackOptionDetailClick(
                "期权异动",
                fromParam,
                firstLeg.getSecurityCode(),
                null,
                null
        );
        SensorsDataAutoTrackHelper.trackViewOnClick(convertView);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Volume and turnover use automatic amount formatting, the underlying price is rounded to 2
     * decimals, and missing text fields show the double-dash placeholder.
     */
    private void bindLegView(View legView, UnusualOptionBean leg) {
        TextView tvName = legView.findViewById(R.id.tv_qt_option_changed_leg_name);
        TextView tvAction = legView.findViewById(R.id.tv_qt_option_changed_leg_action);
        TextView tvVolume = legView.findViewById(R.id.tv_qt_option_changed_leg_volume);
        TextView tvTurnover = legView.findViewById(R.id.tv_qt_option_changed_leg_turnover);
        TextView tvPrice = legView.findViewById(R.id.tv_qt_option_changed_leg_price);
        TextView tvIv = legView.findViewById(R.id.tv_qt_option_changed_leg_iv);
        TextView tvUnderlying = legView.findViewById(R.id.tv_qt_option_changed_leg_underlying);
        TextView tvMoneyness = legView.findViewById(R.id.tv_qt_option_changed_leg_moneyness);

        tvName.setText(TextFormatUtils.orDoubleDash(leg.getName()));
        tvVolume.setText(AmountFormatter.formatAmountAuto(leg.getQuantity()));
        tvTurnover.setText(AmountFormatter.formatAmountAuto(leg.getTurnOver()));
        tvPrice.setText(TextFormatUtils.orDoubleDash(leg.getPrice()));
        tvIv.setText(TextFormatUtils.orDoubleDash(leg.getIv()));
        tvUnderlying.setText(TextFormatUtils.formatStringRounded(leg.getUnderlyingPrice(), 2));
        tvMoneyness.setText(StockOptionChangePresentation.valueStatus(leg.getValueStatusType()));
        setActionText(tvAction, TextFormatUtils.orDoubleDash(leg.getOptionType()), TextFormatUtils.orDoubleDash(leg.getTradeType()));
    }

    /**
     * Example: "3" returns the long strangle label; every value outside "1" to "6" returns "".
     */
    private String getStrategyName(String strategyType) {
        if (TextUtils.equals(strategyType, "1")) {
            return longStraddleName;
        } else if (TextUtils.equals(strategyType, "2")) {
            return shortStraddleName;
        } else if (TextUtils.equals(strategyType, "3")) {
            return longStrangleName;
        } else if (TextUtils.equals(strategyType, "4")) {
            return shortStrangleName;
        } else if (TextUtils.equals(strategyType, "5")) {
            return bullSpreadName;
        } else if (TextUtils.equals(strategyType, "6")) {
            return bearSpreadName;
        } else {
            return "";
        }
    }

    /**
     * Only "C" counts as a call, so any other option type, including the placeholder, is treated
     * as a put; trade type "20" means short and anything else long. Example: "P" with "10" gives
     * the long put label.
     */
    private void setActionText(TextView tvAction, String optionType, String tradeType) {
        String actionText;
        if (TextUtils.equals(optionType, "C")) {
            if (TextUtils.equals(tradeType, "20")) {
                ThemeUtils.isDarkMode();
                actionText = shortCallName;
            } else {
                ThemeUtils.isDarkMode();
                actionText = longCallName;
            }
        } else {
            if (TextUtils.equals(tradeType, "20")) {
                ThemeUtils.isDarkMode();
                actionText = shortPutName;
            } else {
                ThemeUtils.isDarkMode();
                actionText = longPutName;
            }
        }
        tvAction.setText(actionText);
    }

    private void setAttitudeStyle(TextView tvType, String attitude) {
        int textColor;
        // Example: attitude "1" shows red in dark mode and green otherwise, while "2" shows the
        // opposite; other values use the primary text color.
        if (TextUtils.equals(attitude, "1") || TextUtils.equals(attitude, "4")) {
            textColor = ThemeUtils.isDarkMode() ? redColor : greenColor;
        } else if (TextUtils.equals(attitude, "2") || TextUtils.equals(attitude, "3")) {
            textColor = ThemeUtils.isDarkMode() ? greenColor : redColor;
        } else {
            textColor = primaryTextColor;
        }
        tvType.setTextColor(textColor);
        // The background reuses the text color at alpha 26 of 255 (about 10 %) with 4 dp rounded
        // corners.
        tvType.setBackground(DrawableUtils2.solidRoundRect(ColorUtils.setAlphaComponent(textColor, 26), UiUtil.dipToPxInt(4)));
    }

    @Override
    protected void onLoadMoreData(@Nullable UnusualParentV1Bean data) {
        if (data != null) {
            // The offset is stored before appending, because appendLoadMoreData reads it to decide
            // whether more pages exist.
            offset = data.getOffset();
            appendLoadMoreData(data.getData());
        }
    }

    @Override
    protected void onRequestData(@Nullable UnusualParentV1Bean data) {
        // Marked before the null check, so even an empty response prevents a later failure from
        // calling onLoaded.
        firstLoadDone = true;
        if (data != null) {
            onDataLoaded(data.getData());

            if (adapter != null) {
                itemDecoration2.setData(adapter.getData());
            }
            offset = data.getOffset();
        }

        // onSuccess is called for every first-page response, including a null one.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    protected void onRefreshData(@Nullable UnusualParentV1Bean data) {
        super.onRefreshData(data);
        // Reset first so that a null response leaves the list on its first page; otherwise the
        // returned offset replaces it.
        this.offset = 0;
        if (data != null) {
            onDataLoaded(data.getData());
            if (adapter != null) {
                itemDecoration2.setData(adapter.getData());
            }
            offset = data.getOffset();
        }
    }

    @Nullable
    @Override
    protected MainThreadObservable<UnusualParentV1Bean> createHsBadObservable(int page, int pageSize) {
        // Example: once the first page has returned offset 20, a load-more request (any action but
        // 1) asks for offset 20, while action 1 always asks for 0.
        int requestOffset = loadState == 1 ? 0 : offset;
        return StockOptionChangeKmpDataSource.query(
                stockCode,
                requestOffset,
                pageSize
        );
    }


    public void reload() {
        // Setting both the flag and a zero offset before loadData makes the request bypass the
        // scroll gate and count as the first page.
        refreshPending = true;

        offset = 0;
        loadData();
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    public void setFromParam(String fromParam) {
        this.fromParam = fromParam;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_qt_option_changed;
    }

    @Override
    public boolean isFirstPage() {
        // Stays true until a response stores a non-zero offset, and becomes true again after
        // reload or resetPaging.
        return offset == 0;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration2;
    }

    @Override
    protected void onLoadingTimeout() {
        super.onLoadingTimeout();
    }

    @Override
    protected void resetPaging() {
        super.resetPaging();
        // Runs after the base reset so that the next request starts from offset 0.
        offset = 0;
    }


    public void setStockCode(String stockCode) {
        // Existing rows are cleared only when the code actually changes; loading data for the new
        // code is left to a later reload.
        if (!TextUtils.equals(this.stockCode, stockCode)) {
            this.stockCode = stockCode;
            adapter.clearData();
        }
    }

    public void setListener(OnLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void updateVisibleRange(@NonNull RecyclerView rv) {
        super.updateVisibleRange(rv);
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            // With any other layout manager the previous position is kept.
            firstVisiblePosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
    }

    @Override
    public void appendLoadMoreData(List<UnusualOptionV1Bean> newData) {
        // An empty page ends load-more with no further pages, whatever the stored offset says.
        if (CollectionUtils2.isEmptyCollection(newData)) {
            loadMoreContainer.loadMoreFinish(false, false);
            return;
        }

        // A new list is built and handed to the adapter instead of adding to the list the adapter
        // returns.
        List<UnusualOptionV1Bean> merged = new ArrayList<>(adapter.getData());
        merged.addAll(newData);
        adapter.setData(merged);

        // an offset of -2 means there is no further page
        boolean hasMore = offset != -2;
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(false, hasMore);
        }
        if (hasMore) {
            // Example: with 40 merged items and a page size of 20, lastPageStart becomes 20 and
            // preloadThreshold 40; updateVisibleRange then recomputes against the enlarged list.
            lastPageStart = merged.size() - pageSize;
            preloadThreshold = pageSize * 2;
        }
        updateVisibleRange(recyclerView);
    }
}
