/*
 * Paged list of the user's stock reminders for one market type, each row enriched with live
 * quotes. Each page from StockRemindApi is shown through onDataLoaded. Its stock codes are added
 * to stockParams, and a quote query for all collected codes fills in price, name and change
 * through mergeQuotes before the adapter is refreshed. Refresh, reload and delete clear
 * stockParams and start again from the first page, while load-more keeps adding to it. Each row
 * lists at most three reminders and offers links to more, change and delete. Delete goes through
 * DeleteRemindClick's confirmation dialog and then calls deleteRemindInfo.
 */
package com.draledor.stock.ui.remind;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.biz.quote.biz.basic.StockBasicExtKt;
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseExtKt;
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean;
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.kmp.datacenter.model.StockParam;
import com.hs.quotes.common.util.KmpFunctionUtil;
import com.dordevo.lib.basekit.ResultCallback;
import com.dordevo.quotes.R;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.bean.remind.RemindBean;
import com.draledor.stock.bean.remind.RemindInfoBean;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.market.ScrollStockUI;

import adapter.ItemViewHolder;

import app.api.market.StockRemindApi;
import app.network.BeanCallback;
import app.network.ResponseCallback;
import app.ui.click.SingleClickListener;
import base.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Instrumented
public class RemindlistFragment<P extends Presenter> extends RecyclerFragment<RemindInfoBean, P> {

    /**
     * Codes and data types of every page loaded since the last reset. A single quote request
     * covers all of them.
     */
    private List<StockParam> stockParams = new ArrayList<>();

    /**
     * Read from the "marke_type" argument, with 1 used when it is missing. newInstance supplies an
     * empty Bundle, so getArguments is not null.
     */
    private int marketType;
    /**
     * Holds only the page most recently returned by the server, not the whole list.
     */
    private List<RemindInfoBean> remindInfos = new ArrayList<>();

    /**
     * Latest non-empty quote result. Each successful query replaces the whole list.
     */
    private List<StockSimpleQuoteBean> quotes = new CopyOnWriteArrayList<>();

    public static RemindlistFragment newInstance() {
        RemindlistFragment remindlistFragment = new RemindlistFragment();
        remindlistFragment.setArguments(new Bundle());
        return remindlistFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        marketType = getArguments().getInt("marke_type", 1);
    }

    @Override
    protected void notifyVisible(boolean isVisibleToUser) {
        super.notifyVisible(isVisibleToUser);
        if (isVisibleToUser) {
            return;
        }
        recyclerView.postDelayed(this::reload, 100);
    }

    /**
     * stockParams is cleared before the first page loads, so codes from the old list do not stay
     * in the next quote query.
     */
    private void reload() {
        stockParams.clear();
        resetPaging();
        loadRemindList();
    }

    @Override
    public void onRefresh() {
        stockParams.clear();
        resetPaging();
        loadRemindList();
    }

    @Override
    public void onLoadMore() {
        // stockParams is kept here, so after this page arrives the quote query covers codes from
        // every page loaded so far.
        super.onLoadMore();
        loadRemindList();
    }

    private void loadRemindList() {
        // Requests the current page with the fixed arguments 4, pageIndex and pageSize. A failure
        // goes to onLoadError.
        StockRemindApi.queryRemindInfoPage(marketType, 4, pageIndex, pageSize, new ResponseCallback<List<RemindInfoBean>>() {
            @Override
            public void handleFailure(String code, String message) {
                onLoadError(message);
            }

            @Override
            public void onResult(List<RemindInfoBean> list) {
                // A response that arrives after the fragment is no longer live is dropped, so no
                // view or adapter is touched.
                if (!isLive()) {
                    return;
                }
                remindInfos = list;
                // Quotes already held are merged before onDataLoaded, so rows bound from this page
                // can show known prices at once.
                mergeQuotes();
                onDataLoaded(remindInfos);
                if (loadMoreContainer != null) {
                    loadMoreContainer.resetLoadMoreView(null);
                }
                // A null page is still passed to onDataLoaded, but no codes are added and no quote
                // query is sent.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        RemindInfoBean remindInfoBean = list.get(i);
                        StockParam stockParam = new StockParam(remindInfoBean.stockCode, String.valueOf(remindInfoBean.dataType));
                        stockParams.add(stockParam);
                    }
                    loadQuotes();
                }
            }
        });
    }

    /**
     * Matches each reminder to each quote by comparing stockCode with the quote's security code,
     * which costs reminders × quotes comparisons. Reminders with no match keep their old values.
     * If two quotes share a code, the later one wins.
     */
    private void mergeQuotes() {
        if (remindInfos != null) {
            for (int i = 0; i < remindInfos.size(); i++) {
                for (int j = 0; j < quotes.size(); j++) {
                    StockSimpleQuoteBean stockSimpleQuoteBean = quotes.get(j);
                    if (remindInfos.get(i).stockCode.equals(stockSimpleQuoteBean.getSecurityCode())) {
                        remindInfos.get(i).lastPrice = stockSimpleQuoteBean.getLastPrice();
                        remindInfos.get(i).highAndLowLimited = stockSimpleQuoteBean.getHighAndLow();
                        remindInfos.get(i).stockName = stockSimpleQuoteBean.getName();
                        remindInfos.get(i).highAndLowLimited = stockSimpleQuoteBean.getHighAndLowLimited();
                    }
                }
            }
        }
    }

    @Override
    protected int getLoadingMode() {
        return 2;
    }

    /**
     * When the base class reports a loading timeout, quotes are queried again. The query is
     * skipped for market 1 when QuotesConfig reports no realtime data, and for market 5 without
     * permission E.
     */
    @Override
    protected void onLoadingTimeout() {
        if (marketType == 1 && QuotesConfig.INSTANCE.isNoRealtime()) {
            return;
        }
        if (marketType == 5 && !QuotesPermissionUtil.INSTANCE.hasPermissionE()) {
            return;
        }
        loadQuotes();
    }

    /**
     * Queries simple quotes for all of stockParams. An empty stockParams still sends the request.
     */
    private void loadQuotes() {
        KmpFunctionUtil.INSTANCE.querySimpleBySecurityCodes(stockParams, false, new ResultCallback<List<StockSimpleQuoteBean>>() {
            @Override
            public void onResult(List<StockSimpleQuoteBean> result) {
                // A null or empty result leaves the previous quotes and rows unchanged.
                if (result == null || result.isEmpty()) {
                    return;
                }
                quotes.clear();
                quotes.addAll(result);
                mergeQuotes();
                // The whole adapter rebinds, so every row picks up the merged prices.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String message) {
                onLoadError(message);
                return null;
            }
        });
    }

    /**
     * Lets callers refresh prices for the codes already collected without reloading the reminder
     * list.
     */
    public void refreshQuotes() {
        loadQuotes();
    }


    @Override
    protected void convertItem(ItemViewHolder b_, RemindInfoBean e) {

        // US option rows hide the code line, and all other rows must set it visible again because
        // row views are reused.
        if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(e.dataType))) {
            b_.setViewVisibility(R.id.tv_stockCode, View.GONE);
        } else {
            b_.setViewVisibility(R.id.tv_stockCode, View.VISIBLE);
        }
        // The data type is turned into a string by concatenation, as the formatter and price
        // helpers take it as text.
        String stockCode = StockBaseExtKt.formatSecurityCode(e.stockCode, e.dataType + "");

        b_.setText3(R.id.tv_stockCode, stockCode);

        int id = R.id.stock_price_tv;
        b_.setText3(R.id.stock_price_tv, StockBasicExtKt.priceShow(e.lastPrice, e.dataType + "", e.stockCode));
        b_.setText3(R.id.tv_stockName, TextFormatUtils.orDoubleDash(e.stockName));

        // Colors are set only while a context is available. Text is set either way.
        if (getContext() != null) {
            b_.setTextColor2(id, ColorUtils2.getTextColor(getContext(), e.highAndLowLimited));
            b_.setTextColor2(R.id.stock_zdie_tv, ColorUtils2.getTextColor(getContext(), e.highAndLowLimited));
        }

        // Shows the change first as a signed value and then as a signed percent, both from
        // highAndLowLimited and separated by three spaces, with "--" when a value is missing.
        b_.setText3(R.id.stock_zdie_tv,
                TextFormatUtils.signedOrFallback(e.highAndLowLimited, "--") + "   " +
                        TextFormatUtils.signedPercentOrFallback(e.highAndLowLimited, "--")
        );

        b_.setOnClickListener2(R.id.stockinfo_layout, new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                StockBaseInfo baseInfo = new StockBaseInfo(e.stockName, e.stockCode, e.dataType);
                ScrollStockUI.start(activity, baseInfo);
            }
        });

        // Hidden first because row views are reused. It is shown again below only when the row has
        // more than three reminders.
        b_.setViewVisibility(R.id.item_more, View.GONE);


        // count is raised before the limit check, so at most three reminder views are added. With
        // 5 reminders, i = 0..2 add rows, and at i = 3 count becomes 4 and the loop breaks. With
        // exactly 3 reminders, count stops at 3.
        int total = e.reminds.size();
        int count = 0;
        LinearLayout llContainer = b_.findView(R.id.ll_remind_container);
        // Clears views left from an earlier binding of this reused row before adding this bean's
        // reminders.
        llContainer.removeAllViews();
        for (int i = 0; i < total; i++) {
            count++;
            if (count > 3) {
                break;
            }
            RemindBean remindBean = e.reminds.get(i);
            View content = getLayoutInflater().inflate(R.layout.qt_item_remind_inside_list, llContainer, false);
            // The status marker is hidden for status "1" and shown for any other value. A null
            // status would throw here.
            content.findViewById(R.id.remind_item_stats).setVisibility(remindBean.getStatus().equals("1") ? View.GONE : View.VISIBLE);
            ImageView ivStairs = content.findViewById(R.id.remind_item_icon);
            ivStairs.setImageResource(RemindTypeUtil.getRemindIconRes(remindBean.getremindType()));
            TextView tvStairs = content.findViewById(R.id.remind_item_info);
            tvStairs.setText(RemindTypeUtil.getRemindTypeName(remindBean.getremindType()));
            TextView remindItemValuse = content.findViewById(R.id.remind_item_valuse);
            TextView remindItemGg = content.findViewById(R.id.remind_item_gg);
            // Type-5 reminders show no value and no frequency line, and their click handler below
            // does nothing.
            if (remindBean.getremindType() != 5) {
                remindItemValuse.setText(String.format("%s %s", remindBean.getremindValue(),
                        RemindTypeUtil.getRemindUnitText(remindBean.getremindType(), e.dataType)));
                // A non-empty remark is added after the frequency name, separated by " | ".
                String remindTime = RemindTypeUtil.getRemindTimesName(remindBean.getRemindFreq());
                if (!TextUtils.isEmpty(remindBean.getRemark())) {
                    remindTime += " | " + remindBean.getRemark();
                }
                remindItemGg.setText(remindTime);
            } else {
                remindItemValuse.setText("");
                remindItemGg.setVisibility(View.GONE);
            }

            // Opens NewremindFragment in edit mode ("add_remind" false), with every field of this
            // reminder, so it can be changed.
            content.setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (remindBean.getremindType() != 5) {
                        Bundle b = new Bundle();
                        b.putString("stock_code", e.stockCode);
                        b.putString("stock_type", String.valueOf(e.dataType));
                        b.putBoolean("add_remind", false);
                        b.putInt("remind_Freq", remindBean.getRemindFreq());
                        b.putInt("remind_period_flag", remindBean.getRemindPeriodFlag());
                        b.putInt("remind_night_flag", remindBean.getNightTradeFlag());
                        b.putInt("remind_type", remindBean.getremindType());
                        b.putString("remind_valuse", remindBean.getremindValue());
                        b.putString("remind_remark", remindBean.getRemark());
                        b.putString("remind_id", remindBean.getRemindId());
                        b.putString("remind_status", remindBean.getStatus());
                        NewremindFragment.start(activity, b);
                    }
                }
            });
            llContainer.addView(content);
        }
        // count reaches 4 only when the loop broke early, meaning the row has more than three
        // reminders. The "more" link then opens the full reminder page for this stock.
        if (count >= 4) {
            b_.setViewVisibility(R.id.item_more, View.VISIBLE);
            b_.setOnClickListener2(R.id.item_more, new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    RemindInfoUI.startRemindInfo(getContext(), e.stockCode, e.dataType);
                }
            });
        }

        // Always shown, and opens the same per-stock reminder page as the "more" link.
        b_.findView(R.id.tv_remind_change).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                RemindInfoUI.startRemindInfo(getContext(), e.stockCode, e.dataType);
            }
        });
        // A new delete listener is made on each bind, so it always holds the bean currently bound
        // to this row.
        b_.findView(R.id.tv_remind_del).setOnClickListener(new DeleteRemindClick(this, e));
    }

    /**
     * Called by ConfirmDeleteClick after the user confirms. The request names the stock by code
     * and data type as strings.
     */
    void deleteRemindInfo(String stockCode, String stockType) {
        StockRemindApi.deleteRemindInfo(stockCode, stockType, new BeanCallback<BaseBean>(true) {
            @Override
            public void onResult(BaseBean bean) {
                // On success the list restarts from page 1 with cleared codes, so the deleted
                // stock's row and quote disappear. On failure the message goes to onLoadError.
                pageIndex = 1;
                stockParams.clear();
                loadRemindList();
            }

            @Override
            public void handleFailure(String code, String message) {
                onLoadError(message);
            }
        });
    }

    @Override
    protected int getPagingType() {
        return 3;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.remind_recods_item;
    }

    /**
     * Empty state shows the "no reminders" text and image, with a transparent background so the
     * screen behind shows through.
     */
    @Override
    public void showEmpty3() {
        statusView.empty(getResources().getString(R.string.remind_nodata_info), R.drawable.view_empty_data);
        statusView.setBackgroundColor(ResourceUtils.getColor(R.color.common_transparent_tming));
    }

    @Override
    protected int getLoadMode() {
        return 17;
    }


}
