/*
 * Paged list of hot topics. Each page is fetched through ForumApi.loadHotTopics, using the loaded
 * count as the offset. Pages are collected in topicList, and after each page the whole collected
 * list is handed to onDataLoaded, which shows it and sets loadedCount to its size for the next
 * request. Refresh resets the count to 0, which clears the list when the next result arrives. Each
 * row shows the topic text, clipped when long, an icon, counts and a title, and tapping the row or
 * the icon opens the topic.
 */
package com.draledor.stock.weibo.topics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.dordevo.parse.WeiBoContentTextUtil;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.weibo.api.bean.Topics;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sunfusheng.GlideImageView;

import forum.ForumApi;

import java.util.ArrayList;
import java.util.List;

import app.network.BeanCallback;

import app.weibo.view.WeiboViewHelper;

import adapter.ItemViewHolder;

import base.presenter.Presenter;

public class HotTopicListedFragment<P extends Presenter> extends RecyclerFragment<TopicBean, P> {
    /**
     * 话题列表
     */
    private final List<TopicBean> topicList = new ArrayList<>();

    /**
     * Arguments are an empty Bundle; the fragment reads no extras.
     */
    public static HotTopicListedFragment newInstance() {
        Bundle args = new Bundle();
        HotTopicListedFragment fragment = new HotTopicListedFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLoadMode() {
        return 3;
    }

    /**
     * 这里只有是热门话题，所以这里指定为热门话题即可。
     */
    @Override
    protected int getPagingType() {
        return 18;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.wb_all_topics_list_item;
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();

    }

    /**
     * Callers pass the whole collected topicList, not just the new page, so both setListData and
     * adapter.setData receive every topic loaded so far.
     */
    @Override
    public void onDataLoaded(List<TopicBean> dataSet) {
        if (!isLive()) {
            return;
        }
        // Without load-more support the data is shown as-is and no paging state is touched.
        if (!hasLoadMore()) {
            setListData(dataSet);
            return;
        }
        initLoadMoreIfNeeded(dataSet);
        int type = getPagingType();
        boolean isFirstPage = isFirstPage();

        if (type == 18) { // 加入话题数量
            // loadedCount becomes the total collected, which loadTopics sends as the next offset;
            // for example, with pageSize 20, two full pages make it 40.
            loadedCount = (dataSet == null ? 0 : dataSet.size());
        }

        if (isFirstPage) {
            setListData(dataSet);
        } else {
            adapter.setData(dataSet);
        }

        loadMoreContainer.setVisibility(View.VISIBLE);
        // This flag is based on the collected list; when called from loadTopics, a second
        // loadMoreFinish call right after uses only the newly received page size.
        boolean hasMore = (dataSet != null && dataSet.size() >= pageSize);
        if (adapter.getDataCount() > 0) {
            loadMoreContainer.loadMoreFinish(false, hasMore);
        } else {
            // Reached when the adapter ends up with no rows, so the empty view replaces the list.
            showEmpty3();
        }

    }

    @Override
    public void onLoadMore() {
        loadTopics();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next result clear topicList before adding, so a refresh
        // replaces the old topics instead of appending to them.
        loadedCount = 0;
        loadTopics();
    }

    private void loadTopics() {

        ForumApi.loadHotTopics(loadedCount, pageSize, new BeanCallback<Topics>() {
            @Override
            public void reportError(String errCode, String msg, @Nullable Exception e) {
                // Results that arrive after the fragment is no longer live are dropped, so no
                // toast or view update runs.
                if (!isLive()) {
                    return;
                }
                ToastUtil.showShortTextIn(getActivity(), msg);
                onLoadError(msg);
            }

            @Override
            public void onResult(Topics topics) {
                if (!isLive() || topics == null) {
                    return;
                }

                // An offset of 0 marks a first page or a refresh, so earlier topics are dropped
                // before this page is added.
                if (loadedCount == 0) {
                    topicList.clear();
                }
                if (!topics.data.isEmpty()) {
                    topicList.addAll(topics.data);
                    onDataLoaded(topicList);
                    // A page shorter than pageSize ends paging; for example, 7 topics when
                    // pageSize is 20 pass false.
                    loadMoreContainer.loadMoreFinish(false, topics.data.size() >= pageSize);
                } else {
                    // An empty page keeps the rows already shown and marks the end of paging; with
                    // nothing shown, it shows the empty view instead.
                    if (adapter.getDataCount() > 0) {
                        onDataLoaded(topicList);
                        loadMoreContainer.loadMoreFinish(false, false);
                    } else {
                        showEmpty3();
                    }
                }

            }
        });
    }

    @Override
    protected void convertItem(ItemViewHolder holder, TopicBean topic) {
        // Null entries leave the row unbound.
        if (topic == null)
            return;
        // Any exception while binding is printed and swallowed, so one bad topic does not stop the
        // list; fields set before the failure keep their values.
        try {
            String content = topic.content;
            if (!TextUtils.isEmpty(content)) {//话题内容
                // The content is wrapped in the introduction format first, so the length check and
                // the clipping include the format's text.
                content = getString(R.string.weibo_text_introdustion_format,content);
                TextView textView = holder.getItemView().findViewById(R.id.content);
                long length = WeiboViewHelper.getDisplayLength(content);
                // Display length decides, but the cut is the first 140 chars plus the open-text
                // suffix; for example, content with display length 200 is shown as its first 140
                // chars followed by that suffix.
                if (length > 140L) {
                    CharSequence sequence = WeiBoContentTextUtil.toSpannableWithRange(content.substring(0, 140)
                            + getString(com.dordevo.community.R.string.weibo_open_text_str), getActivity(), textView, null, false, -1, -1);
                    textView.setText(sequence);
                } else {
					textView.setText(WeiBoContentTextUtil.toSpannable(content, getActivity(), textView));
                }
            }
            // Without an icon URL, the view shows the default topic background.
            GlideImageView icon = holder.findView(R.id.icon);
            if (!TextUtils.isEmpty(topic.icon)) {
                icon.load(topic.icon, R.drawable.single_topic_default_bg);
            } else {
                icon.setImageResource(R.drawable.single_topic_default_bg);
            }
            holder.setText3(R.id.discuss, TextFormatUtils.orDoubleDash(getString(R.string.weibo_text_discuss_format, topic.activeCount)));
            holder.setText3(R.id.read, TextFormatUtils.orDoubleDash(getString(R.string.weibo_read_text_format, topic.browsesCount)));
            holder.setText3(R.id.title, TextFormatUtils.orDoubleDash(getString(R.string.tp_topic_format, topic.title)));
            // The whole row and the icon below open the same topic through
            // WeiboLauncher.postToTopic.
            holder.getItemView().findViewById(R.id.topic_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, HotTopicListedFragment.class);
                    WeiboLauncher.postToTopic(getActivity(), topic);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            holder.getItemView().findViewById(R.id.icon).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, HotTopicListedFragment.class);
                    WeiboLauncher.postToTopic(getActivity(), topic);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
