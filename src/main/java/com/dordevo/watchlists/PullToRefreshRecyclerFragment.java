/*
 * Base fragment for a pull-to-refresh list with a load-more footer and a JSON file cache of its
 * items. onCreateView inflates the list and fills items from the cache file named by
 * getCacheFileName, parsed as itemClass. It then installs the subclass's adapter and registers
 * this fragment as the refresh and load-more listener. onPause writes items back to the same file.
 * Subclasses must set itemClass before calling onCreateView and provide the onRefresh and
 * onLoadMore handlers the list calls.
 */
package com.dordevo.watchlists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.widget.recyclerview.IRecyclerView;
import com.draledor.stock.ui.widget.recyclerview.LoadMoreFooterView;
import com.draledor.stock.ui.widget.recyclerview.OnLoadMoreListener;
import com.draledor.stock.ui.widget.recyclerview.OnRefreshListener;
import com.draledor.stock.ui.widget.recyclerview.RefreshHeaderView;
import com.draledor.stock.ui.widget.recyclerview.WrapContentLinearLayoutManager;

import refresh.config.AutoRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public abstract class PullToRefreshRecyclerFragment<T> extends LazyFragment implements OnRefreshListener,
        OnLoadMoreListener, AutoRefreshListener {

    protected IRecyclerView recyclerView;
    protected LoadingStatusView loadingView;
    protected LoadMoreFooterView loadMoreFooter;

    /**
     * Shared with subclass adapters and callbacks. It is never null once onCreateView has run.
     */
    protected List<T> items;
    /**
     * The same directory is used by every subclass, so each needs its own cache file name.
     */
    protected String cacheDir = File.separator + "cache" + File.separator + "message" + File.separator;
    protected Class<T> itemClass;

    protected abstract String getCacheFileName();

    protected abstract RecyclerView.Adapter createAdapter();

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Starting the refresh indicator on first visibility is what kicks off the first load.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void onAutoRefresh() {
        // Scrolls to the top first so the refresh header is in view while refreshing.
        recyclerView.scrollToPosition(0);
        recyclerView.setRefreshing(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final int layoutId = R.layout.fragment_pull_to_refresh_recycler;
        final View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(layoutId, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }

        recyclerView = rootView.findViewById(R.id.iRecyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));

        loadingView = rootView.findViewById(R.id.vLoading);

        loadMoreFooter = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        loadMoreFooter.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
            @Override
            public void onRetry(LoadMoreFooterView loadMoreFooterView) {
                // A retry from the footer simply reruns the subclass's onLoadMore.
                onLoadMore();
            }
        });

        // The cache is read only when a file name is given and itemClass is set. Any null result
        // falls back to an empty list below.
        if (StringUtils2.isNonBlank(getCacheFileName()) && itemClass != null) {
            items = JSON.parseArray(FileUtil2.readFile(getContext(), cacheDir, getCacheFileName()), itemClass);
        }
        if (items == null) {
            items = new ArrayList<>();
        }

        if (createAdapter() != null) {
            recyclerView.setIAdapter(createAdapter());
        }

        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

        RefreshHeaderView refreshHeaderView = new RefreshHeaderView(getContext());
        // The refresh header is full width and 80dp tall.
        refreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dipToPxWithContext(getContext(), 80)));
        recyclerView.setRefreshHeaderView(refreshHeaderView);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (StringUtils2.isNonBlank(getCacheFileName())) {
            // Saves the current rows on every pause, so the next onCreateView shows them before
            // any network refresh.
            FileUtil2.writeFile(getContext(), cacheDir, getCacheFileName(), FastJsonInstrumentation.toJSONString(items));
        }
    }
}
