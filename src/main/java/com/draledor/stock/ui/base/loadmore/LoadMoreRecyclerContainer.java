/*
 * Wraps a single RecyclerView child and decides when to ask a LoadMoreHandler for the next page. A
 * scroll listener added by setRecyclerLayoutManager notices when the list comes to rest at its
 * last item, then goes through tryAutoLoadMore and performLoadMore; a tap on the footer goes
 * straight to performLoadMore. The loading, hasMore, loadError and loadEnabled flags are shared
 * state: performLoadMore sets loading, and the caller reports the outcome through loadMoreFinish
 * or loadMoreError to clear it. Each state change is also passed to the LoadMoreUIHandler, which
 * useDefaultFooter sets to the footer view itself.
 */
package com.draledor.stock.ui.base.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HeaderFooterAdapter;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draledor.controls.recycler.ViewClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoadMoreRecyclerContainer extends LinearLayout implements LoadMoreContainer {

    private View footerView;

    /**
     * True from performLoadMore until loadMoreFinish or loadMoreError runs; while it is set,
     * further load requests are dropped.
     */
    private boolean loading;
    /**
     * Starts false, so nothing loads until loadMoreFinish reports another page, unless the
     * first-page case in performLoadMore applies.
     */
    private boolean hasMore = false;
    private boolean autoLoadMore = true;
    /**
     * Set by loadMoreError and cleared only by loadMoreFinish; while it is set, reaching the
     * bottom no longer starts a load.
     */
    private boolean loadError = false;
    private boolean loadEnabled = true;
    private boolean showLoadingForFirstPage = false;
    private boolean siftEndForCoordinator = false;
    private RecyclerView recyclerView;


    private LoadMoreHandler loadMoreHandler;
    private LoadMoreUIHandler loadMoreUIHandler;


    public LoadMoreRecyclerContainer(Context context) {
        super(context);
    }

    public LoadMoreRecyclerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With autoLoadMore on, this loads at once; with it off and more pages left, it only asks the
     * UI handler to show a waiting state. A footer tap skips this method, so a tap can still retry
     * after an error.
     */
    private void tryAutoLoadMore() {
        if (loadError) {
            return;
        }
        if (autoLoadMore) {
            performLoadMore();
        } else if (hasMore) {
            loadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    private void performLoadMore() {
        if (loading) {
            return;
        }
        // Goes on when another page exists, or when loading is enabled and the first page should
        // show the loading footer. For example, hasMore false, loadEnabled true and
        // showLoadingForFirstPage false gives true && !false, so the method returns.
        if (!hasMore && !(loadEnabled && showLoadingForFirstPage)) {
            return;
        }
        // Set before the callbacks run, so a second scroll or tap during the request is dropped.
        loading = true;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoading(this);
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    /**
     * Attaches the view through whichever supported adapter type the RecyclerView holds; any other
     * adapter leaves the view unattached. It needs recyclerView, so it works only after
     * onFinishInflate.
     */
    protected void addFooterView(View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            ((HeaderFooterAdapter) adapter).addFooterView(view);
        } else if (adapter instanceof com.yanzhenjie.recyclerview.swipe.a_2) {
            ((com.yanzhenjie.recyclerview.swipe.a_2) adapter).h(view);
        } else if (adapter instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter) adapter).setFooterView(view, -1);
        } else if (adapter instanceof ViewClickListener) {
            ((ViewClickListener) adapter).onViewClick(view);
        }
    }

    public View getFooterView() {
        return footerView;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Clears loading so that a footer tap can retry, but automatic loading stays off until
     * loadMoreFinish runs.
     */
    public void loadMoreError(int errorCode, String des) {
        loading = false;
        loadError = true;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadError(this, errorCode, des);
        }
    }

    /**
     * Stores whether loading is enabled and whether another page exists; both values feed the
     * check in performLoadMore.
     */
    public void loadMoreFinish(boolean enbale, boolean hasMore) {
        loadError = false;
        loadEnabled = enbale;
        loading = false;
        this.hasMore = hasMore;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadFinish(this, enbale, hasMore);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 1) {
            if (!(getChildAt(0) instanceof RecyclerView)) {
                throw new IllegalArgumentException("必须包含且只能包含一个RecyclerView作为child");
            }
        }

        // Until this runs, recyclerView is null, so setLoadMoreView only stores the footer and
        // resetLoadMoreView does nothing.
        recyclerView = (RecyclerView) getChildAt(0);
    }

    /**
     * The reference is kept, so resetFooterView can attach the same view again.
     */
    public void removeFooterView() {
        if (footerView != null)
            removeFooterView(footerView);
    }

    public void resetFooterView() {
        if (footerView != null)
            addFooterView(footerView);
    }

    /**
     * Unlike setLoadMoreView, this attaches no click listener and keeps nothing when the
     * RecyclerView isn't ready yet.
     */
    public void resetLoadMoreView(View view) {
        if (recyclerView == null) {
            return;
        }
        if (footerView != null) {
            removeFooterView(footerView);
        }
        footerView = view;
        addFooterView(footerView);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        this.loadMoreHandler = loadMoreHandler;
    }

    public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler) {
        this.loadMoreUIHandler = loadMoreUIHandler;
    }

    /**
     * The old footer is removed first so that two footers are never attached; tapping the new one
     * loads the next page.
     */
    public void setLoadMoreView(View view) {
        if (recyclerView == null) {
            footerView = view;
            return;
        }
        if (footerView != null) {
            removeFooterView(footerView);
        }
        footerView = view;
        addFooterView(footerView);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, LoadMoreRecyclerContainer.class);
                performLoadMore();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
    }

    public void setNoMoreText(String content) {
        if (footerView instanceof LoadMoreDefaultFooterView) {
            ((LoadMoreDefaultFooterView) footerView).setNoMoreText(content);
        }
    }

    /**
     * Call this only after inflation and with a LinearLayoutManager, because the listener casts to
     * it. Each call adds one more listener.
     */
    public void setRecyclerLayoutManager(final RecyclerView.LayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean atBottom = false;

            @Override
            public void onScrolled(RecyclerView recyclerView1, int dx, int dy) {
                // The list counts as at the bottom when the last item is visible: with 20 items
                // and position 19 visible, 19 + 1 >= 20.
                if ((((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() + 1) >= layoutManager.getItemCount()) {
                    atBottom = true;
                } else {
                    atBottom = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView1, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loading is tried only once scrolling stops, not on every scroll event.
                    if (atBottom) {
                        tryAutoLoadMore();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //配合父容器时停止惯性滑动
                    if (siftEndForCoordinator) {
                        recyclerView1.stopScroll();
                        // Cleared so that the idle state after the stopped fling does not start a
                        // load.
                        atBottom = false;
                    }
                }
            }
        });
    }

    public void setShowLoadingForFirstPage(boolean showLoadingForFirstPage) {
        this.showLoadingForFirstPage = showLoadingForFirstPage;
    }

    public void setSiftEndForCoordinator(boolean siftEndForCoordinator) {
        this.siftEndForCoordinator = siftEndForCoordinator;
    }

    /**
     * The footer starts hidden and also serves as the UI handler; setLoadMoreView runs first so
     * the footer is attached before any state callback reaches it.
     */
    public void useDefaultFooter() {
        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(getContext());
        footerView.setVisibility(View.GONE);
        setLoadMoreView(footerView);
        setLoadMoreUIHandler(footerView);
    }

    @Deprecated
    public void useDefaultHeader() {
        useDefaultFooter();
    }

    protected void removeFooterView(View view) {
        recyclerView.removeView(view);
    }


}
