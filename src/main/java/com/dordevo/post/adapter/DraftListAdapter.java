/*
 * Lists post drafts in a RecyclerView with swipe-to-delete rows, most recently edited first.
 * setData filters out idea types 3, 4 and 6, sorts by detailSaveTime and refreshes, and
 * onBindViewHolder then builds each row's title, summary text, time and note-status icon by idea
 * type. Tapping a row opens the matching editor through ProviderHub and finishes the host
 * activity, unless the row's left delete button is showing, while the delete view hands the draft
 * id to the OnDeleteListener. Every click handler pairs MethodInfo enter and end calls around
 * SensorsData tracking.
 */
package com.dordevo.post.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.feed.view.video.VideoFeedView;
import com.dordevo.platformcomm.platform.bean.PostDraftBean;
import com.dordevo.post.R;
import com.dordevo.post.widget.SwipeItemLayout;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.image.ImageLoaderHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.quotes.AppConfig;
import emoji.DateFormatHelper;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

@Instrumented
public class DraftListAdapter extends RecyclerView.Adapter<DraftListAdapter.DraftViewHolder> {
    /**
     * Holds the very list passed to setData, which is filtered and sorted in place; it is null
     * until setData runs, and getItemCount then reports zero.
     */
    private ArrayList<PostDraftBean.DraftContent> drafts;
    private Activity activity;
    private OnDeleteListener onDeleteListener;
    private boolean deleteEnabled;
    private SwipeItemLayout.OnSwipeItemTouchListener swipeTouchListener;

    public DraftListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 去除类型为3、4、6的草稿
     */
    private void removeExcludedIdeaTypes(List<PostDraftBean.DraftContent> data) {
        // Removing through the iterator rather than the list avoids a
        // ConcurrentModificationException during the walk; the caller's list shrinks in place.
        Iterator<PostDraftBean.DraftContent> iterator = data.iterator();
        while (iterator.hasNext()) {
            PostDraftBean.DraftContent draftContent = iterator.next();
            int ideaType = draftContent.ideaType;
            if (3 == ideaType || 4 == ideaType || 6 == ideaType) {
                iterator.remove();
            }
        }
    }

    public ArrayList<PostDraftBean.DraftContent> getData() {
        return drafts;
    }

    @Override
    public int getItemCount() {
        if (drafts == null){
            return 0;
        }
        return drafts.size();
    }

    public void setData(ArrayList<PostDraftBean.DraftContent> draftContents) {
        // A null argument becomes an empty list so the removal, the sort and getItemCount all work
        // without further null checks.
        if (draftContents == null) {
            draftContents = new ArrayList<>();
        }
        removeExcludedIdeaTypes(draftContents);
        drafts = draftContents;
        // 草稿列表按照编辑时间排序
        Collections.sort(drafts, (draft1, draft2) -> draft2.detailSaveTime > draft1.detailSaveTime ? 1
                : (draft2.detailSaveTime < draft1.detailSaveTime ? -1 : 0));
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }

    public void setOnSwipeItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener onSwipeItemTouchListener) {
        this.swipeTouchListener = onSwipeItemTouchListener;
    }

    @Override
    public void onBindViewHolder(@NotNull DraftViewHolder draftViewHolder, final int position) {
        final PostDraftBean.DraftContent content = drafts.get(position);

        if(TextUtils.isEmpty(content.realTitle)){
            draftViewHolder.titleView.setVisibility(View.GONE);
        }else{
            draftViewHolder.titleView.setVisibility(View.VISIBLE);
            draftViewHolder.titleView.setText(content.realTitle);
        }

        // Visibility is reset first because a recycled holder may have had contentView hidden by
        // an earlier row with empty content.
        draftViewHolder.contentView.setVisibility(View.VISIBLE);
        // Types 7, 10 and 11 summarize realContent, with the video label appended when
        // longTextHtml contains the video feed markup; if the result is empty the content line is
        // hidden.
        if (7 == content.ideaType || 10 == content.ideaType || 11 == content.ideaType) {
            final String realContent = getDisplayContent(content);
            String contentStr = realContent;
            if (!TextUtils.isEmpty(content.longTextHtml) && content.longTextHtml.contains(VideoFeedView.getHtml())) {
                contentStr += activity.getResources().getString(R.string.post_draft_video_text);
            }

            if (TextUtils.isEmpty(contentStr)) {
                draftViewHolder.contentView.setVisibility(View.GONE);
            } else {
                draftViewHolder.contentView.setText(contentStr);
            }
        } else {
            // Other types fall back to placeholder labels when richText is blank: one image label
            // per selected image path, then one video label if videoBeanJS is set, so two images
            // and a video give image, image, video; here the content line stays visible even when
            // the result is empty.
            if (StringUtils2.isBlank(content.richText)) {
                StringBuilder sb = new StringBuilder();

                if (null != content.selImgListPath) {
                    for (String path : content.selImgListPath) {
                        sb.append(activity.getResources().getString(R.string.post_draft_img_text));
                    }
                }
                if (!TextUtils.isEmpty(content.videoBeanJS)) {
                    sb.append(activity.getResources().getString(R.string.post_draft_video_text));
                }
                draftViewHolder.contentView.setText(sb.toString());
            } else {
                draftViewHolder.contentView.setText(content.richText);
            }
        }

        DateFormatHelper dateFormatHelper = DateFormatHelper.getInstance(AppConfig.appContext);
        // saveTime is parsed and reformatted for display, while detailSaveTime alone drives the
        // ordering.
        draftViewHolder.timeView.setText(dateFormatHelper.format(dateFormatHelper.parse(content.saveTime)));

        // Only type 10 shows a status icon, public or private according to isPublic; every other
        // type hides it so recycled rows do not keep it.
        if (content.ideaType == 10) {
            draftViewHolder.statusImage.setVisibility(View.VISIBLE);
            if (content.isPublic) {
                ImageLoaderHolder.getLoader().loadResource(draftViewHolder.statusImage, R.drawable.icon_public_notes);
            } else {
                ImageLoaderHolder.getLoader().loadResource(draftViewHolder.statusImage, R.drawable.icon_private_notes);
            }
        } else {
            draftViewHolder.statusImage.setVisibility(View.GONE);
        }

        draftViewHolder.contentLayout.setOnClickListener(v -> onContentClick(content, v));

        if(content.isLeftDeleteBtnShow){
            draftViewHolder.leftDeleteButton.setVisibility(View.VISIBLE);
        }else{
            draftViewHolder.swipeLayout.setClickable(true);
            draftViewHolder.leftDeleteButton.setVisibility(View.GONE);
        }
        // Tapping the left delete button opens the swipe layout, exposing deleteView, whose tap
        // forwards the draft id through onDeleteClick.
        draftViewHolder.leftDeleteButton.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, DraftListAdapter.class);
            draftViewHolder.swipeLayout.open();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        draftViewHolder.deleteView.setOnClickListener(view -> onDeleteClick(content, view));

        // The one shared touch listener is told the delete-button state of each row as it binds,
        // so it holds the flag of the most recently bound row.
        if (null != swipeTouchListener) {
            swipeTouchListener.setDeleteButtonShown(content.isLeftDeleteBtnShow);
        }
    }


    @SensorsDataInstrumented
    private void onContentClick(PostDraftBean.DraftContent content, View v) {
        MethodInfo.onClickEventEnter(v, DraftListAdapter.class);
        // 左侧删除按钮显示时不打开草稿
        if(content.isLeftDeleteBtnShow){
            // Both paths end with trackViewOnClick and onClickEventEnd, keeping the enter and end
            // calls paired whether or not the draft opens.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }else{
            openDraft(content);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onDeleteClick(PostDraftBean.DraftContent content, View view) {
        MethodInfo.onClickEventEnter(view, DraftListAdapter.class);
        // Without a listener the tap is only tracked and nothing is deleted; the listener receives
        // draftId, not the list position.
        if (onDeleteListener != null) {
            onDeleteListener.onDelete(content.draftId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Returns realContent or an empty string, never null, so onBindViewHolder can safely append
     * the video label to it.
     */
    private String getDisplayContent(PostDraftBean.DraftContent content) {
        if (!TextUtils.isEmpty(content.realContent)) {
            return content.realContent;
        } else {
            return "";
        }
    }

    private void openDraft(PostDraftBean.DraftContent draftContent) {

        // These are the types setData strips out; for such a draft the host activity only closes
        // and no editor opens.
        if (draftContent.ideaType == 3
                || draftContent.ideaType == 4
                || draftContent.ideaType == 6) {
            activity.finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("post_draft_id", draftContent.draftId);
        bundle.putBoolean("resume_content_from_draftlist_ui", true);
        // The bus event is posted before any editor starts, with the draft id and resume flag
        // already placed in the bundle.
        EventBus.getDefault().post("open_post_idea_ui");
        // Types 0, 1, 2 and 5 open the social editor; 7, 10 and 11 open the weibo editor with
        // is_investment_notes set to the type itself, and 10 and 11 each add their own return
        // flag. Any other type starts no editor but still finishes the activity, and every launch
        // passes request code -1.
        switch (draftContent.ideaType) {
            case 0:
            case 1:
            case 2:
            case 5:
                ProviderHub.getPostProvider().startSocialActivity(activity, bundle, -1);
                break;
            case 7:
                bundle.putInt("is_investment_notes", 7);
                ProviderHub.getPostProvider().startWeiboActivity(activity, bundle, -1);
                break;
            case 10:
                bundle.putInt("is_investment_notes", 10);
                bundle.putBoolean("selected_post_success_return_notes", true);
                ProviderHub.getPostProvider().startWeiboActivity(activity, bundle, -1);
                break;
            case 11:
                bundle.putInt("is_investment_notes", 11);
                bundle.putBoolean("selected_post_success_return_special_column", true);
                ProviderHub.getPostProvider().startWeiboActivity(activity, bundle, -1);
                break;

        }
        activity.finish();
    }

    @NotNull
    @Override
    public DraftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A non-null inflater inflates the row layout through XMLParseInstrumentation with no
        // parent view.
        View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.wb_draft_content_item_new, null)
                : XMLParseInstrumentation.inflate(inflater, R.layout.wb_draft_content_item_new, null);
        return new DraftViewHolder(view);
    }

    /**
     * Looks up each row's views once when the holder is created, so binding does no findViewById
     * calls.
     */
    protected class DraftViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public View deleteView;
        public View contentLayout;
        public View leftDeleteButton;
        public SwipeItemLayout swipeLayout;
        public ImageView statusImage;

        public DraftViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_draft_rich_text);
            contentView = view.findViewById(R.id.tv_draft_rich_content);
            timeView = view.findViewById(R.id.tv_draft_savetime);
            deleteView = view.findViewById(R.id.tv_draft_delete);
            contentLayout = view.findViewById(R.id.ll_draft_content);
            leftDeleteButton = view.findViewById(R.id.tv_draft_left_dele_btn);
            swipeLayout = view.findViewById(R.id.swipeLayout_draft_content);
            statusImage = view.findViewById(R.id.image_draft_note_status);
        }
    }

    /**
     * Receives the draftId of the row whose delete view was tapped; the adapter itself removes
     * nothing from its list.
     */
    public interface OnDeleteListener {
        void onDelete(String id);
    }

}
