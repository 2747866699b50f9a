/*
 * Handles the response to liking a post. On a non-null Attitude it records the like with the
 * status and attitude type given at construction, then reports a like count event. On error it
 * logs through the parent and shows the message as a short toast.
 */
package com.dordevo.feed.helper;

import androidx.annotation.Nullable;

import com.dordevo.platformcomm.gio.CommunityGrowingioManager;
import com.dordevo.platformcomm.gio.CommunitySensorHelper;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.bean.Attitude;
import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.tools.ToastUtil;

import net.valnelor.JsonResponseCallback;

/**
 * 帖子点赞的请求回调
 */
class LikeAttitudeCallback extends JsonResponseCallback<Attitude> {
    final Status status;
    final String attitudeType;

    LikeAttitudeCallback(Status status, String attitudeType) {
        super();
        this.status = status;
        this.attitudeType = attitudeType;
    }

    @Override
    public void logError(String errorCode, String message, @Nullable Exception e) {
        // Parent logging runs first, then the server message is shown to the user.
        super.logError(errorCode, message, e);
        ToastUtil.showShortText(message);
    }

    @Override
    public void onResult(Attitude result) {
        // A null result sends no analytics events.
        if (result != null) {
            CommunityGrowingioManager.INSTANCE.postLike(status, attitudeType);
            CommunitySensorManager.INSTANCE.reportLikesAmount(
                    "\u5e16\u5b50\u8be6\u60c5\u9875",
                    CommunitySensorHelper.INSTANCE.getPostType(status),
                    CommunitySensorHelper.INSTANCE.getContentType(status));
        }
    }
}
