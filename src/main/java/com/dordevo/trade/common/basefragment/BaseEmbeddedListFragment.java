/*
 * Base for paged lists embedded in a scrolling account page. It inflates a binding with a recycler
 * view, a loading status view and a stub for an optional extra top layout. Subclasses provide the
 * adapter, the data count and loadData, which reads currentPage. currentPage is the page being
 * requested and savedPage the last one shown. showSuccessList copies the first into the second,
 * and nextPage builds the next request from savedPage, so a failed load does not skip a page.
 * Loads start on each visibility, on load-more while hasMore holds, and on refresh after paging
 * resets.
 */
package com.dordevo.trade.common.basefragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.trade.R;
import com.dordevo.trade.bond.account.AccountBaseFragment;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.LazyFragment;

import base.presenter.Presenter;
import trade.binding.BaseEmbedListFragmentBinding;

public abstract class BaseEmbeddedListFragment<P extends Presenter> extends LazyFragment<P> implements AccountBaseFragment.ScrollableFragment,
        AccountBaseFragment.Refreshable {
    protected boolean hasMore = true;// 是否还有更多的数据
    protected int currentPage = 1;// 当前请求页面
    protected int savedPage = 1;// 当前显示页面
    protected BaseEmbedListFragmentBinding binding;
    protected View extraView;
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public boolean isHeightAdjusted() {
        // True while content reaches past the bottom of the viewport: extent 500 plus offset 200
        // against range 900 gives true.
        return binding.recyclerView.computeVerticalScrollExtent() + binding.recyclerView.computeVerticalScrollOffset()
                < binding.recyclerView.computeVerticalScrollRange();
    }

    @Override
    public void adjustHeight(int pxHeight, AppBarLayout barLayout) {
        ViewGroup.LayoutParams params = binding.loadingStatusView.getLayoutParams();
        // The status view and the list both take the given pixel height, so the empty, loading and
        // list states fill the same area. The app bar layout is handed to the list as well.
        params.height = pxHeight;
        binding.loadingStatusView.setLayoutParams(params);
        binding.recyclerView.setRealHeight(pxHeight);
        binding.recyclerView.setAppBarLayout(barLayout);
    }

    protected abstract int getDataCount();

    @Override
    protected void notifyVisible(boolean isFirstVisiable) {
        super.notifyVisible(isFirstVisiable);
        // Loads on every visibility, not only the first, so the page refreshes each time it is
        // shown.
        loadData();
    }

    @Override
    public boolean canPullRefresh() {
        // Pull-to-refresh is allowed when the list is hidden or scrolled to its top (scroll
        // distance 0 or less).
        return binding.recyclerView.getVisibility() != View.VISIBLE
                || binding.recyclerView.getScollYDistance() <= 0;
    }

    protected void nextPage() {
        // Based on savedPage, not currentPage. With savedPage 2 and a failed request for page 3,
        // the next call asks for 3 again.
        currentPage = savedPage+ 1;
    }

    protected void readArguments(@NonNull Bundle args) {

    }

    @LayoutRes
    protected int getExtraLayoutRes() {
        // Zero means no extra view, and onViewCreated then leaves the stub uninflated.
        return 0;
    }

    protected void onExtraViewInflated(@NonNull View extraView) {

    }

    public boolean isFirstPage() {
        return currentPage == 1;
    }

    public void updateLoadState() {
        // A count of zero or less hides the list and the extra view and shows the failed state;
        // otherwise the footer follows hasMore.
        if (getDataCount() <= 0) {
            setExtraViewVisible(false);
            binding.recyclerView.setVisibility(View.GONE);
            binding.loadingStatusView.failed();
            return;
        }
        updateFooter(hasMore);
    }

    public void onDataLoaded(boolean isSuccess) {
        // isSuccess also becomes hasMore, so false both stops further paging and shows the no-more
        // footer.
        hasMore = isSuccess;
        binding.loadingStatusView.success();
        binding.recyclerView.setVisibility(View.VISIBLE);
        updateFooter(isSuccess);
    }

    public void showSuccessList() {
        // Saving the page here marks the requested page as shown, which nextPage builds on.
        backupPage();
        setExtraViewVisible(true);
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.loadingStatusView.success();
    }

    public void showEmpty() {
        setExtraViewVisible(false);
        binding.recyclerView.setVisibility(View.GONE);
        binding.recyclerView.bringToFront();
        binding.recyclerView.footerViewGone(true);
        binding.loadingStatusView.empty(ResourceUtils.getStringById(R.string.ts_no_position_yet));
    }

    protected void showLoading() {
        setExtraViewVisible(false);
        binding.recyclerView.setVisibility(View.GONE);
        binding.loadingStatusView.loading();
    }

    protected void resetPaging() {
        currentPage = 1;
        // hasMore is restored so load-more works again after a refresh.
        hasMore = true;
    }

    public void backupPage() {
        savedPage = currentPage;
    }

    protected void updateFooter(boolean isSuccess) {
        if (isSuccess) {
            binding.recyclerView.loadMroeFinish();
        } else {
            binding.recyclerView.loadNoMore();
        }
    }

    protected void setExtraViewVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Returns early when no extra view was inflated or when it already has the requested
        // visibility.
        if (extraView == null || extraView.getVisibility() == visibility) {
            return;
        }
        extraView.setVisibility(visibility);
    }

    protected void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        binding.recyclerView.setNestedScrollingEnabled(true);
        binding.recyclerView.setLayoutManager(layoutManager);

        adapter = createAdapter();
        // Stable ids require the adapter's getItemId to return a unique id per item.
        adapter.setHasStableIds(true);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setOnPullListener(this::onLoadMore);
        // Removing the animator means item changes are applied without animation.
        binding.recyclerView.setItemAnimator(null);
    }

    protected abstract RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter();

    @Override
    public void onAttach(Context context) {
        // Arguments are read before super.onAttach, so subclass fields are set before the later
        // lifecycle steps.
        if (getArguments() != null) {
            readArguments(getArguments());
        }
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BaseEmbedListFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    protected void onLoadMore() {

        if (hasMore) {
            nextPage();
            loadData();
        } else {
            // With no more data, the footer is switched to no-more and no request is made.
            binding.recyclerView.loadNoMore();
        }
    }

    @Override
    public void onPtrRefresh() {
        onRefresh();
    }

    protected void onRefresh() {
        resetPaging();
        if (createAdapter().getItemCount() < 1) {
            showLoading();
        }
        loadData();
    }

    protected abstract void loadData();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getExtraLayoutRes() != 0) {
            binding.stubTopView.setLayoutResource(getExtraLayoutRes());
            // inflate replaces the stub with the subclass layout, and the result is kept as
            // extraView for later visibility toggling.
            extraView = binding.stubTopView.inflate();
            if (extraView != null) {
                onExtraViewInflated(extraView);
            }
        }
        initRecyclerView();
    }
}
