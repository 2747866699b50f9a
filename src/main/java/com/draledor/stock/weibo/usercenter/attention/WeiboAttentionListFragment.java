/*
 * Lists followed users through ForumApi.loadMemberFollowersPage, sending only the base class
 * offset and page size and no user id. Attention type 0 changes how each row's follow button is
 * set up, and the empty state has its own message.
 */
package com.draledor.stock.weibo.usercenter.attention;

import androidx.annotation.Nullable;

import com.dordevo.community.R;
import com.draledor.stock.weibo.api.bean.WeiboUsers;

import app.network.ResponseCallback;

import forum.ForumApi;

public class WeiboAttentionListFragment extends BaseWeiboUsersFragment {

    @Override
    protected int getAttentionType() {
        return 0;
    }

    @Override
    public void showEmpty3() {
        statusView.empty(getString(R.string.weibo_attention_weibo_null));
    }

    @Override
    protected void loadData() {
        super.loadData();

        // The result and any error go through the shared showUsers and onRequestError, so paging
        // and empty handling match the other list.
        ForumApi.loadMemberFollowersPage(loadedCount, pageSize, new ResponseCallback<WeiboUsers>() {
            @Override
            public void reportError(@Nullable String code, @Nullable String reason, @Nullable Exception e) {
                onRequestError(code, reason);
            }

            @Override
            public void onResult(WeiboUsers wbUsers) {
                showUsers(wbUsers);
            }
        });
    }
}
