/*
 * Shows the paged list of users who liked a post, identified by weiboId from the arguments, in the
 * base RecyclerFragment list with a header view. requestAttitudes fetches one page with the
 * current cursor, appends it to the attitudes list and passes the whole accumulated list to
 * onDataLoaded. loadedCount tells the first page (0) apart from later ones. Refreshes come from
 * the base list and from EventBus events, which reset the cursor first. isRequesting blocks
 * overlapping requests, and requestSerial makes the responses of superseded requests be ignored.
 */
package com.draledor.stock.weibo.common.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.Attitude;
import com.dordevo.platformcomm.platform.bean.Attitudes;
import com.dordevo.platformcomm.platform.bean.PostParams;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.SelectableItem;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sunfusheng.GlideImageView;

import forum.ForumApi;

import net.valnelor.JsonResponseCallback;

import adapter.ItemViewHolder;

import base.presenter.Presenter;

import app.log.Logger;

import handler.HandlerUtil;

import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点赞列表fragment
 */
@Instrumented
public class AttitudesFragment<P extends Presenter> extends RecyclerFragment<Attitude, P>
        implements ScrollableHelper.ScrollableViewProvider {

    private String mWeiboId;
    /**
     * Rows accumulated across pages. They are cleared only when a first-page response with data
     * arrives, so an empty or failed refresh leaves the old rows in place.
     */
    private final List<Attitude> attitudes = new ArrayList<>();
    /**
     * Cursor sent with each request and taken from each non-empty response; the event handlers set
     * it to null before refreshing.
     */
    private String nextCursor;

    private View noDataView;
    private ProgressBar loadingBar;
    private TextView loadingTip;
    /**
     * Taken from the response only when loadedCount is 0.
     */
    private int totalNumber = 0;

    /**
     * Set while a request is pending; requestAttitudes returns early while it is true.
     */
    protected boolean isRequesting = false;

    /**
     * Incremented for each request; responses of earlier requests are ignored.
     */
    private int requestSerial = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(R.layout.wb_attitude_fragment, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.wb_attitude_fragment, container, false);
        }
        if (getArguments() != null) {
            mWeiboId = getArguments().getString("weiboId");
        }
        initViews(rootView);
        initLoadingViews(rootView);
        LayoutInflater headerInflater = LayoutInflater.from(getContext());
        // The legal-notice header is inflated on its own and attached to the base adapter before
        // any data arrives.
        View header = !Objects.nonNull(headerInflater) ? headerInflater.inflate(R.layout.wb_legal_explain, null)
                : XMLParseInstrumentation.inflate(headerInflater, R.layout.wb_legal_explain, null);
        adapter.setHeaderView(header);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the subscriber methods stop receiving events
        // once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    private void initLoadingViews(View rootView) {
        noDataView = rootView.findViewById(R.id.nodata);
        loadingBar = rootView.findViewById(R.id.loading_progress_bar);
        loadingTip = rootView.findViewById(R.id.loading_tip);
        // requestAttitudes calls this again on every successful response before it touches
        // loadMoreContainer.
        initLoadMoreContainer();
    }

    /**
     * 点赞监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttitudChange(PostParams postParams) {
        Logger.debug("WeiboToastInfo", "onAttitudChange---retweet----received-------AttitudesFragment");
        // Events are ignored while the fragment is not effectively visible, so hidden pages do not
        // refetch.
        if (!isEffectivelyVisible() || postParams == null) {
            return;
        }
        // With the cursor cleared, the refresh that runs 1000 ms later through HandlerUtil fetches
        // from the start.
        nextCursor = null;
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 1000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataRefresh(SelectableItem item) {
        Logger.debug("WeiboToastInfo", "onDataRefresh---retweet----received-------AttitudesFragment");
        if (!isEffectivelyVisible() || item == null) {
            return;
        }
        // The item's title carries a post id; events for other posts are ignored.
        String id = item.getTitle();
        if (TextUtils.equals(id, mWeiboId)) {
            nextCursor = null;
            // clickable triggers a refetch and showLoading shows the loading status; either can
            // happen without the other.
            if (item.clickable) {
                onRefresh();
            }

            if (item.showLoading) {
                statusView.loading(getString(R.string.loading));
            }
        }
    }

    @Override
    public void onRefresh() {
        // A loadedCount of 0 marks the coming response as the first page. Clearing isRequesting
        // lets this request start even if an older one is still pending; the serial check then
        // discards that older response.
        loadedCount = 0;
        isRequesting = false;
        requestAttitudes();
    }

    @Override
    public void onLoadMore() {
        // Advances loadedCount by pageSize, for example from 0 to 20 when pageSize is 20, so the
        // response is appended rather than replacing the list. The server position itself comes
        // from nextCursor.
        loadedCount += pageSize;
        requestAttitudes();
    }

    private void requestAttitudes() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // Each call takes a new serial that both callbacks compare with the current one. Example:
        // a refresh starts serial 3, a second refresh starts serial 4, and then the reply for 3
        // returns at once without changing isRequesting or the list.
        final int serial = ++requestSerial;
        // Each request asks the forum API for 20 items.
        ForumApi.loadAttitudes(mWeiboId, nextCursor, 20, new JsonResponseCallback<Attitudes>() {
            @Override
            public void onResult(final Attitudes attitudes) {
                try {
                    if (serial != requestSerial) {
                        return;
                    }
                    // Cleared before the isLive check, so a response that arrives after the view
                    // is gone does not leave later requests blocked.
                    isRequesting = false;
                    if (!isLive()) {
                        return;
                    }
                    initLoadMoreContainer();
                    boolean hasNext = true;
                    if (attitudes != null && attitudes.attitudes != null && !attitudes.attitudes.isEmpty()) {
                        noDataView.setVisibility(View.GONE);
                        nextCursor = attitudes.nextCursor;
                        if (loadedCount == 0) {
                            AttitudesFragment.this.attitudes.clear();
                            totalNumber = attitudes.totalNumber;
                        }
                        AttitudesFragment.this.attitudes.addAll(attitudes.attitudes);
                        onDataLoaded(AttitudesFragment.this.attitudes);
                        if(loadMoreContainer!=null){
                            // A next cursor of "0" means there is no further page; any other
                            // value, null included, keeps load-more enabled.
                            hasNext = !TextUtils.equals("0", attitudes.nextCursor);
                            loadMoreContainer.loadMoreFinish(false, hasNext);
                        }

                    } else {
                        // An empty response on the first page shows the empty state; on a later
                        // page it only ends load-more with no more data.
                        if (loadedCount == 0) {
                            showEmpty3();
                        }
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void logError(String code, String desc, @Nullable Exception error) {
                try {
                    if (serial != requestSerial) {
                        return;
                    }
                    // isRequesting is reset here only while the fragment is live.
                    if (isLive()) {
                        isRequesting = false;
                        if (loadMoreContainer != null) {
                            loadMoreContainer.loadMoreError(TextFormatUtils.parseIntOrZero(code), desc);
                        }
                        // Codes 10018, 10019 and -1 get no toast; any other error shows desc as a
                        // toast.
                        if (!"10018".equals(code) && !"10019".equals(code) && !"-1".equals(code) ) {
                            ToastUtil.showShortTextIn(getContext(), desc);
                        }
                        // The error status replaces the list only when the adapter holds no rows;
                        // otherwise the rows already loaded stay visible.
                        if (adapter.getDataCount() == 0) {
                            showErrorMessage(desc);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void convertItem(ItemViewHolder holder, Attitude attitude) {
        // Rows with no attitude or no user are not bound.
        if (attitude == null || attitude.user == null) {
            return;
        }
        ForumUser user = attitude.user;
        TextView tv_profile_name = holder.getItemView().findViewById(R.id.profile_name);
        if (!TextUtils.isEmpty(user.avatarLarge)) {
            String lastuser = (String) tv_profile_name.getTag();
            ImageLoaderHolder.getLoader().loadImage((ImageView) holder.findView(R.id.profile_img),
                    user.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
            // The avatar URL is kept as the name view's tag.
            tv_profile_name.setTag(user.avatarLarge);
        } else {
            ((GlideImageView) holder.findView(R.id.profile_img)).setImageResource(R.drawable.userinfo_usericon);
        }
        holder.setText(R.id.profile_name, user.screenName);

        // Falls back to a no-intro string when the user has no description.
        holder.setText(R.id.content,
                TextUtils.isEmpty(user.description) ? getString(R.string.wb_has_no_intro) : user.description);

        // Tapping the row or the avatar opens the same user page; the second argument is true when
        // the user is not the current user.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AttitudesFragment.class);
                MyWeiboContentUI.start(activity, !user.isOneself, user);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        holder.getItemView().findViewById(R.id.profile_img).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, AttitudesFragment.class);
                MyWeiboContentUI.start(activity, !user.isOneself, user);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        ImageView iconVip = holder.getItemView().findViewById(R.id.icon_vip_status);
        // The VIP badge shows only when the user has a type icon with a non-blank big-icon URL. In
        // every other case it is set to GONE, which also clears a badge shown earlier on a reused
        // row.
        if (user.userTypeIcon != null) {
            iconVip.setVisibility(View.VISIBLE);
            String icon = user.userTypeIcon.getBigIcon();
            if (!TextFormatUtils.isNonBlank(icon)) {
                iconVip.setVisibility(View.GONE);
            } else {
                ImageLoader loader = ImageLoaderHolder.getLoader();
                loader.loadUrl(iconVip,icon);
            }
        } else {
            iconVip.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.wb_like_item;
    }

    protected void showRecyclerView() {
        if (null != loadMoreContainer) {
            loadMoreContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDataLoaded(List<Attitude> data) {
        // Data that arrives after the fragment is no longer live is ignored.
        if (!isLive()) {
            return;
        }
        initLoadMoreIfNeeded(data);
        completeRefresh();

        // The first page goes through setListData; later pages hand the adapter the whole
        // accumulated list, not only the new page.
        if (isFirstPage()) {
            setListData(data);
        } else {
            adapter.setData(data);
        }
        // Makes the list visible again after showEmptyState has hidden it.
        showRecyclerView();
    }

    @Override
    public void showErrorMessage(String msg) {
        statusView.failed(msg);
    }

    @Override
    public void showEmpty3() {
        statusView.setVisibility(View.GONE);
        showEmptyState(false, false, R.string.tip_no_data_to_share_like);
    }

    /**
     * Shows the no-data panel in place of the list. showProgress toggles the spinner and
     * loadingTipDisable disables the tip text.
     */
    private void showEmptyState(boolean showProgress, boolean loadingTipDisable, int tipResId) {
        noDataView.setVisibility(View.VISIBLE);
        loadMoreContainer.setVisibility(View.GONE);
        loadingBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        loadingTip.setText(tipResId);
        loadingTip.setEnabled(!loadingTipDisable);
    }

    @Override
    public View getScrollableView() {
        // The base class's recyclerView is the view handed out through
        // ScrollableHelper.ScrollableViewProvider.
        return recyclerView;
    }
}
