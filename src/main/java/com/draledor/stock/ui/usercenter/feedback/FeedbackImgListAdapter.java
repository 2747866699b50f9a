/*
 * Shows a list of image path strings in RecyclerView cells. Each cell loads its image through the
 * shared image loader, using a small default drawable as both placeholder and error image. Tapping
 * an image opens a community page for that path. setData must be called before the RecyclerView
 * queries the adapter, because getItemCount reads the list directly. The click handler brackets
 * its work with instrumentation enter/end calls.
 */
package com.draledor.stock.ui.usercenter.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;
import com.draledor.controls.image.ImageLoaderHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import router.ProviderHub;

import java.util.List;
import java.util.Objects;

/**
 * @description 反馈图片列表
 */
@Instrumented
public class FeedbackImgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds only the most recently inflated cell view; each onCreateViewHolder overwrites it.
     */
    private View      itemView;
    private Context   context;
    private List<String> items;

    public FeedbackImgListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Null or empty paths skip the image load but still get the click listener.
        if (!TextUtils.isEmpty(items.get(position))) {
            ImageLoaderHolder.getLoader().loadImage(context, ((ImageViewHolder) holder).imageView, items.get(position), R.drawable.icon_small_default, R.drawable.icon_small_default);
        }
        ((ImageViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, FeedbackImgListAdapter.class);
                // Exceptions from opening the page are caught and printed, so the tracking calls
                // after it still run.
                try {
                    ProviderHub.openCommunityPage(context,items.get(position));
                }catch (Exception e){
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(context);
        //填充布局
        itemView = !Objects.nonNull(from) ? from.inflate(R.layout.me_feedback_img_item, parent, false)
                : XMLParseInstrumentation.inflate(from, R.layout.me_feedback_img_item, parent, false);
        RecyclerView.ViewHolder holder = new ImageViewHolder(itemView);
        return holder;
    }

    /**
     * Replaces the list by reference without notifying. Callers follow it with
     * notifyDataSetChanged, as FeedbackListFragment does.
     */
    public void setData(List<String> data) {
        items = data;
    }

    protected class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageitem);
        }
    }
}
