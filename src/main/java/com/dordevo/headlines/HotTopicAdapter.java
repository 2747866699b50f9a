/*
 * Binds a list of hot topics into a RecyclerView. It shows up to five topic rows, plus a trailing
 * "more" row when there are at least five topics. getItemCount and getItemViewType fix the layout
 * together: position 5 is the only row of type 1, and onCreateViewHolder and onBindViewHolder
 * branch on that type. Read state lives in the caller's map, keyed by the topic's contentId as a
 * string. Clicking a topic opens its URL, marks it read, recolors the title and sends tracking
 * events. setPageSource and setSensorPageName only take effect for clicks made after they are
 * called, because the click handlers read those fields at click time.
 */
package com.dordevo.headlines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.headlines.bean.HotTopicBean;
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import router.ProviderHub;

@Instrumented
public class HotTopicAdapter extends RecyclerView.Adapter {
    /**
     * Target opened by the "more" row; while it is null, that row opens nothing.
     */
    private String pageSource;

    /**
     * Only key presence matters: any non-null value marks a topic as read. This is the caller's
     * own map instance, so marks added on click are visible to the caller too.
     */
    private final HashMap<String, String> readTopicIds;
    private final List<HotTopicBean.DataBean> topics;
    private final Context context;
    private final LayoutInflater inflater;
    private String sensorPageName;

    public HotTopicAdapter(Context context, List<HotTopicBean.DataBean> topics, HashMap<String, String> readTopicIds) {
        this.context= context;
        this.topics= topics;
        this.readTopicIds= readTopicIds;
        this.inflater= LayoutInflater.from(context);
    }

    // At most five topics are shown, followed by a "more" entry
    @Override
    public int getItemCount() {
        if (topics==null) return 0;
        // With fewer than five topics there is no "more" row. For example, 3 topics give 3 rows,
        // while 5 or 8 topics give 6 rows, with position 5 being the "more" row. Topics past the
        // fifth are never bound.
        return topics.size() >=5 ? 6 : topics.size();
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes only from position 5. MoreViewHolder extends TopicViewHolder, so both
        // branches fit the declared return type.
        if (viewType == 0){
            View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.item_hot_list_topic, parent,false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.item_hot_list_topic, parent, false);
            return new TopicViewHolder(view);
        }else {
            View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.item_check_more, parent,false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.item_check_more, parent, false);
            return new MoreViewHolder(view);
        }
    }
    public void setPageSource(String pageSource){
        this.pageSource=pageSource;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            final HotTopicBean.DataBean topic = topics.get(position);
            topicViewHolder.titleView.setText(topic.title);
            topicViewHolder.timeView.setText(topic.releasedDate);
            // The color is set in both branches because a recycled holder may still carry the read
            // color from a topic it showed earlier.
            if (readTopicIds.get(topic.contentId+"")!=null){
                topicViewHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_message_read));
            } else {
                topicViewHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            }
            topicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, HotTopicAdapter.class);
                    ProviderHub.openWebPageWithTitle(context, topic.contentUrl, ResourceUtils.getStringById(R.string.txt_title_important_news));
                    // The key is stored as contentId plus an empty string, the same form the bind
                    // step looks up, so the read mark survives rebinding.
                    readTopicIds.put(topic.contentId+"", "");
                    // The title is recolored directly because no notify call follows; otherwise
                    // the row would keep its unread color until it is rebound.
                    topicViewHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_message_read));
                    EventTracker2.logContextEvent(context, "Community_SubjectClicks", "要闻-专题点击数");
                    NewsSensorManager.newsDetailView("要闻", "", topic.contentId, topic.title);
                    // sensorPageName is read at click time and is null if setSensorPageName was
                    // never called.
                    NewsSensorManager.headlinesTopicDetailClick(topic.contentId,topic.title,"",sensorPageName);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, HotTopicAdapter.class);
                    // Without a page source, the "more" row only logs the click.
                    if(pageSource !=null)
                    ProviderHub.openLiveUrl(context,pageSource);
                    EventTracker2.logContextEvent(context, "Community_SubjectClicks", "要闻-专题点击数");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }
    public void setSensorPageName(String sensorPageName) {
        this.sensorPageName = sensorPageName;
    }
    @Override
    public int getItemViewType(int position) {
        if (position == 5){
            return 1;
        }
        return 0;
    }
    public class TopicViewHolder extends RecyclerView.ViewHolder{
        TextView titleView, timeView;
        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.title);
            timeView=itemView.findViewById(R.id.time);
        }
    }
    private class MoreViewHolder extends TopicViewHolder {
        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
