package com.draledor.stock.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with a refresh header and a header container (two rows, always there) above its rows and a
 * load-more footer below them. setRefreshing(true) shows the header and then calls the refresh listener; reaching
 * the last row calls the load-more listener while the footer can load more.
 */
public class IRecyclerView extends RecyclerView {

    private final FrameLayout refreshHeaderContainer;
    private final LinearLayout headerContainer;
    private final LoadMoreFooterView loadMoreFooterView;
    private final SingleViewAdapter headerAdapter;
    private final SingleViewAdapter headerContainerAdapter;
    private final SingleViewAdapter footerAdapter;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;

    public IRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public IRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        refreshHeaderContainer = new FrameLayout(context);
        loadMoreFooterView = new LoadMoreFooterView(context);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerAdapter = new SingleViewAdapter(refreshHeaderContainer);
        headerContainerAdapter = new SingleViewAdapter(headerContainer);
        footerAdapter = new SingleViewAdapter(loadMoreFooterView);
        refreshHeaderContainer.setVisibility(GONE);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (loadMoreEnabled && !refreshing && onLoadMoreListener != null && dy > 0
                        && !recyclerView.canScrollVertically(1) && loadMoreFooterView.canLoadMore()) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setIAdapter(Adapter<?> adapter) {
        setAdapter(new ConcatAdapter(headerAdapter, headerContainerAdapter, adapter, footerAdapter));
    }

    /** A view shown above the list's items, below the refresh header. */
    public void addHeaderView(View view) {
        headerContainer.addView(view);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setRefreshHeaderView(View view) {
        refreshHeaderContainer.removeAllViews();
        refreshHeaderContainer.addView(view);
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        loadMoreFooterView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** A pull down would start a refresh: refresh is on, none is running and the list is at its top. */
    public boolean canTriggerRefresh() {
        return refreshEnabled && !refreshing && !canScrollVertically(-1);
    }

    /**
     * true shows the header and then, once the header is up (posted), calls the refresh listener
     * once; false hides the header.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && (!refreshEnabled || this.refreshing)) {
            return;
        }
        this.refreshing = refreshing;
        refreshHeaderContainer.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) {
            post(() -> {
                if (this.refreshing && onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            });
        }
    }

    private static final class SingleViewAdapter extends Adapter<ViewHolder> {
        private final View view;

        SingleViewAdapter(View view) {
            this.view = view;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
