/*
 * Shows a paged list of reposts for one weibo post, whose id comes from the "weiboId" argument
 * that config builds. loadRetweets fetches a page by cursor through ForumApi, filters the
 * statuses, appends them to the shared statuses list and hands that list to onDataLoaded, which
 * fills the adapter and sets the load-more footer. A next cursor of "0" marks the last page.
 * onRefresh resets the cursor and loadedCount and starts from the beginning, while onLoadMore adds
 * pageSize to loadedCount and continues from the saved cursor. The loading flag makes new requests
 * return early while one is pending, except that onRefresh clears it first. The fragment registers
 * with EventBus in onCreate and unregisters in onDestroy; it reacts to SelectableItem events that
 * carry its own weiboId and posts a PostOptions with totalCount after each successful response.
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

import adapter.ItemViewHolder;
import base.presenter.Presenter;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.parse.WeiBoContentTextUtil;
import com.dordevo.platformcomm.platform.bean.PostOptions;
import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.api.bean.Retweets;
import com.draledor.stock.weibo.bean.SelectableItem;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;

import forum.ForumApi;
import app.log.Logger;
import net.valnelor.JsonResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RetweetFragment<P extends Presenter> extends RecyclerFragment<Status, P> implements ScrollableHelper.ScrollableViewProvider {
    /**
     * Next-page cursor from the last response; null asks for the first page.
     */
    private String cursor;
    /**
     * Set only while loadedCount is 0, to the size of the first page's unfiltered list, so it
     * counts that page rather than every repost.
     */
    private int totalCount;
    /**
     * Accumulates filtered statuses across pages and is cleared on the first page; the whole list
     * goes to onDataLoaded each time.
     */
    private final List<Status> statuses = new ArrayList<>();
    private View noDataView;
    private ProgressBar loadingProgressBar;
    private TextView loadingTip;
    /**
     * True from request start until the callback runs on a live fragment; while true, loadRetweets
     * returns at once.
     */
    protected boolean loading = false;

    /**
     * Requests one page after the given cursor; the callback uses loadedCount (0 means first page)
     * to decide between replacing and appending.
     */
    private void loadRetweets(final String cursor) {
        if (loading) {
            return;
        }
        loading = true;
        ForumApi.loadRepostTimeline(getArguments().getString("weiboId"), cursor, pageSize, new JsonResponseCallback<Retweets>() {
            @Override
            public void onResult(Retweets retweets) {
                try {
                    // A response can arrive after the fragment is gone; returning here also skips
                    // the PostOptions post at the end.
                    if (!isLive()) {
                        return;
                    }
                    loading = false;
                    if (retweets != null) {
                        // The cursor is saved before the null-statuses check, so a later
                        // onLoadMore still continues from this response.
                        RetweetFragment.this.cursor = retweets.nextCursor;
                        if (TextUtils.equals("0", retweets.nextCursor)) {
                            if (loadMoreContainer != null) {
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        }
                    }
                    // No statuses came back: an already populated list that was paging
                    // (loadedCount != 0) just ends the footer; otherwise the empty state is shown.
                    if (retweets == null || retweets.statuses == null) {
                        initLoadMoreContainer();
                        if (adapter.getItemCount() > 0) {
                            // 加载更多 无更多数据可加载
                            if (loadedCount != 0) {
                                loadMoreContainer.loadMoreFinish(false, false);
                            } else {
                                showEmpty3();
                            }
                        } else {
                            showEmpty3();
                        }
                        return;
                    }
                    if (loadedCount == 0){
                        statuses.clear();
                        totalCount = retweets.statuses.size();
                    }
                    // The filtered page is appended; totalCount above uses the unfiltered size.
                    statuses.addAll(WeiboLauncher.filterStatuses(retweets.statuses, ""));
                    onDataLoaded(statuses);
                    if (loadMoreContainer != null) {
                        loadMoreContainer.setVisibility(View.VISIBLE);
                    }
                    // This call runs after onDataLoaded's own loadMoreFinish, so the footer ends
                    // with the cursor-based result.
                    if (TextUtils.equals("0", retweets.nextCursor)) {
                        // 没有更多数据可加载
                        if (loadMoreContainer != null) {
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        if (loadMoreContainer != null) {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }

                        if (loadedCount != 0) {
                            // A later page that filters to nothing triggers the next page at once,
                            // because loading is already false. Example: pageSize 20 and
                            // loadedCount 20 becomes 40.
                            if (WeiboLauncher.filterStatuses(retweets.statuses, "").size() == 0) {//当前页过滤后无数据，自动加载下一页
                                onLoadMore();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is reached even when the try block caught an exception. It carries
                // totalCount and -1 for the other two values.
                PostOptions postOptions = new PostOptions(true, totalCount, -1, -1);
                EventBus.getDefault().post(postOptions);
            }

            @Override
            public void logError(String errCode, String errMsg, @Nullable Exception e) {
                try {
                    if (!isLive()) {
                        return;
                    }
                    loading = false;
                    if (loadMoreContainer != null) {
                        loadMoreContainer.loadMoreError(StringUtils2.parseIntOrZero(errCode), errMsg);
                    }
                    // These three codes show no toast; any other code toasts errMsg.
                    if ("10018".equals(errCode)||"10019".equals(errCode)||"-1".equals(errCode)) {
                    } else {
                        ToastUtil.showShortText(errMsg);
                    }
                    // The full error view replaces the list only when nothing is shown yet.
                    if (adapter.getItemCount() == 0) {
                        showErrorMessage(errMsg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void bindViews(View rootView) {
        noDataView = rootView.findViewById(R.id.nodata);
        loadingProgressBar = rootView.findViewById(R.id.loading_progress_bar);
        loadingTip = rootView.findViewById(R.id.loading_tip);
        loadingTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * isLoading toggles the progress bar, loadTip true disables the tip view, and tips is the
     * string resource to show; the load-more footer is always hidden.
     */
    private void showEmptyState(boolean isLoading, boolean loadTip, int tips) {
        noDataView.setVisibility(View.VISIBLE);
        if (loadMoreContainer != null) {
            loadMoreContainer.setVisibility(View.GONE);
        }
        if (isLoading) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
        loadingTip.setText(tips);
        loadingTip.setEnabled(!loadTip);
    }

    /**
     * The id is stored under "weiboId", which loadRetweets and onDataRefresh read back from
     * getArguments().
     */
    public static Bundle config(String weiboId, boolean bindWeiboRequired) {
        Bundle args = new Bundle();
        args.putString("weiboId", weiboId);
        args.putBoolean("is_bound_weibo", bindWeiboRequired);
        return args;
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    @Override
    public void onDataLoaded(List<Status> data) {
        if (!isLive()) {
            return;
        }
        if (!hasLoadMore()) {
            setListData(data);
            return;
        }

        initLoadMoreIfNeeded(data);
        completeRefresh();
        if (isFirstPage()) {
            setListData(data);
        } else {
            adapter.setData(data);
        }

        if (loadMoreContainer != null) {
            loadMoreContainer.setVisibility(View.VISIBLE);
        }
        // data is the accumulated list, not one page. Example: pageSize 20 with pages of 20 and 5
        // gives 25 >= 20, so hasMore is true.
        boolean hasMore = data != null && data.size() >= pageSize;
        if (adapter.getItemCount() <= 0) {
            showEmpty3();
        } else {
            noDataView.setVisibility(View.GONE);
            if (loadMoreContainer != null) {
                loadMoreContainer.loadMoreFinish(false, hasMore);
            }
        }
    }

    @Override
    public void showEmpty3() {
        statusView.setVisibility(View.GONE);
        showEmptyState(false, false, R.string.tip_no_data_to_share_retweet);
    }

    @Override
    protected void convertItem(ItemViewHolder holder, final Status status) {
        if (status == null) {
            return;
        }
        {
            final ForumUser e = status.user;
            if (e != null) {
                TextView view = holder.getItemView().findViewById(R.id.profile_name);
                if (!TextUtils.isEmpty(e.avatarLarge)) {
                    // The name view's tag holds the avatar URL last loaded into this recycled row,
                    // so the same URL is not loaded twice. The else branch clears the tag, so a
                    // later URL always loads.
                    if (!TextUtils.equals((String) view.getTag(), e.avatarLarge)) {
                        ImageLoaderHolder.getLoader().loadImage(
                                (ImageView) holder.findView(R.id.profile_img),
                                e.avatarLarge,
                                R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
                        view.setTag(e.avatarLarge);
                    }
                } else {
                    ImageLoaderHolder.getLoader().loadResourceTransformed(
                            (ImageView) holder.findView(R.id.profile_img),
                            R.drawable.userinfo_usericon, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
                    view.setTag(null);
                }
                holder.setText3(R.id.profile_name, e.screenName);
                holder.getItemView().findViewById(R.id.profile_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name click passes !e.isOneself as the second argument, while the
                        // avatar click below derives it by comparing e.id with
                        // WeiboConfig.weiboUserId.
                        MyWeiboContentUI.start(activity, !e.isOneself, e);
                    }
                });
                holder.getItemView().findViewById(R.id.profile_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyWeiboContentUI.start(activity, !TextUtils.equals(e.id, WeiboConfig.weiboUserId), e);
                    }
                });
                ImageView status_vip = holder.getItemView().findViewById(R.id.icon_vip_status);

                // The vip icon shows only when userTypeIcon exists and its big-icon URL is
                // non-blank; every other case hides it, so a recycled row keeps no stale icon.
                if (e.userTypeIcon != null) {
                    status_vip.setVisibility(View.VISIBLE);
                    String url = e.userTypeIcon.getBigIcon();
                    if (StringUtils2.isNonBlank(url)) {
                        ImageLoaderHolder.getLoader().loadUrl(status_vip, url);
                    } else {
                        status_vip.setVisibility(View.GONE);
                    }
                } else {
                    status_vip.setVisibility(View.GONE);
                }
            }
        }

        {
            TextView view = holder.getItemView().findViewById(R.id.content);
            // The row position and -1 are passed through to the span builder together with the
            // status.
            view.setText(WeiBoContentTextUtil.toSpannableWithRange(status.text
                    , activity, view, status, false, holder.getPosition(), -1));

            holder.setText3(R.id.time, status.getCreateTimeText());
        }



        // A tap on the row opens the status's detail screen with -1 for both extra values.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedDetailsActivity.start(getActivity(), status, -1, -1);
            }
        });
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.wb_retweet_item;
    }

    @Override
    public void showErrorMessage(String message) {
        statusView.failed(message);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without it the bus would keep delivering to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.wb_retweet_fragment;
        View rootView = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, layoutId, container, false) :
                inflater.inflate(layoutId, container, false);
        // initViews runs before bindViews and before the footer is added, since adapter and the
        // base views are used afterwards.
        initViews(rootView);
        bindViews(rootView);
        // The legal-explain footer is inflated with no parent and appended after the list items.
        View footer = Objects.nonNull(LayoutInflater.from(getContext())) ? XMLParseInstrumentation.inflate(
                LayoutInflater.from(getContext()), R.layout.wb_legal_explain, null) : LayoutInflater.from(getContext()).inflate(R.layout.wb_legal_explain, null);
        adapter.addFooterView(footer);
        return rootView;
    }


    /**
     * Acts only while visible and when the event's title equals this fragment's weiboId. The three
     * flags are checked independently in order. When clickable and multiSelect are both set, the
     * second loadRetweets returns at once if the refresh request is still pending, because loading
     * is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataRefresh(SelectableItem event) {
        Logger.debug("WeiboToastInfo", "onDataRefresh---retweet----received-------RetweetFragment");
        if (isVisible() && event != null && TextUtils.equals(event.getTitle(), getArguments().getString("weiboId"))) {
            if (event.clickable) {
                onRefresh();
            }

            if (event.showLoading) {
                statusView.loading(getString(R.string.loading));
            }

            if (event.multiSelect) {
                loadRetweets(cursor);
            }


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loadedCount += pageSize;
            final String cursor = this.cursor;
            loadRetweets(cursor);
        }
    }

    @Override
    public void onRefresh() {
        cursor = null;
        loadedCount = 0;
        loading = false;
        loadRetweets(null);
    }

}
