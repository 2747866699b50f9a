/*
 * Binds a list of ScrollTopic.DataBean topics into RecyclerView rows inflated from item_topic.
 * onCreateViewHolder inflates a row, and TopicViewHolder looks up its child views once.
 * onBindViewHolder then fills the image, date, title, content text and play-icon visibility from
 * the item at that position, and attaches a click listener. A click redirects through ProviderHub
 * using the item's jnaType and jnaVal, sends a comb views request and records several analytics
 * events. The context and item list are fixed at construction and shared by every bind.
 */
package com.dordevo.headlines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.dordevo.platformcomm.platform.ScrollTopic;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

import cms.api.CmsRequests;
import http.HttpCallback;

import okhttp3.Call;
import router.ProviderHub;

@Instrumented
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {

    private final List<ScrollTopic.DataBean> items;
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * items may be null; getItemCount then reports zero, so no bind ever indexes into it.
     */
    public TopicAdapter(Context context, List<ScrollTopic.DataBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When inflater is non-null, inflation goes through XMLParseInstrumentation.inflate with
        // the same layout and parent. attachToRoot is false because RecyclerView attaches the row
        // itself.
        View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.item_topic, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.item_topic, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        // The holder may have shown another item before, so every view below is set on each bind
        // and nothing carries over from recycling.
        final ScrollTopic.DataBean item = items.get(position);
        // A blank combImg loads the no-data icon directly. The same icon serves as placeholder and
        // error image when a URL is loaded.
        if (StringUtils2.isNonBlank(item.combImg)) {
            ImageLoaderHolder.getLoader().loadImage(context, holder.topicImage, item.combImg, R.drawable.icon_module_concept_no_data, R.drawable.icon_module_concept_no_data);
        } else {
            ImageLoaderHolder.getLoader().loadResource(holder.topicImage, R.drawable.icon_module_concept_no_data);
        }
        holder.dateView.setText(item.updatedDate);
        holder.titleView.setText(item.title);
        holder.contentView.setText(item.itemContentTitle);
        // A new listener replaces the previous one on each bind and captures this bind's item, so
        // a recycled row acts on the item it currently shows.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This call and onClickEventEnd at the end bracket the whole click body, redirect
                // and tracking included.
                MethodInfo.onClickEventEnter(v, TopicAdapter.class);
                ProviderHub.dispatchRedirect(context, item.jnaType, item.jnaVal);
                // Sends a views request for the combId. Both callbacks only print a blank line, so
                // the outcome changes nothing in the list.
                CmsRequests.queryCombViews(item.combId, null, new HttpCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        System.out.println();
                    }

                    @Override
                    public void onSuccess(String e) {
                        System.out.println();
                    }
                });
                // The same combId and title are then reported through EventTracker2,
                // NewsSensorManager and HeadlinesTracker, in that order, after the redirect has
                // been dispatched.
                EventTracker2.logEventArgs("Community_SubjectClicks", "资讯-专题-点击数",
                        new String[]{"ID", item.combId},
                        new String[]{"title", item.title});

                NewsSensorManager.newsDetailView("要闻", "", item.combId, item.title);
                NewsSensorManager.newsExplicitClick("0", "资讯-要闻", item.combId, item.title, "", "");
                HeadlinesTracker tracker = HeadlinesTracker.INSTANCE;
                tracker.trackTopicEntryClick(item.combId, item.title);
                tracker.trackSelectedSpecialClick(item.combId, item.title);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

        });

        // The play icon shows only for jnaType "25" or "26". Both branches set visibility, so a
        // recycled row never keeps a previous item's icon.
        if (item.jnaType.equals("25") || item.jnaType.equals("26")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both yield zero rows.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    /**
     * Child views are looked up once per holder, and onBindViewHolder reuses these references on
     * every bind.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView dateView;
        public TextView contentView;
        public ImageView topicImage;
        public ImageView playIcon;
        public RelativeLayout rootLayout;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicImage = itemView.findViewById(R.id.topic_img);
            playIcon = itemView.findViewById(R.id.play);
            titleView = itemView.findViewById(R.id.topic_title);
            dateView = itemView.findViewById(R.id.date);
            contentView = itemView.findViewById(R.id.topic_content);
            rootLayout = itemView.findViewById(R.id.rl_topic_root);
        }
    }
}
