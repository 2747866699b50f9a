/*
 * Shows a short live-comment strip of at most five entries, fed by the LiveRepo message LiveData.
 * initViews builds the adapter and subscribes only when the repo details report status 2. Each
 * pushed message passes through handleComment's filters. If it is kept, appendComment adds it,
 * trims the list to five and follows the bottom. The adapter's data list is kept in
 * cachedComments, so a rebuilt view starts with the comments already shown.
 */
package com.dordevo.live;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.live.adapter.BarrageDetailsDiscussAdapter;
import com.dordevo.live.adapter.DetailsDiscussAdapter;
import com.dordevo.live.bean.LiveComment;
import com.dordevo.live.repo.LiveRepo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.weibo.api.bean.ForumUser;

import handler.HandlerUtil;
import adapter.ItemViewHolder;
import base.presenter.Presenter;

import java.util.List;

public class BarrageFragment<P extends Presenter> extends RecyclerFragment<LiveComment.CloudCustomData, P> {
    private boolean atBottom;
    private BarrageDetailsDiscussAdapter discussAdapter;

    private final LiveRepo repo = LiveRepo.getOrCreateInstance();
    /**
     * After initViews this is the adapter's own data list, so a rebuilt view seeds its new adapter
     * from it before the reference is replaced.
     */
    private List<LiveComment.CloudCustomData> cachedComments;

    @Override
    protected int getItemLayoutRes() {
        // Returns 0 because rows come from the BarrageDetailsDiscussAdapter set in initViews, not
        // from the base item layout.
        return 0;
    }

    @Override
    protected void convertItem(ItemViewHolder helper, LiveComment.CloudCustomData item) {
    }

    /**
     * Drops spare and extra subtypes, entries with no user name, and guest entries with user id
     * "-1", which is the id DetailsDiscussFragment.createLocalComment gives guests. The current
     * forum user's own messages are kept only when they were built locally or are of enter type.
     */
    private void handleComment(LiveComment.CloudCustomData data) {
        if (data.subType == BarrageDetailsDiscussAdapter.Companion.spareType() ||
                data.subType == BarrageDetailsDiscussAdapter.Companion.extraType()) {
            return;
        }
        if (TextUtils.isEmpty(data.userName) || TextUtils.equals(data.userId, "-1")) {
            return;
        }
        ForumUser user = AppSession.forumUser;
        if (user != null && TextUtils.equals(data.userId, user.id)) {
            // 自己发的消息只显示本地拼接的和进场消息
            if (data.isfromLocal || data.subType == DetailsDiscussAdapter.Companion.getEnterType()) {
                appendComment(data);
            }
        } else {
            appendComment(data);
        }
    }

    private void appendComment(LiveComment.CloudCustomData data) {
        if (discussAdapter == null) return;
        boolean atBottom = false;
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Measured before the insert: true only when the last visible row is the last existing
        // item, so the list follows new comments only if the user was already at the end.
        atBottom = manager != null && manager.findLastVisibleItemPosition() >= (discussAdapter.getItemCount() - 1);
        List<LiveComment.CloudCustomData> comments = discussAdapter.getData();
        comments.add(data);
        // Keeps only the newest five, editing the adapter's list in place: at seven entries,
        // subList(0, 2).clear() removes the two oldest.
        if (comments.size() > 5) {
            comments.subList(0, comments.size() - 5).clear();
        } else {
            comments.subList(0, comments.size());
        }
        this.atBottom = atBottom;
        discussAdapter.notifyDataSetChanged();
        if (atBottom) {
            // Posted so the scroll runs after this call returns, once the data change has been
            // handed to the RecyclerView.
            HandlerUtil.post(this::scrollToBottom);
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        statusView.setEnabled(false);
        discussAdapter = new BarrageDetailsDiscussAdapter(activity, this);
        if (cachedComments != null) {
            discussAdapter.getData().addAll(cachedComments);
        }
        recyclerView.setAdapter(discussAdapter);
        cachedComments = discussAdapter.getData();

        // Live messages are observed only for status 2, and only while the view lifecycle is
        // active.
        if (repo.getDetails().getStatus() == 2) {
            repo.getMessageLiveData().observe(getViewLifecycleOwner(), this::handleComment);
        }
    }

    private void scrollToBottom() {
        recyclerView.smoothScrollToPosition(discussAdapter.getData().size() - 1);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (repo != null) {
            repo.addListener(null);
        }
    }

    @Override
    public void onRefresh() {

    }
}
