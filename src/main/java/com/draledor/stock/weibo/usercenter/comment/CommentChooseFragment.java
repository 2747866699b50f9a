/*
 * Shows one comment list whose type comes from a boolean argument. config builds the arguments
 * bundle, and getType reads it back and returns 19 (the type MyPostComments uses) when true or 20
 * (the type MyReceiveComments uses) when false. The list scrolls to its top when a
 * SCROLL_TOP_MENTION_COMMENT event arrives while it is live and visible.
 */
package com.draledor.stock.weibo.usercenter.comment;

import android.os.Bundle;

import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.draledor.stock.weibo.common.base.BaseCommentsFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentChooseFragment extends BaseCommentsFragment {

    public CommentChooseFragment() {
    }

    private boolean isGetSendComment = false;

    /**
     * Builds the bundle to hand to setArguments; its key must match the one getType reads.
     */
    public static Bundle config(boolean isGetSendComment) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("is_get_send_comment", isGetSendComment);
        return arguments;
    }

    @Override
    protected int getType() {
        // getArguments() is null unless arguments were set, so the fragment needs them before
        // getType runs; a missing key falls back to false, which gives type 20.
        isGetSendComment = getArguments().getBoolean("is_get_send_comment", false);
        return isGetSendComment ? 19 : 20;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.wb_mention_me_comment_item;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToScrollTop(StatusCode event) {
        if (isLive() && isVisible()) {
            if (event.code == StatusCode.SCROLL_TOP_MENTION_COMMENT) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(0);
                    }
                });
            }
        }
    }
}
