/*
 * Lists the comments the user posted, as comment type 19 with the shared mention comment item
 * layout, and shows its own empty message. It jumps to the top of the list on a
 * SCROLL_TOP_POST_COMMENT event, which CommentUI posts for a fast double header tap while the
 * second tab is current.
 */
package com.draledor.stock.weibo.usercenter.comment;

import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.draledor.stock.weibo.common.base.BaseCommentsFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPostComments extends BaseCommentsFragment {

    public MyPostComments() {
    }

    @Override
    public void showEmpty3() {
        statusView.empty(getString(R.string.weibo_emty_post_comment));
    }

    @Override
    protected int getType() {
        return 19;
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
            if (event.code == StatusCode.SCROLL_TOP_POST_COMMENT) {
                // Posting defers the scroll to the view's message queue rather than scrolling
                // during event delivery.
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
