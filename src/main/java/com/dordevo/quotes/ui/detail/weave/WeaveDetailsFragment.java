/*
 * Shows a tick-by-tick trade list for one instrument, whose code and type come from the fragment
 * arguments on attach. The timer tick and pull-to-refresh both fetch the newest page by passing
 * offset -1, and they replace the list with setData. Reaching the list's end fetches the page
 * after the stored offset and appends it with addData. The refreshPending flag couples these
 * paths: loading more pauses the timed reload, and scrolling back to the top resumes it. Each
 * response's rows are reversed before display, and the previous close price it carries sets the
 * colour of each price cell.
 */
package com.dordevo.quotes.ui.detail.weave;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.EveryTradeBean;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.market.PriceTrendStyles;
import com.draledor.stock.ui.market.weavesdetail.StockDetailExposureTracker;
import com.draledor.stock.ui.quotes.com.NumberConfig;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.api.market.ApiLocator;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 逐笔明细
 */
@Instrumented
public class WeaveDetailsFragment extends LazyTimerFragment {
    protected String stockCode;
    protected String stockType;

    /**
     * Starts at -1, the same value loadLatest sends for the newest page. After each non-empty
     * response it holds the server-returned offset, which the next loadMore sends.
     */
    int offset = -1;
    /**
     * Also the threshold for more pages: a response with fewer rows than this tells the load-more
     * container that no full page came back.
     */
    int pageSize = 20;

    private RecyclerView recyclerView;
    private HeaderFooterAdapter<EveryTradeBean.DataEntity> adapter;
    private LoadMoreRecyclerContainer loadMoreContainer;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Compared with each row's price at bind time to choose its colour, and replaced by every
     * non-empty response.
     */
    private String preClosePrice;
    private LinearLayoutManager layoutManager;

    /**
     * Set by loadMore so the timed setData reload does not replace the pages appended by
     * scrolling. It is cleared only by the scroll listener once the list is back at the top.
     */
    boolean refreshPending = false;

    @Override
    protected void onVisible2() {
        super.onVisible2();
        StockDetailExposureTracker.reportExposure("逐笔明细", stockCode, stockType);
    }

    @Override
    public void onTimingTick() {
        // While paused, ticks are dropped rather than queued.
        if (refreshPending) {
            return;
        }
        loadLatest();
    }


    private void loadLatest() {
        // The offset is always -1 here, whatever the stored offset is, and refreshPending is left
        // untouched.
        ApiLocator.getFuturesApi().getTradeData(stockType, stockCode, -1, pageSize)
                .request(new LatestCallback());
    }

    class LatestCallback extends BaseFragment.BeanObserver<EveryTradeBean> {
        @Override
        public void onResult(@NonNull EveryTradeBean context) {
            // An empty response leaves the rows, the offset and the load-more state as they were.
            if (!CollectionUtils2.isEmptyCollection(context.getData())) {
                offset = context.offset;
                setPreClosePrice(context.preClosePrice);
                List<EveryTradeBean.DataEntity> newData = context.getData();
                // Reverses the response's own list in place before handing it to the adapter.
                Collections.reverse(newData);
                adapter.setData(newData);
                // Example: with pageSize 20, a 13-row reply passes false as the second argument
                // and a 20-row reply passes true.
                if (newData.size() < pageSize) {
                    loadMoreContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }
        }
    }

    private void loadMore() {
        // Set before the request is sent, so the timed reload stays paused even if this request
        // never returns a result.
        refreshPending = true;
        // If no response has arrived yet, offset is still -1, so this asks for the same newest
        // page that loadLatest does.
        ApiLocator.getFuturesApi().getTradeData(stockType, stockCode, offset, pageSize)
                .request(new LoadMoreCallback2());
    }

    private void setPreClosePrice(String preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    class LoadMoreCallback2 extends BaseFragment.BeanObserver<EveryTradeBean> {
        @Override
        public void onResult(@NonNull EveryTradeBean context) {
            if (!CollectionUtils2.isEmptyCollection(context.getData())) {
                offset = context.offset;
                setPreClosePrice(context.preClosePrice);
                List<EveryTradeBean.DataEntity> newData = context.getData();
                Collections.reverse(newData);
                // Appends the reversed page after the rows already shown.
                adapter.addData(newData);
                if (newData.size() < pageSize) {
                    loadMoreContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            } else {
                // Unlike LatestCallback, an empty reply here still finishes load-more, passing
                // false as the second argument.
                loadMoreContainer.loadMoreFinish(false, false);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments bundle must be set before attach. A missing key leaves the code or type
        // null for every request.
        stockCode = getArguments().getString("stock_code");
        stockType = getArguments().getString("stock_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        if (!Objects.nonNull(inflater)) {
            v = inflater.inflate(R.layout.fragment_mx, null);
        } else {
            v = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_mx, null);
        }
        ((TextView) v.findViewById(R.id.vol)).setText(NumberConfig.Companion.getVolText());
        recyclerView = v.findViewById(R.id.recyclerView);
        adapter = new HeaderFooterAdapter<EveryTradeBean.DataEntity>(getActivity(), R.layout.item_fragment_mx) {
            @Override
            protected void convert(ItemViewHolder holder, EveryTradeBean.DataEntity tradeBean) {
                TextView time = (TextView) holder.findView(R.id.time);
                TextView price = (TextView) holder.findView(R.id.price);
                TextView vol = (TextView) holder.findView(R.id.vol);
                TextView tp = (TextView) holder.findView(R.id.tp);
                ImageView iv = (ImageView) holder.findView(R.id.iv);
                time.setText(tradeBean.getTime());
                tp.setText(tradeBean.getTp());
                price.setText(tradeBean.getPrice());
                // Reads preClosePrice at bind time, so rows already bound keep their colour until
                // they are rebound after a new close price arrives.
                price.setTextColor(ColorUtils2.getCompareColor(activity, preClosePrice, tradeBean.getPrice()));
                // The formatting mode comes from stockType, converted with parseIntOrZero.
                vol.setText(NumberConfig.Companion.formatForMode(tradeBean.getVolume(),tradeBean.getTurnOver(),TextFormatUtils.parseIntOrZero(stockType)));
                vol.setTextColor(PriceTrendStyles.getTextColor(tradeBean.getType()));
                // The volume colour and the arrow icon are both derived from the trade's type.
                iv.setImageResource(PriceTrendStyles.getBigArrowIcon(tradeBean.getType()));
            }
        };
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        loadMoreContainer = (LoadMoreRecyclerContainer) v.findViewById(R.id.ptr_loadMore);
        //设置layout manager
        loadMoreContainer.setRecyclerLayoutManager(layoutManager);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });
        // Puts the container in a state that allows loading more before any data has arrived.
        loadMoreContainer.loadMoreFinish(false, true);

        refreshLayout = v.findViewById(R.id.ptr_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the recycler view rather than the content view, so a pull-down starts
                // only when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadLatest();
                // refreshComplete is called right after the request is issued, not from
                // LatestCallback, so the header closes before the new rows arrive.
                refreshLayout.refreshComplete();
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is false only when the list is at its top, which is
                // where timed refresh resumes.
                if (!recyclerView.canScrollVertically(-1)) {
                    if (refreshPending) {
                        refreshPending = false; //加载更多后暂停定时刷新，回到顶部时恢复
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        return v;
    }

}
