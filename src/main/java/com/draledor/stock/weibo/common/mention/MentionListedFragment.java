/*
 * Pages through the friends of the current HSUserManager user via ForumApi and lists them as
 * mention candidates. Tapping one passes the pick to SettingsStore and returns its screen name to
 * the host activity. Refresh restarts paging at offset zero and load-more continues from
 * loadedCount; both go through loadMentionUsers, whose callback hands each page to the
 * RecyclerFragment base via onDataLoaded or onLoadError. Avatar and badge visibility is set on
 * every bind because rows are recycled.
 */
package com.draledor.stock.weibo.common.mention;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import adapter.ItemViewHolder;
import app.network.ResponseCallback;
import base.presenter.Presenter;
import imageloader.ImageLoader;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.community.R;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.api.bean.FriendsBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import forum.ForumApi;

public class MentionListedFragment<P extends Presenter> extends RecyclerFragment<ForumUser, P> {
    public static MentionListedFragment newInstance() {
        Bundle args = new Bundle();
        MentionListedFragment fragment = new MentionListedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.wb_compose_mention_item;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    /**
     * Drops the base class's item decoration so friend rows are drawn without it.
     */
    @Override
    protected void initViews(View v) {
        super.initViews(v);
        recyclerView.removeItemDecoration(itemDecoration);
    }

    @Override
    public void onLoadMore() {
      loadMentionUsers();
    }

    @Override
    public void onRefresh() {
        // Resetting the offset before loading makes the request fetch the first page; onLoadMore
        // skips this and keeps the current offset.
        loadedCount = 0;
        loadMentionUsers();
    }

    /**
     * Requests pageSize friends starting at loadedCount, so the base class has to keep loadedCount
     * in step with the rows already shown.
     */
    private void loadMentionUsers(){
        //加载好友
        ForumApi.loadFriends(HSUserManager.instance.getHsNo(), loadedCount, pageSize,
                new ResponseCallback<FriendsBean>() {

            @Override
            public void reportError(String errcode, String errmsg, @Nullable Exception e) {
                // Errors that arrive after the fragment is gone are dropped, so neither the toast
                // nor the error state touches a dead view.
                if (!isLive()) {
                    return;
                }
                ToastUtil.showShortTextIn(getActivity(), errmsg);
                onLoadError(errmsg);
            }

            @Override
            public void onResult(FriendsBean data) {
                // Only the users list of the response is passed on to the base class.
                onDataLoaded(data.users);
            }
        });

    }
    @Override
    protected void convertItem(ItemViewHolder itemHolder, final ForumUser user) {
        if (user == null) {
            return;
        }
        try {
            ImageView mIocnView = itemHolder.getItemView().findViewById(R.id.user_icon);
            // A blank avatar URL skips the loader and sets the generic icon directly, so a
            // recycled row never keeps another user's picture.
            if (TextFormatUtils.isNonBlank(user.avatarLarge)) {
                ImageLoader mImageLoader = ImageLoaderHolder.getLoader();
                mImageLoader.loadImage(mIocnView, user.avatarLarge, R.drawable.userinfo_usericon,
                        R.drawable.userinfo_usericon);
            } else {
                mIocnView.setImageResource(R.drawable.userinfo_usericon);
            }

            itemHolder.setText3(R.id.user_name, TextFormatUtils.orDoubleDash(user.screenName));
            itemHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View mView) {
                    MethodInfo.onClickEventEnter(mView, MentionListedFragment.class);
                    // The screen name and id are written through SettingsStore before the result
                    // is set and the activity finishes.
                    SettingsStore.saveStringCommit(getActivity(), user.screenName, user.id);
                    Intent intent = new Intent();
                    intent.putExtra("mention", user.screenName);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(mView);
                    MethodInfo.onClickEventEnd();
                }
            });
            // The badge is shown only when userTypeIcon exists and its big icon URL is non-blank;
            // both other paths hide it so recycled rows drop a stale badge.
            ImageView mIocnVipView = itemHolder.getItemView().findViewById(R.id.icon_vip_status);
            if (user.userTypeIcon != null) {
                mIocnVipView.setVisibility(View.VISIBLE);
                String userTypeIcon = user.userTypeIcon.getBigIcon();
                if (TextFormatUtils.isNonBlank(userTypeIcon)) {
                    ImageLoader mImageLoader = ImageLoaderHolder.getLoader();
                    mImageLoader.loadImage(mIocnVipView, userTypeIcon);
                } else {
                    mIocnVipView.setVisibility(View.GONE);
                }
            } else {
                mIocnVipView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
