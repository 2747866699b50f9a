/*
 * Lists comments that mention the user, as comment type 18 with the mention comment item layout,
 * and shows the mention empty text when there are none. It is the second tab of MentionMeUI and
 * scrolls back to the top when a SCROLL_TOP_MENTION_COMMENT event arrives while it is live and
 * visible.
 */
package com.draledor.stock.weibo.usercenter.mention;

import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.draledor.stock.weibo.common.base.BaseCommentsFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MentionMeCommentFragment extends BaseCommentsFragment {

    public MentionMeCommentFragment() {
    }

    @Override
    public void showEmpty3() {
        statusView.empty(getString(R.string.weibo_emty_mention_content));
    }

    @Override
    protected int getType() {
        return 18;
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
                // The scroll is posted to the list's queue so it runs after the current event
                // delivery.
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
