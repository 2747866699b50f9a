/*
 * Base for trade-tick list fragments. It puts the adapter from the parent class into a
 * RecyclerView, forwards intercepted touches to a ParentInterceptHandler parent, and opens the
 * detail tab on click. Scroll state drives load-more and the followLatest and autoRefresh flags.
 * Load-more is guarded by isLoading: tryLoadMore sets it, and it stays set until a subclass calls
 * resetLoading, resetLoadingOnFailure or finishLoadWithMore. isReady reports whether the list is
 * being scrolled or touched.
 */
package com.dordevo.quotes.ui.detail.k.right;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.weave.WeavesDetailTabFragment;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.TouchRecyclerView;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.EventTracker2;

import app.contract.ConditionSource;
import intercept.ParentInterceptHandler;
import theme.ThemeUtils;

public abstract class WeavesBaseFragment<T> extends BaseWeaveDetailFragment<T> implements ConditionSource {
    protected TouchRecyclerView recyclerView;
    protected LoadingStatusView loadingView;
    /**
     * Prevents overlapping load-more requests; only the three reset methods below clear it.
     */
    private boolean isLoading = false;
    /**
     * Read only in initContentView, so it must be set before the view is built, for example in
     * preInitContentView.
     */
    protected boolean interceptEnabled = true;
    protected boolean clickEnabled = true;
    /** The previous close the trade prices are coloured against; set from each trade list answer. */
    protected String preClosePrice = "";
    /**
     * Each instance loads these icons from the application context when it is constructed.
     */
    private Drawable defaultIcon = ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.mx_small_o);
    private Drawable upRedIcon = ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.mx_small_up_red);
    private Drawable upGreenIcon = ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.mx_small_up_green);
    private Drawable downGreenIcon = ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.mx_small_down_green);
    private Drawable downRedIcon = ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.mx_small_down_red);

    /**
     * True while the list is dragged or settling, or after a touch-down when more data may load or
     * auto refresh is off; isReady returns it.
     */
    private boolean scrolling = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.touch_recycle;
    }

    @Override
    protected void scrollToPosition(int pos) {
        recyclerView.scrollToPosition(pos);
    }

    @Override
    protected void notifyItemsInserted(int positionStart, int itemCount) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(positionStart, itemCount);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_weavers_detail;
    }

    @Override
    protected void initContentView(View rootView) {
        preInitContentView();
        loadingView = rootView.findViewById(R.id.loadingView);

        recyclerView = rootView.findViewById(R.id.layout_top);
        recyclerView.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // type 1 turns off nested scrolling here and the click-through in openDetailTab.
        if (type == 1) {
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            recyclerView.setNestedScrollingEnabled(true);
        }
        if (interceptEnabled) {
            recyclerView.setOnInterceptListener(new TouchRecyclerView.InterceptListener() {
                @Override
                public void onIntercept() {
                    Fragment fragment = getParentFragment();
                    if (fragment instanceof ParentInterceptHandler) {
                        ParentInterceptHandler scrollableParent = (ParentInterceptHandler) fragment;
                        scrollableParent.onChildIntercept();
                    }

                }
            });
        }

        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailTab();
                EventTracker2.logEventArgs("  HQ_Details_ticker", "走势图-逐笔明细tab点击", new String[]{"datatype", dataType + ""}, new String[]{"code", stockCode}, new String[]{"para", "逐笔明细数据"});
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // scrolling is cleared only when the list goes idle.
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // -1 asks whether the list can still scroll up; at the top edge, tryLoadMore
                    // may request the next page.
                    if (!recyclerView.canScrollVertically(-1)) {
                        tryLoadMore();
                    }
                    // Stopping on the last row turns followLatest on and stopping anywhere else
                    // turns it off; any upward drag in onScrolled also turns it off.
                    if (layoutManager.findLastVisibleItemPosition() == adapter.getDataCount() - 1) {
                        followLatest = true;
                        onBottomReached();
                    } else {
                        followLatest = false;
                    }
                    // autoRefresh is on only while the first row is visible.
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        autoRefresh = true;
                    } else {
                        autoRefresh = false;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0) {
                    followLatest = false;
                }
            }
        });
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int action = ev.getAction();
                // Returning false leaves the touch to the RecyclerView; only touch-down can set
                // scrolling here.
                if (action == MotionEvent.ACTION_DOWN) {
                    if (hasMore || !autoRefresh) {
                        scrolling = true;
                    }
                }
                return false;
            }
        });
    }

    public void refreshData2() {
        scrollToBottom();
    }

    @Override
    public boolean isReady() {
        return scrolling;
    }

    private void onBottomReached() {
    }


    protected void preInitContentView() {
    }

    /**
     * Maps the side code to an icon: "A" gives an up arrow and "V" a down arrow. With red-up on,
     * "A" is red and "V" green; with it off the colours swap. Blank or other codes give the
     * default icon.
     */
    protected Drawable getTypeIcon(String type) {
        if (TextFormatUtils.isBlank(type)) {
            return defaultIcon;
        }
        switch (type) {
            case "V":
                if (ThemeUtils.isRedUp()) {
                    return downGreenIcon;
                } else {
                    return downRedIcon;
                }
            case "A":
                if (ThemeUtils.isRedUp()) {
                    return upRedIcon;
                } else {
                    return upGreenIcon;
                }
        }
        return defaultIcon;
    }

    private void tryLoadMore() {
        // Ignored while no more data is expected or a request is already in flight.
        if (hasMore && !isLoading) {
            isLoading = true;
            loadMoreData();
        }
    }

    protected void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    protected void resetLoading() {
        isLoading = false;
    }

    protected void resetLoadingOnFailure() {
        isLoading = false;
    }

    /**
     * Releases the load-more guard and records in the same call whether more data remains.
     */
    protected void finishLoadWithMore(boolean hasMore) {
        isLoading = false;
        this.hasMore = hasMore;
    }

    protected abstract void loadMoreData();

    protected void openDetailTab() {
        // Clicks do nothing when disabled or when type is 1. Otherwise stockInfo must be set
        // because its name is read, and an unparsable dataType is passed as 0.
        if (!clickEnabled) {
            return;
        }
        if (type == 1) {
            return;
        }
        WeavesDetailTabFragment.start(stockCode, TextFormatUtils.parseIntOrZero(dataType), stockInfo.stockName, 0, activity);
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }
}
