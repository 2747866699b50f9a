/*
 * Shows a paged weekly ranking for the guessing game, together with the user's own placing, win
 * rate and guess count, and lets the user switch weeks with a picker. onCreate wires up the list,
 * the load-more footer and the week label, then calls getRankData, which resets the offset and
 * loads the first page. onLoadMore appends later pages for the same weekNo. Picking a week in
 * showWeekSelectDialog updates weekNo and currentWeekNoIndex, then reloads through getRankData.
 * rankGeneration goes up on every fresh load, so a load-more reply that was started before a
 * reload is dropped and pages from two weeks never mix.
 */
package com.draledor.stock.weibo.guess.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.picker.OptionsSinglePickerView;
import com.draledor.controls.recyclerView.EdgePaddingDecoration;
import com.draledor.controls.scrollable.ScrollableLayout;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.weibo.bean.GuessWeekDataBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import api.ApiServices;
import app.guess.GuessRankAdapter;

/**
 * 涨跌竞猜排行榜历史记录
 */
public class GuessRankRecordUI extends BaseActivity {
    private CustomTextView winRateText;  //胜率
    private CustomTextView guessTimeText;  //竞猜次数
    private CustomTextView weekText;  //周选择文本
    private CustomTextView rankText;  //排名

    private RecyclerView rankRecycler;
    private GuessRankAdapter rankAdapter;
    /**
     * Passed to the adapter when it is built and only changed in place through clear and addAll,
     * never reassigned. Each change is followed by notifyDataSetChanged.
     */
    private List<GuessWeekDataBean.GuessWeekRankBean> rankList = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    /**
     * Holds the last response received, whether from the first page or a later one, and feeds the
     * week picker. It stays null until a non-null response arrives, and until then the picker does
     * nothing.
     */
    private GuessWeekDataBean weekData;  //全部数据

    /**
     * Read from the launching intent and replaced when the user picks a week. When empty, the week
     * label is built from getCurrentWeeklyNo rather than from the weeklyNos list.
     */
    private String weekNo = null;  //周数
    /**
     * Position in weekData's weeklyNos of the week being shown, used as the picker's initial
     * selection. It is -1 until a response sets it.
     */
    private int currentWeekNoIndex = -1;  //当前选择的周数

    private LoadMoreRecyclerContainer loadMoreContainer;  //rv的加载更多可以用此类
    private int pageSize = 20;
    /**
     * Start of the next page request. getRankData resets it to 0 and onLoadMore advances it by
     * pageSize, giving 0, 20, 40 and so on.
     */
    private int offset = 0;
    /**
     * Incremented by each getRankData call. onLoadMore captures the current value so that late
     * replies from an older load can be recognised and ignored.
     */
    private int rankGeneration = 0;

    private LinearLayout emptyRootView;
    private ImageView emptyIconView;
    private TextView emptyTipView;
    private ScrollableLayout scrollableLayout;

    /**
     * A null weekNo makes getStringExtra return null in onCreate, so the label then follows
     * getCurrentWeeklyNo.
     */
    public static void start(Context context, String weekNo) {
        Intent intent = new Intent(context, GuessRankRecordUI.class);
        intent.putExtra("weekNo", weekNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess_rank_record);
        weekNo = getIntent().getStringExtra("weekNo");

        scrollableLayout = findViewById(R.ViewIds.scrollableLayout);
        weekText = findViewById(R.ViewIds.week);
        guessTimeText = findViewById(R.ViewIds.guessTime);
        winRateText = findViewById(R.ViewIds.winRate);
        rankText = findViewById(R.ViewIds.rank);

        //recyclerView
        rankRecycler = findViewById(R.ViewIds.rankRecycle);
        layoutManager = new LinearLayoutManager(getContext());
        rankRecycler.setLayoutManager(layoutManager);
        rankAdapter = new GuessRankAdapter(getContext(), rankList);
        rankAdapter.setRankType(2);
        rankRecycler.setAdapter(rankAdapter);
        rankRecycler.addItemDecoration(new EdgePaddingDecoration(0, 0, 0, UiUtil.dipToPxInt(1), true));

        loadMoreContainer = findViewById(R.ViewIds.loadMore);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setRecyclerLayoutManager(layoutManager);
        rankAdapter = new GuessRankAdapter(getContext(), rankList);
        rankAdapter.setRankType(2);
        rankRecycler.setAdapter(rankAdapter);

        // Routes the footer's load request to the activity's onLoadMore, which keeps the paging
        // state in offset.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
                GuessRankRecordUI.this.onLoadMore();
            }
        });

        // Tapping the week label logs the tracking event and opens the week picker.
        weekText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, GuessRankRecordUI.class);
                EventTracker2.logEventArgs("guessud_guesssranktab_history_choose", "猜涨跌历史排行榜筛选点击");

                showWeekSelectDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        emptyRootView = findViewById(R.ViewIds.no_data_root);
        emptyIconView = findViewById(R.ViewIds.no_data_icon);
        emptyTipView = findViewById(R.ViewIds.no_data_tip);

        scrollableLayout.getHelper().setFallbackView(rankRecycler);
        // The first page loads once every view is looked up. The header texts stay unset until
        // that reply arrives.
        getRankData();
    }

    /**
     * 获取数据
     */
    public void getRankData() {
        // Resetting offset and bumping rankGeneration before the request makes any pending
        // load-more reply obsolete.
        offset = 0;
        rankGeneration++;
        ApiServices.getSocialApi().queryStockGuessWeekRank(offset + "", pageSize, weekNo).request(
                new GenericObserver<GuessWeekDataBean>() {
                    @Override
                    public void onResult(GuessWeekDataBean bean) {
                        // A null bean shows the empty-data view and returns early, so rankList,
                        // the labels and weekData keep their earlier contents.
                        if (bean == null) {
                            showEmptyState(true);
                            return;
                        }
                        // The list is replaced rather than appended to, because this is the first
                        // page.
                        rankList.clear();
                        if (bean.getRanking() != null && bean.getRanking().size() > 0) {
                            rankList.addAll(bean.getRanking());

                            // A short first page, for example 12 rows when pageSize is 20, passes
                            // false as the second argument so the footer stops offering more. A
                            // full page passes true.
                            if (bean.getRanking().size() < pageSize) {
                                loadMoreContainer.loadMoreFinish(false, false);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, true);
                            }
                        } else {
                            // The empty-data view is shown, but the code below still runs, so the
                            // week label, win rate and guess count are then filled from the bean.
                            showEmptyState(true);
                        }
                        rankAdapter.notifyDataSetChanged();

                        weekData = bean;

                        // A placing of 0 and a placing of -1 both display as "--". Any other value
                        // is shown as the number.
                        if (bean.getPlacing() == 0) {
                            rankText.setText("--");
                        } else if (bean.getPlacing() == -1) {
                            rankText.setText("--");
                        } else {
                            rankText.setText(bean.getPlacing() + "");
                        }

                        // Finds the weeklyNos entry whose date equals the response's weekTime, so
                        // the picker opens on the week being shown.
                        currentWeekNoIndex = getWeeklyNoIndex(bean.getWeekTime(), bean.getWeeklyNos());

                        if (TextUtils.isEmpty(weekNo)) {
                            weekText.setText("第" + bean.getCurrentWeeklyNo() + "周周榜" + "(" + bean.getWeekTime() + ")");
                        } else {
                            // getWeeklyNoIndex returns the list size when no date matches. The
                            // bounds check therefore falls back to an empty label instead of
                            // reading past the end.
                            if (bean.getWeeklyNos() != null && currentWeekNoIndex < bean.getWeeklyNos().size()) {
                                weekText.setText("第" + bean.getWeeklyNos().get(currentWeekNoIndex).getWeekNo() + "周周榜" + "(" + bean.getWeekTime() + ")");
                            } else {
                                weekText.setText("");
                            }
                        }

                        // The win rate is a fraction scaled to a percentage. For example, 0.5678
                        // becomes 56.78, formatted to two decimals with "%" added. Zero or a
                        // negative value shows "--".
                        winRateText.setText(bean.getWinRate() <= 0 ? "--" : StringUtils2.formatGroupedTwoDecimals(bean.getWinRate() * 100) + "%");
                        guessTimeText.setText(bean.getTotalCount() <= 0 ? "0" : bean.getTotalCount() + "");
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        super.onFailed(code, msg);
                        // A failed first page shows the network-error variant of the empty view.
                        showEmptyState(false);
                    }
                });
    }

    /**
     * 当前显示的周索引
     */
    public int getWeeklyNoIndex(String weekTime, ArrayList<GuessWeekDataBean.WeekNoBean> weeklyNos) {
        // Scans the list in order, comparing weekTime with each entry's date, and returns the
        // first matching position. For dates [A, B, C] and weekTime B it returns 1. It returns 0
        // for a null list and the list size when nothing matches.
        int index = 0;
        if (weeklyNos == null) {
            return index;
        }
        for (GuessWeekDataBean.WeekNoBean weeklyNo : weeklyNos) {
            if (weekTime.equals(weeklyNo.getDate())) {
                break;
            }
            index++;
        }
        return index;
    }

    public void onLoadMore() {
        // The offset moves on before the request is sent, and a failed load-more moves it
        // back.
        offset = offset + pageSize;
        // Captured so both callbacks can tell whether getRankData has started a new load since
        // this request was sent.
        final int generation = rankGeneration;
        ApiServices.getSocialApi().queryStockGuessWeekRank(offset + "", pageSize, weekNo).request(
                new GenericObserver<GuessWeekDataBean>() {
                    @Override
                    public void onResult(GuessWeekDataBean bean) {
                        // A reply for a superseded load is discarded, so a page from the previous
                        // week never lands in the new list.
                        if (generation != rankGeneration) {
                            return;
                        }
                        // Unlike the first-page path, this one overwrites weekData and the header
                        // fields from every page's response.
                        weekData = bean;

                        if (bean.getPlacing() == 0) {
                            rankText.setText("--");
                        } else if (bean.getPlacing() == -1) {
                            rankText.setText("--");
                        } else {
                            rankText.setText(bean.getPlacing() + "");
                        }

                        //默认显示最后一周
                        if (currentWeekNoIndex < 0) {
                            // Reached only if no first page has set the index. It then points at
                            // the last entry, for example 4 when there are five weeks.
                            currentWeekNoIndex = (bean.getWeeklyNos().size() - 1);
                        }

                        if (TextUtils.isEmpty(weekNo)) {
                            weekText.setText("第" + bean.getCurrentWeeklyNo() + "周周榜" + "(" + bean.getWeekTime() + ")");
                        } else {
                            if (bean.getWeeklyNos() != null && currentWeekNoIndex < bean.getWeeklyNos().size()) {
                                weekText.setText("第" + bean.getWeeklyNos().get(currentWeekNoIndex).getWeekNo() + "周周榜" + "(" + bean.getWeekTime() + ")");
                            } else {
                                weekText.setText("");
                            }
                        }

                        winRateText.setText(bean.getWinRate() <= 0 ? "--" : StringUtils2.formatGroupedTwoDecimals(bean.getWinRate() * 100) + "%");
                        guessTimeText.setText(bean.getTotalCount() <= 0 ? "0" : bean.getTotalCount() + "");

                        // The page is appended after the existing rows. A null ranking adds
                        // nothing.
                        if (bean.getRanking() != null) {
                            rankList.addAll(bean.getRanking());
                        }
                        rankAdapter.notifyDataSetChanged();

                        // A null or short page, for example 7 rows when pageSize is 20, ends
                        // paging. A full page leaves load-more on.
                        if (bean.getRanking() == null || bean.getRanking().size() < pageSize) {
                            loadMoreContainer.loadMoreFinish(false, false);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        super.onFailed(code, msg);
                        // A failure from a superseded load must not touch offset, which
                        // getRankData has already reset to 0.
                        if (generation != rankGeneration) {
                            return;
                        }
                        // After a failure at 40 the value returns to 20, so the next onLoadMore
                        // asks for 40 again. Passing true keeps the footer ready to retry.
                        offset = offset - pageSize;
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                });
    }

    /**
     * 切换数据时，页面显示
     */
    public void resetView() {
        // Called after a new week is picked. It undoes showEmptyState so the list is visible again
        // while the reload is under way.
        loadMoreContainer.setVisibility(View.VISIBLE);
        emptyRootView.setVisibility(View.GONE);
        rankRecycler.setVisibility(View.VISIBLE);
    }


    /**
     * 根据isSuccess 显示不同页面
     */
    private void showEmptyState(boolean isSuccess) {
        // Clears the header stats and swaps the list area for the empty view. isSuccess true means
        // the reply held no rows and false means the request failed; the flag picks the message
        // and icon.
        rankText.setText("--");
        winRateText.setText("--");
        guessTimeText.setText("0");

        loadMoreContainer.setVisibility(View.GONE);
        rankRecycler.setVisibility(View.GONE);
        emptyRootView.setVisibility(View.VISIBLE);
        emptyRootView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));

        if (isSuccess) {
            emptyTipView.setText(R.string.guess_rank_record_empty);
            emptyIconView.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.view_empty_data));
        } else {
            emptyTipView.setText(R.string.txt_no_network);
            emptyIconView.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.view_net_err));
        }
    }


    /**
     * 切换周,日期选择弹框
     */
    public void showWeekSelectDialog() {
        // There is nothing to pick until a response has filled weekData.
        if (weekData == null) return;

        OptionsSinglePickerView<GuessWeekDataBean.WeekNoBean> pvOptions = new OptionsSinglePickerView<>(getContext());
        // The picker receives a new list holding the same entries, so the chosen entry can be
        // mapped back with indexOf on weekData's own list.
        pvOptions.setPicker(new ArrayList<>(weekData.getWeeklyNos()), null, null, null);

        pvOptions.setOutSideCancelable(true);
        pvOptions.setCyclic(false, false, false, false);

        pvOptions.setSelectOptions(currentWeekNoIndex, 0, 0, 0);
        pvOptions.setSubmitText(getContext().getString(R.string.confirm));  //确定文本
        pvOptions.setOnOptionsSelectListener(new OptionsSinglePickerView.OnOptionsSelectListener<GuessWeekDataBean.WeekNoBean>() {
            @Override
            public void onOptionsSelect(GuessWeekDataBean.WeekNoBean week, GuessWeekDataBean.WeekNoBean option2, GuessWeekDataBean.WeekNoBean option3, GuessWeekDataBean.WeekNoBean option4) {
                // The position found here becomes both the new weekNo source and
                // currentWeekNoIndex before the reload.
                int options1 = weekData.getWeeklyNos().indexOf(week);
                //返回的分别是三个级别的选中位置
                GuessRankRecordUI.this.weekNo = weekData.getWeeklyNos().get(options1).getWeekNo() + "";
                currentWeekNoIndex = options1;  //设置点击的索引

                // The label is set at once from the picked entry's date, and getRankData
                // overwrites it when its reply arrives.
                weekText.setText(getString(R.string.guess_rank_record_title, weekNo + "", weekData.getWeeklyNos().get(options1).getDate()));
                getRankData();
                // getRankData only sends the request. resetView then restores the list that an
                // earlier empty state may have hidden.
                resetView();
            }
        });

        pvOptions.show();
    }
}
