/*
 * Loads a user's followers page by page into the shared user-list base. loadData calls the base
 * first, then asks ForumApi for pageSize followers starting at loadedCount, and passes results to
 * showUsers and failures to onRequestError. The empty message depends on whether the list belongs
 * to the signed-in user.
 */
package com.draledor.stock.weibo.usercenter.fans;

import androidx.annotation.Nullable;

import com.dordevo.community.R;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.weibo.api.bean.WeiboUsers;
import com.draledor.stock.weibo.usercenter.attention.BaseWeiboUsersFragment;

import forum.ForumApi;

import app.network.ResponseCallback;

public class HsFansListFragment extends BaseWeiboUsersFragment {

    @Override
    public void showEmpty3() {
        // The other-user text is shown when there is no login token, or when a forum user is
        // loaded and its id differs from this list's user. With a token but no forum user loaded,
        // the own-list text is used.
        if (LoginStateUtil.isTokenEmpty() || (AppSession.forumUser != null
                && !user.id.equals(AppSession.forumUser.id))) {
            statusView.empty(getString(R.string.weibo_fans_empty_other));
        } else {
            statusView.empty(getString(R.string.weibo_fans_empty_self));
        }
    }

    @Override
    protected int getAttentionType() {
        return 2;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The base call runs first, and no request is made when no user is set.
        if (user == null) return;
        ForumApi.loadMemberFollowers(getContext(),
                user.id, loadedCount, pageSize,
                new ResponseCallback<WeiboUsers>() {
                    @Override
                    public void reportError(String code, String errorMessage, @Nullable Exception exception) {
                        onRequestError(code, errorMessage);
                    }

                    @Override
                    public void onResult(WeiboUsers weiboUsers) {
                        showUsers(weiboUsers);
                    }
                });
    }

}
