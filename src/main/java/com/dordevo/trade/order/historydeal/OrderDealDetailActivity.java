/*
 * Shows the details of one filled trade in a header and a paged list of related fills below it.
 * onCreate inflates the layout, builds the adapter with its header (initViews), then reads the
 * intent extras. Each onResume fetches the detail once, through DealDetailCallback, and reloads
 * the first list page. The detail pipeline looks up the data type on an IO thread, then on the
 * main thread fills gaps from the intent's DeliverBean and renders the header rows. The fields
 * pageParam, tradeDate and redirectUrl are shared between the request callbacks and later list
 * queries.
 */
package com.dordevo.trade.order.historydeal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.hs.kmp.biz.trade.orderlist.bean.DeliverBean;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.trade.R;
import com.dordevo.trade.common.baseactivity.TransBaseActivity;
import com.dordevo.trade.common.bean.IFillDataTypeKt;
import com.dordevo.trade.order.historydeal.bean.DealDetailBean;
import com.dordevo.trade.order.historydeal.bean.HistoryDealBean;
import com.dordevo.trade.order.historydeal.bean.HistoryDealInfo;
import com.dordevo.trade.order.orderdetail.vm.OrderDetailBaseVMKt;
import com.dordevo.trade.order.orderlist.vm.OrderUtil;
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api2.TradeApiFactory;
import api2.TradeRequests;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.invest.InvestTipProvider;
import app.network.BeanCallback;
import app.quotes.ThemeMode;
import concurrent.CommonExecutors;
import router.ProviderHub;
import trade.binding.ActivityDealDetailBinding;
import trade.binding.DealInfoBinding;
import trade.binding.ItemDealInfoBinding;

/**
 * 成交详情页
 */
public class OrderDealDetailActivity extends TransBaseActivity {
    /**
     * Intent extra keys that createIntent writes and parseIntent reads; the stock code uses the
     * literal key "stock_code" in both places, so a rename must change both.
     */
    public final static String EXTRA_EXCHANGE_TYPE = "exchangeType";
    public final static String SEQUENCE_NO = "sequenceNo";
    public final static String EXTRA_RESULT_JSON = "extra_result_json";
    /**
     * Backing list handed to the adapter when it is constructed in initViews.
     */
    private final List<HistoryDealBean> dealList = new ArrayList<>();
    private HeaderFooterAdapter<HistoryDealBean> adapter;
    private String sequenceNo;
    private String exchangeType;
    private ActivityDealDetailBinding binding;
    private DealInfoBinding headerBinding;
    /**
     * The deal's date with every hyphen removed, set only in renderDetail; list queries pass it as
     * both start and end date, so it is null until the asynchronous detail response has been
     * rendered.
     */
    private String tradeDate;
    private String redirectUrl;
    /**
     * Paging cursor: empty for the first page, then the queryParamStr of the last item received.
     */
    protected String pageParam = "";
    /**
     * A page shorter than this means the server has nothing more, which closes load-more.
     */
    protected int pageSize = 20;
    private String stockCode;
    private DeliverBean deliverBean;
    /**
     * 详情项：名称 -> 格式化后的值
     */
    private final Map<String, String> detailMap = new LinkedHashMap<>();

    /**
     * 头部详情布局
     */
    private View createHeaderView() {
        // Not attached to the RecyclerView (false) because the adapter adds it as a header view
        // itself.
        headerBinding = DealInfoBinding.inflate(getLayoutInflater(), binding.recyclerView, false);
        // The indicator shows only if the tip URL already arrived; if it arrives later,
        // onAdDataReceived makes it visible instead.
        headerBinding.indicator.setVisibility(TextFormatUtils.isNonBlank(redirectUrl) ? View.VISIBLE : View.GONE);
        headerBinding.layoutIllustration.setOnClickListener(this::onHeaderClick);
        return headerBinding.getRoot();
    }

    /**
     * Continues from the current pageParam, unlike getData, which resets it to the first page.
     */
    private void loadMoreDeals() {
        if (isStockCodeEmpty()) {
            return;
        }
        TradeRequests.queryHistoryDeliver(stockCode, sequenceNo, pageParam, pageSize, exchangeType,
                tradeDate, tradeDate, 2, new BeanCallback<HistoryDealInfo>(true) {
                    @Override
                    public void reportError(String code, String message, @Nullable Exception ex) {
                        super.reportError(code, message, ex);
                        // The second argument is true here, while the success paths pass whether a
                        // full page arrived, so after an error load-more stays open for another
                        // attempt.
                        binding.loadMoreRecycler.loadMoreFinish(false, true);
                    }

                    @Override
                    public void onResult(HistoryDealInfo data) {
                        // An empty page ends load-more but keeps the rows already shown.
                        if (data == null || data.data == null || data.data.isEmpty()) {
                            binding.loadMoreRecycler.loadMoreFinish(false, false);
                            return;
                        }
                        headerBinding.layoutListHeader.setVisibility(View.VISIBLE);
                        headerBinding.layoutIllustration.setVisibility(View.VISIBLE);
                        adapter.addData(data.data);
                        // The cursor for the next request comes from the last item; with 20 items
                        // that is index 19.
                        pageParam = data.data.get(data.data.size() - 1).queryParamStr;
                        // With pageSize 20, a reply of 20 items keeps load-more open and a reply
                        // of 7 closes it.
                        binding.loadMoreRecycler.loadMoreFinish(false, data.data.size() >= pageSize);
                    }
                });
    }

    private void queryDeliverDetail() {
        // The response flows into DealDetailCallback.onResult, which ends in renderDetail.
        TradeApiFactory.financeApi().queryDeliverDetailVersion(exchangeType, sequenceNo, 2).subscribe(new DealDetailCallback(this));
    }

    private boolean isStockCodeEmpty() {
        return TextUtils.isEmpty(stockCode);
    }

    private boolean isSpecialSecurity(int securityType) {
        // A deal whose securityType is 120003 is shown differently: an extra string resource is
        // appended to the amount, the name row omits the code, and the session row is skipped.
        return 120003 == securityType;
    }

    /**
     * Clicks do nothing until onAdDataReceived or an earlier value supplied a non-blank URL.
     */
    private void onHeaderClick(View view) {
        if (TextFormatUtils.isNonBlank(redirectUrl)) {
            ProviderHub.openLiveUrl(getActivity(), redirectUrl);
        }
    }

    private void onLoadMore(LoadMoreContainer loadMoreContainer) {
        loadMoreDeals();
    }

    private void onAdDataReceived(ADImgesBean.DataBean bean) {
        if (bean != null) {
            redirectUrl = bean.getRedirectUrl();
            // The header may not exist yet; createHeaderView then checks redirectUrl itself.
            if (headerBinding != null) {
                headerBinding.indicator.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onDealItemClick(HistoryDealBean bean, View v) {
        openQuotes(bean);
    }

    /**
     * Gson returns null for a null JSON string, so a missing extra leaves deliverBean null, and
     * fillDealFromDeliver then returns without changes.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        exchangeType = intent.getStringExtra(EXTRA_EXCHANGE_TYPE);
        sequenceNo = intent.getStringExtra(SEQUENCE_NO);
        stockCode = intent.getStringExtra("stock_code");
        deliverBean = new Gson().fromJson(intent.getStringExtra(EXTRA_RESULT_JSON), DeliverBean.class);
    }

    /**
     * 渲染整个页面数据
     */
    private void renderDetail(DealDetailBean deliverDetail) {
        // With no response nothing is cleared, so rows from an earlier render stay on screen.
        if (deliverDetail == null) {
            return;
        }
        HistoryDealBean deal = deliverDetail.getData();
        // Cleared first so a re-render rebuilds the rows rather than mixing old and new values.
        detailMap.clear();
        if (deal != null) {
            detailMap.put(getString(R.string.txt_trans_orientation), SubmitButtonUtils.getActionLabel(deal.entrustBs));// 交易方向
            detailMap.put(getString(R.string.ts_deal_time), deal.businessTime);// 成交时间
            if (isSpecialSecurity(deal.securityType)) {
                detailMap.put(getString(R.string.txt_stock_name), deal.stockName);// 股票名称
                detailMap.put(getString(R.string.ts_success_count), TextFormatUtils.formatGroupedNumber(deal.businessAmount) + getString(R.string.trade_app_18_21));// 成交量
            } else {
                detailMap.put(getString(R.string.txt_stock_name), deal.stockCode + " " + deal.stockName);// 股票名称
                detailMap.put(getString(R.string.ts_success_count), TextFormatUtils.formatGroupedNumber(deal.businessAmount));// 成交量
            }
            // The session row is added only for exchange types that StockCodeUtils.isPMarket
            // accepts, and never for the special security type.
            if (StockCodeUtils.isPMarket(exchangeType)
                    && !isSpecialSecurity(deal.securityType)) {
                detailMap.put(OrderDetailBaseVMKt.getStr(R.string.trade_app_1000_1_9), OrderUtil.INSTANCE.getSessionTypeName(deal.sessionType, deal.dataType));
            }
            detailMap.put(getString(R.string.ts_deal_price), TextFormatUtils.formatGroupedNumber(deal.businessPrice));//成交价
            detailMap.put(getString(R.string.ts_deal_amount), TextFormatUtils.formatGroupedNumber(deal.businessBalance));//成交额

            if (!TextUtils.isEmpty(deal.date)) {
                tradeDate = deal.date.replaceAll("-", "");
            }
            //费用列表顺序
            List<String> fareColOrders = deliverDetail.getFareColOrder();
            //费用列名称映射
            HashMap<String, String> colNames = deliverDetail.getFareColName();
            // Fee rows need both the column order and the deal's fare list; if either is empty no
            // fee rows appear at all.
            if (!CollectionUtils2.isEmptyCollection(fareColOrders) && !CollectionUtils2.isEmptyCollection(deal.fareList)) {
                HashMap<String, String> fareValuesMap = deal.handleFare();
                // Order follows fareColOrder, not the fare list. Example: order [a, b] with only a
                // priced gives a formatted row for a and "--" for b, while a present key with a
                // null value shows as "0". Labels come from colNames.
                for (String code : fareColOrders) {
                    if (fareValuesMap.containsKey(code)) {
                        // 有数据情况
                        detailMap.put(colNames.get(code), TextFormatUtils.formatGroupedNumber(fareValuesMap.get(code) != null ? fareValuesMap.get(code) : "0"));
                    } else {
                        // 无数据时显示 --
                        detailMap.put(colNames.get(code), "--");
                    }
                }
            }
            // This lookup runs on a shared pool after the rows below have already been built,
            // using the first StockDao match for the code stripped of its exchange suffix.
            if (deal.dataType == 0) {
                // 接口没带dataType，补充行情信息
                CommonExecutors.executeOnCommonPool(() -> {
                    String symbol = StockCodeUtils.stripExchangeSuffix(deal.stockCode);
                    List<StockBean> list = StockDao.searchByKeywordLimit(symbol, 1);
                    if (!CollectionUtils2.isEmptyCollection(list)) {
                        deal.dataType = list.get(0).getDataType();
                    }
                });
            }
        }
        // Old rows are removed so a repeated render does not stack duplicates.
        headerBinding.dealInfo.removeAllViews();
        for (Map.Entry<String, String> entry : detailMap.entrySet()) {
            ItemDealInfoBinding itemBinding = ItemDealInfoBinding.inflate(getLayoutInflater(), headerBinding.dealInfo, true);
            itemBinding.tvKey.setText(entry.getKey());
            itemBinding.tvValue.setText(entry.getValue());
            // Only the stock-name row becomes clickable, and only when dataType is already
            // non-zero at this point, since opening quotes needs it.
            if (deal != null && deal.dataType != 0
                    && entry.getKey().equals(getString(R.string.txt_stock_name))) {
                itemBinding.ivArrow.setVisibility(View.VISIBLE);
                itemBinding.getRoot().setBackgroundResource(ThemeMode.isLightTheme() ? R.drawable.bg_list_selector : R.drawable.bg_list_selector_night);
                itemBinding.getRoot().setOnClickListener(v -> onDealItemClick(deal, v));
            }
        }
    }

    private void openQuotes(HistoryDealBean bean) {
        // Builds a minimal stock descriptor from name, code and data type, then logs the click
        // event.
        StockBaseInfo sampleStock = new StockBaseInfo(bean.getStockName(), bean.getStockCode(), bean.getDataType());
        ProviderHub.openQuotesDetail(getContext(), sampleStock);
        EventTracker2.logPair("Trade_TradeDetails_Quotes_Clicks", "历史成交");
    }

    /**
     * Text fields keep the detail response's value and fall back to the DeliverBean only when
     * empty. entrustBs and securityType are always taken from the DeliverBean, parsed with
     * parseIntOrZero.
     */
    private void fillDealFromDeliver(HistoryDealBean deal, DeliverBean deliver) {
        if (deliver == null || deal == null) {
            return;
        }
        //entrustBs
        deal.entrustBs = TextFormatUtils.parseIntOrZero(deliver.getEntrustBs());
        //businessTime
        deal.businessTime = TextUtils.isEmpty(deal.businessTime) ? deliver.getTradeDate() : deal.businessTime;
        //stockCode
        deal.stockCode = TextUtils.isEmpty(deal.stockCode) ? deliver.getStockCode() : deal.stockCode;
        //stockName
        deal.stockName = TextUtils.isEmpty(deal.stockName) ? deliver.getStockName() : deal.stockName;
        //businessAmount
        deal.businessAmount = TextUtils.isEmpty(deal.businessAmount) ? deliver.getFilledQuantity() : deal.businessAmount;
        //businessBalance
        deal.businessBalance = TextUtils.isEmpty(deal.businessBalance) ? deliver.getFilledAmount() : deal.businessBalance;
        //businessPrice
        deal.businessPrice = TextUtils.isEmpty(deal.businessPrice) ? deliver.getFilledPrice() : deal.businessPrice;
        //securityType
        deal.securityType = TextFormatUtils.parseIntOrZero(deliver.getSecurityCategory());
    }

    /**
     * The result JSON is the serialized DeliverBean that parseIntent later turns back into an
     * object.
     */
    public static Intent createIntent(Context context, String sequenceNo, String stockCode, String exchangeType, String resultJson) {
        Intent intent = new Intent();
        intent.setClass(context, OrderDealDetailActivity.class);
        intent.putExtra(SEQUENCE_NO, sequenceNo);
        intent.putExtra("stock_code", stockCode);
        intent.putExtra(EXTRA_EXCHANGE_TYPE, exchangeType);
        intent.putExtra(EXTRA_RESULT_JSON, resultJson);
        return intent;
    }

    /**
     * First-page load, run on every onResume. It shares the cursor with loadMoreDeals, so it
     * resets pageParam before the request.
     */
    private void getData() {
        if (isStockCodeEmpty()) {
            return;
        }
        pageParam = "";
        TradeRequests.queryHistoryDeliver(stockCode, sequenceNo, pageParam, pageSize, exchangeType,
                tradeDate, tradeDate, 2, new BeanCallback<HistoryDealInfo>() {
                    @Override
                    public void reportError(String code, String message, @Nullable Exception ex) {
                        super.reportError(code, message, ex);
                        binding.loadMoreRecycler.loadMoreFinish(false, true);
                    }

                    @Override
                    public void onResult(HistoryDealInfo data) {
                        if (data == null || data.data == null || data.data.isEmpty()) {
                            // No first page means no list at all, so the load-more handlers are
                            // removed instead of just finishing.
                            binding.loadMoreRecycler.setLoadMoreHandler(null);
                            binding.loadMoreRecycler.setLoadMoreUIHandler(null);
                            return;
                        }
                        // The old rows are cleared only after a non-empty reply, so an empty or
                        // failed refresh keeps the previous list.
                        adapter.clearData();
                        headerBinding.layoutListHeader.setVisibility(View.VISIBLE);
                        headerBinding.layoutIllustration.setVisibility(View.VISIBLE);
                        binding.loadMoreRecycler.loadMoreFinish(false, data.data.size() >= pageSize);
                        pageParam = data.data.get(data.data.size() - 1).queryParamStr;
                        adapter.addData(data.data);
                    }
                });
    }

    private void initViews() {
        // Binds one list row per HistoryDealBean, mirroring the header's special-security amount
        // format.
        adapter = new HeaderFooterAdapter<HistoryDealBean>(this, dealList, R.layout.item_deal_detail) {
            @Override
            protected void convert(ItemViewHolder holder, HistoryDealBean data) {

                TextView tvEntrustId = (TextView) holder.findView(R.ViewIds.entrust_no);
                TextView tvDealCount = (TextView) holder.findView(R.ViewIds.amount);
                TextView tvPrice = (TextView) holder.findView(R.ViewIds.price);
                TextView tvDealAmount = (TextView) holder.findView(R.ViewIds.volume);
                TextView tvTransDate = (TextView) holder.findView(R.ViewIds.date);
                TextView tvTransTime = (TextView) holder.findView(R.ViewIds.time);

                tvEntrustId.setText(data.entrustId);
                if (isSpecialSecurity(data.securityType)) {
                    tvDealCount.setText(String.format("%s%s", TextFormatUtils.formatGroupedNumber(data.businessAmount), getString(R.string.trade_app_18_21)));
                } else {
                    tvDealCount.setText(TextFormatUtils.formatGroupedNumber(data.businessAmount));
                }
                tvPrice.setText(data.businessPrice);
                tvDealAmount.setText(TextFormatUtils.formatGroupedNumber(data.businessBalance));
                // substring(5) drops the first five characters, so a "YYYY-MM-DD" value shows as
                // "MM-DD"; shorter or null values leave the view untouched.
                if (data.date != null && data.date.length() > 5) {
                    tvTransDate.setText(data.date.substring(5));
                }
                if (data.entrustTime != null && data.entrustTime.length() > 5) {
                    // Keeps the first five characters, so "HH:mm:ss" becomes "HH:mm".
                    tvTransTime.setText(data.entrustTime.substring(0, 5));
                }
            }
        };
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration());
        // The header must be set before the adapter is attached, and createHeaderView also assigns
        // headerBinding, which the callbacks later write to.
        adapter.setHeaderView(createHeaderView());
        binding.recyclerView.setAdapter(adapter);
        // The load-more container shares the RecyclerView's layout manager to detect when the end
        // is reached.
        binding.loadMoreRecycler.setRecyclerLayoutManager(binding.recyclerView.getLayoutManager());
        binding.loadMoreRecycler.useDefaultFooter();
        binding.loadMoreRecycler.setLoadMoreHandler(this::onLoadMore);
        // Starts with load-more open, the same state an error leaves.
        binding.loadMoreRecycler.loadMoreFinish(false, true);
        // The tip's redirect URL feeds the header indicator and onHeaderClick.
        InvestTipProvider.getInstance().queryTip(21, this::onAdDataReceived);
    }

    public static void start(Context context, String sequenceNo, String stockCode, String exchangeType, String resultJson) {
        start(context, createIntent(context, sequenceNo, stockCode, exchangeType, resultJson));
    }

    public static void start(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    protected @Nullable
    String getPageTitle() {
        return "成交详情页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, which attaches the adapter and header to it.
        binding = ActivityDealDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        // Runs after initViews, which does not depend on the extras.
        parseIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is requested only until a render has filled detailMap, while the list reloads
        // on every resume.
        if (detailMap.isEmpty()) {
            queryDeliverDetail();
        }
        getData();
    }

    /**
     * Static nested class that holds the activity explicitly and reads its private fields through
     * that reference.
     */
    static class DealDetailCallback extends BaseActivity.BaseBeanObserver<DealDetailBean> {
        final OrderDealDetailActivity activity;

        DealDetailCallback(OrderDealDetailActivity activity) {
            // BaseBeanObserver is an inner class of BaseActivity
            activity.super();
            this.activity = activity;
        }

        /**
         * Runs on an IO thread. The single deal is wrapped in a one-item list because
         * fillDataTypes works on lists, using the activity's exchange type.
         */
        private DealDetailBean fillDataType(DealDetailBean deliverDetail) throws Exception {
            HistoryDealBean data = deliverDetail.getData();
            if (data != null) {
                List<HistoryDealBean> list = new ArrayList<>();
                list.add(data);
                IFillDataTypeKt.fillDataTypes(list, activity.exchangeType);
            }
            return deliverDetail;
        }

        /**
         * Runs on the main thread. A missing deal is replaced with an empty one so the DeliverBean
         * fallbacks can still fill the header.
         */
        private void applyDeliver(DealDetailBean deliverDetail) throws Exception {
            HistoryDealBean deal = deliverDetail.getData();
            if (deal == null) {
                deal = new HistoryDealBean();
                deliverDetail.setData(deal);
            }
            activity.fillDealFromDeliver(deal, activity.deliverBean);
            activity.renderDetail(deliverDetail);
        }

        @Override
        public void onResult(@NonNull DealDetailBean deliverDetail) {
            // Hops to an IO thread for the data-type fill, then back to the main thread, since
            // applyDeliver touches views.
            Observable.just(deliverDetail)
                    .observeOn(Schedulers.io())
                    .map(this::fillDataType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::applyDeliver);
        }
    }
}
