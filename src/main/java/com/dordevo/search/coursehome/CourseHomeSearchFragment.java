/*
 * Shows course search results for a keyword in one of two modes chosen by showLabel: a
 * non-scrolling preview under a header label, or a full list that pages with load-more.
 * onKeywordChanged starts a presenter search. The presenter answers through showResults, which
 * passes the data to onDataLoaded, or through showEmpty, which reaches finishLoad. Both paths
 * report to a parent SearchMergedFragment whether this tab is empty. pageIndex is shared by
 * onKeywordChanged, onLoadMore, onDataLoaded and finishLoad, and decides whether a page replaces
 * or extends the list.
 */
package com.dordevo.search.coursehome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hs.kmp.bizsearch.bean.SearchItemBean;
import com.dordevo.search.R;
import com.dordevo.search.base.SearchHistoryTracker;
import com.dordevo.search.base.SearchKeywordListener;
import com.dordevo.search.tab.SearchMergedFragment;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SpanTextUtils;
import com.draledor.controls.ViewHelper;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.stock.db.search.SearchHistory;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;

import app.search.SearchPresenter;
import app.search.SearchView;
import theme.ThemeUtils;
import app.tracking.search.SearchResultTracker;
import router.ProviderHub;
import adapter.ItemViewHolder;

import java.util.List;
import com.draledor.controls.LoadingStatusView;

/**
 * 介绍：搜索页 - 课堂 tab内容
 */
public class CourseHomeSearchFragment extends RecyclerFragment<SearchItemBean, SearchPresenter> implements SearchView,
        SearchKeywordListener {

    /**
     * Read from the arguments in onCreate; true selects preview mode with the label, false selects
     * the full paged list.
     */
    private boolean showLabel;
    private View labelView;
    /**
     * Last keyword whose results arrived through showResults; used for highlighting, search
     * history and the next load-more request.
     */
    private String keyword;
    /**
     * Last keyword requested through onKeywordChanged; used to drop repeated searches and as the
     * keyword in click tracking.
     */
    private String query;

    /**
     * Arguments set here are read back later: show_label in onCreate and page_size in
     * createPresenter, which falls back to 20.
     */
    public static CourseHomeSearchFragment newInstance(boolean showLabel, int pageSize) {
        Bundle args = new Bundle();
        args.putBoolean("show_label", showLabel);
        args.putInt("page_size", pageSize);
        CourseHomeSearchFragment homeSearchFragment = new CourseHomeSearchFragment();
        homeSearchFragment.setArguments(args);
        return homeSearchFragment;
    }

    @Override
    protected void convertItem(ItemViewHolder helper, final SearchItemBean searchItemBean) {
        if (searchItemBean == null) {
            return;
        }
        ImageView ivLeft = helper.findView(R.id.tv_newsImage);
        helper.setText3(R.id.tv_newsTitle, highlightText(searchItemBean.getTitle(), keyword));
        // Hides the title view when the highlighted title is empty, so items without a title take
        // no space.
        helper.findView(R.id.tv_newsTitle).setVisibility(TextUtils.isEmpty(highlightText(searchItemBean.getTitle(), keyword)) ? View.GONE : View.VISIBLE);
        helper.setText3(R.id.tv_newsDesc, highlightText(searchItemBean.getDesc(), keyword));
        ImageLoaderHolder.getLoader().loadImage(ivLeft, searchItemBean.getTitleImg(), R.drawable.icon_small_default, R.drawable.icon_small_default);
        helper.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker2.logContextEvent(activity, "SearchPage_subjectListTab", "搜索-课堂列表点击数");
                // On click, the item's redirect opens first, then the current keyword is stored in
                // history and the click is tracked with its adapter position.
                ProviderHub.dispatchRedirect(getContext(), searchItemBean.getRedirectType(), searchItemBean.getRedirectValue());
                //记录搜索历史
                SearchHistory.uploadHistory(keyword);
                SearchHistoryTracker.trackHistorySearch(activity, searchItemBean.getTitle(), null);
                //搜索结果跳转埋点上报
                SearchResultTracker.trackSearchResultClick(query, "课堂", helper.getPosition(),
                        searchItemBean.getId() + "", "", "");
            }
        });
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.search_coursehome_item;
    }

    @Override
    protected SearchPresenter createPresenter() {
        int pageSize = getArguments().getInt("page_size", 20);
        return new SearchPresenter(pageSize);
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        EventTracker2.logContextEvent(getContext(), "SearchPage_subjectTab", "搜索页-课堂tab点击量");
    }

    @Override
    protected boolean canAutoRefresh() {
        // Returning false means nothing loads on its own; data comes only after onKeywordChanged
        // starts a search.
        return false;
    }

    @Override
    public void onDataLoaded(List<SearchItemBean> data) {
        if (showLabel) {
            // The more arrow appears only when the result count reaches getClassId(); INVISIBLE
            // keeps its space in the label layout.
            boolean hasFullPage = data != null && data.size() >= getPresenter3().getClassId();
            labelView.findViewById(R.id.iv_moreNews).setVisibility(hasFullPage ? View.VISIBLE : View.INVISIBLE);
        }
        if (showLabel) {
            // Preview mode always replaces the list and never pages.
            setListData(data);
        } else {
            //展示全部列表的时候
            initLoadMoreIfNeeded(data);
            // pageIndex 0 marks the first page of a new keyword, so the list is replaced; later
            // pages are appended.
            if (pageIndex == 0) {
                setListData(data);
            } else {
                adapter.addData(data);
            }
            pageIndex++;
            // Example: with pageSize 20, a page of 20 items leaves load-more open, while a page of
            // 7 ends it.
            final boolean hasMore = data != null && data.size() >= pageSize;
            if (loadMoreContainer != null) {
                loadMoreContainer.loadMoreFinish(false, hasMore);
            }
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        if (showLabel) {
            // The label's more arrow asks the parent to switch to the full course tab,
            // "tag_course_home".
            View label = getLayoutInflater().inflate(R.layout.search_coursehome_label, (ViewGroup) view, false);
            label.findViewById(R.id.iv_moreNews).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment instanceof SearchMergedFragment) {
                        ((SearchMergedFragment) parentFragment).switchTab("tag_course_home");
                    }
                }
            });
            labelView = inflateTopLayout(label);
            // Hides the label after its first layout, then removes the listener so this runs once;
            // showResults shows the label again when there are results.
            labelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    labelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    labelView.setVisibility(View.GONE);
                }
            });
            // In preview mode the list cannot scroll vertically and the status view is disabled,
            // so the short list sits inside the parent's scrolling.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
                public boolean canScrollVertically() {
                    return false;
                }
            });
            statusView.setEnabled(false);
        }
        statusView.setLoadingVerticalGravity(LoadingStatusView.LOADING_VERTICAL_TOP);
        // Replaces the base class's item decoration with plain spacing of the content_padding
        // dimension.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(new SpaceItemDecoration(ResourceUtils.getDimensionOffset(R.dimen.content_padding)));
    }

    @Override
    protected int getLoadMode() {
        // Full mode forces load mode 1; preview mode keeps the base class's mode.
        return showLabel ? super.getLoadMode() : 1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showLabel must be read here, before initViews and onDataLoaded use it; the arguments
        // come from newInstance.
        showLabel = getArguments().getBoolean("show_label");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // pageIndex was already advanced by onDataLoaded, so this asks for the next page of the
        // last successful keyword.
        getPresenter3().search(keyword, pageIndex);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        //过滤掉重复的搜索
        if (query != null && query.equals(keyword)) {
            // query starts as null, so the first keyword always searches; repeating the same
            // keyword does nothing.
            return;
        }
        this.query = keyword;
        // Resets to the first page so the coming result replaces the old list instead of appending
        // to it.
        pageIndex = 0;
        //注意样式，只有在没取过数据的时候才显示loading。当且仅当重新创建的时候，adapter.getItemCount会为0
        getPresenter3().search(keyword, pageIndex);
        // The loading view shows only in full mode, and only when the list is empty or the keyword
        // is empty, so old results are not covered by a spinner.
        if (!showLabel && (adapter.getDataCount() == 0 || TextUtils.isEmpty(keyword))) {
            statusView.loading();
        }
    }

    @Override
    public void showEmpty() {
        //怕view刚好处在移动过程中，未布局显示出来
        statusView.post(() -> finishLoad());
    }

    @Override
    public void showResults(String keyword, List<SearchItemBean> data) {
        // Drops results that arrive after the fragment is no longer live.
        if (!isLive()) {
            return;
        }
        onDataLoaded(data);
        //记录成功的关键字
        this.keyword = keyword;
        boolean isEmpty = (data == null || data.isEmpty());
        // In preview mode, an empty result hides both the status view and the label; otherwise the
        // label is shown after the list's next layout pass.
        if (showLabel) {
            if (isEmpty) {
                statusView.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
            } else {
                //显示label布局
                ViewHelper.addOneShotLayoutListener(recyclerView, new Runnable() {
                    @Override
                    public void run() {
                        labelView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        // Lets the parent hide or show this tab depending on whether there are results.
        notifyParentTab(isEmpty);
    }

    /**
     * 关键字高亮数据
     */
    private CharSequence highlightText(final String text, final String keyword) {
        // Colours the first match of keyword in text with the theme's accent colour.
        return SpanTextUtils.highlightFirst(ThemeUtils.getAttrColor(activity, R.attr.colorAccent), text, keyword);
    }

    private void finishLoad() {
        if (!isLive()) {
            return;
        }
        // An empty answer on the first page clears old results: preview mode shows the success
        // state, full mode shows the empty view, and the parent learns the tab is empty. On a
        // later page, load-more simply ends.
        if (pageIndex == 0) {
            adapter.clearData();
            if (showLabel) {
                statusView.success();
            } else {
                showEmpty3();
            }
            notifyParentTab(true);
        } else {
            loadMoreContainer.loadMoreFinish(false, false);
        }
    }

    /**
     * 通知父Fragment,这个Tab的搜索结果是否为空
     */
    private void notifyParentTab(boolean isEmpty) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof SearchMergedFragment) {
            ((SearchMergedFragment) fragment).updateChildVisibility("tag_course_home", isEmpty);
        }
    }
}
