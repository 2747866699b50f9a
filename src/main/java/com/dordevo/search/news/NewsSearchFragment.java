/*
 * Shows news search results either as a compact section on a merged search page or as a standalone
 * paged list; the show_label argument picks the mode once, in onCreate. A keyword enters through
 * onKeywordChanged, which resets pageIndex and starts a presenter search. The presenter answers
 * with showNews or showEmpty, and showNews runs onDataLoaded first and then records resultKeyword.
 * Load-more and click history use resultKeyword, while duplicate checks and click tracking use
 * keyword. A parent SearchMergedFragment is told after each result whether to hide the news
 * section.
 */
package com.dordevo.search.news;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.bizsearch.bean.SearchNewsItemBean;
import com.dordevo.ipo.util.BgSpan;
import com.dordevo.common.utils.SpanUtils;
import com.dordevo.search.R;
import com.dordevo.search.base.GrowingEventSearchUtil;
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
import app.image.DisplayUtils;
import app.news.search.SearchNewsPresenter;
import app.news.search.SearchView;
import router.ProviderHub;
import app.tracking.search.SearchResultTracker;
import com.draledor.controls.LoadingStatusView;

/**
 * 搜索新闻Fragment
 */
@Instrumented
public class NewsSearchFragment extends RecyclerFragment<SearchNewsItemBean, SearchNewsPresenter>
        implements SearchView, SearchKeywordListener {

    /**
     * Set from the arguments in onCreate. When true, the fragment runs as an embedded section: a
     * label header, a list that cannot scroll, a disabled status view and no paging.
     */
    private boolean showLabel;
    /**
     * Assigned in initViews only when showLabel is true, and read only on showLabel paths.
     */
    private View labelView;
    /**
     * Stored after results arrive, so load-more pages, uploaded history and click reports refer to
     * the query that produced the visible list.
     */
    private String resultKeyword; //请求结果返回搜索词
    /**
     * The last keyword passed to onKeywordChanged; it is used to skip repeated identical keywords
     * and to tag click tracking.
     */
    private String keyword; // 用户手动输入搜索词


    /**
     * From API 24 (N) the compact-mode overload is used; earlier devices only have the
     * single-argument fromHtml.
     */
    private CharSequence parseHtml(String sourceString) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Html.fromHtml(sourceString);
        } else {
            return Html.fromHtml(sourceString, Html.FROM_HTML_MODE_COMPACT);
        }
    }

    /**
     * Runs through statusView.post from showEmpty. Page 0 clears the list and shows an empty state
     * in standalone mode, while a later page just ends load-more. In embedded mode the parent is
     * told to hide the section whatever the page index.
     */
    private void onDataReady() {
        // The posted call may run after the fragment is no longer live, so the views must not be
        // touched then.
        if (!isLive()) {
            return;
        }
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
        if (showLabel) {
            notifyParentTab(true);
        }
    }

    private void notifyParentTab(boolean isHide) {
        // Does nothing unless hosted in SearchMergedFragment; the child tag passed is
        // "tag_search_news".
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SearchMergedFragment) {
            ((SearchMergedFragment) parentFragment).updateChildVisibility("tag_search_news", isHide);
        }
    }

    /**
     * Chooses the page title in this order: a non-blank tab name from the item, then the
     * help-center string for type "2", then the quick-news tip string for type "3", else the
     * important-news title. For example, a blank tab name with type "3" opens under the tip
     * string.
     */
    private void openDetail(SearchNewsItemBean item) {
        if (item == null) {
            return;
        }
        String title;
        if (StringUtils2.isNonBlank(item.getWvTabName())) {
            title = item.getWvTabName();
        } else {
            if (item.getContentType().equals("2")) {
                title = getString(R.string.help_center);
            } else if (item.getContentType().equals("3")) {
                title = getString(R.string.cm_search_news_tip);
            } else {
                title = getString(R.string.txt_title_important_news);
            }
        }
        ProviderHub.openWebPageWithTitle(getActivity(), item.getContentUrl(), title);
        EventTracker2.logContextEvent(activity, "search_news_details", "搜索资讯跳转" + item.getTitle());//搜索资讯跳转
    }


    /**
     * Stores show_label and page_size, which onCreate and createPresenter read back.
     */
    public static NewsSearchFragment newInstance(boolean showLabel, int pageSize) {
        Bundle args = new Bundle();
        args.putBoolean("show_label", showLabel);
        args.putInt("page_size", pageSize);
        NewsSearchFragment fragment = new NewsSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the tag chips, then binds the title, release time and description. Items flagged by
     * is724 get a badge in front of their description; others get plain parsed HTML.
     */
    @Override
    protected void convertItem(ItemViewHolder holder, SearchNewsItemBean item) {
        if (item == null) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        FlowLayout flowlayout = (FlowLayout) holder.findView(R.id.layout_tags);
        // Rows are recycled, so earlier chips must be cleared before the new ones are added.
        flowlayout.removeAllViews();
        if (item.getTags() != null && item.getTags().size() > 0) {
            // One chip is inflated per tag, in list order; a null or empty tag list leaves the
            // container empty.
            for (int i = 0; i < item.getTags().size(); i++) {
                String text = item.getTags().get(i).getTagName();
                TextView tag = (TextView) (!Objects.nonNull(inflater)
                        ? inflater.inflate(R.layout.search_newstag_item, flowlayout, false)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.search_newstag_item, flowlayout, false));
                tag.setText(text);
                flowlayout.addView(tag);
            }
        }
        // A null or empty title becomes "", so both parseHtml and the click handlers receive a
        // non-null string.
        String title = TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle();
        holder.setText3(R.id.tv_newsTitle, parseHtml(title));
        // The title row is hidden when the parsed HTML yields no visible text.
        holder.findView(R.id.tv_newsTitle).setVisibility(TextUtils.isEmpty(parseHtml(title)) ? View.GONE : View.VISIBLE);

        holder.setText3(R.id.tv_newsTime, item.getReleasedTime());
        if (item.is724()) {
            // The badge is the tip string drawn with BgSpan, using background and text colours, a
            // 10sp size in pixels and two 2dp values. The HTML entity &#8197; adds a narrow space
            // before the description.
            SpanUtils.with((TextView) holder.findView(R.id.tv_newsDesc))
                    .append(getString(R.string.cm_search_news_tip))
                    .setSpans(new BgSpan(
                            ResourceUtils.getColor(R.color.ns_search_quick_tip_bg),
                            ResourceUtils.getColor(R.color.color_999DAE),
                            DisplayUtils.spToPx(activity, 10.0F),
                            DisplayUtils.dpToPx(activity, 2.0F),
                            DisplayUtils.dpToPx(activity, 2.0F), null, null))
                    .append(parseHtml("&#8197;" + item.getDesc()))
                    .create();
        } else {
            holder.setText3(R.id.tv_newsDesc, parseHtml(item.getDesc()));
        }
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, NewsSearchFragment.class);
                openDetail(item);
                // History and the result-click report use the keyword behind the results, while
                // the tracker below uses the typed keyword.
                SearchHistory.uploadHistory(resultKeyword);
                SearchHistoryTracker.trackHistorySearch(activity, title, null);
                // A null content id becomes an empty string here, while the tracker below
                // concatenates it with "".
                GrowingEventSearchUtil.INSTANCE.reportSearchResultClick(resultKeyword, "资讯", StringUtils2.toStringOrEmpty(item.getContId()), title, "");
                SearchResultTracker.trackSearchResultClick(keyword, "资讯", holder.getPosition(), item.getContId() + "", "",
                        "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

    }

    @Override
    protected SearchNewsPresenter createPresenter() {
        // A missing page_size falls back to 20 items per request.
        return new SearchNewsPresenter(getArguments().getInt("page_size", 20));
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
     * appends on later pages, then advances pageIndex. Paging stops when a page is shorter than
     * pageSize: with pageSize 20, 20 items keep load-more on, while 5 end it.
     */
    @Override
    public void onDataLoaded(List<SearchNewsItemBean> data) {
        if (showLabel) { //首页列表逻辑
            // The more arrow shows only when the count reaches the presenter's getPage value; if
            // that value is 3 and 2 items arrive, the arrow becomes INVISIBLE and keeps its space.
            boolean flag = !(data == null || data.size() < getPresenter3().getPage());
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
            // Once incremented, pageIndex equals the number of pages loaded, which onLoadMore
            // sends as the next index.
            pageIndex++;
            boolean hasMore = data != null && data.size() >= pageSize;
            if (loadMoreContainer != null) {
                loadMoreContainer.loadMoreFinish(false, hasMore);
            }
        }
    }

    @Override
    protected int getLoadMode() {
        // Standalone mode always returns load mode 1; embedded mode uses the base class value.
        if (!showLabel) {
            return 1;
        }
        return super.getLoadMode();
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.search_news_item;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The header's arrow switches the parent to its full news tab. The list stops scrolling so
        // the outer page scrolls instead, and the status view is disabled.
        if (showLabel) { //首页列表逻辑
            LayoutInflater inflater = getLayoutInflater();
            // The instrumentation wrapper inflates when the inflater is non-null; the plain call
            // is used otherwise.
            View labelLayout = !Objects.nonNull(inflater)
                    ? inflater.inflate(R.layout.search_news_label, (ViewGroup) view, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.search_news_label, (ViewGroup) view, false);
            labelLayout.findViewById(R.id.iv_moreNews).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, NewsSearchFragment.class);
                    //更多资讯
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment instanceof SearchMergedFragment) {
                        ((SearchMergedFragment) parentFragment).switchTab("tag_search_news");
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
        // The base decoration is removed first so that only the single_interval spacing applies.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(new SpaceItemDecoration(ResourceUtils.getDimensionOffset(R.dimen.single_interval)));
    }

    @Override
    public void onLoadMore() {
        // Uses resultKeyword, not the typed keyword, so appended pages continue the same query.
        getPresenter3().search(resultKeyword, pageIndex);
    }

    @Override
    public void showEmpty() {
        // Queues onDataReady on the status view's message queue instead of running it now.
        statusView.post(this::onDataReady);
    }


    @Override
    public void showNews(String keyword, List<SearchNewsItemBean> list) {
        if (!isLive()) {
            return;
        }
        // onDataLoaded runs before resultKeyword is stored, so the list and pageIndex are updated
        // first.
        onDataLoaded(list);
        this.resultKeyword = keyword;
        boolean empty = list == null || list.isEmpty();
        if (showLabel) { //首页列表逻辑
            if (empty) {
                statusView.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
            } else {
                // The label appears only after the recycler view lays out the new rows, avoiding a
                // header over an empty area.
                ViewHelper.addOneShotLayoutListener(recyclerView, new Runnable() {
                    @Override
                    public void run() {
                        labelView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        // Runs in both modes, so the parent hides the news section for a null or empty result.
        notifyParentTab(empty);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // The first keyword (stored value null) always searches, and a repeat of the same keyword
        // is skipped.
        if (this.keyword == null || !this.keyword.equals(keyword)) {
            this.keyword = keyword;
            pageIndex = 0;
            getPresenter3().search(keyword, pageIndex);
            if (!showLabel) {
                // Standalone mode shows loading only when no rows are shown or the keyword is
                // empty, so re-searching keeps existing rows on screen.
                if (adapter.getDataCount() == 0
                        || TextUtils.isEmpty(keyword)) {//首页不显示加载框，再次搜索不显示加载框
                    statusView.loading();
                }
            }
        }
    }
}
