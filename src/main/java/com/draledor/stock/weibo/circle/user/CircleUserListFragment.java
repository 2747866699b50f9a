/*
 * Shows the members of one circle as a list paged by a server cursor. The circle id comes from the
 * launching activity's intent in initViews. loadData asks ForumApi for the next page, keeps the
 * returned nextCursor and hands the users to showUsers. A refresh clears the cursor, and sticky
 * string events delivered on the main thread can trigger that refresh. Registration with EventBus
 * in initViews is paired with unregistering in onDestroyView.
 */
package com.draledor.stock.weibo.circle.user;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordevo.community.R;
import com.draledor.stock.ui.base.loadmore.LoadMoreDefaultFooterView;
import com.draledor.stock.weibo.api.bean.WeiboUsers;
import com.draledor.stock.weibo.usercenter.attention.BaseWeiboUsersFragment;

import forum.ForumApi;

import app.network.ResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微圈成员
 */
public class CircleUserListFragment extends BaseWeiboUsersFragment {

    /**
     * Paging cursor: empty asks for the first page; onRefresh clears it and each accepted result
     * replaces it with nextCursor.
     */
    private String cursor;

    /**
     * Set from the "DATA_CIRCLE_ID" extra that CircleUserListUI.start puts in; if it is empty,
     * loadData finishes the activity.
     */
    private String circleId;

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        EventBus.getDefault().register(this);
        if(getActivity().getIntent() != null){
            circleId = getActivity().getIntent().getStringExtra("DATA_CIRCLE_ID");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(String event){
        if(!isLive()){
            return;
        }
        if(event.equals(REFRESH_EVENT)){
            onRefresh();
        }
        // Any string event that gets past the liveness check is removed, not only the refresh one,
        // so a later registration is not handed it again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onRefresh() {
        // Cleared before the base refresh so the next loadData requests the first page, not the
        // page after the last one shown.
        this.cursor = "";
        super.onRefresh();
    }

    private void setFooterMoreHint() {
        LoadMoreDefaultFooterView hsLoaderMoreView = (LoadMoreDefaultFooterView) loadMoreContainer.getFooterView();
        if (hsLoaderMoreView != null && hsLoaderMoreView.getTextView() != null) {
            hsLoaderMoreView.getTextView().setText(R.string.wb_add_circle_more_friend);
        }
    }

    @Override
    protected int getAttentionType() {
        return 4;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A non-empty cursor means a later page is being loaded, so the footer shows the invite
        // hint.
        if (!TextUtils.isEmpty(cursor)) {
            setFooterMoreHint();
        }
        if (TextUtils.isEmpty(circleId)) {
            getActivity().finish();
            return;
        }
        ForumApi.loadCircleMembers(circleId, cursor,pageSize,new ResponseCallback<WeiboUsers>() {

            @Override
            public void reportError(String message, String code, @Nullable Exception e) {
                onRequestError(message, code);
            }

            @Override
            public void onResult(WeiboUsers weiboUsers) {
                // Results arriving after the fragment is no longer live are dropped, and the
                // cursor then stays as it was.
                if(weiboUsers != null && isLive()){
                    cursor = weiboUsers.nextCursor;
                    showUsers(weiboUsers);
                }

            }
        });
    }
}
