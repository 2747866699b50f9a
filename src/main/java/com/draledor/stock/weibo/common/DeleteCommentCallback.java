/*
 * Reports the result of a comment-delete request from the comment menu. A failure toasts the
 * server message and, if the activity is still live, closes the popup, clears the layout's
 * animation and dismisses the progress dialog. A success first posts a selected StatusItem
 * carrying the op value on the default EventBus. It then does the same teardown after 200 ms on
 * the main handler and toasts a success message.
 */
package com.draledor.stock.weibo.common;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import app.network.ResponseCallback;

import com.dordevo.platformcomm.platform.bean.StatusItem;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.weibo.api.bean.Comments;

import org.greenrobot.eventbus.EventBus;

import handler.HandlerUtil;

class DeleteCommentCallback extends ResponseCallback<Comments> {
    private final Activity activity;
    private final PopupWindow popupWindow;
    private final Dialog progressDialog;
    private final LinearLayout layout;
    /**
     * This value becomes the StatusItem's constructor argument on success, so subscribers can tell
     * which kind of delete produced the event.
     */
    private final int deleteCommentOp;

    DeleteCommentCallback(int deleteCommentOp, Activity activity, PopupWindow popupWindow, LinearLayout layout, Dialog dialog) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.layout = layout;
        this.progressDialog = dialog;
        this.deleteCommentOp = deleteCommentOp;
    }

    @Override
    public void reportError(String code, String errMsg, @Nullable Exception e) {
        ToastUtil.showShortTextIn(this.activity, errMsg);
        // The toast shows in every case, but the window teardown runs only while
        // WeiboLauncher.isLiveActivity reports the activity live.
        if (WeiboLauncher.isLiveActivity(this.activity)) {
            this.popupWindow.dismiss();
            this.layout.clearAnimation();
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onResult(Comments t) {
        StatusItem event = new StatusItem(this.deleteCommentOp);
        event.setSelected(true);
        EventBus.getDefault().post(event);
        // The event is posted before the delay. Listeners see the deletion up to 200 ms before the
        // popup and dialog close and the success toast appears.
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (WeiboLauncher.isLiveActivity(activity)) {
                    popupWindow.dismiss();
                    layout.clearAnimation();
                    progressDialog.dismiss();
                }
                ToastUtil.showShortTextIn(activity, "删除成功");
            }
        }, 200);
    }
}
