package com.draledor.stock.weibo.common.details;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.platformcomm.gio.CommunitySensorHelper;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.bean.CommentTemplate;
import com.dordevo.platformcomm.platform.bean.CommentTemplates;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.router.provider.post.CommentBuilder;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import api.ApiServices;
import common.json.JsonParser;
import forum.ForumApi;
import net.valnelor.JsonResponseCallback;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Adds a quick-comment header (emoji, random template, open editor) above the comment list unless
 * it is shown as a dialog.
 */
@Instrumented
public class QuickCommentFragment extends CommentFragment {
    private View quickCommentHeader;
    private Status status;
    private List<CommentTemplate> commentTemplates = new ArrayList<>();
    private View emptyText;
    private boolean isCommentDialog=false;

    /**
     * Runs inside initViews, so isCommentDialog is set before the header and footer checks read
     * it.
     */
    private void initData() {
        if (null != getArguments()) {
            status = (Status) getArguments().getSerializable("status_data");
            isCommentDialog = getArguments().getBoolean("args_is_comment_dialog",false);
            if (null == status) {
                String namespace = getArguments().getString("weiboId");
                // status is always null on this path, so the weiboId argument is the id loaded.
                // Until onSuccess arrives, or if loading fails, status stays null and every
                // quick-comment click is ignored.
                ForumApi.loadStatusById(status != null ? status.getId() : namespace,WeiboConfig.weiboUserName, new JsonResponseCallback<Status>() {
                    @Override
                    public void onResult(Status value) {
                        status = value;
                    }

                    @Override
                    public void logError(String url, String namespace, @Nullable Exception exception) {

                    }
                });
            } else if (null == status.user) {
                // A passed-in status without a user is flagged isRelease before any comment uses
                // it.
                status.isRelease = true;
            }
        }
    }

    private void loadCommentTemplates() {
        // Templates are fetched only when the list is empty: first use, or after every template
        // has been posted and removed.
        if(commentTemplates.isEmpty()) {
            ApiServices.getSocialApi().getCommentTemplateList("0", "100", "0")
                    .subscribe(new BaseFragment.ValueObserver<CommentTemplates>() {
                        @Override
                        public void onResult(@NonNull CommentTemplates result) {
                            // An empty result posts nothing and keeps the list empty, so the next
                            // click fetches again. A failure only shows the server message.
                            if(!result.templates.isEmpty()) {
                                commentTemplates = result.templates;
                                sendRandomComment();
                            }
                        }

                        @Override
                        public void onFailed(String code, String message) {
                            ToastUtil.showShortText(message);
                        }
                    });
        } else {
            sendRandomComment();
        }
    }

    private void postQuickComment(String commentText) {
        CommentBuilder commentBuilder = new CommentBuilder();
        commentBuilder.setGioFrom("专栏正文页").setStatusObjStr(JsonParser.toJsonString(status));
        // With null text, only the status is attached and the editor opens without preset text.
        if(commentText != null) {
            commentBuilder.setExtraString(commentText);
        }
        ProviderHub.getPostProvider().postComment(activity,commentBuilder);
        // Reported on every quick post, whatever its text.
        CommunitySensorManager.INSTANCE.reportCommentClick("其他", CommunitySensorHelper.INSTANCE.getPostType(status),CommunitySensorHelper.INSTANCE.getContentType(status));
    }

    @SensorsDataInstrumented
    private void onQuickCommentClick(View view) {
        MethodInfo.onClickEventEnter(view, QuickCommentFragment.class);
        // status can still be null while it loads asynchronously, so clicks are dropped until it
        // arrives.
        if (LoginStateUtil.needLogin() || status == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        postQuickComment(null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onLaughEmotionClick(View view) {
        MethodInfo.onClickEventEnter(view, QuickCommentFragment.class);
        if (LoginStateUtil.needLogin() || status == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        // Preset text of three emoji tokens; the other two emoji handlers differ only in the
        // token.
        postQuickComment("[哈哈][哈哈][哈哈]");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onCryEmotionClick(View view) {
        MethodInfo.onClickEventEnter(view, QuickCommentFragment.class);
        if (LoginStateUtil.needLogin() || status == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        postQuickComment("[笑cry][笑cry][笑cry]");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onClapEmotionClick(View view) {
        MethodInfo.onClickEventEnter(view, QuickCommentFragment.class);
        if (LoginStateUtil.needLogin() || status == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        postQuickComment("[鼓掌][鼓掌][鼓掌]");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onRandomCommentClick(View view) {
        MethodInfo.onClickEventEnter(view, QuickCommentFragment.class);
        if (LoginStateUtil.needLogin() || status == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        // May complete asynchronously: the post happens in the network callback on the first use.
        loadCommentTemplates();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    // Posts a random template and removes it so it is not picked again
    private void sendRandomComment(){
        Random random = new Random();
        // Callers only reach here with a non-empty list, so nextInt never gets 0. For example,
        // with 3 templates, index 1 is posted and removed, leaving 2.
        int randomNum = random.nextInt(commentTemplates.size());
        CommentTemplate commentTemplate = commentTemplates.get(randomNum);
        // A template with empty text is neither posted nor removed, so it can be picked again.
        if(!TextUtils.isEmpty(commentTemplate.text)) {
            commentTemplates.remove(randomNum);
            postQuickComment(commentTemplate.text);
        }
    }

    @Override
    protected void showEmpty() {
        // Replaces the parent's empty view with the header's own text, keeping the quick-comment
        // header visible.
        statusView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showList() {
        super.showList();
        // The header text also shows when the list is laid out with zero items.
        emptyText.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onReplyStart(){
        CommunitySensorManager.INSTANCE.reportCommentClick("其他", "二级评论", CommunitySensorHelper.INSTANCE.getContentType(status));
    }

    @Override
    protected boolean shouldShowLegalExplain() {
        // In dialog mode the all-comments footer is used instead of the legal notice.
        return !isCommentDialog;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        initData();

        // Inflated without a parent because it is attached as an adapter header, not into the view
        // tree.
        quickCommentHeader = Objects.nonNull(LayoutInflater.from(getContext())) ? XMLParseInstrumentation.inflate(LayoutInflater.from(getContext()),R.layout.wb_quick_comment_header,null,false) :
                LayoutInflater.from(getContext()).inflate(R.layout.wb_quick_comment_header, null, false);
        ImageView userProfileView = quickCommentHeader.findViewById(R.id.icon);
        ImageView laughEmotionView = quickCommentHeader.findViewById(R.id.emotion1);
        ImageView cryEmotionView = quickCommentHeader.findViewById(R.id.emotion2);
        ImageView clapEmotionView = quickCommentHeader.findViewById(R.id.emotion3);
        ImageView quickCommentView = quickCommentHeader.findViewById(R.id.quickComment);
        TextView commentTextView = quickCommentHeader.findViewById(R.id.comment);
        // Assigned even in dialog mode so that showEmpty and showList never hit a null, although
        // the header is not added then.
        emptyText = quickCommentHeader.findViewById(R.id.empty_text);

        // Falls back to the default icon when no forum user is signed in. The same icon is used as
        // placeholder and error image.
        if (AppSession.forumUser == null) {
            userProfileView.setImageResource(R.drawable.weibo_content_user_default_icon);
        } else {
            ImageLoaderHolder.getLoader().loadImage(userProfileView,
                    AppSession.forumUser.avatarLarge,
                    R.drawable.weibo_content_user_default_icon,
                    R.drawable.weibo_content_user_default_icon);
        }

        commentTextView.setOnClickListener(this::onQuickCommentClick);
        laughEmotionView.setOnClickListener(this::onLaughEmotionClick);
        cryEmotionView.setOnClickListener(this::onCryEmotionClick);
        clapEmotionView.setOnClickListener(this::onClapEmotionClick);
        quickCommentView.setOnClickListener(this::onRandomCommentClick);

        // The header is left out in dialog mode.
        if (!isCommentDialog) {
            adapter.setHeaderView(quickCommentHeader);
        }
    }

}
