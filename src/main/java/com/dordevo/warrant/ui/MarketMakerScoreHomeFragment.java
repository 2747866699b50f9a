/*
 * Shows a list of market maker score rows under a header whose horizontal scroller is handed to
 * initScrollHelper together with the rows' scroll view id. The content stays hidden until a
 * callback gets data. The pull-to-refresh, refresh and loading-timeout entry points all send the
 * same getMarketMakerScores request with the same arguments, but each hands the result to a
 * different callback class. Those callbacks read this fragment's private state through the static
 * accessors. The scrolling and scrolled flags, together with the list's touch state, make up
 * isUserInteracting, which the callbacks check so that rows are not replaced while the user is
 * moving the list or the header.
 */
package com.dordevo.warrant.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.presenter.Presenter;

import adapter.ItemViewHolder;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.MktmakerScoreBean;
import com.dordevo.warrant.net.APIKt;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.Date;
import java.util.Objects;

@Instrumented
public class MarketMakerScoreHomeFragment<P extends Presenter> extends RecyclerFragment<MktmakerScoreBean.DataListBean, P> implements PtrRefresh {
    private LinearLayout headerLayout;
    private ScrollItemView headerScrollView;
    private TextView updateTimeView;
    private View contentView;
    /**
     * True while the RecyclerView's scroll state is anything but idle; set by the scroll listener
     * in initViews.
     */
    private boolean scrolling;
    /**
     * Set by every header scroll event and cleared by clearScrolledRunnable 500 ms after the last
     * one.
     */
    private boolean scrolled;

    /**
     * Kept as a single instance so onHeaderScroll can cancel the pending run with removeCallbacks
     * before posting it again.
     */
    private Runnable clearScrolledRunnable =new Runnable() {
        @Override
        public void run() {
            scrolled = false;
        }
    };

    /**
     * Callbacks change this object in place with setTime instead of replacing it, so the reference
     * returned by getLastUpdateTime stays valid.
     */
    private Date lastUpdateTime = new Date();

    /**
     * The static accessors let the callback classes in this package read private fields without
     * making them visible on the instance.
     */
    static View getContentView(MarketMakerScoreHomeFragment fragment) {
        return fragment.contentView;
    }

    static Date getLastUpdateTime(MarketMakerScoreHomeFragment fragment) {
        return fragment.lastUpdateTime;
    }

    static TextView getUpdateTimeView(MarketMakerScoreHomeFragment fragment) {
        return fragment.updateTimeView;
    }

    static boolean isFragmentInteracting(MarketMakerScoreHomeFragment fragment) {
        return fragment.isUserInteracting();
    }

    /**
     * True when the list is mid-scroll, the header scrolled within the last 500 ms, or the list
     * reports a finger down; the cast needs recyclerView to be an HsRecyclerView.
     */
    private boolean isUserInteracting() {
        return this.scrolling || this.scrolled || ((HsRecyclerView) this.recyclerView).isTouching();
    }

    @Override
    protected void convertItem(ItemViewHolder itemViewHolder, MktmakerScoreBean.DataListBean dataListBean) {
        // Copies the six row fields into their matching views of item_market_maker_score.
        itemViewHolder.setText3(R.ViewIds.name, dataListBean.name);
        itemViewHolder.setText3(R.ViewIds.score, dataListBean.score);
        itemViewHolder.setText3(R.ViewIds.oneTickSpreadProduct, dataListBean.oneTickSpreadProduct);
        itemViewHolder.setText3(R.ViewIds.avgBidAskSpread, dataListBean.avgBidAskSpread);
        itemViewHolder.setText3(R.ViewIds.oneTickSpreadDuration, dataListBean.oneTickSpreadDuration);
        itemViewHolder.setText3(R.ViewIds.liquidity, dataListBean.liquidity);
    }

    @Override
    protected boolean canAutoRefresh() {
        return true;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_market_maker_score;
    }

    @Override
    protected int getLoadMode() {
        return 0;
    }

    @Override
    protected int getLoadingMode() {
        return 18;
    }

    @Override
    protected int getPagingType() {
        return 2;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        this.contentView = view;
        // Hidden until a callback receives a non-empty list and sets it to VISIBLE.
        view.setVisibility(View.GONE);
        ((HsRecyclerView) this.recyclerView).setItemHorizontalScrollOptimize(false);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // While the list moves, parents are asked not to intercept touches, so an outer
                // scroller cannot take the drag. The request is released once the state returns to
                // idle.
                MarketMakerScoreHomeFragment.this.scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = true;
                    MarketMakerScoreHomeFragment.this.recyclerView.requestDisallowInterceptTouchEvent(true);
                } else {
                    scrolling = false;
                    MarketMakerScoreHomeFragment.this.recyclerView.requestDisallowInterceptTouchEvent(false);
                }
            }

            @Override

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });


        this.recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        // The header is inflated with the fragment's root as parent for layout params but is not
        // attached; inflateTopLayout receives it at the end.
        LayoutInflater layoutInflater = getLayoutInflater();
        View header;
        if (!Objects.nonNull(layoutInflater)) {
            header = layoutInflater.inflate(R.layout.header_market_maker_score_home, (ViewGroup) view, false);
        } else {
            header = XMLParseInstrumentation.inflate(layoutInflater, R.layout.header_market_maker_score_home, (ViewGroup) view, false);
        }
        this.headerLayout = header.findViewById(R.ViewIds.root_header);
        // Tapping anywhere in the header opens MarketMakerScoreActivity; the MethodInfo enter and
        // end calls bracket the click for instrumentation.
        this.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, MarketMakerScoreHomeFragment.class);
                MarketMakerScoreActivity.start(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        // updateTimeView is later filled by the callbacks from the response's updateTime.
        this.updateTimeView = header.findViewById(R.ViewIds.update_time);
        this.headerScrollView = header.findViewById(R.ViewIds.hsv_header);
        initScrollHelper(R.ViewIds.hsv_item, this.headerScrollView);
        // Every header scroll marks the fragment as interacting through onHeaderScroll.
        this.headerScrollView.addOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onHeaderScroll(v, scrollX, scrollY, oldScrollX, oldScrollY));
        inflateTopLayout(header);
    }

    // Marks the header as scrolling; the flag is cleared 500 ms after the last scroll event.
    private void onHeaderScroll(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Removing before posting restarts the countdown. Example: scrolls at 0, 200 and 400 ms
        // keep the flag true until 900 ms.
        this.scrolled = true;
        this.headerScrollView.removeCallbacks(this.clearScrolledRunnable);
        this.headerScrollView.postDelayed(this.clearScrolledRunnable, 500L);
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh result goes to ScorePullCallback, which skips empty results and updates
        // made during interaction.
        APIKt.warrantApi().getMarketMakerScores("score", "desc", 0, 5).subscribe(new ScorePullCallback(this));
    }

    @Override
    public void onRefresh() {
        // Refresh result goes to ScoreRefreshCallback, the only one of the three that hides the
        // content on an empty result.
        APIKt.warrantApi().getMarketMakerScores("score", "desc", 0, 5).subscribe(new ScoreRefreshCallback(this));
    }

    @Override
    protected void onLoadingTimeout() {
        // A loading timeout sends the same request again and hands the result to
        // ScoreAppendCallback.
        APIKt.warrantApi().getMarketMakerScores("score", "desc", 0, 5).subscribe(new ScoreAppendCallback(this));
    }
}
