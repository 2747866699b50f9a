/*
 * Shows a paged, sortable table of market-maker quality scores with a horizontally scrollable
 * header whose columns act as sort toggles. Clicking a column stores its tag as sortField, sets or
 * flips the direction and calls onRefresh. onRefresh, onLoadMore and onLoadingTimeout each request
 * getMarketMakerScores with the current sort and pass the result to RefreshCallback2,
 * LoadMoreCallback2 or InitialLoadCallback. The loading flag allows one request at a time; the
 * callbacks clear it through setLoading and, through isBusy, drop results while the user is
 * scrolling. On first display the view tagged "score" is clicked.
 */
package com.dordevo.warrant.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.MktmakerScoreBean;
import com.dordevo.warrant.net.APIKt;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ItemViewHolder;
import base.presenter.Presenter;
import util.retry.RetryHandler;
import util.retry.RetryTask;
import util.retry.RetryUtils;

import java.util.Objects;

@Instrumented
public class MarketMakerScoreFragment<P extends Presenter> extends RecyclerFragment<MktmakerScoreBean.DataListBean, P> {

    /**
     * The column tag of the active sort, null until a column is clicked and sent as-is with every
     * request.
     */
    private String sortField;
    /**
     * true is sent as "DESC" and false as "ASC".
     */
    private boolean sortDescending;
    private View headerView;
    private ScrollItemView headerScrollView;
    /**
     * True while the RecyclerView is in any non-idle scroll state.
     */
    private boolean scrolling;
    /**
     * Set by horizontal scrolling of the header and cleared 500 ms after the last header scroll
     * event.
     */
    private boolean touchScrolling;
    /**
     * Keeps score requests to one in flight; the request methods set it, and only the callbacks
     * clear it, through setLoading.
     */
    private boolean loading;

    /**
     * Posted on headerScrollView with a delay and rescheduled on every header scroll change, so it
     * runs once the scrolling pauses.
     */
    private Runnable hideScrollRunnable = new Runnable() {
        @Override
        public void run() {
            touchScrolling = false;
        }
    };

    /**
     * These static accessors give the package-level callbacks read and write access to private
     * state.
     */
    static View getHeaderView(MarketMakerScoreFragment fragment) {
        return fragment.headerView;
    }

    static void setLoading(MarketMakerScoreFragment fragment, boolean loading) {
        fragment.loading = loading;
    }

    static boolean isBusy(MarketMakerScoreFragment fragment) {
        return fragment.isScrollBusy();
    }

    private boolean isScrollBusy() {
        // Busy means the list is moving, the header scrolled within the last 500 ms, or a finger
        // is on the list; the cast expects recyclerView to be an HsRecyclerView.
        return scrolling || touchScrolling || ((HsRecyclerView) recyclerView).isTouching();
    }

    private void onHeaderScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        touchScrolling = true;
        // Removing the pending runnable first debounces it: scroll events at 0 ms and 300 ms clear
        // touchScrolling at 800 ms, not at 500 ms.
        headerScrollView.removeCallbacks(hideScrollRunnable);
        headerScrollView.postDelayed(hideScrollRunnable, 500);
    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_market_maker_score;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, MktmakerScoreBean.DataListBean item) {
        holder.setText3(R.ViewIds.name, item.name);
        holder.setText3(R.ViewIds.score, item.score);
        holder.setText3(R.ViewIds.oneTickSpreadProduct, item.oneTickSpreadProduct);
        holder.setText3(R.ViewIds.avgBidAskSpread, item.avgBidAskSpread);
        holder.setText3(R.ViewIds.oneTickSpreadDuration, item.oneTickSpreadDuration);
        holder.setText3(R.ViewIds.liquidity, item.liquidity);
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    @Override
    protected void initViews(final View rootView) {
        super.initViews(rootView);

        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so both dragging and settling count
                // as scrolling.
                scrolling = (newState != 0);
            }
        });
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        LayoutInflater layoutInflater = getLayoutInflater();
        int headerLayoutRes = R.layout.header_market_maker_score;
        // inflation goes through the monitoring SDK when an inflater is present
        if (!Objects.nonNull(layoutInflater)) {
            headerView = layoutInflater.inflate(headerLayoutRes, (ViewGroup) rootView, false);
        } else {
            headerView = XMLParseInstrumentation.inflate(layoutInflater, headerLayoutRes, (ViewGroup) rootView, false);
        }
        // The header's horizontal scroll view goes to initScrollHelper along with the row scroll
        // id hsv_item, and it is also watched for the busy flag.
        headerScrollView = headerView.findViewById(R.ViewIds.hsv_header);
        initScrollHelper(R.ViewIds.hsv_item, headerScrollView);
        headerScrollView.addOnScrollChangeListener(this::onHeaderScrollChanged);

        // The header is inflated with rootView only for layout params and attachToRoot false, so
        // it is placed through inflateTopLayout and not added directly.
        inflateTopLayout(headerView);

        ViewGroup container = headerView.findViewById(R.ViewIds.container_tv);
        // Resets the sort icon of every column; a column is either an OrderIconTextView or a
        // LinearLayout whose child at index 1 is one.
        final Runnable clearOrder = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < container.getChildCount(); i++) {
                    View view = container.getChildAt(i);
                    if (view instanceof OrderIconTextView) {
                        ((OrderIconTextView) view).setOrderType(null);
                    } else if (view instanceof LinearLayout) {
                        ((OrderIconTextView) ((LinearLayout) view).getChildAt(1)).setOrderType(null);
                    }
                }
            }
        };
        for (int i = 0; i < container.getChildCount(); i++) {
            View childAt = container.getChildAt(i);
            // Uses the same shape rule as clearOrder: the icon view is either the child itself or
            // its LinearLayout's second child.
            final OrderIconTextView orderTextView = (childAt instanceof OrderIconTextView) ? (OrderIconTextView) childAt : (OrderIconTextView) ((LinearLayout) childAt).getChildAt(1);
            childAt.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, MarketMakerScoreFragment.class);
                    // Read before clearOrder wipes it, so this column's previous direction
                    // survives the reset.
                    Boolean descending = orderTextView.isDescending();
                    clearOrder.run();
                    // The view's tag becomes the server sort field, so each header column needs a
                    // tag.
                    sortField = String.valueOf(orderTextView.getTag());
                    // An unsorted column starts descending and a sorted one flips: descending true
                    // becomes ascending, and ascending becomes descending.
                    if (descending == null) {
                        sortDescending = true;
                    } else {
                        sortDescending = !descending;
                    }
                    orderTextView.setOrderType(sortDescending);
                    // A sort change restarts paging from the first page through onRefresh.
                    onRefresh();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });

        }

    }

    @Override
    public void onLoadMore() {
        // Ignored while any score request is outstanding.
        if (loading) {
            return;
        }
        loading = true;

        String tempSortDescending = sortDescending ? "DESC" : "ASC";

        // The offset is loadedCount and the size is pageSize; for example, after 40 rows with
        // pageSize 20 the request asks for rows 40 to 59.
        APIKt.warrantApi().getMarketMakerScores(sortField, tempSortDescending, loadedCount, pageSize)
                .observe(new LoadMoreCallback2(this));
    }

    @Override
    public void onRefresh() {
        if (loading) {
            return;
        }
        loading = true;

        // resetPaging runs before loadedCount is read, so the request uses the reset count.
        resetPaging();

        String tempSortDescending = sortDescending ? "DESC" : "ASC";

        APIKt.warrantApi().getMarketMakerScores(sortField, tempSortDescending, loadedCount, pageSize)
                .observe(new RefreshCallback2(this));
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        final View rootView = getView();
        if (rootView != null) {
            // The header may not be in the view tree yet, so the click waits until a view tagged
            // "score" can be found; when the check fails, the task goes back to RetryUtils.retry.
            RetryHandler.retry(new RetryTask() {
                @Override
                public boolean condition() {
                    return rootView.findViewWithTag("score") != null;
                }

                @Override
                public void onFailed() {
                    RetryUtils.retry(this);
                }

                @Override
                public void run() {
                    // If this view carries a column's sort listener, the click sorts by it and
                    // calls onRefresh.
                    rootView.findViewWithTag("score").performClick();
                }
            });
        }
    }


    @Override
    protected void onLoadingTimeout() {
        if (loading) {
            return;
        }
        loading = true;

        String tempSortDescending = sortDescending ? "DESC" : "ASC";

        // Re-requests everything shown so far in one call, from offset 0 with size
        // adapter.getDataSize(); for example, 60 loaded rows are fetched again as rows 0 to 59,
        // and InitialLoadCallback replaces the list.
        APIKt.warrantApi().getMarketMakerScores(sortField, tempSortDescending, 0, adapter.getDataSize())
                .observe(new InitialLoadCallback(this));
    }

    @Override
    protected int getLoadingMode() {
        return 2;
    }

}
