/*
 * Shows the stocks of one ETF category as a sortable list with columns for last price, change and
 * year-to-date change. initViews reads the category name and the stock JSON from the arguments
 * made by config, and requests live quotes for every parsed stock. QuotesSortCallback merges those
 * quotes into the shared stocks list and shows it sorted by change, descending. Tapping a header
 * column (onOrderClicked) sets sortKey and sortDirection, re-sorts the same list and reloads the
 * adapter. A loading timeout re-requests quotes through QuotesRefreshCallback, which keeps the
 * user's chosen sort.
 */
package com.draledor.stock.weibo.circle.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.draledor.stock.weibo.circle.bean.TypeStockDetailBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import adapter.ItemViewHolder;
import api.ApiServices;
import base.presenter.Presenter;
import router.ProviderHub;

@Instrumented
public class ETFTypeStockDetailFragment<P extends Presenter> extends RecyclerFragment<TypeStockDetailBean.StocksBean, P> {

    /**
     * Category name from the arguments, also used as the title bar text.
     */
    private String stockName;
    private String stockDetailJson;
    /**
     * JSON array of {dataType, securityCode} entries sent to the quote query; it stays null when
     * the arguments hold no stocks, and onLoadingTimeout then skips the re-query.
     */
    private String stockCodesJson;

    /**
     * Direction of the last sort; onOrderClicked overwrites it and converts it into sortDirection.
     */
    private boolean descending;
    private ScrollItemView headerScrollView;
    private LinearLayout detailContainer;

    /**
     * Holds one request entry per parsed stock, in the same order as stocks.
     */
    private List<IndustryBlockVo> industryBlocks = new ArrayList<>();
    /**
     * The single list behind the adapter; the quote callbacks change its entries in place, and
     * each sort reorders it in place.
     */
    private List<TypeStockDetailBean.StocksBean> stocks = new ArrayList<>();

    /**
     * Holds the tag of the header view last clicked ("lastPrice", "limit" or "yearLimit");
     * sortStocks matches nothing else, so any other value leaves the order unchanged.
     */
    private String sortKey = "limit";
    private String sortDirection = "DESC";

    // Accessors used by the quote callbacks
    static List<TypeStockDetailBean.StocksBean> getStocks(ETFTypeStockDetailFragment<?> fragment) {
        return fragment.stocks;
    }

    static void sortByLimitDescending(ETFTypeStockDetailFragment<?> fragment, List<TypeStockDetailBean.StocksBean> list) {
        fragment.sortByLimitDesc(list);
    }

    static void applySort(ETFTypeStockDetailFragment<?> fragment) {
        fragment.sortStocks();
    }

    /**
     * Builds the argument bundle; the two keys must match the ones initViews reads.
     */
    public static Bundle config(String payloadName, String datasetJson) {
        Bundle bundle = new Bundle();
        bundle.putString("type_stock_name", payloadName);
        bundle.putString("type_stock_detail", datasetJson);
        return bundle;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, final TypeStockDetailBean.StocksBean stock) {
        StockBaseInfoView stockView = holder.findView(R.id.stock_base);
        String dataTypeStr = stock.getDataType();
        // Passes the stock's data type to the info view as an int, after parsing with
        // StringUtils2.parseIntOrZero.
        int dataType = StringUtils2.parseIntOrZero(dataTypeStr);

        stockView.setStockBaseInfo(stock.getStockName(), stock.getStockCode(), dataType, null);
        
        ViewGroup.LayoutParams svLp = stockView.getLayoutParams();
        LinearLayout.LayoutParams lvLp = (LinearLayout.LayoutParams) svLp;
        // Sizes the name column as the screen width minus three 75dp columns plus 30dp, the same
        // formula initViews uses for the header, so rows and header line up; for example a
        // 1080px-wide screen at 3x density gives 1080 - 675 + 90 = 495px.
        int defaultWidth = UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(75) * 3 + UiUtil.dipToPxInt(30);
        lvLp.width = defaultWidth;
        stockView.setLayoutParams(lvLp);

        // The text color follows the change value for both price and change, and the year-to-date
        // value for its own column.
        holder.setTextColor2(R.id.etfStockLastPrice, ColorUtils2.getTextColor(activity, stock.getHighAndLowLimited()));
        holder.setTextColor2(R.id.etfStockLimit, ColorUtils2.getTextColor(activity, stock.getHighAndLowLimited()));
        holder.setTextColor2(R.id.etfStockYearLimit, ColorUtils2.getTextColor(activity, stock.getProfitRateYear()));

        String stockCurPrice = "--";
        if (!StringUtils2.isBlank(stock.getLastPrice())) stockCurPrice = stock.getLastPrice();

        // Each value gets a percent sign, with "--" as the fallback; the change value then goes
        // through signedIfPositive with the same fallback.
        String stockLimit = StringUtils2.appendPercentOrFallback(stock.getHighAndLowLimited(), "--");
        stockLimit = TextFormatUtils.signedIfPositive(stockLimit, "--");

        String stockYearLimit = StringUtils2.appendPercentOrFallback(stock.getProfitRateYear(), "--");

        holder.setText3(R.id.etfStockLastPrice, stockCurPrice);
        holder.setText3(R.id.etfStockLimit, stockLimit);
        holder.setText3(R.id.etfStockYearLimit, stockYearLimit);
        // One listener serves both the whole row and the hsv_item view, so tapping either opens
        // the quote detail page.
        View.OnClickListener listener = v -> onStockClicked(stock, v);
        holder.getItemView().setOnClickListener(listener);
        holder.setOnClickListener2(R.id.hsv_item, listener);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_community_etf_stock;
    }

    @Override
    protected int getLoadingMode() {
        return 1;
    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    /**
     * Left empty, and canAutoRefresh is false, so prices update only through the quote requests
     * from initViews and onLoadingTimeout.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // Inflate header view
        View headView;
        if (!Objects.nonNull(getLayoutInflater())) headView = getLayoutInflater().inflate(R.layout.head_etf_detail_stock, (ViewGroup) rootView, false);
        else headView = XMLParseInstrumentation.inflate(getLayoutInflater(), R.layout.head_etf_detail_stock, (ViewGroup) rootView, false);
        // The header's name column gets the same width formula as each row's stock view in
        // convertItem.
        if (headView != null) {
            headerScrollView = headView.findViewById(R.id.hsv_header);
            detailContainer = headView.findViewById(R.id.etfDetailContainer);
            TextView stockHeadTxt = headView.findViewById(R.id.stockHead);
            int defaultWidth = UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(75) * 3 + UiUtil.dipToPxInt(30);
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) stockHeadTxt.getLayoutParams();
            lParams.width = defaultWidth;
            stockHeadTxt.setLayoutParams(lParams);
        }

        if (getArguments() != null) {
            stockName = getArguments().getString("type_stock_name");
            if (getHsTitleBar()!=null) {
                getHsTitleBar().setTitleText(stockName);
            }

            stockDetailJson = getArguments().getString("type_stock_detail");
            // The list parsed from the argument JSON replaces the initial empty list; the null
            // check below covers a parse that returns null.
            stocks = JsonParseUtil.parseList(stockDetailJson, TypeStockDetailBean.StocksBean.class);

            if (stocks != null && stocks.size() > 0) {
                // Each stock becomes a {dataType, securityCode} entry, in list order, for the
                // batch quote request.
                for (int i = 0; i < stocks.size(); i++) {
                    TypeStockDetailBean.StocksBean stock = stocks.get(i);
                    IndustryBlockVo blockVo = new IndustryBlockVo();
                    blockVo.setDataType(stock.getDataType());
                    blockVo.setSecurityCode(stock.getStockCode());
                    industryBlocks.add(blockVo);
                }

                stockCodesJson = FastJsonInstrumentation.toJSONString(industryBlocks);
                // QuotesSortCallback fills in the prices and shows the list sorted by change,
                // descending. The sort header is bound only when there are stocks to sort.
                ApiServices.getMessageApi().querySelectionDetailByCodes(stockCodesJson).subscribe(new QuotesSortCallback(this));
                bindOrderViews();
            }
        }

        final int TYPE_STOCK = 257;
        // Lets the recycled-view pool keep up to 20 views of type 257 instead of the default
        // limit.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(TYPE_STOCK, 20);
        // Links the horizontal scroll of each row's hsv_item with the header scroll view, so all
        // columns scroll together.
        initScrollHelper(R.id.hsv_item, headerScrollView);
        inflateTopLayout(headView);
    }

    /**
     * Logs which column was sorted; positions 0, 1 and 2 map to the latest-price, change and
     * year-to-date labels, and any other child index logs nothing.
     */
    private void trackSortOption(int position) {
        switch (position) {
            case 0:
                EventTracker2.logEventArgs("Hot_ETF_SecoSort","ETF二级分类列表页升/降序排序",new String[][]{{"para","最新价"}});
                break;
            case 1:
                EventTracker2.logEventArgs("Hot_ETF_SecoSort","ETF二级分类列表页升/降序排序",new String[][]{{"para","涨跌幅"}});
                break;
            case 2:
                EventTracker2.logEventArgs("Hot_ETF_SecoSort","ETF二级分类列表页升/降序排序",new String[][]{{"para","年初至今涨跌幅"}});
                break;
        }
    }

    /**
     * Wires every OrderIconTextView in the header to onOrderClicked with its child index. The
     * child at index 1 starts with a descending icon, and the initial sortKey/sortDirection pair
     * is "limit"/"DESC".
     */
    private void bindOrderViews() {
        final Runnable clearRunnable = this::clearOrderIcons;
        for (int i = 0; i < detailContainer.getChildCount(); i++) {
            final View child = detailContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                final OrderIconTextView iconTextView = (OrderIconTextView) child;
                final int position = i;
                if (i == 1) {
                    iconTextView.setOrderType(true);
                    descending = true;
                }

                child.setOnClickListener(v -> onOrderClicked(iconTextView, clearRunnable, position, v));
            }
        }
    }

    /**
     * Clears the arrow on every order view, so after a click only the clicked column shows a
     * direction.
     */
    private void clearOrderIcons() {
        for (int i = 0; i < detailContainer.getChildCount(); i++) {
            View child = detailContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                ((OrderIconTextView) child).setOrderType(null);
            }
        }
    }

    @Override
    protected void onLoadingTimeout() {
        super.onLoadingTimeout();
        // No codes were built (empty or missing stock list), so there is nothing to query.
        if (StringUtils2.isBlank(stockCodesJson)) return;
        ApiServices.getMessageApi().querySelectionDetailByCodes(stockCodesJson).subscribe(new QuotesRefreshCallback(this));
    }

    /**
     * Sorts the shared list in place using the current sortKey and sortDirection. A direction
     * other than "DESC" sorts ascending.
     */
    private void sortStocks() {
        switch (sortKey) {
            case "lastPrice":
                if (StringUtils2.isEqualNonBlank(sortDirection, "DESC")) sortByLastPriceDesc(stocks);
                else sortByLastPriceAsc(stocks);
                break;
            case "limit":
                if (StringUtils2.isEqualNonBlank(sortDirection, "DESC")) sortByLimitDesc(stocks);
                else sortByLimitAsc(stocks);
                break;
            case "yearLimit":
                if (StringUtils2.isEqualNonBlank(sortDirection, "DESC")) sortByYearLimitDesc(stocks);
                else sortByYearLimitAsc(stocks);
                break;
        }
    }

    @SensorsDataInstrumented
    private void onOrderClicked(OrderIconTextView iconTextView, Runnable clearRunnable, int position, View v) {
        MethodInfo.onClickEventEnter(v, ETFTypeStockDetailFragment.class);
        // The current state must be read before clearRunnable resets the icons. A column with no
        // state (null) starts descending, and otherwise the direction flips; for example, a second
        // click on a descending column makes it ascending.
        Boolean desc = iconTextView.isDescending();
        clearRunnable.run();
        // The clicked view's tag becomes the sort key; a missing tag becomes "null", and
        // sortStocks then changes nothing.
        sortKey = String.valueOf(v.getTag());
        descending = desc == null ? true : !desc;
        iconTextView.setOrderType(descending);
        sortDirection = descending ? "DESC" : "ASC";
        sortStocks();
        // Hands the re-sorted list back to the adapter so the new order is shown.
        onDataLoaded(stocks);
        trackSortOption(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Sorts ascending by last price. Comparisons with a null element return 0, values are read
     * with parseFloatOrZero, and since Collections.sort is stable, equal values keep their current
     * order.
     */
    private void sortByLastPriceAsc(List<TypeStockDetailBean.StocksBean> list) {
        Collections.sort(list, (o1, o2) -> {
            if (o2 == null || o1 == null) return 0;
            float lastPrice1 = StringUtils2.parseFloatOrZero(o1.getLastPrice());
            float lastPrice2 = StringUtils2.parseFloatOrZero(o2.getLastPrice());
            float diff = lastPrice1 - lastPrice2;
            if (diff > 0) return 1;
            if (diff < 0) return -1;
            return 0;
        });
    }

    private void sortByLastPriceDesc(List<TypeStockDetailBean.StocksBean> list) {
        Collections.sort(list, (o1, o2) -> {
            if (o2 == null || o1 == null) return 0;
            float lastPrice1 = StringUtils2.parseFloatOrZero(o1.getLastPrice());
            float lastPrice2 = StringUtils2.parseFloatOrZero(o2.getLastPrice());
            // Subtracting in reverse puts larger prices first; for "3" versus "12.5" the diff is
            // 9.5, so the 12.5 stock comes before the 3 stock.
            float diff = lastPrice2 - lastPrice1;
            if (diff > 0) return 1;
            if (diff < 0) return -1;
            return 0;
        });
    }

    /**
     * Same comparison scheme, by the year-to-date value from getProfitRateYear.
     */
    private void sortByYearLimitAsc(List<TypeStockDetailBean.StocksBean> list) {
        Collections.sort(list, (o1, o2) -> {
            if (o2 == null || o1 == null) return 0;
            float Limit1 = StringUtils2.parseFloatOrZero(o1.getProfitRateYear());
            float Limit2 = StringUtils2.parseFloatOrZero(o2.getProfitRateYear());
            float diff = Limit1 - Limit2;
            if (diff > 0) return 1;
            if (diff < 0) return -1;
            return 0;
        });
    }

    private void sortByYearLimitDesc(List<TypeStockDetailBean.StocksBean> list) {
        Collections.sort(list, (o1, o2) -> {
            if (o2 == null || o1 == null) return 0;
            float Limit1 = StringUtils2.parseFloatOrZero(o1.getProfitRateYear());
            float Limit2 = StringUtils2.parseFloatOrZero(o2.getProfitRateYear());
            float diff = Limit2 - Limit1;
            if (diff > 0) return 1;
            if (diff < 0) return -1;
            return 0;
        });
    }

    /**
     * Same comparison scheme, by the change value from getHighAndLowLimited; the descending
     * version below is the default order after the first quote load.
     */
    private void sortByLimitAsc(List<TypeStockDetailBean.StocksBean> list) {
        Collections.sort(list, (o1, o2) -> {
            if (o2 == null || o1 == null) return 0;
            float Limit1 = StringUtils2.parseFloatOrZero(o1.getHighAndLowLimited());
            float Limit2 = StringUtils2.parseFloatOrZero(o2.getHighAndLowLimited());
            float diff = Limit1 - Limit2;
            if (diff > 0) return 1;
            if (diff < 0) return -1;
            return 0;
        });
    }

    private void sortByLimitDesc(List<TypeStockDetailBean.StocksBean> list) {
        Collections.sort(list, (o1, o2) -> {
            if (o2 == null || o1 == null) return 0;
            float Limit1 = StringUtils2.parseFloatOrZero(o1.getHighAndLowLimited());
            float Limit2 = StringUtils2.parseFloatOrZero(o2.getHighAndLowLimited());
            float diff = Limit2 - Limit1;
            if (diff > 0) return 1;
            if (diff < 0) return -1;
            return 0;
        });
    }

    @SensorsDataInstrumented
    private void onStockClicked(TypeStockDetailBean.StocksBean stock, View v) {
        MethodInfo.onClickEventEnter(v, ETFTypeStockDetailFragment.class);
        StockBaseInfo stockBase = new StockBaseInfo();
        stockBase.stockName = stock.getStockName();
        stockBase.stockCode = stock.getStockCode();
        stockBase.dataType = StringUtils2.parseIntOrZero(stock.getDataType());
        ProviderHub.openQuotesDetail(activity, stockBase);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
