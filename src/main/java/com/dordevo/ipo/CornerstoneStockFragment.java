/*
 * Loads the stocks tied to one cornerstone investor and shows them in a list with horizontally
 * scrolling columns, where each column header sorts the list. onRefresh calls loadStocks, which
 * fetches the rows. StockLoadCallback then calls requestStockQuotes, and QuoteLoadCallback
 * attaches listing data to each row, stores the rows in stockList and renders them through
 * convertItem. A header click sets sortField and descending, then sortStocks reorders stockList in
 * place and renders it again. loadInvestors feeds openIndexBar, and the picker's result comes back
 * through onActivityResult, which swaps cornerstoneId and reloads; loads are skipped while the
 * list or header is moving.
 */
package com.dordevo.ipo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemViewHolder;
import app.ipo.ApiProvider;
import base.presenter.Presenter;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.ipo.model.CornerstoneBean;
import com.dordevo.ipo.model.IPOListedBean;
import com.dordevo.ipos.R;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import router.ProviderHub;

@Instrumented
public class CornerstoneStockFragment<P extends Presenter>
        extends RecyclerFragment<CornerstoneBean, P> {

    /**
     * Investor whose stocks are loaded; initViews sets it from the arguments and onActivityResult
     * replaces it with the picker's choice.
     */
    private String cornerstoneId;
    /**
     * Sent with both the stock query and the quote query, so every row in one load is requested
     * under this single data type.
     */
    private String dataType;

    /**
     * Rows currently shown and the list that sortStocks reorders in place; QuoteLoadCallback
     * replaces it with each newly loaded list.
     */
    List<CornerstoneBean> stockList = new ArrayList<>();
    /**
     * Parent that receives the title and the statistics text; the callbacks dereference it, so
     * initViews must run before any load completes.
     */
    CornerstoneFragment cornerstoneFragment;
    /**
     * True while the RecyclerView's scroll state is anything but idle, so both dragging and
     * settling count.
     */
    private boolean touching;
    /**
     * True from a header scroll until 500 ms after the last one, when scrollEndTask clears it.
     */
    private boolean scrolling;
    /**
     * Direction of the last chosen sort; true puts larger values, or later listing dates, first.
     */
    private boolean descending;
    /**
     * Tag of the header view last clicked; it selects the case in sortStocks.
     */
    private String sortField;
    private ScrollItemView headerView;
    private ViewGroup headerContainer;

    /**
     * Ends the scrolling window that onHeaderScroll opens, once the header has stayed still for
     * the posted delay.
     */
    private Runnable scrollEndTask = new Runnable() {
        @Override
        public void run() {
            scrolling = false;
        }
    };

    /**
     * Stores the id and the second argument under the keys that initViews reads back; the second
     * argument becomes dataType.
     */
    public static CornerstoneStockFragment newInstance(String id, String dateType) {
        Bundle args = new Bundle();
        args.putString("cornerstone_id", id);
        args.putString("cornerstone_dataType", dateType);

        CornerstoneStockFragment fragment = new CornerstoneStockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * While isBusy is true this returns without sending any request; otherwise the reply goes to
     * StockLoadCallback, which continues with requestStockQuotes.
     */
    private void loadStocks() {
        if (isBusy()) {
            return;
        }
        ApiProvider.getFinanceApi().queryIpoCornerstoneInvestorStock(dataType, cornerstoneId).subscribe(new StockLoadCallback(CornerstoneStockFragment.this));
    }

    /**
     * Busy if the list's scroll state is not idle, the header scrolled within the last 500 ms, or
     * the HsRecyclerView reports a touch.
     */
    private boolean isBusy() {
        return touching || scrolling || ((HsRecyclerView) recyclerView).isTouching();
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_cornerstone_stock;
    }

    @Override
    protected int getLoadMode() {
        return 2;
    }

    @SensorsDataInstrumented
    private void onStockClick(CornerstoneBean item, View v) {
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.dataType = StringUtils2.parseIntOrZero(item.getDataType());
        stockBaseInfo.stockCode = item.getSecurityCode();
        stockBaseInfo.stockName = item.getSecurityName();
        ProviderHub.openQuotesDetail(activity, stockBaseInfo);
    }

    /**
     * Each header scroll sets scrolling and reposts scrollEndTask, so the flag stays true until
     * 500 ms pass with no scroll. Example: scrolls at 0 ms and at 300 ms clear the flag at 800 ms.
     */
    private void onHeaderScroll(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        scrolling = true;
        headerView.removeCallbacks(scrollEndTask);
        headerView.postDelayed(scrollEndTask, 500);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The arguments come from newInstance; without them both cornerstoneId and dataType stay
        // null.
        if (getArguments() != null) {
            cornerstoneId = getArguments().getString("cornerstone_id");
            dataType = getArguments().getString("cornerstone_dataType");

        }
        // The cast requires the parent fragment to be a CornerstoneFragment and fails for any
        // other parent.
        if (cornerstoneFragment == null) {
            cornerstoneFragment = ((CornerstoneFragment) getParentFragment());
        }

        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);
        // Records list scrolling so that isBusy can hold back loads while the rows are moving.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                touching = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }
        });
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        // Inflated without being attached; view only supplies the layout params.
        View header = getLayoutInflater().inflate(R.layout.head_cornerstone_stock, (ViewGroup) view, false);
        headerView = header.findViewById(R.id.hsv_header);
        initScrollHelper(R.id.hsv_item, headerView);
        // Horizontal swipes on the header go to onHeaderScroll, which keeps isBusy true while they
        // last.
        headerView.addOnScrollChangeListener(this::onHeaderScroll);

        headerContainer = header.findViewById(R.id.container_tv);

        inflateTopLayout(header);

        // Clears the order icon on every sortable header, so that only the clicked column shows a
        // direction afterwards.
        Runnable clearOrder = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < headerContainer.getChildCount(); i++) {
                    View child = headerContainer.getChildAt(i);
                    if (child instanceof OrderIconTextView) {
                        ((OrderIconTextView) child).setOrderType(null);
                    }
                }
            }
        };
        // Only OrderIconTextView children are sortable. The child at index 2 starts with the
        // descending icon, and resetOrderIcons restores this same state.
        for (int i = 0; i < headerContainer.getChildCount(); i++) {
            View child = headerContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                OrderIconTextView orderText = ((OrderIconTextView) child);
                if (i == 2) {
                    orderText.setOrderType(Boolean.TRUE);
                }

                orderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        EventTracker2.logEventArgs("IPO_CornerstoneFieldsClick", "基石投资者页面各排序字段点击", new String[][]{{"para", orderText.getText().toString()}});
                        // Read before clearOrder.run, because that call also clears this header
                        // and the previous direction would be lost.
                        Boolean order = orderText.isDescending();
                        clearOrder.run();

                        // The tag must equal one of the case labels in sortStocks; any other tag,
                        // including "null" for a missing tag, leaves the order as it is but still
                        // re-renders.
                        sortField = String.valueOf(v.getTag());

                        // Toggles the direction: no icon or ascending gives descending, and
                        // descending gives ascending. Example: the first click on a column sorts
                        // it descending, the second ascending.
                        if (order == null) {
                            descending = true;
                        } else {
                            descending = !order;
                        }
                        orderText.setOrderType(descending);
                        sortStocks();
                    }
                });
            }
        }
    }

    /**
     * sortField must be set first, since a switch on a null String throws NullPointerException;
     * only the header click calls this. Collections.sort is stable, so rows that compare equal
     * keep their current relative order.
     */
    private void sortStocks() {

        switch (sortField) {

            // Descending comparators subtract the left value from the right one and return only
            // the sign. Example: left 1.5 and right 3.2 give 1.7, so 1 is returned and 3.2 comes
            // first; the else branch swaps the operands.
            case "firstHighLowLimited":
                if (descending) {
                    // getIpoListedBean is never null here, because QuoteLoadCallback gives every
                    // unmatched row an empty IPOListedBean before it sets stockList.
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(right.getIpoListedBean().getFirstHighLowLimited()) - StringUtils2.parseFloatOrZero(left.getIpoListedBean().getFirstHighLowLimited());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                } else {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(left.getIpoListedBean().getFirstHighLowLimited()) - StringUtils2.parseFloatOrZero(right.getIpoListedBean().getFirstHighLowLimited());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                }
                break;
            case "preIpoHighLowLimited":
                if (descending) {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(right.getIpoListedBean().getPreIpoHighLowLimited()) - StringUtils2.parseFloatOrZero(left.getIpoListedBean().getPreIpoHighLowLimited());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                } else {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(left.getIpoListedBean().getPreIpoHighLowLimited()) - StringUtils2.parseFloatOrZero(right.getIpoListedBean().getPreIpoHighLowLimited());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                }
                break;

            case "oneLotSuccessRate":
                if (descending) {

                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(right.getIpoListedBean().getOneLotSuccessRate()) - StringUtils2.parseFloatOrZero(left.getIpoListedBean().getOneLotSuccessRate());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                } else {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(left.getIpoListedBean().getOneLotSuccessRate()) - StringUtils2.parseFloatOrZero(right.getIpoListedBean().getOneLotSuccessRate());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                }
                break;

            case "totalHighLowLimited":
                if (descending) {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(right.getIpoListedBean().getTotalHighLowLimited()) - StringUtils2.parseFloatOrZero(left.getIpoListedBean().getTotalHighLowLimited());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                } else {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(left.getIpoListedBean().getTotalHighLowLimited()) - StringUtils2.parseFloatOrZero(right.getIpoListedBean().getTotalHighLowLimited());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                }
                break;
            case "highAndLowLimited":
                if (descending) {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(right.getIpoListedBean().getHighAndLowLimited()) - StringUtils2.parseFloatOrZero(left.getIpoListedBean().getHighAndLowLimited());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                } else {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(left.getIpoListedBean().getHighAndLowLimited()) - StringUtils2.parseFloatOrZero(right.getIpoListedBean().getHighAndLowLimited());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                }
                break;
            case "totalMarketCap":
                // Market caps are compared as BigDecimal because a float keeps only about 7
                // significant digits, so large caps that differ further down would compare equal.
                // rightCap is the right-hand row, so this branch puts larger caps first.
                if (descending) {
                    Collections.sort(stockList, (left, right) -> {
                        BigDecimal rightCap = StringUtils2.parseBigDecimalOrZero(right.getIpoListedBean().getTotalMarketCap());
                        BigDecimal leftCap = StringUtils2.parseBigDecimalOrZero(left.getIpoListedBean().getTotalMarketCap());
                        return rightCap.compareTo(leftCap);
                    });
                } else {
                    Collections.sort(stockList, (left, right) -> {
                        BigDecimal rightCap = StringUtils2.parseBigDecimalOrZero(right.getIpoListedBean().getTotalMarketCap());
                        BigDecimal leftCap = StringUtils2.parseBigDecimalOrZero(left.getIpoListedBean().getTotalMarketCap());
                        return leftCap.compareTo(rightCap);
                    });
                }
                break;

            case "issuePrice":
                if (descending) {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(right.getIpoListedBean().getIssuePrice()) - StringUtils2.parseFloatOrZero(left.getIpoListedBean().getIssuePrice());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                } else {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(left.getIpoListedBean().getIssuePrice()) - StringUtils2.parseFloatOrZero(right.getIpoListedBean().getIssuePrice());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                }
                break;
            // amountNumber and percent are read from the row itself, not from its IPOListedBean.
            case "amountNumber":
                if (descending) {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(right.getAmountNumber()) - StringUtils2.parseFloatOrZero(left.getAmountNumber());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                } else {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(left.getAmountNumber()) - StringUtils2.parseFloatOrZero(right.getAmountNumber());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                }
                break;
            case "percent":
                if (descending) {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(right.getPercent()) - StringUtils2.parseFloatOrZero(left.getPercent());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                } else {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(left.getPercent()) - StringUtils2.parseFloatOrZero(right.getPercent());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                }
                break;
            case "lastPrice":
                if (descending) {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(right.getIpoListedBean().getLastPrice()) - StringUtils2.parseFloatOrZero(left.getIpoListedBean().getLastPrice());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                } else {
                    Collections.sort(stockList, (left, right) -> {
                        float result = StringUtils2.parseFloatOrZero(left.getIpoListedBean().getLastPrice()) - StringUtils2.parseFloatOrZero(right.getIpoListedBean().getLastPrice());
                        if (result > 0)
                            return 1;
                        else if (result < 0)
                            return -1;
                        return 0;
                    });
                }

                break;

            case "listingDate":
                // Rows with a blank date go last in either direction. Equal non-blank date strings
                // tie without parsing. Otherwise both are parsed as yyyy-MM-dd, and a row listed
                // before the other is placed after it, so the latest listings come first.
                if (descending) {
                    Collections.sort(stockList, (left, right) -> {
                        boolean leftBlank = !StringUtils2.isNonBlank(left.getListedDate());
                        boolean rightBlank = !StringUtils2.isNonBlank(right.getListedDate());
                        if (leftBlank || rightBlank) {
                            // Example: a blank left date against a filled right date gives
                            // compare(true, false) = 1, so the blank row moves after the other.
                            // Two blank dates tie.
                            return Boolean.compare(leftBlank, rightBlank);
                        }
                        if (StringUtils2.isEqualNonBlank(left.getListedDate(), right.getListedDate())) {
                            return 0;//Time1等于t2，返回0；
                        } else if (DateUtil2.isBefore(DateUtil2.parseDateSafe(left.getListedDate(), "yyyy-MM-dd"), DateUtil2.parseDateSafe(right.getListedDate(), "yyyy-MM-dd"))) {
                            return 1;
                        } else {
                            return -1;
                        }
                    });
                } else {
                    // Ascending order: a left date after the right one returns 1, so the earliest
                    // listings come first, and blank dates still go last.
                    Collections.sort(stockList, (left, right) -> {
                        boolean leftBlank = !StringUtils2.isNonBlank(left.getListedDate());
                        boolean rightBlank = !StringUtils2.isNonBlank(right.getListedDate());
                        if (leftBlank || rightBlank) {
                            return Boolean.compare(leftBlank, rightBlank);
                        }
                        if (StringUtils2.isEqualNonBlank(left.getListedDate(), right.getListedDate())) {
                            return 0;//Time1等于t2，返回0；
                        } else if (DateUtil2.isAfter(DateUtil2.parseDateSafe(left.getListedDate(), "yyyy-MM-dd"), DateUtil2.parseDateSafe(right.getListedDate(), "yyyy-MM-dd"))) {
                            return 1;
                        } else {
                            return -1;
                        }
                    });
                }
                break;
        }
        // Renders stockList in its new order; when no case matched, the same order is simply shown
        // again.
        onDataLoaded(stockList);
    }

    /**
     * Opens the investor picker with the serialized list that InvestorListCallback supplies.
     * Request code 10000 is the code that onActivityResult matches, and nothing opens while the
     * fragment has no context.
     */
    void openIndexBar(String data) {

        if (getContext() != null) {
            new CommonActivity.ActivityBuilder().setTargetClass(IndexBarListFragment.class)
                    .setBundle(IndexBarListFragment.config("indexBar_type_cornerstone", data))
                    .setTitleBar(false).startFragmentForResult(this, 10000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 10000 carries a new investor. Its id and name come back as extras,
        // the title and sort icons are reset, and the list reloads, which isBusy can still block.
        if (requestCode == 10000 && resultCode == 10000) {
            cornerstoneId = data.getStringExtra("cornerstone_id");
            String name = data.getStringExtra("cornerstone_name");
            cornerstoneFragment.setTitle(name);
            resetOrderIcons();
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        loadStocks();
    }

    /**
     * Fetches every investor. InvestorListCallback caches the list, or falls back to the cached
     * copy on failure, and then opens the picker through openIndexBar.
     */
    public void loadInvestors() {

        ApiProvider.getFinanceApi().queryIpoCornerstoneInvestors().subscribe(new InvestorListCallback(CornerstoneStockFragment.this));
    }

    /**
     * Joins, separated by commas, the codes of rows that have both a data type and a code.
     * Example: codes A, blank and C give "A,C". The full list, skipped rows included, goes to
     * QuoteLoadCallback, which handles rows with no match.
     */
    void requestStockQuotes(List<CornerstoneBean> stocks) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < stocks.size(); i++) {
            if (StringUtils2.isNonBlank(stocks.get(i).getDataType()) && StringUtils2.isNonBlank(stocks.get(i).getSecurityCode())) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(stocks.get(i).getSecurityCode());
            }
        }
        String codes = builder.toString();
        ApiProvider.getStockApi().queryCornerstoneInvestor(codes, dataType).subscribe(new QuoteLoadCallback(CornerstoneStockFragment.this, stocks));
    }

    @Override
    protected void convertItem(final ItemViewHolder holder, CornerstoneBean item) {
        String defaultValue = getString(R.string.default_value);
        holder.setText3(R.id.tv_code, StockCodeUtils.stripSuffixBySymbol(item.getDataType(), item.getSecurityCode()));

        // Rows for which isHkSymbol is false get the US icon.
        if (StockCodeUtils.isHkSymbol(item.getDataType())) {
            holder.setImageRes(R.id.iv_stockType, R.drawable.icon_hk);
        } else {
            holder.setImageRes(R.id.iv_stockType, R.drawable.icon_us);
        }

        holder.setText3(R.id.tv_amountNumber, NumberFormatter.formatOrDefaultPlain(item.getAmountNumber(), 2, "--"));

        holder.setText3(R.id.tv_percent, StringUtils2.formatPercentFromRatio(StringUtils2.parseDoubleOrZero(item.getPercent()), 2));

        holder.setText3(R.id.tv_listedDate, item.getListedDate());


        IPOListedBean listedBean = item.getIpoListedBean();
        holder.setText3(R.id.tv_name, listedBean.getName());

        holder.setTextOrDefault(R.id.tv_firstDayChgRate, TextFormatUtils.signedPercentOrFallback(listedBean.getFirstHighLowLimited(), defaultValue));

        // Each change column is colored by ColorUtils2 from its own value.
        int firstTextColor = ColorUtils2.getTextColor(activity, listedBean.getFirstHighLowLimited());
        holder.setTextColor2(R.id.tv_firstDayChgRate, firstTextColor);

        holder.setTextOrDefault(R.id.tv_grayChg, StringUtils2.appendPercentOrFallback(listedBean.getPreIpoHighLowLimited(), "--"));

        int preTextColor = ColorUtils2.getTextColor(activity, listedBean.getPreIpoHighLowLimited());
        holder.setTextColor2(R.id.tv_grayChg, preTextColor);


        holder.setTextOrDefault(R.id.tv_issuePrice, listedBean.getIssuePrice());

        holder.setTextOrDefault(R.id.tv_successRate, StringUtils2.appendPercentOrFallback(listedBean.getOneLotSuccessRate(), "--"));

        holder.setTextOrDefault(R.id.tv_totalChgRate, TextFormatUtils.signedPercentOrFallback(listedBean.getTotalHighLowLimited(), defaultValue));
        int totalTextColor = ColorUtils2.getTextColor(activity, listedBean.getTotalHighLowLimited());
        holder.setTextColor2(R.id.tv_totalChgRate, totalTextColor);

        holder.setTextOrDefault(R.id.tv_lastPrice, listedBean.getLastPrice());
        // The last price is colored by the highAndLowLimited value rather than by the price
        // itself, and the change column below reuses that color.
        int textColor = ColorUtils2.getTextColor(activity, listedBean.getHighAndLowLimited());
        holder.setTextColor2(R.id.tv_lastPrice, textColor);

        holder.setText3(R.id.tv_chgRate, TextFormatUtils.signedPercentOrFallback(listedBean.getHighAndLowLimited(), defaultValue));
        holder.setTextColor2(R.id.tv_chgRate, textColor);

        holder.setTextOrDefault(R.id.tv_totalValue, NumberFormatter.formatOrDefaultPlain(listedBean.getTotalMarketCap(), 2, "--"));

        // The listener is set again on every bind, so a recycled view always opens the row it
        // currently shows.
        holder.getItemView().setOnClickListener(v -> onStockClick(item, v));

    }

    /**
     * Restores the icons that initViews sets up, with index 2 descending and every other sortable
     * header cleared; sortField and descending keep their values.
     */
    private void resetOrderIcons() {
        for (int i = 0; i < headerContainer.getChildCount(); i++) {
            View child = headerContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                OrderIconTextView orderText = ((OrderIconTextView) child);
                if (i == 2) {
                    orderText.setOrderType(Boolean.TRUE);
                } else {
                    orderText.setOrderType(null);
                }
            }
        }
    }
}
