/*
 * Shows community search results as a recycler list in one of two modes fixed by the "show_label"
 * argument: a label mode that shows one non-scrolling page under a header whose more button asks
 * the parent to switch tabs, and a full mode that pages through results with load-more. A keyword
 * arrives through onKeywordChanged, which resets pageIndex and asks the presenter for page 0. The
 * presenter answers with onSearchResult or onSearchFailed, which update the list, the status view
 * and load-more state, and then tell a SearchMergedView parent whether this child has results.
 * pageIndex and pageSize come from RecyclerFragment.
 */
package com.dordevo.community.search.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.feed.base.BaseFeedViewModel;
import com.dordevo.feed.base.IDataProvider;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.feed.factory.FeedViewFactory;
import com.dordevo.feed.view.CommonFeedView;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.search.base.GrowingEventSearchUtil;
import com.dordevo.search.base.SearchKeywordListener;
import com.dordevo.search.base.interfaces.SearchMergedView;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.ViewHelper;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.stock.db.search.SearchHistory;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.common.details.FeedDetailsActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ItemViewHolder;
import app.tracking.search.SearchResultTracker;
import router.ProviderHub;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class CommnuitySearchFragment extends RecyclerFragment<Status, CommunitySearchPresenter> implements CommunitySearchView, SearchKeywordListener {
    /**
     * Keyword of the latest request. onKeywordChanged compares against it, so repeating the same
     * keyword starts no new search. convertItem copies it into each item's printerWords.
     */
    private String searchKeyword;
    /**
     * Inflated only in label mode and otherwise null, so every use of it sits behind a showLabel
     * check.
     */
    private View topLayout;

    /**
     * Read in onCreate from the "show_label" argument, and false when the fragment has no
     * arguments.
     */
    private boolean showLabel;
    /**
     * Keyword that came back with the latest successful result. Load-more, search history and
     * click reports use it, so they follow the rows on screen rather than a keyword still in
     * flight.
     */
    private String resultKeyword;

    /**
     * Runs after a failed search, posted by onSearchFailed, and returns early once isLive() is
     * false.
     */
    private void handleLoadFinished() {
        if (isLive() == false){
            return;
        }
        // A failed first page (a new keyword) clears the old results; a failed load-more keeps
        // the pages already shown.
        if (adapter.getDataCount() == 0 || this.pageIndex == 0) {
            // Label mode marks the status view as success instead of showing the empty page.
            // Either way the parent is told there is no result.
            adapter.clearData();
            if (this.showLabel) {
                this.statusView.success();
            } else {
                this.showEmpty3();
            }
            this.notifyParentChanged(true);
            return;
        }
        // A failed later page ends the load-more spinner with hasMore false, so no further page is
        // offered.
        if (this.loadMoreContainer != null) {
            this.loadMoreContainer.loadMoreFinish(false, false);
        }
        if (this.showLabel) {
            this.notifyParentChanged(true);
        }
    }

    @SensorsDataInstrumented
    private void onItemClick(Status item, ItemViewHolder itemviewholder, View view) {
        // The enter call here and the end call at the bottom bracket the click for instrumentation
        // and must stay paired.
        MethodInfo.onClickEventEnter(view, CommnuitySearchFragment.class);
        // Search history records the keyword of the shown results, not one typed since.
        SearchHistory.addSearchHistory(resultKeyword);
        // Display type 9 opens the special column URL, which expects specialColumnObject to be
        // set. Every other type opens the feed detail screen by statisticsId.
        if (item.urlObjectsDisplayType != 9) {
            FeedDetailsActivity.start(activity, item.statisticsId);
        } else {
            ProviderHub.openLiveUrl(activity, item.specialColumnObject.url);
        }

        reportSearchEvent(item);

        // The position comes from the view holder at click time, not from when the row was bound.
        SearchResultTracker.trackSearchResultClick(
                searchKeyword, "社区", itemviewholder.getPosition(),
                item.statisticsId, "", ""
        );
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Reports under the tag "tag_search_commnuity". Any parent that is not a SearchMergedView,
     * including no parent, is ignored.
     */
    private void notifyParentChanged(boolean noResult) {
        final Fragment parentFrag = getParentFragment();
        if (parentFrag instanceof SearchMergedView) {
            ((SearchMergedView) parentFrag).notifyChildFragmentChanged("tag_search_commnuity", noResult);
        }
    }


    /**
     * show_label is read back in onCreate, and page_size is read in both onCreate and
     * createPresenter.
     */
    public static CommnuitySearchFragment newInstance(boolean showLabel, int pageSize) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("show_label", showLabel);
        bundle.putInt("page_size", pageSize);
        final CommnuitySearchFragment frag = new CommnuitySearchFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected CommunitySearchPresenter createPresenter() {
        // Reads page_size straight from the arguments with the same default of 10 as onCreate, so
        // the presenter and the fragment use the same page size.
        int size = getArguments() != null ? getArguments().getInt("page_size", 10) : 10;
        return new CommunitySearchPresenter(size);
    }

    @Override
    protected boolean canAutoRefresh() {
        // Searches start only from onKeywordChanged or onLoadMore, never from an automatic
        // refresh.
        return false;
    }


    @Override
    public void onDataLoaded(List<Status> status) {
        // In label mode the more button shows only for a full page. With a page size of 3, three
        // items show it and two hide it. INVISIBLE keeps the button's space in the header.
        if (this.showLabel) {
            final boolean hasMore = status != null && status.size() >= ((CommunitySearchPresenter) this.getPresenter3()).getPageSize();
            this.topLayout.findViewById(R.id.iv_moreNews).setVisibility(hasMore ? View.VISIBLE : View.INVISIBLE);
        }
        // Label mode shows a single page, so it never appends and never advances pageIndex.
        if (this.showLabel) {
            setListData(status);
            return;
        }
        this.initLoadMoreIfNeeded(status);
        // Page 0 replaces the list and later pages append. pageIndex then advances, so onLoadMore
        // asks for the next page.
        if (this.pageIndex == 0) {
            setListData(status);
        } else {
            adapter.addData(status);
        }
        ++this.pageIndex;
        // A full page means more may exist, while a short or null page ends paging. With pageSize
        // 10, a page of 10 keeps load-more open and a page of 7 closes it.
        final boolean hasMore = status != null && status.size() >= this.pageSize;
        if (this.loadMoreContainer != null) {
            this.loadMoreContainer.loadMoreFinish(false, hasMore);
        }
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // A null previous keyword counts as a change, so the first keyword always searches.
        if (this.searchKeyword == null || !this.searchKeyword.equals(keyword)) {
            this.searchKeyword = keyword;
            this.pageIndex = 0;
            ((CommunitySearchPresenter) this.getPresenter3()).search(keyword, this.pageIndex);
            // In full mode the loading page appears only when the list is empty or the keyword is
            // empty. Otherwise the old rows stay visible until new ones arrive. An empty keyword
            // makes the presenter post a failure, which then clears the list.
            if (!this.showLabel && (adapter.getDataCount() == 0 || TextUtils.isEmpty(keyword))) {
                this.statusView.loading();
            }
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.search_community_item;
    }


    @Override
    public void onSearchFailed() {
        // Posting defers handleLoadFinished until after the presenter's callback returns, running
        // it through the status view's queue.
        statusView.post(this::handleLoadFinished);
    }

    @Override
    protected int getLoadMode() {
        // Full mode forces load mode 1, and label mode keeps the base class's mode.
        if (!this.showLabel) {
            return 1;
        }
        return super.getLoadMode();
    }

    @Override
    public void onSearchResult(String keyword, List<Status> status) {
        if (isLive() == false){
            return;
        }
        this.onDataLoaded(status);
        resultKeyword = keyword;
        // A null list and an empty list both count as no result.
        final boolean noResult = status == null || status.isEmpty();

        // Label mode hides the header and status view when there are no results. Otherwise it
        // shows the header through a one-shot layout listener on the recycler view, after the new
        // rows are laid out.
        if (this.showLabel) {
            if (noResult) {
                this.statusView.setVisibility(View.GONE);
                this.topLayout.setVisibility(View.GONE);
            } else {
                ViewHelper.addOneShotLayoutListener(recyclerView, new Runnable() {
                    @Override
                    public void run() {
                        topLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        this.notifyParentChanged(noResult);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        if (showLabel) {
            final LayoutInflater layoutInflater = this.getLayoutInflater();
            final int labelLayoutRes = R.layout.search_community_label;
            final ViewGroup group = (ViewGroup) view;
            final View layout;
            if (!Objects.nonNull(layoutInflater)) {
                layout = layoutInflater.inflate(labelLayoutRes, group, false);
            } else {
                layout = XMLParseInstrumentation.inflate(layoutInflater, labelLayoutRes, group, false);
            }
            // The more button asks a SearchMergedView parent to switch to the tab tagged
            // "tag_search_commnuity".
            layout.findViewById(R.id.iv_moreNews).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CommnuitySearchFragment.class);
                    final Fragment parentFrag = getParentFragment();
                    if (parentFrag instanceof SearchMergedView) {
                        ((SearchMergedView) parentFrag).switchTab("tag_search_commnuity");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            this.topLayout = this.inflateTopLayout(layout);
            // The header starts hidden: on its first layout pass it removes this listener and sets
            // itself GONE. onSearchResult shows it again once results arrive.
            this.topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    topLayout.setVisibility(View.GONE);
                }
            });
            // Vertical scrolling is off, so the preview list cannot scroll by itself.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            this.statusView.setEnabled(false);
        }
        this.statusView.setLoadingVerticalGravity(1);
        // Swaps the base item decoration for spacing taken from content_padding.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(new SpaceItemDecoration(ResourceUtils.getDimensionOffset(R.dimen.content_padding)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, showLabel stays false and pageSize keeps the base class value.
        final Bundle bundle = this.getArguments();
        if (bundle == null) {
            return;
        }
        this.showLabel = bundle.getBoolean("show_label");
        this.pageSize = bundle.getInt("page_size", 10);
    }

    /**
     * Pull-to-refresh does nothing. New searches come only from keyword changes.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        ((CommunitySearchPresenter) this.getPresenter3()).search(resultKeyword, this.pageIndex);
    }

    @Override
    protected void convertItem(ItemViewHolder holder, Status item) {
        if (isLive() == false){
            return;
        }
        final FrameLayout layout = (FrameLayout) holder.findView(R.id.fl_search_community_item);
        // Holders are reused, so the previous feed view is removed before binding.
        layout.removeAllViews();
        // A null item hides the whole cell and attaches no click handler.
        if (item == null) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            final FeedViewFactory factory = FeedViewFactory.INSTANCE;
            // The factory picks the feed view from the item's type. When it returns null the cell
            // stays empty but still handles clicks.
            final CommonFeedView feedView = factory.getItemView(getContext(), factory.getFeedViewType(item), false);
            // ViewModelProvider(this) returns the same fragment-scoped instance on every bind.
            BaseFeedViewModel viewModel =new ViewModelProvider(this).get(BaseFeedViewModel.class);
            if (feedView != null) {
                item.printerWords = searchKeyword;
                // The provider gives the feed view no-op logging, a logged-out state, the shared
                // view model and the search-community mode.
                feedView.setData(item, 0, new IDataProvider() {
                    @Override
                    public void logD(@NotNull String s) {

                    }

                    @Override
                    public void logE(@NotNull String s) {

                    }

                    @Override
                    public boolean isLoggedIn() {
                        return false;
                    }

                    @NotNull
                    @Override
                    public BaseFeedViewModel getBaseFeedViewModel() {
                        return viewModel;
                    }

                    @NotNull
                    @Override
                    public WeiboMode getWeiboMode() {
                        return WeiboMode.MODE_SEARCH_COMMUNITY;
                    }
                });
                feedView.setFollowBtnVis(false);
                feedView.setTopicVis();
                layout.addView(feedView);


            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item, holder, v);
                }
            });
        }
    }

    /**
     * The author falls back to an empty string when there is no user. The title is the special
     * column title when one exists, and otherwise the post text.
     */
    private void reportSearchEvent(Status item) {
        ForumUser forumUser = item.user;
        String author = forumUser != null ? forumUser.screenName : "";
        String title = item.text;
        if (item.specialColumnObject != null) {
            title = item.specialColumnObject.title;
        }
        // 社区搜索结果点击
        GrowingEventSearchUtil.INSTANCE
                .reportSearchResultClick(
                        resultKeyword,
                        "帖子",
                        item.statisticsId,
                        title,
                        author
                );
    }

}
