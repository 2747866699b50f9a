/*
 * Handles the response to liking a comment. On a non-null Attitude it records a like using the
 * status returned in the result with type "1". It then reports a like count event whose content
 * type comes from the comment given at construction.
 */
package com.dordevo.feed.helper;

import androidx.annotation.Nullable;

import com.dordevo.platformcomm.gio.CommunityGrowingioManager;
import com.dordevo.platformcomm.gio.CommunitySensorHelper;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.bean.Attitude;
import com.dordevo.platformcomm.platform.bean.Comment;
import com.draledor.common.tools.ToastUtil;

import net.valnelor.JsonResponseCallback;

/**
 * 评论点赞的请求回调
 */
class LikeCommentCallback extends JsonResponseCallback<Attitude> {
    final Comment comment;

    LikeCommentCallback(Comment comment) {
        super();
        this.comment = comment;
    }

    @Override
    public void logError(String errorCode, String message, @Nullable Exception e) {
        // Unlike the post callback, this override does not call the parent logError, so only the
        // toast happens.
        ToastUtil.showShortText(message);
    }

    @Override
    public void onResult(Attitude result) {
        if (result != null) {
            // The status here comes from the response, while the content type below uses the
            // comment's own status.
            CommunityGrowingioManager.INSTANCE.postLike(result.status, "1");
            CommunitySensorManager.INSTANCE.reportLikesAmount(
                    "\u5e16\u5b50\u8be6\u60c5\u9875",
                    "\u8bc4\u8bba",
                    CommunitySensorHelper.INSTANCE.getContentType(comment.status));
        }
    }
}
