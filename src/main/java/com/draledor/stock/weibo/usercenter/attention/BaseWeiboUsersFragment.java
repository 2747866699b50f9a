/*
 * Shared paging and row binding for the lists of followed users. Subclasses override loadData to
 * call an API with the offset held in loadedCount and pass the response to showUsers or
 * onRequestError. onRefresh resets the offset to 0 and onLoadMore advances it by 20. showUsers
 * merges each page into users and hands the whole list to onDataLoaded, and convertItem fills each
 * row. getAttentionType and showEmpty3 are the hooks that let each subclass change the row's
 * follow button, the intro line and the empty-state text.
 */
package com.draledor.stock.weibo.usercenter.attention;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import base.presenter.Presenter;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.StringUtils2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.api.bean.WeiboUsers;
import com.draledor.stock.weibo.usercenter.fans.HsFansUI;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseWeiboUsersFragment<P extends Presenter> extends RecyclerFragment<ForumUser, P> {

    /**
     * Whose list is shown: the user extra from the host intent, or else the logged-in session
     * user, set in initViews.
     */
    protected ForumUser user;
    /**
     * Every page loaded since the last refresh, kept in order; the adapter always receives this
     * whole list and not just the newest page.
     */
    protected List<ForumUser> users = new ArrayList<>();
    public static String REFRESH_EVENT = "REFRESH_DATA_ATTENTION";

    /**
     * Returns HsAttentionListFragment, not a fresh BaseWeiboUsersFragment, with empty arguments.
     */
    public static HsAttentionListFragment newInstance() {
        Bundle args = new Bundle();
        HsAttentionListFragment fragment = new HsAttentionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles one page of results. It returns early if the view is gone or the response is null,
     * so a late callback changes nothing.
     */
    protected void showUsers(WeiboUsers wbUsers) {
        if (!isLive()) return;

        if (wbUsers == null) return;
        // An offset of 0 means a refresh or the first load, so earlier pages are dropped before
        // this page is appended.
        if (loadedCount == 0) {
            users.clear();
        }

        if (wbUsers.users != null && !wbUsers.users.isEmpty()) {
            // remember the list timestamp for the current user
            if (AppSession.forumUser != null) {
                // Stores the response timestamp per session user, or "0" when it is missing, under
                // a key built from the user id (id "42" gives key "user_followers_weibo_id42"), in
                // a stored map that is created if absent.
                Map mapValue = StringUtils2.getMapValue(getContext(), "user_followers_last_vis_time_map");
                if (mapValue == null) mapValue = new HashMap<String, String>();
                mapValue.put("user_followers_weibo_id" + AppSession.forumUser.id, wbUsers.timestamp == null ? "0" : (wbUsers.timestamp + ""));
                StringUtils2.putMapValue(getContext(), "user_followers_last_vis_time_map", mapValue);
            }

            users.addAll(wbUsers.users);
            onDataLoaded(users);
        } else {
            // An empty page with nothing already shown, or with no load-more container, counts as
            // a truly empty list. Otherwise the rows already shown stay and loading just stops.
            if (adapter.getDataCount() <= 0 || loadMoreContainer == null) {
                try {
                    FragmentActivity activity = getActivity();
                    // Each host activity is checked by type because only HsFansUI and
                    // HsOtherAttentionUI have the description to hide. A failure here is swallowed
                    // so the empty state is still shown.
                    if (activity instanceof HsFansUI) {
                        ((HsFansUI) activity).hideFansFollowDesc(true);
                    } else if (activity instanceof HsOtherAttentionUI) {
                        ((HsOtherAttentionUI) activity).hideFansFollowDesc(true);
                    }
                } catch (Exception ignored) {
                }
                showEmpty3();
                return;
            }
            onDataLoaded(users);
            loadMoreContainer.loadMoreFinish(false, false);
            return;
        }

        // A next cursor of "0" ends paging. Any other value, including null, leaves more pages
        // available through the second loadMoreFinish argument.
        if (TextUtils.equals("0", wbUsers.nextCursor)) {
            if (loadMoreContainer != null) {
                loadMoreContainer.loadMoreFinish(false, false);
            }
        } else {
            if (loadMoreContainer != null) {
                loadMoreContainer.loadMoreFinish(false, true);
            }
        }
    }

    /**
     * Shows the server message as a toast and forwards it to the shared load-error handling,
     * unless the view is already gone.
     */
    protected void onRequestError(String errcode, String errmsg) {
        if (!isLive()) return;
        ToastUtil.showShortTextIn(getActivity(), errmsg);
        onLoadError(errmsg);
    }

    @Override
    public void onDataLoaded(List<ForumUser> data) {
        if (!isLive()) return;

        // Without load-more the list is simply replaced. With it, the first page goes through
        // setListData and later pages only swap the adapter data.
        if (!hasLoadMore()) {
            setListData(data);
            return;
        }
        initLoadMoreIfNeeded(data);
        if (isFirstPage()) {
            setListData(data);
        } else {
            adapter.setData(data);
        }
        loadMoreContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.wb_all_fans_list_item;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    protected int getPagingType() {
        return 18;
    }


    @Override
    protected void initViews(View v) {
        super.initViews(v);
        // Reads the user extra from the host activity. If it is absent, the logged-in session user
        // is used, and user stays null if neither exists.
        if (getActivity().getIntent() != null) {
            user = (ForumUser) getActivity().getIntent().getSerializableExtra(HsOtherAttentionUI.ARG_DATA_USER);
        }
        if (user == null) {
            if (AppSession.forumUser != null) user = AppSession.forumUser;
        }
    }

    @Override
    public void onLoadMore() {
        // The offset moves in fixed steps of 20 rather than by the number of rows received: after
        // two load-mores the next request asks from offset 40.
        loadedCount += 20;
        loadData();
    }

    @Override
    public void onRefresh() {
        loadedCount = 0;
        loadData();
    }

    @Override
    protected void convertItem(ItemViewHolder hvh, ForumUser item) {
        // The whole binding sits inside a try, so an exception on one row is only printed and the
        // rest of the row keeps whatever the recycled view showed.
        if (item == null) return;
        try {
            if (!TextUtils.isEmpty(item.screenName)) {
                hvh.setText3(R.id.name, item.screenName);
            } else {
                hvh.setText3(R.id.name, getString(R.string.txt_lose_screen_name));
            }
            TextView tvState = hvh.getItemView().findViewById(R.id.status_info);
            tvState.setVisibility(View.GONE);
            TextView intro = hvh.getItemView().findViewById(R.id.intro_content);
            // Intro priority: verified reason, then description, then a placeholder. The trim
            // check below also swaps a whitespace-only intro for the placeholder.
            if (!TextUtils.isEmpty(item.verifiedReason)) {
                intro.setText(item.verifiedReason);
            } else if (!TextUtils.isEmpty(item.description)) {
                intro.setText(item.description);
            } else {
                intro.setText(getString(R.string.wb_has_no_intro));
            }

            if (TextUtils.isEmpty(intro.getText().toString().trim())) {
                intro.setText(getString(R.string.wb_has_no_intro));
            }

            // Type 4 hides the intro. No subclass shown here returns 4, and a recycled row is not
            // set back to visible.
            if (getAttentionType() == 4) {
                intro.setVisibility(View.GONE);
            }

            ImageView ivVipStatus = hvh.getItemView().findViewById(R.id.icon_vip_status);
            // The badge shows only when the user type icon has a non-blank big-icon URL. It is
            // hidden in every other case so recycled rows don't keep an old badge.
            if (item.userTypeIcon != null) {
                ivVipStatus.setVisibility(View.VISIBLE);
                String url = item.userTypeIcon.getBigIcon();
                if (TextFormatUtils.isNonBlank(url)) {
                    ImageLoaderHolder.getLoader().loadImage(ivVipStatus, url);
                } else {
                    ivVipStatus.setVisibility(View.GONE);
                }
            } else {
                ivVipStatus.setVisibility(View.GONE);
            }
            AttentionImageView ivAttention = hvh.getItemView().findViewById(R.id.attention_iv);
            // The follow button gets the row's user, the activity and this list's attention type,
            // so each subclass can set how the button behaves.
            ivAttention.setData(item, getActivity(), getAttentionType());

            ImageView iv = hvh.getItemView().findViewById(R.id.user_icon);
            if (!TextUtils.isEmpty(item.avatarLarge)) {
                ImageLoaderHolder.getLoader().loadImageWithPlaceholder(iv, item.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
            } else {
                iv.setImageResource(R.drawable.userinfo_usericon);
            }
            hvh.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, BaseWeiboUsersFragment.class);
                    // Opening a profile clears the new-friend flag and redraws the list so the red
                    // dot goes away. The profile opens only when the user has an id, and the
                    // negated isOneself value is passed as its first flag.
                    item.memberNewFriends = false;
                    adapter.notifyDataSetChanged();
                    if (item != null && !TextUtils.isEmpty(item.id))
                        MyWeiboContentUI.start(activity, !item.isOneself, item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });

            View viewById = hvh.getItemView().findViewById(R.id.user_red_point);
            // The red dot shows exactly when memberNewFriends is set, so the click handler above
            // is what clears it.
            viewById.setVisibility(item.memberNewFriends ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 by default and is passed to the follow button. WeiboAttentionListFragment returns
     * 0 instead.
     */
    protected int getAttentionType() {
        return 1;
    }

    /**
     * Empty by default; subclasses override it to send the request for loadedCount and pageSize.
     */
    protected void loadData() {
    }

}
