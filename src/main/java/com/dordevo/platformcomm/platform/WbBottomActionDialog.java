/*
 * Shows a bottom sheet with follow, unfollow, delete and report actions for one post (Status). The
 * mode passed to the constructor decides which action row onCreate shows. Each row's click handler
 * starts its action and then dismisses this sheet at once, so network results are handled against
 * the host activity, not the sheet. Follow and unfollow call ForumRepository, set the author's
 * followed flag, broadcast the user on EventBus and report the outcome to optional BooleanCallback
 * listeners. Delete first asks for confirmation, then broadcasts a StatusItem. All requests share
 * one progress dialog, created the first time it is needed.
 */
package com.dordevo.platformcomm.platform;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dordevo.platformcomm.R;
import com.dordevo.platformcomm.platform.attention.BooleanCallback;
import com.dordevo.platformcomm.platform.bean.FriendshipBean;
import com.dordevo.platformcomm.platform.bean.SelectableForumUser;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.StatusItem;
import com.dordevo.platformcomm.report.ReportDialog;
import com.dordevo.point.point.MissionPointProvider;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.dialog.ProgressDialog;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.api.bean.ForumUser;

import app.forum2.ForumRepository;
import app.network.BeanCallback;
import app.network.ResponseCallback;
import app.quotes.AppConfig;

import org.greenrobot.eventbus.EventBus;

public class WbBottomActionDialog extends Dialog {
    // 关注模式
    public static int modeAddAttention = 0;
    // 取消关注模式
    public static int modeCancelAttention = 1;
    // 删除模式
    public static int modeDelete = 2;

    private final Activity activity;
    private final Status status;
    private int attentionMode;
    /**
     * Copied into the StatusItem that is posted after a successful delete.
     */
    private final int sourceType;
    private final boolean hasPending = false;
    /**
     * Stays null until the first showProgress, then is reused for every later request;
     * dismissProgress tolerates the null.
     */
    private Dialog progressDialog;

    private int source = 0;
    /**
     * Optional listeners. They receive true on success and false on an error response; when unset,
     * results are only shown as toasts.
     */
    private BooleanCallback followListener;
    private  BooleanCallback unfollowListener;
    public WbBottomActionDialog(Activity act, Status status, int sourceType, int mode) {
        super(act, R.style.ImageSaveDialog);
        this.activity = act;
        this.status = status;
        this.sourceType = sourceType;
        this.attentionMode = mode;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wb_bottom_list_pop_window);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Must run after setContentView, because findViewById only finds the rows once the layout
        // is inflated.
        initClickListener();
        findViewById(R.id.pop_add_attention).setVisibility(attentionMode == modeAddAttention ? View.VISIBLE : View.GONE);
        findViewById(R.id.pop_cancel_attention).setVisibility(attentionMode == modeCancelAttention ? View.VISIBLE : View.GONE);
        findViewById(R.id.pop_deldte).setVisibility(attentionMode == modeDelete ? View.VISIBLE : View.GONE);
        // The report row is hidden in delete mode and for the user's own posts. For example, mode
        // 1 with a post by someone else shows the cancel-attention and report rows and hides the
        // add-attention and delete rows.
        findViewById(R.id.pop_report).setVisibility(attentionMode == modeDelete ? View.GONE : isSelf() ? View.GONE : View.VISIBLE);
    }

    private void showDeleteConfirm() {
        DialogWidget dialogWidget = new DialogWidget(activity);
        dialogWidget.addNoTitleView(activity.getString(R.string.wb_confir_del_weibo), true);
        dialogWidget.setDismissable(true);
        dialogWidget.setLeftButton(activity.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWidget.dismiss();
            }
        });
        // The confirm button runs the delete request and closes the confirmation dialog itself;
        // the cancel button only closes it.
        dialogWidget.setRightButton(activity.getString(R.string.confirm), view -> {
            onConfirmDelete(dialogWidget, view);
        });
        dialogWidget.show();
    }

    private void showReportDialog() {
        ReportDialog dialog = ReportDialog.Companion.of(status, "1");
        // The host activity must be an AppCompatActivity, or this cast throws, because the report
        // dialog needs its support fragment manager.
        dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "ReportDialog");
    }

    private void showProgress() {
        // Only the first call creates the dialog; later calls show the same instance again.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createLoadingDialog(activity, activity.getString(R.string.loading));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    private boolean isSelf() {
        // Returns false when the post or its user is missing, which leaves the report row visible.
        return status != null && status.user != null && status.user.isOneself;
    }

    private void initClickListener() {
        findViewById(R.id.pop_cancel).setOnClickListener(view -> {
            onCancelClick(view);
        });
        findViewById(R.id.pop_add_attention).setOnClickListener(view -> {
            onAddAttentionClick(view);
        });
        findViewById(R.id.pop_cancel_attention).setOnClickListener(view -> {
            onCancelAttentionClick(view);
        });
        findViewById(R.id.pop_report).setOnClickListener(view -> {
            onReportClick(view);
        });
        findViewById(R.id.pop_deldte).setOnClickListener(view -> {
            onDeleteClick(view);
        });
    }
    public void setFollowListener(BooleanCallback cb) {
        this.followListener = cb;
    }

    public void setUnfollowListener(BooleanCallback cb) {
        this.unfollowListener = cb;
    }

    private void onCancelClick(View view){
        dismiss();
    }

    private void onAddAttentionClick(View view){
        if (status != null) {
            final ForumUser user = status.user;
            showProgress();
            // The request is asynchronous. The dismiss() below closes the sheet before any
            // response arrives, which is why the callbacks use the activity for strings and
            // toasts.
            ForumRepository.createFriendship(user.id, new ResponseCallback<FriendshipBean>() {
                @Override
                public void reportError(String errorCode, String message, @Nullable Exception e) {
                    ToastUtil.showShortText(message);
                    dismissProgress();
                    if(followListener != null) {
                        followListener.onResult(false);
                    }
                }

                @Override
                public void onResult(FriendshipBean friendshipBean) {
                    EventTracker2.logEventArgs("FollowClicks","关注按钮点击数",new String[]{"para","Feed流列表"},new String[]{"boolean","0"});
                    try {
                        // When the activity is finishing or destroyed, nothing else runs: the
                        // progress dialog is not dismissed and the listener is not called.
                        if((!activity.isFinishing() && !activity.isDestroyed())){
                            dismissProgress();
                            // A null bean only dismisses the progress dialog, with no toast, event
                            // or listener call.
                            if (friendshipBean != null) {
                                ToastUtil.showShortText(activity.getString(R.string.wb_dialog_attention_success));
                                // The flag is set on the shared user object before posting, so
                                // subscribers see the new followed state.
                                user.memberFollowedBy = true;
                                EventBus.getDefault().post(user);
                                SelectableForumUser selectableForumUser = new SelectableForumUser(user);
                                EventBus.getDefault().post(selectableForumUser);
                                MissionPointProvider missionPointProvider = new MissionPointProvider(AppConfig.appContext);
                                missionPointProvider.finishMission("35", true);
                                if(followListener != null) {
                                    followListener.onResult(true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Runs whether or not status is null, so tapping the row always closes the sheet.
        dismiss();
    }

    private void onConfirmUnfollow(DialogWidget widget, View view) {
        // status was already checked for null in onCancelAttentionClick before this confirmation
        // could be shown.
        ForumUser user = status.user;
        showProgress();
        ForumRepository.cancelFriendship(user.id, new BeanCallback<BaseBean>() {
            @Override
            public void reportError(String errorCode, String message, @Nullable Exception e) {
                ToastUtil.showShortTextIn(activity, message);
                dismissProgress();
                if(unfollowListener != null) {
                    unfollowListener.onResult(false);
                }
            }

            @Override
            public void onResult(BaseBean baseBean) {
                    // Stops before any UI work, because the sheet is already gone and the activity
                    // may be too.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    dismissProgress();
                    try {
                        user.memberFollowedBy = false;
                        EventBus.getDefault().post(user);
                    SelectableForumUser selectableForumUser = new SelectableForumUser(user);
                    EventBus.getDefault().post(selectableForumUser);
                    ToastUtil.showShortTextIn(activity, activity.getString(R.string.wb_cancel_attention_success));
                    if(unfollowListener != null) {
                        unfollowListener.onResult(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Closes the confirmation dialog as soon as the request starts; from then on only the
        // progress dialog is visible.
        widget.dismiss();
    }

    private void onCancelAttentionClick(View view){

        if (status != null) {
            // The confirmation is a separate dialog tied to the activity, so it stays open after
            // this sheet is dismissed below.
            DialogWidget dialogWidget = new DialogWidget(this.activity);
            dialogWidget.addNoTitleView(activity.getString(R.string.wb_no_attention_this_one), true);
            dialogWidget.setLeftButton(activity.getString(R.string.cancel),button -> {
                dialogWidget.dismiss();
            });
            dialogWidget.setRightButton(activity.getString(R.string.confirm), button -> {
                onConfirmUnfollow(dialogWidget, button);
            });
            dialogWidget.show();
        }
        dismiss();
    }

    private void onReportClick(View view){
        showReportDialog();
        dismiss();
    }

    private void onDeleteClick(View view){
        showDeleteConfirm();
        // Dismissing the sheet does not close the confirmation shown just before, since that
        // dialog is its own window.
        dismiss();
    }

    private void onConfirmDelete(DialogWidget widget,View view){
        // The progress dialog is shown before the confirmation closes, so some dialog is always on
        // screen while the request runs.
        showProgress();
        widget.dismiss();
        EventTracker2.logContextEvent(activity,"Post_delete_button_clicks", "帖子删除按钮点击数");
        // The post is identified by its statisticsId.
        ForumRepository.destroyStatus(status.statisticsId, new ResponseCallback<Status>() {
            @Override
            public void reportError(
                    String errorCode,
                    String errorMsg,
                    @Nullable Exception exception) {
                // On failure no event is posted, so lists keep showing the post.
                ToastUtil.showShortText(errorMsg);
                dismissProgress();
            }

            @Override
            public void onResult(Status status) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                dismissProgress();
                if (status != null) {
                    ToastUtil.showShortText(activity.getString(R.string.wb_del_status_success));
                    // Subscribers receive the original sourceType together with a status whose id
                    // matches the post that was deleted.
                    StatusItem statusItem = new StatusItem(sourceType);
                    // the returned status carries the id of the deleted post
                    status.statisticsId = WbBottomActionDialog.this.status.statisticsId;
                    statusItem.setStatus(status);
                    EventBus.getDefault().post(statusItem);
                }
            }
        });
    }
}
