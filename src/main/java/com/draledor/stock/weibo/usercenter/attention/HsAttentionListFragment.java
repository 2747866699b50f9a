/*
 * Lists the users that a given user follows, by calling ForumApi.loadFriends and passing the
 * results into the base class paging. It registers on EventBus while its view exists, so a sticky
 * REFRESH_EVENT string posted elsewhere reloads the list from the first page.
 */
package com.draledor.stock.weibo.usercenter.attention;

import android.view.View;

import androidx.annotation.Nullable;

import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.community.R;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.api.bean.WeiboUsers;

import app.network.ResponseCallback;

import forum.ForumApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HsAttentionListFragment extends BaseWeiboUsersFragment {

    @Override
    public void showEmpty3() {
        statusView.empty(getString(R.string.weibo_attention_null));
    }

    @Override
    protected void initViews(View v) {
        // After the base class runs, user is read again from the intent. When there is no extra
        // this replaces the session-user fallback with null, and loadData then asks for the number
        // from HSUserManager.
        super.initViews(v);
        if (getActivity() != null && getActivity().getIntent() != null) {
            user = (ForumUser) getActivity().getIntent().getSerializableExtra(HsOtherAttentionUI.ARG_DATA_USER);
        }
        // Registering in initViews pairs with unregistering in onDestroyView, so each new view
        // gets exactly one subscription.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, a refresh posted while this view was gone is delivered
     * as soon as it registers. Handling always runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(String str) {
        if (!isLive()) return;
        if (str.equals(REFRESH_EVENT)) {
            onRefresh();
        }
        // Every string delivered here is removed from the sticky store, not only REFRESH_EVENT, so
        // it is not delivered again when the view next registers.
        EventBus.getDefault().removeStickyEvent(str);
    }

    @Override
    protected int getAttentionType() {
        return 1;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The request is made for the chosen user's id, or for the current account's number when
        // user is null, using the base class offset and page size.
        ForumApi.loadFriends(user == null ? HSUserManager.instance.getHsNo() : user.id, loadedCount, pageSize, new ResponseCallback<WeiboUsers>() {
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
