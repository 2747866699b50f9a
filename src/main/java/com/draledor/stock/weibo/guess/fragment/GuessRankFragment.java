/*
 * Shows a weekly ranking list for the stock guess game, with paging, a header for the top three
 * entries, and an app bar whose collapse resizes the ranking area. onCreateView binds every view,
 * wires the adapter to the shared rankList, installs the load-more handler and click listeners,
 * and only then calls loadFirstPage, because the response callbacks write into those views. Later
 * pages come from onLoadMore, which the load-more container triggers and which appends to the same
 * list. The header, history, rules and my-rank clicks each log a tracking event. onResume shows or
 * hides the my-rank text from the current login token.
 */
package com.draledor.stock.weibo.guess.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.community.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.weibo.bean.GuessWeekDataBean;
import com.draledor.stock.weibo.guess.ui.GuessRankRecordUI;
import com.draledor.stock.weibo.guess.view.GuessRankView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.guess.GuessRankAdapter;
import api.ApiServices;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public class GuessRankFragment extends BaseFragment {

    /**
     * Drives the list footer: its handler calls onLoadMore, and each page response reports back
     * through loadMoreFinish.
     */
    private LoadMoreRecyclerContainer loadMoreContainer;
    private RecyclerView rankRecyclerView;
    private GuessRankAdapter rankAdapter;
    private AppBarLayout appBarLayout;
    /**
     * Row offset of the last requested page. loadFirstPage resets it to 0 and each onLoadMore adds
     * pageSize, so requests go 0, 10, 20.
     */
    private int pageOffset = 0;
    private final int pageSize = 10;
    /**
     * The same list instance is handed to the adapter, so rows are changed here in place and then
     * announced with notifyDataSetChanged.
     */
    private final List<GuessWeekDataBean.GuessWeekRankBean> rankList = new ArrayList<>();
    /**
     * Latest response. The top-three header is bound from it only after the first page.
     */
    private GuessWeekDataBean weekData;

    // view 绘制的内容
    private GuessRankView iconContainer;
    private LinearLayout rankContainer;
    private TextView weekText;
    private TextView timeRangeText;
    private TextView myRankText;

    private TextView ruleText;
    private TextView historyRankText;
    private LinearLayout ruleContainer;

    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.guess_rank, null);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.guess_rank, null);
        }
        loadMoreContainer = root.findViewById(R.ViewIds.loadMore);
        appBarLayout = root.findViewById(R.ViewIds.appbar);
        iconContainer = root.findViewById(R.ViewIds.iconContainer);
        rankContainer = root.findViewById(R.ViewIds.rankContainer);
        // 随 AppBar 的偏移调整榜单区域和前三名视图的位置、高度与背景
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses. Down to -98dp the ranking area slides up with the bar at fixed sizes,
                // e.g. an offset of -40dp gives a topMargin of 58dp.
                if (verticalOffset >= -UiUtil.dipToPxInt(98)) {
                    // 展开
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) rankContainer.getLayoutParams();
                    layoutParams.topMargin = verticalOffset + UiUtil.dipToPxInt(98);
                    layoutParams.height = UiUtil.dipToPxInt(245);
                    rankContainer.setLayoutParams(layoutParams);
                    iconContainer.setHeight(UiUtil.dipToPxInt(182));
                    iconContainer.setBackgroundResource(R.drawable.guess_rank_bg);
                } else if (appBarLayout.getY() > -UiUtil.dipToPxInt(165)) {
                    // 折叠过程中，高度随偏移量变化
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) rankContainer.getLayoutParams();
                    layoutParams.topMargin = 0;
                    // Heights shrink one-for-one with the offset and meet the first branch at
                    // -98dp (343-98=245 and 280-98=182), so nothing jumps at that boundary. This
                    // branch is chosen by appBarLayout.getY() against -165dp rather than by
                    // verticalOffset; at -165dp the ranking height reaches 178dp, the folded
                    // value.
                    layoutParams.height = UiUtil.dipToPxInt(343) + verticalOffset;
                    rankContainer.setLayoutParams(layoutParams);
                    iconContainer.setHeight(UiUtil.dipToPxInt(280) + verticalOffset);
                    iconContainer.setBackgroundResource(R.drawable.guess_rank_bg);
                } else {
                    // 折叠状态
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) rankContainer.getLayoutParams();
                    layoutParams.topMargin = 0;
                    layoutParams.height = UiUtil.dipToPxInt(178);
                    rankContainer.setLayoutParams(layoutParams);
                    iconContainer.setHeight(UiUtil.dipToPxInt(116));
                    // Only the folded state uses the folded drawable. The other two branches set
                    // the regular background again, which restores it when the bar expands.
                    iconContainer.setBackgroundResource(R.drawable.guess_rank_folded_bg);
                }
            }
        });
        weekText = root.findViewById(R.ViewIds.week);
        ruleContainer = root.findViewById(R.ViewIds.ruleContainer);
        timeRangeText = root.findViewById(R.ViewIds.timeRang);
        myRankText = root.findViewById(R.ViewIds.myRank);
        ruleText = root.findViewById(R.ViewIds.rule);
        historyRankText = root.findViewById(R.ViewIds.historyRank);


        layoutManager = new LinearLayoutManager(getContext());
        rankRecyclerView = root.findViewById(R.ViewIds.rankRecycle);
        rankRecyclerView.setLayoutManager(layoutManager);

        loadMoreContainer = root.findViewById(R.ViewIds.loadMore);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setRecyclerLayoutManager(layoutManager);
        loadMoreContainer.setSiftEndForCoordinator(true);
        rankAdapter = new GuessRankAdapter(getContext(), rankList);
        rankAdapter.setRankType(1);
        rankRecyclerView.setAdapter(rankAdapter);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                // The qualifier is required because inside this anonymous class an unqualified
                // onLoadMore() would resolve to the handler's own one-argument method and not
                // compile.
                GuessRankFragment.this.onLoadMore();
            }
        });

        historyRankText.setOnClickListener(this::onHistoryClick);
        ruleContainer.setOnClickListener(this::onRuleClick);
        myRankText.setOnClickListener(this::onMyRankClick);
        // Runs last so that the adapter and every text view exist before a response can write to
        // them.
        loadFirstPage();
        EventTracker2.logEventArgs("guessud_guesssranktab", "猜涨跌排行榜页");
        return root;
    }

    public void loadFirstPage() {
        // Starting again from offset 0 lets a reload return to the top even after several
        // load-more pages.
        pageOffset = 0;
        ApiServices.getSocialApi()
                .queryStockGuessWeekRank(pageOffset + "", 10, null)
                .subscribe(new ValueObserver<GuessWeekDataBean>() {
                    @Override
                    public void onResult(GuessWeekDataBean data) {
                        if (data != null) {
                            // Placing values 0 and -1 both show "--"; any other value is inserted
                            // as a number, e.g. 12 becomes "12" in the my_rank string.
                            if (data.getPlacing() == 0) {
                                myRankText.setText(getResources().getString(R.string.my_rank, "--"));
                            } else if (data.getPlacing() == -1) {
                                myRankText.setText(getResources().getString(R.string.my_rank, "--"));
                            } else {
                                myRankText.setText(getResources().getString(R.string.my_rank, data.getPlacing() + ""));
                            }
                        }

                        if (data != null && data.getRanking() != null) {
                            weekData = data;
                            // The first page replaces any rows already in rankList.
                            rankList.clear();
                            rankList.addAll(data.getRanking());
                            rankAdapter.notifyDataSetChanged();
                            iconContainer.bindTop3Data(weekData);
                            weekText.setText(data.getTitle());
                            timeRangeText.setText("(" + data.getWeekTime() + ")");
                            // The second argument is true only when the page held at least
                            // pageSize rows: 10 rows gives true, 7 gives false.
                            loadMoreContainer.loadMoreFinish(false,
                                    data.getRanking().size() >= pageSize);
                        }
                    }
                });
        // The banner child fragment is replaced on every call, right after the request is
        // subscribed and without waiting for its result.
        replaceChildFragment(R.ViewIds.fl_banner_ad, new GuessBannerFragment(), "GuessBanner", false);
    }

    public void onLoadMore() {
        // The offset moves forward before the request, so the first load-more after the first page
        // asks for offset 10 and the next one asks for 20.
        pageOffset += pageSize;
        ApiServices.getSocialApi()
                .queryStockGuessWeekRank("" + pageOffset, pageSize, null)
                .subscribe(new ValueObserver<GuessWeekDataBean>() {
                    @Override
                    public void onResult(GuessWeekDataBean data) {
                        if (data != null) {
                            if (data.getPlacing() == 0) {
                                myRankText.setText(getResources().getString(R.string.my_rank, "--"));
                            } else if (data.getPlacing() == -1) {
                                myRankText.setText(getResources().getString(R.string.my_rank, "--"));
                            } else {
                                myRankText.setText(getResources().getString(R.string.my_rank, data.getPlacing() + ""));
                            }
                        }
                        if (data != null && data.getRanking() != null) {
                            weekData = data;
                            // Rows are appended without clearing. The top-three header is not
                            // rebound here; only the title and week range are refreshed from the
                            // later page.
                            rankList.addAll(data.getRanking());
                            rankAdapter.notifyDataSetChanged();
                            weekText.setText(data.getTitle());
                            timeRangeText.setText("(" + data.getWeekTime() + ")");
                            loadMoreContainer.loadMoreFinish(false,
                                    data.getRanking().size() >= pageSize);
                        }
                    }
                });
    }

    @SensorsDataInstrumented
    private void onHistoryClick(View view) {
        // Each click handler wraps its work in a MethodInfo enter/end pair, with the tracking
        // calls in between.
        MethodInfo.onClickEventEnter(view, GuessRankFragment.class);
        // 跳转历史排行榜单
        startActivity(new Intent(getContext(), GuessRankRecordUI.class));
        EventTracker2.logEventArgs("guessud_guesssranktab_history", "猜涨跌排行榜页历史榜单点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onRuleClick(View view) {
        MethodInfo.onClickEventEnter(view, GuessRankFragment.class);
        // The rules page address comes from the app config's H5 URL set and is opened through
        // ProviderHub.openLiveUrl.
        String guessWeeklyRankingH5url = AppConfigBean.getH5Url().guessWeeklyRanking;
        ProviderHub.openLiveUrl(getContext(), guessWeeklyRankingH5url);
        EventTracker2.logEventArgs("guessud_guesssranktab_regular", "猜涨跌排行榜页规则说明点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onMyRankClick(View view) {
        MethodInfo.onClickEventEnter(view, GuessRankFragment.class);
        EventTracker2.logEventArgs("guessud_guesssranktab_myrank", "猜涨跌排行榜页我的排名点击");
        // The community home is opened with the hosting activity rather than the context used by
        // the other handlers.
        ProviderHub.openCommunityHome(getActivity());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 是否显示我的排名
        if (LoginStateUtil.isTokenEmpty()) {
            myRankText.setVisibility(View.GONE);
        } else {
            myRankText.setVisibility(View.VISIBLE);
        }
    }
}
