/*
 * Shows a paged list of rise/fall guess records for one stock code and data type, fetched with
 * ForumApi.loadMemberGuessList. Pull-to-refresh runs onRefresh, which resets offset to zero and
 * replaces the adapter's rows. Reaching the list bottom runs onLoadMore, which advances offset by
 * pageSize and appends rows. After each reply, the load-more footer is told whether another page
 * may exist, and showNoDataState switches between the list and an empty or network-error view
 * based on guessList.
 */
package com.draledor.stock.weibo.guess.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.controls.recyclerView.EdgePaddingDecoration;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.guess.bean.GuessNowBean;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import forum.ForumApi;
import net.valnelor.JsonResponseCallback;
import router.ProviderHub;
import theme.ThemeUtils;

public class GuessHotRecordUI extends BaseActivity {

    private ImageView backFinishView;
    private TextView myGuessView;
    private PtrClassicFrameLayout pullToRefreshLayout;
    private LoadMoreRecyclerContainer loadMoreContainer;
    private RecyclerView listView;
    private HeaderFooterAdapter<GuessNowBean> guessAdapter;
    /**
     * Rows asked for per request, and also the end-of-paging test: a reply with fewer than 10 rows
     * means no further page.
     */
    private int pageSize = 10;
    /**
     * Start index of the most recent request. Refresh sets it to 0 and each load-more adds
     * pageSize, so successive requests ask for offsets 0, 10, 20 and so on.
     */
    private int offset = 0;
    /**
     * Holds only the rows of the latest successful refresh, because appended pages go to the
     * adapter alone; showNoDataState reads its size.
     */
    private List<GuessNowBean> guessList = new ArrayList<>();
    private View noDataRoot;
    private ImageView noDataIcon;
    private TextView noDataTip;
    /**
     * Read from the launching intent and passed unchanged to every request; it is null when the
     * extra is absent.
     */
    private String stockCode;
    private String dataType;

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void start(Context context, String stock, String type) {
        Intent intent = new Intent(context, GuessHotRecordUI.class);
        intent.putExtra("stock_code", stock);
        intent.putExtra("data_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess_hot_record);

        // The header is adjusted for the status bar only on this SDK level or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {   //沉浸式状态栏
            StatusBarUtils.adjustForStatusBar(findViewById(R.id.header));
        }

        this.stockCode = getIntent().getStringExtra("stock_code");
        this.dataType = getIntent().getStringExtra("data_type");

        myGuessView = findViewById(R.id.myGuess);
        backFinishView = findViewById(R.id.back_finish);

        pullToRefreshLayout = findViewById(R.id.pull_to_refresh_layout);
        pullToRefreshLayout.setLastUpdateTimeRelateObject(this);
        pullToRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when listView itself cannot scroll further up. The check
                // uses listView rather than the content view the layout passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
                // The header is collapsed as soon as onRefresh returns, not when its callback
                // delivers data. The list is filled later by that callback.
                pullToRefreshLayout.refreshComplete();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new EdgePaddingDecoration(0, UiUtil.dipToPxInt(10), 0, 0, false));
        guessAdapter = new HeaderFooterAdapter<GuessNowBean>(getContext(), R.layout.guess_now_item) {
            @Override
            protected void convert(final ItemViewHolder helper, final GuessNowBean item) {

                TextView name = helper.getItemView().findViewById(R.id.name);
                TextView guessAnswer = helper.getItemView().findViewById(R.id.guessAnswer);
                TextView guessTime = helper.getItemView().findViewById(R.id.guessTime);
                LinearLayout honorContainer = helper.getItemView().findViewById(R.id.honorContainer);
                AttentionImageView attentionIv = helper.getItemView().findViewById(R.id.attention_iv);
                ImageView icon = helper.getItemView().findViewById(R.id.icon);

                // Falls back to the mobile number when there is no nickname. Concatenating with ""
                // turns a null value into the text "null" instead of throwing.
                if (TextUtils.isEmpty(item.getNickName())) {
                    name.setText(item.getMobile() + "");
                } else {
                    name.setText(item.getNickName() + "");
                }

                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, GuessHotRecordUI.class);
                        // Opens the user's content page only for rows whose forumUserId is not
                        // "0". The first argument is the negation of the user's isOneself flag.
                        if (item != null && !item.forumUserId.equals("0")) {
                            ForumUser forumUser = new ForumUser();
                            forumUser.id = item.forumUserId;
                            forumUser.memberId = item.getMemberId();
                            MyWeiboContentUI.start(GuessHotRecordUI.this.getContext(), !item.getForumUserVo().isOneself, forumUser);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });

                // Answer 0 means rise and any other value means fall. The text is set again
                // further down together with its background.
                if (item.getGuessanswer() == 0) {
                    guessAnswer.setText(GuessHotRecordUI.this.getContext().getResources().getString(R.string.guess_rise));
                } else {
                    guessAnswer.setText(GuessHotRecordUI.this.getContext().getResources().getString(R.string.guess_fall));
                }
                // Row views are recycled, so badges from the previously bound item must be removed
                // first, or they would pile up on every rebind.
                honorContainer.removeAllViews();
                if (item.getMemberBadgeList() != null) {
                    for (GuessNowBean.MemberBadgeListBean badgeListBean : item.getMemberBadgeList()) {
                        ImageView imageView = new ImageView(GuessHotRecordUI.this.getContext());
                        com.bumptech.glide.Glide.with(GuessHotRecordUI.this.getContext()).load(badgeListBean.getBadgeIcon()).into(imageView);
                        // Each badge icon is sized to 21 by 21 dp.
                        honorContainer.addView(imageView, new LinearLayout.LayoutParams(UiUtil.dipToPxInt(21), UiUtil.dipToPxInt(21)));
                    }
                }

                guessTime.setText(item.getGuesstime() + "");

                // 设置头像
                final int userIconResId = R.drawable.userinfo_usericon;
                // The default icon is set before any load, so a recycled row whose new item has no
                // avatar does not keep the previous user's picture.
                icon.setImageResource(userIconResId);

                if (!TextUtils.isEmpty(item.getAvatar())) {
                    ImageLoaderHolder.getLoader().display(icon, item.getAvatar(), userIconResId, userIconResId);
                }

                if (item.getGuessanswer() == 0) {
                    guessAnswer.setText(R.string.guess_rise);
                    // The background follows the color theme. When red means rise, a rise answer
                    // gets guess_rise_bg. Otherwise the two drawables are swapped, and the fall
                    // branch below mirrors this.
                    if (ThemeUtils.isRedRise()) {
                        guessAnswer.setBackgroundResource(R.drawable.guess_rise_bg);
                    } else {
                        guessAnswer.setBackgroundResource(R.drawable.guess_fall_bg);
                    }
                } else {
                    guessAnswer.setText(R.string.guess_fall);
                    if (ThemeUtils.isRedRise()) {
                        guessAnswer.setBackgroundResource(R.drawable.guess_fall_bg);
                    } else {
                        guessAnswer.setBackgroundResource(R.drawable.guess_rise_bg);
                    }
                }

                // 设置关注按钮
                attentionIv.setIsScrollToTitle(true);
                attentionIv.setData(item.getForumUserVo(), (Activity) GuessHotRecordUI.this.getContext(), 9);
            }
        };
        listView.setAdapter(guessAdapter);

        loadMoreContainer = findViewById(R.id.load_more);
        loadMoreContainer.setRecyclerLayoutManager(linearLayoutManager);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                GuessHotRecordUI.this.onLoadMore();
            }
        });
        // Marks the footer as able to load more before any data arrives. Later calls pass true as
        // the second argument only after a full page.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setNoMoreText(getString(R.string.txt_no_more_data));

        noDataRoot = findViewById(R.id.no_data_root);
        noDataIcon = findViewById(R.id.no_data_icon);
        noDataTip = findViewById(R.id.no_data_tip);
        // The empty view stays hidden until the first reply decides between the list and the empty
        // or error state.
        noDataRoot.setVisibility(View.GONE);

        // Starts a refresh without a user gesture, so the first page is fetched through the
        // handler's call to onRefresh.
        pullToRefreshLayout.autoRefresh();

        backFinishView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, GuessHotRecordUI.class);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        myGuessView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, GuessHotRecordUI.class);
                ProviderHub.openCommunityHome(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }


    public void onLoadMore() {
        // The offset moves before the request is sent. Right after a refresh (offset 0), the first
        // load-more therefore requests rows 10 to 19.
        offset += pageSize;
        ForumApi.loadMemberGuessList(offset, pageSize, stockCode, dataType, new JsonResponseCallback<JSONObject>("data") {
            @Override
            public void logError(String errorCode, String msg, @Nullable Exception e) {
                loadMoreContainer.loadMoreFinish(false, false);
            }

            @Override
            public void onResult(JSONObject json) {
                // Skips all view updates once the activity is no longer live, since the reply can
                // arrive after the screen has closed.
                if (!GuessHotRecordUI.this.isLive()) {
                    return;
                }
                // The rows come from the memberGuessList field of the "data" object. A missing or
                // empty array ends paging in the else branch.
                List<GuessNowBean> dataList = JSON.parseArray(json.getString("memberGuessList"), GuessNowBean.class);
                if (dataList != null && dataList.size() > 0) {
                    guessAdapter.addData(dataList);
                    guessAdapter.notifyDataSetChanged();

                    // A short page is the last one. For example, 7 rows is fewer than 10, so the
                    // footer shows the no-more text instead of asking for more.
                    if (dataList.size() < pageSize) {
                        loadMoreContainer.loadMoreFinish(false, false);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
        });

    }

    /**
     * 加载数据，下拉刷新时执行
     */
    public void onRefresh() {
        // Resetting to 0 makes the next load-more continue from offset 10 after this first page.
        offset = 0;
        ForumApi.loadMemberGuessList(offset, pageSize, stockCode, dataType, new JsonResponseCallback<JSONObject>("data") {
            @Override
            public void logError(String errorCode, String msg, @Nullable Exception e) {
                if (!GuessHotRecordUI.this.isLive()) {
                    return;
                }
                // A failed refresh leaves guessList as it was. If an earlier refresh had rows the
                // list stays visible; otherwise the empty view appears with the no-network tip and
                // icon.
                showNoDataState(false);
                loadMoreContainer.loadMoreFinish(false, false);
            }

            @Override
            public void onResult(JSONObject json) {
                if (!GuessHotRecordUI.this.isLive()) {
                    return;
                }
                List<GuessNowBean> dataList = JSON.parseArray(json.getString("memberGuessList"), GuessNowBean.class);
                if (dataList != null && dataList.size() > 0) {
                    // The adapter's rows are replaced, and guessList is filled before
                    // showNoDataState is called, because that method decides visibility from
                    // guessList's size.
                    guessAdapter.clearData();
                    guessAdapter.setData(dataList);
                    guessAdapter.notifyDataSetChanged();
                    guessList.clear();
                    guessList.addAll(dataList);
                    showNoDataState(true);

                    if (dataList.size() < pageSize) {
                        loadMoreContainer.loadMoreFinish(false, false);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                } else {
                    // An empty reply clears guessList, so showNoDataState hides the list and shows
                    // the empty-data tip.
                    guessList.clear();
                    showNoDataState(true);
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
        });

    }


    /**
     * Visibility depends only on whether guessList has rows. fromApi picks the tip and icon: true
     * gives the empty-data pair, false the network-error pair. Both are set even while the empty
     * view is hidden.
     */
    private void showNoDataState(boolean fromApi) {
        if (guessList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataRoot.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noDataRoot.setVisibility(View.VISIBLE);
        }

        if (fromApi) {
            noDataTip.setText(R.string.guess_hot_empty);
            noDataIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.view_empty_data));
        } else {
            noDataTip.setText(R.string.txt_no_network);
            noDataIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.view_net_err));
        }
    }
}
