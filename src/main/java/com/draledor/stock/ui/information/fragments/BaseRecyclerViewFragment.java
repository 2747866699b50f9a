/*
 * Base for lazily created fragments that show one vertical list with a load-more footer.
 * Subclasses supply the adapter and implement refresh and onLoadMore. This class builds the view,
 * wires the footer to onLoadMore and calls refresh once, during view creation. The list is exposed
 * through getScrollableView so a scroll helper can work with it.
 */
package com.draledor.stock.ui.information.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HeaderFooterAdapter;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;

import java.util.Objects;

@Instrumented
public abstract class BaseRecyclerViewFragment extends LazyFragment implements ScrollableHelper.ScrollableViewProvider {
    protected LoadMoreRecyclerContainer loadMoreContainer;
    protected HeaderFooterAdapter adapter;
    protected RecyclerView recyclerView;

    public BaseRecyclerViewFragment() {}

    @Override
    public View getScrollableView() {
        return this.recyclerView;
    }

    /**
     * Called once per view creation before the list is shown; the result is stored in adapter and
     * set on the list.
     */
    public abstract HeaderFooterAdapter createAdapter();

    public abstract void onLoadMore();

    /**
     * Called at the end of onCreateView, after recyclerView, adapter and loadMoreContainer are
     * set, so implementations may use all three.
     */
    public abstract void refresh();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root;
        if (!Objects.nonNull(inflater))
        root = inflater.inflate(R.layout.fragment_base_recycler_view, container, false);
        else root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_base_recycler_view, container, false);
        recyclerView = root.findViewById(R.ViewIds.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        loadMoreContainer = root.findViewById(R.ViewIds.ptr_loadMore);
        loadMoreContainer.useDefaultFooter();
        // The footer's callback forwards to the subclass's onLoadMore and ignores the container
        // argument.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                BaseRecyclerViewFragment.this.onLoadMore();
            }
        });
        // The container gets the same layout manager instance that drives the list.
        loadMoreContainer.setRecyclerLayoutManager(linearLayoutManager);
        loadMoreContainer.loadMoreFinish(false, true);
        refresh();
        return root;
    }
}
