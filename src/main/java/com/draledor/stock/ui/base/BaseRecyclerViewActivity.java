/*
 * Base activity for a screen built around one pull-to-refresh, load-more list. onCreate inflates a
 * shared layout, asks the subclass for its layout manager and adapter, and registers the activity
 * itself as the refresh and load-more listener. Subclasses fetch data in onRefresh and onLoadMore,
 * and a retry tap on the footer goes back into onLoadMore.
 */
package com.draledor.stock.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.common.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.title.HeaderWidget;
import com.draledor.stock.ui.widget.recyclerview.IRecyclerView;
import com.draledor.stock.ui.widget.recyclerview.LoadMoreFooterView;
import com.draledor.stock.ui.widget.recyclerview.OnLoadMoreListener;
import com.draledor.stock.ui.widget.recyclerview.OnRefreshListener;
import com.draledor.stock.ui.widget.recyclerview.RefreshHeaderView;

public abstract class BaseRecyclerViewActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    protected HeaderWidget header;

    protected IRecyclerView iRecyclerView;

    protected LoadMoreFooterView loadMoreFooterView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);

        header = findViewById(R.CommonIdResources.header);

        iRecyclerView = findViewById(R.CommonIdResources.iRecyclerView);
        // getLayoutManager and getAdapter are called inside this onCreate, so anything they rely
        // on must be ready before the subclass calls super.onCreate.
        iRecyclerView.setLayoutManager(getLayoutManager());
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();

        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();

        // Tapping retry on the footer repeats the same load-more request that reaching the end of
        // the list makes.
        loadMoreFooterView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
            @Override
            public void onRetry(LoadMoreFooterView loadMoreFooterView) {
                onLoadMore();
            }
        });
        iRecyclerView.setIAdapter(getAdapter());
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);
        View headerView = new RefreshHeaderView(getContext());
        // The refresh header is 80 dp tall, converted to pixels for the current screen density.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dipToPxWithContext(getContext(), 80)));
        iRecyclerView.setRefreshHeaderView(headerView);
        // The list is put into the refreshing state right away, so the refresh header shows as
        // soon as the screen opens.
        iRecyclerView.setRefreshing(true);
    }

    /**
     * Called once from onCreate, before the adapter is attached.
     */
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract RecyclerView.Adapter getAdapter();

    @Override
    public abstract void onLoadMore();

    @Override
    public abstract void onRefresh();

}
