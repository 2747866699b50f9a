/*
 * Shows a topic's statuses as a paged feed, with a status view for loading, empty and error states
 * and a button for posting an idea. The topic arrives as a serialized "topic" argument and is read
 * in onCreateView. Each time the fragment becomes visible with auto-loading on, the argument is
 * read again and a topic-detail request goes out; TopicDetailCallback then replaces the stored
 * topic with the response. loadData pages through the topic's statuses using the view model's
 * cursor and page size, guarded by the loading flag, and hands the wrapped response to the base
 * feed handling. Subclasses choose time or hot ordering through isSortByHot and can turn off the
 * visibility-triggered request through shouldAutoLoad.
 */
package com.draledor.stock.weibo.topics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.feed.base.BaseFeedFragment;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.dordevo.platformcomm.platform.bean.WeiboStatues;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.weibo.bean.TopicSortBean;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import api.ApiServices;
import app.network.BeanCallback;
import forum.ForumApi;

import java.util.Objects;

/**
 * @Description: 话题详情各种tab
 */

@Instrumented
public class TopicsBaseWeiboFragment extends BaseFeedFragment implements ScrollableHelper.ScrollableViewProvider {

    private LoadingStatusView loadingStatusView;
    private View noDataView;

    private ProgressBar loadingProgressBar;
    private TextView loadingTipView;
    private View introView;
    private ImageView postIdeaButton;
    /**
     * Topic whose statuses are listed; loadData dereferences its title without a check, so it must
     * be set before a load runs.
     */
    private TopicBean topicBean;

    int scrollOffset = 0;
    private final String sortType = TopicSortBean.sort_time;

    /**
     * Stores the bean as Serializable under "topic", the key read back in onCreateView and
     * loadTopicDetail.
     */
    public static Bundle config(TopicBean topicBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic", topicBean);
        return bundle;
    }

    /**
     * Only replaces the field; the list is not reloaded here, so the next loadData searches with
     * the new title.
     */
    void updateTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
    }

    /**
     * Returns before binding when the view does not exist yet; showStatus and showRecyclerView use
     * loadingStatusView without a check, so this must run after view creation.
     */
    @Override protected void initLoadingView() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        noDataView = rootView.findViewById(R.id.nodata);
        loadingStatusView = rootView.findViewById(R.id.sticky_empty_view);
        loadingProgressBar = rootView.findViewById(R.id.loading_progress_bar);
        loadingTipView = rootView.findViewById(R.id.loading_tip);
        loadingTipView.setOnClickListener(this::onLoadTipClick);
    }

    /**
     * Overridden empty, so nothing from the base implementation runs for this fragment.
     */
    @Override protected void initPtrFrame() {
    }

    /**
     * Runs on every transition to visible, not just the first, so the topic detail is requested
     * again each time.
     */
    @Override protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        if (visible && shouldAutoLoad()) {
            loadTopicDetail();
        }
    }

    @Override public void loadData(boolean fromCache) {
        // A call made while a request is pending returns at once, so page requests never overlap;
        // fromCache is not used.
        if (isLoadingFlag()) {
            return;
        }
        setLoadingFlag(true);
        // Paging state lives in the view model: the cursor from the previous page is sent, and
        // onResult stores the next one.
        int pageSize = getBaseFeedViewModel().getPageSize();
        String cursor = getBaseFeedViewModel().getCursor();
        //获取话题Tag下微博
        ForumApi.searchTopicStatuses(topicBean.title, "", (isSortByHot() ? TopicSortBean.sort_hot : TopicSortBean.sort_time), pageSize, cursor,
            new BeanCallback<WeiboStatues>() {
                @Override public void reportError(String errString, String functionName, @Nullable Exception data) {
                    handleLoadError(errString, functionName);
                }

                @Override public void onResult(WeiboStatues result) {
                    // The response can arrive after the fragment is gone; it is dropped then.
                    if (!TopicsBaseWeiboFragment.this.isLive()) {
                        return;
                    }

                    // A null result still passes an empty wrapper on, so handleStatusesResult
                    // always receives a non-null object.
                    StockWeiboStatues wrapper = new StockWeiboStatues();
                    if (result != null) {
                        wrapper.data = result.data;
                        wrapper.isBind = true;
                        if (result.data != null) {
                            // When data is null the cursor stays unchanged, so the next call asks
                            // for the same page again.
                            getBaseFeedViewModel().setCursor(result.data.nextCursor);
                        }
                    }
                    updateIntroduction(introView, topicBean);
                    handleStatusesResult(wrapper);
                    setTopicBean(topicBean);
                }
            });
    }

    @Override protected void showRecyclerView() {
        loadingStatusView.setVisibility(View.GONE);
        if (getLoadMoreContainer() != null) {
            getLoadMoreContainer().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the error case changes the view: isEmpty selects the no-data hint that invites posting
     * an idea, otherwise the load-failed text; with no error the view is left as it is.
     */
    @Override protected void showLoadingState(boolean hasError, boolean isEmpty, String errorStr) {
        if (hasError) {
            showStatus(false, false, isEmpty ? R.string.tip_no_data_to_share_idea : R.string.tip_load_failed);
        }
    }

    /**
     * Only switching loading on is handled; the status view stays visible until showRecyclerView
     * hides it.
     */
    @Override protected void showLoadingView(boolean loading) {
        if (loading) {
            showStatus(true, true, R.string.tip_loading);
        }
    }

    @SensorsDataInstrumented
    private void onLoadTipClick(View v) {
        // Enter and end bracket the click for instrumentation; every exit path has to reach the
        // end call.
        MethodInfo.onClickEventEnter(v, TopicsBaseWeiboFragment.class);
        loadData(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onPostIdeaClick(View v) {
        MethodInfo.onClickEventEnter(v, TopicsBaseWeiboFragment.class);
        // Without a login the click is tracked and ends here, with no post screen opened.
        if (LoginStateUtil.needLogin()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }
        // Takes the topic from the view model rather than the topicBean field; a null topic passes
        // a null title.
        TopicBean topic = getBaseFeedViewModel().getTopic();
        WeiboLauncher.postIdeaWithTopic(getActivity(), topic == null ? null : topic.title, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void loadTopicDetail() {
        // Resets the field to the argument bean before each request, so a detail stored earlier by
        // updateTopicBean is replaced until the new response arrives.
        if (getArguments() != null) {
            topicBean = (TopicBean) getArguments().getSerializable("topic");
        }
        // The title is the request key, so no request is made without one.
        if (topicBean != null && !TextUtils.isEmpty(topicBean.title)) {
            ApiServices.getSocialApi().getTopicDetail(topicBean.title).subscribe(new TopicDetailCallback(this));
        }
    }

    @Override public View getScrollableView() {
        return getRecyclerView();
    }

    //热门标签
    protected boolean isSortByHot() {
        // TopicsHotWeiboFragment returns true, which switches the search to hot sort and makes
        // updateIntroduction return early.
        return false;
    }

    //进来就开始加载数据
    protected boolean shouldAutoLoad() {
        // Returning false skips the detail request in notifyVisible.
        return true;
    }

    @Override protected String getStatisticsTag() {
        return "304";
    }

    /**
     * Swaps the load-more container for the status view; isLoading selects its loading or empty
     * state, shown with the text of resId.
     */
    private void showStatus(boolean isLoading, boolean showProgress, int resId) {
        loadingStatusView.setVisibility(View.VISIBLE);
        if (getLoadMoreContainer() != null) {
            getLoadMoreContainer().setVisibility(View.GONE);
        }
        if (isLoading) {
            loadingStatusView.loading(ResourceUtils.getString(resId));
        } else {
            loadingStatusView.empty(ResourceUtils.getString(resId));
        }
    }

    // Hides the sort bar of the introduction header when the topic has an introduction
    private void updateIntroduction(View introView, TopicBean topicBean) {
        // Returns early when detached, in hot ordering, with no topic or with empty content; in
        // those cases the sort bar keeps its visibility.
        if (!isLive()) {
            return;
        }
        if (isSortByHot() || topicBean == null) {
            return;
        }
        if (TextUtils.isEmpty(topicBean.content)) {
            return;
        }
        LinearLayout introLayout = introView.findViewById(R.id.introdution_layout);
        TextView introContent = introView.findViewById(R.id.introdution_content);
        View deviderLine = introView.findViewById(R.id.devider_line);
        RelativeLayout sortLayout = introView.findViewById(R.id.sort_layout);
        TextView sortName = introView.findViewById(R.id.sort_value);

        // Only the sort bar is changed; introView is the header inflated in initView.
        sortLayout.setVisibility(View.GONE);
    }

    @NonNull @Override public WeiboMode getWeiboMode() {
        return WeiboMode.MODE_TOPIC_MAIN_STATUS;
    }

    @Override protected void initView() {
        super.initView();
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The header is inflated without a parent and not attached; with a non-null inflater,
        // inflation goes through XMLParseInstrumentation.
        introView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.wb_topic_introduction_item, null, false)
            : XMLParseInstrumentation.inflate(inflater, R.layout.wb_topic_introduction_item, null, false);
        postIdeaButton = rootView.findViewById(R.id.post_idea_in);
        postIdeaButton.setOnClickListener(this::onPostIdeaClick);
        // The button is shown on every tab, and its click leads to onPostIdeaClick.
        postIdeaButton.setVisibility(View.VISIBLE);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the topic before the base view setup runs, so it is available to anything that
        // setup triggers.
        if (getArguments() != null) {
            topicBean = ((TopicBean) getArguments().getSerializable("topic"));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
