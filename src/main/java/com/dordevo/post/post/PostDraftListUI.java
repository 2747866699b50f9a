/*
 * Shows the signed-in user's saved post drafts, newest first, in a RecyclerView and lets the user
 * reopen or delete them. onCreate wires the title buttons, builds the list and loads drafts from
 * PostDraftCache. Every reload goes through DraftListAdapter.setItems, which drops comment and
 * reply drafts and sorts the rest, and its change notification switches the empty view. The title
 * button switches between edit mode, where each row shows a left delete button, and normal mode,
 * where rows are swiped open; swipe changes are debounced through mHandler to relabel that button.
 * Tapping a row opens the matching editor through ProviderHub and finishes this screen.
 */
package com.dordevo.post.post;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.feed.view.video.VideoFeedView;
import com.dordevo.platformcomm.platform.bean.PostDraftBean;
import com.dordevo.post.R;
import com.dordevo.post.utils.PostDraftCache;
import com.dordevo.post.widget.SwipeItemLayout;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.post.binding.PostDraftListBinding;
import theme.ThemeManager;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 功   能: 展示草稿列表
 */
public class PostDraftListUI extends BaseActivity {
    /**
     * Put as true in the bundle so the opened editor knows it is resuming a draft from this list.
     */
    public static final String RESUME_CONTENT_FROM_DRAFTLIST_UI = "resume_content_from_draftlist_ui";
    public static final String OPEN_POST_COMMENT_UI = "open_post_comment_ui";
    /**
     * Posted on the default EventBus just before an editor is opened from a row.
     */
    public static final String OPEN_POST_IDEA_UI = "open_post_idea_ui";
    //最大支持草稿数量
    public static final int MAX_DRAFT_COUNT = 50;

    private PostDraftListBinding binding;
    private ArrayList<PostDraftBean.DraftContent> draftList;
    private DraftListAdapter draftAdapter;

    /**
     * When true, every row shows its left delete button and swipe status callbacks are ignored.
     */
    private boolean editMode;

    private SwipeItemLayout.OnSwipeItemTouchListener swipeOnTouchListener;

    /**
     * Last nonzero status reported by a row's swipe layout; mHandler only reads its sign.
     */
    private int openItemCount;

    /**
     * True once a row has been swiped open, so the next title tap closes open rows instead of
     * toggling edit mode.
     */
    private Boolean mIsEditFinish;

    /**
     * Set while a debounced message is queued, so a burst of swipe callbacks within 200 ms posts
     * only one message.
     */
    private boolean mIsPendingDeactive;

    private PostDraftCache weiboDraftStore;

    /**
     * Runs 200 ms after the first swipe change in a burst. A negative openItemCount sets the title
     * to the done text and marks the edit as finished. A positive one restores the edit text. Zero
     * changes nothing, but onSwipeStatusChanged never stores zero.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            mIsPendingDeactive = false;
            if (openItemCount < 0) {
                mIsEditFinish = true;
                binding.titleEdit.setText("完成");
            } else if (openItemCount > 0) {
                // 滑动delete条目，不是编辑完成状态
                mIsEditFinish = false;
                binding.titleEdit.setText("编辑");
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * 列表为空时只显示空状态视图
     */
    private void setEmptyState(boolean empty) {
        // An empty list also hides the edit button, since there is nothing to edit.
        if (empty) {
            binding.titleEdit.setVisibility(View.GONE);
            binding.draftList.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        binding.titleEdit.setVisibility(View.VISIBLE);
        binding.draftList.setVisibility(View.VISIBLE);
        binding.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化草稿列表
     */
    private void setupList() {
        binding.draftList.setVisibility(View.VISIBLE);
        if (null == draftAdapter)
            draftAdapter = new DraftListAdapter();

        // Fires on each notifyDataSetChanged from setItems, so the empty view always follows the
        // adapter's current list.
        draftAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                ArrayList<PostDraftBean.DraftContent> data = draftAdapter.getData();
                setEmptyState(data == null || data.size() == 0);
            }
        });
        binding.draftList.setLayoutManager(new LinearLayoutManager(getContext()));

        //滑动左删除
        swipeOnTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(getContext());
        // bindData later reads this listener through getSwipeOnTouchListener, so it must exist
        // before any row is bound.
        binding.draftList.addOnItemTouchListener(swipeOnTouchListener);
        //设置Adapter
        binding.draftList.setAdapter(draftAdapter);
    }

    private void initView() {
        // Resets the state flags before any click can read them; mIsEditFinish is a Boolean that
        // the title click handler unboxes.
        mIsPendingDeactive = false;
        mIsEditFinish = false;
        editMode = false;
        binding.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PostDraftListUI.class);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        binding.titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PostDraftListUI.class);
                //改变编辑状态
                if (mIsEditFinish) {
                    binding.titleEdit.setText(getResources().getString(R.string.weibo_draft_edit_finish));
                    SwipeItemLayout.closeAllItems(binding.draftList);
                } else {
                    editMode = !editMode;
                    if (editMode) {
                        binding.titleEdit.setText(getResources().getString(R.string.weibo_draft_edit_finish));
                    } else {
                        binding.titleEdit.setText(getResources().getString(R.string.weibo_draft_edit));
                    }

                    // Reloads from the store instead of reusing the adapter's list, then marks
                    // every draft with the new mode so bindData shows or hides the left delete
                    // button.
                    draftList = weiboDraftStore.getAllDrafts();
                    if (draftList != null && draftList.size() != 0 && draftAdapter != null) {
                        //给每一项加标志位
                        for (PostDraftBean.DraftContent draft : draftList) {
                            draft.isLeftDeleteBtnShow = editMode;
                        }
                    }
                    // setItems turns a null result into an empty list, which brings up the empty
                    // view.
                    draftAdapter.setItems(draftList);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Needs setupList to have run first, because it uses draftAdapter. A null result from the
     * store leaves the adapter unnotified, so the empty view is not shown in that case.
     */
    public void getDraftListByUserid() {
        draftList = weiboDraftStore.getAllDrafts();
        if (draftList != null) {
            //给每一项加标志位
            for (PostDraftBean.DraftContent draft : draftList) {
                draft.isLeftDeleteBtnShow = editMode;
            }
            draftAdapter.setItems(draftList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PostDraftListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Only on API 35 and above is the top container adjusted for the status bar.
        if (Build.VERSION.SDK_INT >= 35) {
            StatusBarUtils.adjustForStatusBar(findViewById(R.id.topContainer));
        }

        // The store is created before the loading step, which reads it at once.
        weiboDraftStore = new PostDraftCache(getApplication());
        initView();
        setupList();
        getDraftListByUserid();
    }

    /**
     * Holds the list last passed to setItems. Deleting a row removes the draft from the store and
     * replaces this list with the drafts the store returns.
     */
    @Instrumented
    class DraftListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<PostDraftBean.DraftContent> items;

        public DraftListAdapter() {}

        public ArrayList<PostDraftBean.DraftContent> getData() {
            return items;
        }

        @Override
        @NotNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view;
            if (!Objects.nonNull(inflater)) {
                view = inflater.inflate(R.layout.wb_draft_content_item, null);
            } else {
                view = XMLParseInstrumentation.inflate(inflater, R.layout.wb_draft_content_item, null);
            }
            // The background is chosen by theme when the holder is created, so a theme change only
            // reaches holders created after it.
            if (ThemeManager.getInstance().isNightMode()) {
                view.setBackgroundColor(getResources().getColor(R.color.hs_background_night));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.hs_background));
            }
            return new DraftViewHolder(view);
        }

        //这个方法的作用是决定该条布局显示哪个值
        @Override
        public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
            PostDraftBean.DraftContent obj = items.get(position);
            if (holder instanceof DraftViewHolder) {
                ((DraftViewHolder) holder).bindData(obj);
            }
        }

        @Override
        public int getItemCount() {
            // A null list, before the first setItems, counts as zero rows.
            return null == items ? 0 : items.size();
        }

        /**
         * The filtering changes the list passed in, so the caller's list also loses comment and
         * reply drafts. Sorting by detailSaveTime in descending order turns saves at 100, 300, 200
         * into 300, 200, 100. items already refers to data, so it sees the sorted order.
         */
        public void setItems(ArrayList<PostDraftBean.DraftContent> data) {
            if (data == null)
                data = new ArrayList<>();
            removeUnsupportedTypes(data);
            this.items = data;
            //按保存时间倒序排序
            Collections.sort(data, (o1, o2) -> Long.compare(o2.detailSaveTime, o1.detailSaveTime));
            //刷新
            notifyDataSetChanged();
        }

        //评论和回复类型(3、4、6)不在列表中显示
        private void removeUnsupportedTypes(List<PostDraftBean.DraftContent> data) {
            // Removes through the iterator so that deleting during the loop does not throw
            // ConcurrentModificationException.
            Iterator<PostDraftBean.DraftContent> ite = data.iterator();
            while (ite.hasNext()) {
                PostDraftBean.DraftContent wd = ite.next();
                if ((3 == wd.ideaType)
                        || (4 == wd.ideaType)
                        || (6 == wd.ideaType)) {
                    ite.remove();
                }
            }
        }

        private class DraftViewHolder extends RecyclerView.ViewHolder {
            public TextView contentText;
            public TextView saveTimeText;
            public View deleteButton;
            public View leftDeleteButton;
            public View contentLayout;
            public TextView richTextInText;
            public SwipeItemLayout swipeLayout;

            public DraftViewHolder(View itemView) {
                super(itemView);
                contentText = itemView.findViewById(R.id.tv_draft_rich_text);
                saveTimeText = itemView.findViewById(R.id.tv_draft_savetime);
                deleteButton = itemView.findViewById(R.id.tv_draft_delete);
                contentLayout = itemView.findViewById(R.id.ll_draft_content);
                leftDeleteButton = itemView.findViewById(R.id.tv_draft_left_dele_btn);
                richTextInText = itemView.findViewById(R.id.tv_draft_rich_text_intext);
                swipeLayout = itemView.findViewById(R.id.swipeLayout_draft_content);
                // Every row reports swipe status changes to onSwipeStatusChanged, which feeds the
                // debounced title update.
                swipeLayout.setItemStatChangeListener(this::onSwipeStatusChanged);
            }
            /**
             * In edit mode swipes do not touch the title state. A status of 0 is not stored, so
             * openItemCount keeps the last nonzero status, and only the first change in a 200 ms
             * window queues a message.
             */
            private void onSwipeStatusChanged(int status) {
                if (editMode) {
                    return;
                }
                if (status != 0) {
                    openItemCount = status;
                }
                if (!mIsPendingDeactive) {
                    mIsPendingDeactive = true;
                    mHandler.sendEmptyMessageDelayed(0, 200);
                }
            }
            /**
             * Types 7, 10 and 11 show realContent as HTML, or realTitle when it is empty, and
             * append the video label when longTextHtml contains VideoFeedView.getHtml(). Other
             * types show richText, or when it is blank a summary made of labels: one image label
             * per image path and one video label if videoBeanJS is set. For example, three images
             * and a video give the image label three times, then the video label.
             */
            public void bindData(PostDraftBean.DraftContent obj) {
                if (obj.ideaType == 7
                        || obj.ideaType == 10
                        || obj.ideaType == 11) {
                    String text;
                    if (!TextUtils.isEmpty(obj.realContent)) {
                        text = obj.realContent;
                    } else {
                        text = obj.realTitle;
                    }
                    boolean hasVideo = !TextUtils.isEmpty(obj.longTextHtml)
                            && (obj.longTextHtml.contains(VideoFeedView.getHtml()));
                    if (hasVideo) {
                        text += getResources().getString(R.string.post_draft_video_text);
                    }
                    contentText.setText(Html.fromHtml(text));
                } else {
                    String rtext = obj.richText;
                    if (!TextFormatUtils.isBlank(rtext)) {
                        contentText.setText(rtext);
                    } else {
                        //非text， 获取其他
                        StringBuilder textBuilder = new StringBuilder();
                        //图片个数
                        ArrayList<String> selImgListPath = obj.selImgListPath;
                        if (null != selImgListPath) {
                            for (String img : selImgListPath) {
                                textBuilder.append(getResources().getString(R.string.post_draft_img_text));
                            }
                        }
                        //视频个数
                        String videoJs = obj.videoBeanJS;
                        if (!TextUtils.isEmpty(videoJs)) {
                            textBuilder.append(getResources().getString(R.string.post_draft_video_text));
                        }
                        contentText.setText(textBuilder.toString());
                    }
                }
                saveTimeText.setText(obj.saveTime);
                String text = getTypeLabel(obj.ideaType);

                //夜间模式
                if (ThemeManager.getInstance().isNightMode()) {
                    richTextInText.setTextColor(getResources().getColor(R.color.hs_foreground_night));
                } else {
                    richTextInText.setTextColor(getResources().getColor(R.color.hs_foreground));
                }
                richTextInText.setText(text);
                contentLayout.setOnClickListener(v -> onItemClick(obj, v));
                // Outside edit mode the left delete button is hidden and the row stays clickable;
                // when shown, that button opens the row's swipe layout to reveal deleteButton.
                if (obj.isLeftDeleteBtnShow) {
                    leftDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    swipeLayout.setClickable(true);
                    leftDeleteButton.setVisibility(View.GONE);
                }
                leftDeleteButton.setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, DraftListAdapter.class);
                    swipeLayout.open();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
                deleteButton.setOnClickListener(v -> onDeleteClick(obj, v));
                // Tells the shared touch listener the mode of the row just bound; all rows carry
                // the same flag, because the title click sets it on every draft.
                getSwipeOnTouchListener().setDeleteButtonShown(obj.isLeftDeleteBtnShow);
            }

            /**
             * Maps ideaType to its label: 0 new post, 1, 2 and 5 repost, 3 comment, 4 and 6 reply,
             * 7 long text, 10 notes, 11 special. Any other type gets an empty label.
             */
            private String getTypeLabel(int type) {
                switch (type) {
                    case 0:
                        return getResources().getString(R.string.weibo_draft_list_index_new_post);
                    case 1:
                    case 2:
                    case 5: return getResources().getString(R.string.weibo_redirect_text);
                    case 3: return getResources().getString(R.string.weibo_comment_text);
                    case 4:
                    case 6: return getResources().getString(R.string.weibo_text_reply);
                    case 7: return getResources().getString(R.string.wb_long_text);
                    case 10:return getResources().getString(R.string.wb_investment_notes);
                    case 11:return getResources().getString(R.string.weibo_text_special);
                    default:
                        return "";
                }
            }

            /**
             * item点击事件
             */
            @SensorsDataInstrumented
            private void onItemClick(PostDraftBean.DraftContent obj, View v) {
                MethodInfo.onClickEventEnter(v, DraftListAdapter.class);
                //编辑模式没有点击事件
                if (obj.isLeftDeleteBtnShow) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }

                //根据type标志,设置初始化方式/标题
                int type = obj.ideaType;

                //评论、回复类型不在此处打开
                if (type != 3 && type != 4 && type != 6) {
                    Bundle bundle = new Bundle();
                    //用于存放特定参数
                    bundle.putString("post_draft_id", obj.draftId);
                    bundle.putBoolean(RESUME_CONTENT_FROM_DRAFTLIST_UI, true);
                    EventBus.getDefault().post(OPEN_POST_IDEA_UI);
                    //原创文章与转发
                    if (type == 0 || type == 1 || type == 2 || type == 5) {
                        ProviderHub.getPostProvider().startSocialActivity(PostDraftListUI.this, bundle, -1);
                    }
                    //长文章
                    else if (type == 7) {
                        // is_investment_notes carries the draft type itself, 7, 10 or 11, so the
                        // editor can tell the three long-form kinds apart.
                        bundle.putInt("is_investment_notes", 7);
                        ProviderHub.getPostProvider().startWeiboActivity(PostDraftListUI.this, bundle, -1);
                    }
                    //投资笔记
                    else if (type == 10) {
                        bundle.putInt("is_investment_notes", 10);
                        bundle.putBoolean("selected_post_success_return_notes", true);
                        ProviderHub.getPostProvider().startWeiboActivity(PostDraftListUI.this, bundle, -1);
                    }
                    //专栏
                    else if (type == 11) {
                        bundle.putInt("is_investment_notes", 11);
                        bundle.putBoolean("selected_post_success_return_special_column", true);
                        ProviderHub.getPostProvider().startWeiboActivity(PostDraftListUI.this, bundle, -1);
                    }
                }

                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

            @SensorsDataInstrumented
            private void onDeleteClick(PostDraftBean.DraftContent obj, View v) {
                MethodInfo.onClickEventEnter(v, DraftListAdapter.class);
                // The store returns the remaining drafts, which setItems filters, sorts and shows;
                // an empty result brings up the empty view.
                ArrayList<PostDraftBean.DraftContent> newList = weiboDraftStore.removeAndGetDrafts(obj.draftId);
                //设置数据
                draftAdapter.setItems(newList);
                // Clears the swiped-open state so the next title tap toggles edit mode again.
                mIsEditFinish = false;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        }
    }

    private SwipeItemLayout.OnSwipeItemTouchListener getSwipeOnTouchListener() {
        return swipeOnTouchListener;
    }

}
