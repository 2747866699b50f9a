/*
 * Shows help search results either as a compact section on a merged search page or as a standalone
 * paged list; the show_label argument picks the mode once, in onCreate. A keyword reaches
 * onKeywordChanged, which resets pageIndex and asks the presenter to search. The presenter answers
 * with showResult or showEmpty, and showResult feeds onDataLoaded. The fields pageIndex, keyword
 * and resultKeyword tie these steps together: load-more and click history use resultKeyword, while
 * duplicate checks and click tracking use keyword. After each result, a parent
 * SearchMergedFragment is told whether to hide this section.
 */
package com.dordevo.search.help;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.bizsearch.bean.SearchHelpItemBean;
import com.dordevo.search.R;
import com.dordevo.search.base.SearchHistoryTracker;
import com.dordevo.search.base.SearchKeywordListener;
import com.dordevo.search.tab.SearchMergedFragment;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.ViewHelper;
import com.draledor.controls.layout.FlowLayout;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.stock.db.search.SearchHistory;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

import adapter.ItemViewHolder;
import router.ProviderHub;
import search.SearchHelpPresenter;
import search.SearchHelpView;
import app.tracking.search.SearchResultTracker;
import com.draledor.controls.LoadingStatusView;

/**
 * 搜索帮助Fragment
 */
@Instrumented
public class HelpsSearchFragment extends RecyclerFragment<SearchHelpItemBean, SearchHelpPresenter>
        implements SearchHelpView, SearchKeywordListener {

    /**
     * Read from the arguments in onCreate. When true, the fragment runs as an embedded section: a
     * label header, a list that cannot scroll, a disabled status view and no paging.
     */
    private boolean showLabel;
    /**
     * Assigned only in initViews when showLabel is true, and read only on showLabel paths.
     */
    private View labelView;
    /**
     * Set only after results arrive, so load-more pages and uploaded history continue the query
     * that produced the current list.
     */
    private String resultKeyword; //请求结果返回搜索词
    /**
     * The last keyword passed to onKeywordChanged; it is used to skip repeated identical keywords
     * and to tag click tracking.
     */
    private String keyword; // 用户手动输入搜索词


    /**
     * From API 24 (N) the flag-taking fromHtml overload is used with compact mode; older devices
     * only have the single-argument form.
     */
    private CharSequence parseHtml(String sourceString) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Html.fromHtml(sourceString);
        } else {
            return Html.fromHtml(sourceString, Html.FROM_HTML_MODE_COMPACT);
        }
    }

    /**
     * Runs through statusView.post from showEmpty. On the first page it clears the list and tells
     * the parent to hide the section; on a later page it only stops load-more with no further
     * data.
     */
    private void onDataReady() {
        // The posted call can run after the fragment is no longer live, so it must not touch views
        // then.
        if (!isLive()) {
            return;
        }
        if (pageIndex == 0) {
            adapter.clearData();
            // The embedded section shows success with no rows instead of an empty-state page,
            // since the parent hides it anyway.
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

    private void notifyParentTab(boolean isHide) {
        // Does nothing unless hosted inside SearchMergedFragment; the child tag passed along is
        // "tag_search_help".
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SearchMergedFragment) {
            ((SearchMergedFragment) parentFragment).updateChildVisibility("tag_search_help", isHide);
        }
    }

    /**
     * Picks the web page title in this order: a non-blank tab name from the item, then the
     * help-center string for content type "2", else the important-news title. For example, a blank
     * tab name with type "5" opens under the important-news title.
     */
    private void openDetail(SearchHelpItemBean item) {
        if (item == null) {
            return;
        }
        String title;
        if (StringUtils2.isNonBlank(item.getWvTabName())) {
            title = item.getWvTabName();
        } else {
            if (item.getContentType().equals("2")) {
                title = getString(R.string.help_center);
            } else {
                title = getString(R.string.txt_title_important_news);
            }
        }
        ProviderHub.openWebPageWithTitle(getActivity(), item.getContentUrl(), title);
        EventTracker2.logContextEvent(activity, "search_news_details", "搜索资讯跳转" + item.getTitle());//搜索资讯跳转
    }


    /**
     * Packs the two values that onCreate (show_label) and createPresenter (page_size) read back
     * later.
     */
    public static Bundle config(boolean showLabel, int pageSize) {
        Bundle args = new Bundle();
        args.putBoolean("show_label", showLabel);
        args.putInt("page_size", pageSize);
        return args;
    }

    public static HelpsSearchFragment newInstance(boolean showLabel, int pageSize) {
        Bundle args = config(showLabel, pageSize);
        HelpsSearchFragment fragment = new HelpsSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This layout gets a title and a description, both parsed from HTML; the tag container is only
     * emptied here.
     */
    @Override
    protected void convertItem(ItemViewHolder holder, SearchHelpItemBean item) {
        if (item == null) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        FlowLayout flowlayout = (FlowLayout) holder.findView(R.id.layout_tags);
        // Recycled rows may still hold tag views from an earlier binding.
        flowlayout.removeAllViews();
        holder.setText3(R.id.tv_newsTitle, parseHtml(item.getTitle()));
        // The title row is hidden when the parsed HTML yields no text, so markup with no text
        // leaves no blank line.
        holder.findView(R.id.tv_newsTitle).setVisibility(TextUtils.isEmpty(parseHtml(item.getTitle())) ? View.GONE : View.VISIBLE);
        holder.setText3(R.id.tv_newsDesc, parseHtml(item.getDesc()));
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, HelpsSearchFragment.class);
                openDetail(item);
                // History is uploaded under the keyword that produced the results, not the text
                // currently typed.
                SearchHistory.uploadHistory(resultKeyword);
                SearchHistoryTracker.trackHistorySearch(activity, item.getTitle(), null);
                // getPosition is read at click time, so the tracked position reflects the row's
                // place when tapped.
                SearchResultTracker.trackSearchResultClick(keyword, "帮助",
                        holder.getPosition(), item.getContId() + "", "",
                        "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

    }

    @Override
    protected SearchHelpPresenter createPresenter() {
        int pageSize;
        // A missing page_size falls back to 20 items per request.
        pageSize = getArguments().getInt("page_size", 20);
        return new SearchHelpPresenter(pageSize);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLabel = getArguments().getBoolean("show_label");
    }

    /**
     * Embedded mode replaces the list with the data. Standalone mode replaces it on page 0 and
     * appends on later pages, then advances pageIndex. A page shorter than pageSize ends paging:
     * with pageSize 20, 20 items keep load-more on, while 7 turn it off.
     */
    @Override
    public void onDataLoaded(List<SearchHelpItemBean> data) {
        if (showLabel) { //首页列表逻辑
            // 更多帮助，资讯是否展示逻辑。true,显示。false,不显示
            boolean flag = !(data == null || data.size() < getPresenter3().getSearchType());
            labelView.findViewById(R.id.iv_moreNews).setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        }
        if (showLabel) {
            setListData(data);
        } else {
            initLoadMoreIfNeeded(data);
            if (pageIndex == 0) {
                setListData(data);
            } else {
                adapter.addData(data);
            }
            // After the increment, pageIndex counts the pages loaded so far, which is the index
            // the next onLoadMore asks for.
            pageIndex++;
            boolean hasMore = data != null && data.size() >= pageSize;
            if (loadMoreContainer != null) {
                loadMoreContainer.loadMoreFinish(false, hasMore);
            }
        }
    }

    @Override
    protected int getLoadMode() {
        // Standalone mode always reports load mode 1; embedded mode keeps the base class choice.
        if (!showLabel) {
            return 1;
        }
        return super.getLoadMode();
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.search_helps_item;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The header's arrow switches the parent to its full help tab. The list stops scrolling
        // itself so it can sit inside the outer page, and the status view is disabled.
        if (showLabel) { //首页列表逻辑
            LayoutInflater inflater = getLayoutInflater();
            // The instrumentation wrapper is used when the inflater is non-null; the plain inflate
            // is used otherwise.
            View labelLayout = !Objects.nonNull(inflater)
                    ? inflater.inflate(R.layout.search_helps_label, (ViewGroup) view, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.search_helps_label, (ViewGroup) view, false);
            labelLayout.findViewById(R.id.iv_moreNews).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, HelpsSearchFragment.class);
                    //更多帮助，资讯
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment instanceof SearchMergedFragment) {
                        ((SearchMergedFragment) parentFragment).switchTab("tag_search_help");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            labelView = inflateTopLayout(labelLayout);
            //默认隐藏标签，在归并后回调显示
            labelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    labelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    labelView.setVisibility(View.GONE);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            statusView.setEnabled(false);
        }
        statusView.setLoadingVerticalGravity(LoadingStatusView.LOADING_VERTICAL_TOP);
        // Removing the base decoration first keeps item spacing from being applied twice.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(new SpaceItemDecoration(ResourceUtils.getDimensionOffset(R.dimen.content_padding)));
    }

    @Override
    public void onLoadMore() {
        // Continues with resultKeyword so later pages match the list already shown, even if the
        // typed keyword has changed.
        getPresenter3().search(resultKeyword, pageIndex);
    }

    @Override
    public void showResult(String keyword, List<SearchHelpItemBean> list) {
        if (!isLive()) {
            return;
        }
        // onDataLoaded runs before resultKeyword is stored, so pageIndex and the list are already
        // updated when the keyword is recorded.
        onDataLoaded(list);
        this.resultKeyword = keyword;
        boolean empty = list == null || list.isEmpty();
        if (showLabel) { //首页列表逻辑
            if (empty) {
                statusView.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
            } else {
                // The label appears only after the recycler view lays out the new rows, so the
                // header never shows above an empty list.
                ViewHelper.addOneShotLayoutListener(recyclerView, new Runnable() {
                    @Override
                    public void run() {
                        labelView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        // Runs in both modes: the parent hides this section whenever the result is null or empty.
        notifyParentTab(empty);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // A null stored keyword always searches, and the same keyword twice in a row is ignored.
        // For example, "abc" then "abc" sends one request.
        if (this.keyword == null || !this.keyword.equals(keyword)) {
            this.keyword = keyword;
            pageIndex = 0;
            getPresenter3().search(keyword, pageIndex);
            if (!showLabel) {
                // Standalone mode shows the loading view only when the list is empty or the
                // keyword is empty, so a repeat search keeps the old rows visible.
                if (adapter.getDataCount() == 0
                        || TextUtils.isEmpty(keyword)) {//首页不显示加载框，再次搜索不显示加载框
                    statusView.loading();
                }
            }
        }
    }

    @Override
    public void showEmpty() {
        // Posting queues onDataReady on the status view's message queue instead of running it
        // inline.
        statusView.post(this::onDataReady);
    }

}
