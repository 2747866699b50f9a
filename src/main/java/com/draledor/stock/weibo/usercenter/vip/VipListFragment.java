/*
 * Lists the users for the currently selected VIP tag, paging with the base users fragment's offset
 * and page size. While its view exists, it is registered with EventBus and takes VipTag events on
 * the main thread, including sticky ones posted before registration. A tag with an id becomes
 * tagId and triggers a refresh from the top. A tag without an id just loads with the tagId already
 * held. loadData then requests that tag's users and hands the results or errors to the base class.
 */
package com.draledor.stock.weibo.usercenter.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dordevo.community.R;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.api.bean.WeiboUsers;
import com.draledor.stock.weibo.bean.VipTag;
import com.draledor.stock.weibo.usercenter.attention.BaseWeiboUsersFragment;

import forum.ForumApi;

import app.network.ResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipListFragment extends BaseWeiboUsersFragment {
    /**
     * Tag filter sent with each page request; null until a tag with an id arrives.
     */
    String tagId;

    /**
     * Opts out of the base class's automatic refresh; loads here are started by tag events.
     */
    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.wb_all_fans_list_item_little;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before the view is built so that a sticky tag already posted is delivered on
        // registration; onDestroyView unregisters to match.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker2.logContextEvent(getContext(), "RecommendedPage", "推荐关注页访问量");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVipTagSelect(final VipTag tag) {
        if (tag == null) {
            return;
        }
        if (TextUtils.isEmpty(tag.id)) {
            loadData();
        } else {
            tagId = tag.id;
            // The scroll is posted so it runs after the current frame, and the list is then
            // refreshed for the new tag.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                }
            });
            onRefresh();
        }
        // Removing the sticky event stops the same tag from being delivered again when the view is
        // re-created.
        EventBus.getDefault().removeStickyEvent(tag);
    }

    @Override
    protected int getAttentionType() {
        return 3;
    }

    @Override
    protected void loadData() {
        // The base loadData runs first. The page is then requested for tagId from offset
        // loadedCount with pageSize items.
        super.loadData();
        ForumApi.loadVipTagUsers(tagId, loadedCount, pageSize, new ResponseCallback<WeiboUsers>() {
            @Override
            public void reportError(String code, String msg, @Nullable Exception error) {
                onRequestError(code, msg);
            }

            @Override
            public void onResult(WeiboUsers data) {
                showUsers(data);
            }
        });
    }
}
