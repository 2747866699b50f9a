/*
 * Shows a paged list of one broker's holding records for one stock, under a header row that
 * scrolls sideways. initViews reads the stock and broker code from the fragment arguments, then
 * sets up scroll tracking and the header. Refresh and load-more both go through loadData, which
 * asks the broker API for the current page of 20 rows and hands the reply to HoldingDataCallback.
 * The callback reports the outcome through showSuccess, showError2 or showEmpty, which forward it
 * to the host BrokerHoldingDetailUI activity, and passes rows to onDataLoaded, after which
 * convertItem binds each row.
 */
package com.draledor.stock.ui.market.ten;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.baselib.utils.HSDataFormatKt;
import com.dordevo.quotes.R;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.stock.bean.market.hq.BrokerDetailBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.RecyclerFragment;

import app.api.market.ApiLocator;
import adapter.ItemViewHolder;
import base.presenter.Presenter;

import java.util.ArrayList;
import java.util.Objects;
import com.draledor.common.tools.TextFormatUtils;

@Instrumented
public class BrokerHoldingListFragment<P extends Presenter> extends RecyclerFragment<BrokerDetailBean, P> {
    
    /**
     * Cap on the views the recycled pool keeps for view type 257, applied in initViews.
     */
    private static final int MAX_RECYCLED_VIEWS = 20;
    
    private StockBaseInfo stockBaseInfo;
    private String brokerCode;
    private String stockCode;
    
    private ArrayList<BrokerDetailBean> holdings = new ArrayList<>();
    
    private ScrollItemView headerScrollView;
    private View headerLayout;
    /**
     * Set to true whenever the list's scroll state is anything but idle.
     */
    private boolean isListScrolling;
    /**
     * Set to true on any header scroll and cleared by resetScrollFlagTask 500 ms after the last
     * one.
     */
    private boolean isHeaderScrolling;
    
    /**
     * Clears the header scroll flag; onHeaderScrollChanged posts it with a delay.
     */
    private Runnable resetScrollFlagTask = new Runnable() {
        @Override
        public void run() {
            isHeaderScrolling = false;
        }
    };
    
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        
        // The arguments must hold a "stock_base_info" parcelable, because stockCode is read from
        // it straight away and a missing bundle or entry fails here.
        Bundle bundle = getArguments();
        stockBaseInfo = bundle.getParcelable("stock_base_info");
        brokerCode = bundle.getString("BROKERCODE");
        stockCode = stockBaseInfo.stockCode;
        
        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            
            }
            
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Both dragging and settling count as scrolling.
                isListScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, MAX_RECYCLED_VIEWS);
        LayoutInflater inflater = getLayoutInflater();
        if (!Objects.nonNull(inflater)) {
            headerLayout = inflater.inflate(R.layout.header_brokerholding_list, (ViewGroup) view, false);
        } else {
            headerLayout = XMLParseInstrumentation.inflate(inflater, R.layout.header_brokerholding_list, (ViewGroup) view, false);
        }
        headerScrollView = headerLayout.findViewById(R.id.hsv_header);
        // Hands the header scroll view and the rows' R.id.hsv_item id to the base class's scroll
        // helper.
        initScrollHelper(R.id.hsv_item, headerScrollView);
        headerScrollView.addOnScrollChangeListener(this::onHeaderScrollChanged);
        inflateTopLayout(headerLayout);
    }
    
    /**
     * Debounces the flag: each scroll cancels the pending reset and posts it again, so scroll
     * events at 0 ms and 300 ms leave it set until 800 ms.
     */
    private void onHeaderScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        isHeaderScrolling = true;
        headerScrollView.removeCallbacks(resetScrollFlagTask);
        headerScrollView.postDelayed(resetScrollFlagTask, 500);
    }
    
    @Override
    protected int getPagingType() {
        return 1;
    }
    
    @Override
    protected int getLoadMode() {
        return 17;
    }
    
    @Override
    protected int getLayoutRes() {
        return R.layout.brokerholding_recyler_list;
    }
    
    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_brokerholding_list;
    }
    
    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
    
    @Override
    public void onRefresh() {
        // Paging is reset first so that the request uses the first page index and not the last
        // loaded one.
        resetPaging();
        loadData();
    }
    
    @Override
    public void onLoadMore() {
        loadData();
    }
    
    private void loadData() {
        // pageIndex comes from the base class and the page size is fixed at 20; each request gets
        // a new callback bound to this fragment.
        ApiLocator.getBrokerApi().queryDefiniteHoldingList(stockCode, brokerCode, pageIndex, 20)
                .subscribe(new HoldingDataCallback(this));
    }
    
    public void changeBrokerCode(String stockCode, String brokerCode) {
        // Switches to the new broker and reloads from the first page.
        this.brokerCode = brokerCode;
        onRefresh();
    }
    
    @Override
    protected void convertItem(ItemViewHolder holder, BrokerDetailBean item) {
        TextView holdingDate = holder.findView(R.id.date);
        TextView holdingShare = holder.findView(R.id.cgsl);
        TextView holdingRatio = holder.findView(R.id.cgbl); //占比
        TextView holdingRatioChange = holder.findView(R.id.cgblbh);
        TextView brokerBuyQuantity = holder.findView(R.id.jmmgs);
        holdingDate.setText(item.getHoldingDate());
        holdingShare.setText(StringUtils2.orDoubleDash(HSDataFormatKt.formatCompactRounded(item.getHoldingCount())));
        holdingRatio.setText(StringUtils2.appendPercentOrFallback(item.getHoldingRatio(), "--"));
        holdingRatioChange.setText(TextFormatUtils.signedPercentOrFallback(item.getHoldingChangeRatio(), "--"));
        // The net change shows "--" when blank, a "-" plus the absolute value to 2 places when
        // negative, the raw text when it parses to zero, and otherwise a "+" prefix, so "1500"
        // shows as "+" followed by formatAbsolute("1500", 2).
        String value = item.getNetChangeCount();
        String formatVal = NumberFormatter.formatAbsolute(value, 2);
        if (StringUtils2.isBlank(value)) {
            brokerBuyQuantity.setText("--");
            return;
        }
        boolean plusMinus = value.startsWith("-");
        if (plusMinus) {
            brokerBuyQuantity.setText("-" + formatVal);
        } else if (StringUtils2.parseDoubleOrZero(value) == 0) {
            brokerBuyQuantity.setText(TextFormatUtils.fallbackIfEmpty(value, "--"));
        } else {
            brokerBuyQuantity.setText("+" + formatVal);
        }
    }
    
    void showSuccess() {
        // Each status method casts the host activity and skips the call when the fragment is
        // detached and getActivity returns null.
        BrokerHoldingDetailUI ui = ((BrokerHoldingDetailUI) getActivity());
        if (ui != null) {
            ui.success();
        }
    }
    
    void showError2() {
        BrokerHoldingDetailUI ui = ((BrokerHoldingDetailUI) getActivity());
        if (ui != null) {
            ui.error();
        }
    }
    
    void showEmpty() {
        BrokerHoldingDetailUI ui = ((BrokerHoldingDetailUI) getActivity());
        if (ui != null) {
            ui.empty();
        }
    }
}
