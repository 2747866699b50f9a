/*
 * Feed fragment that lists statuses found under one fixed topic keyword, sorted by time, using the
 * paging and loading hooks of BaseFeedFragment. loadData sets the loading flag, asks ForumApi for
 * the page at the view model's cursor and passes the wrapped result to handleStatusesResult, while
 * errors go to handleLoadError. While a refresh is loading, or after a failed or empty reset, a
 * no-data panel replaces the recycler view, and its tip text also works as a retry button.
 */
package com.draledor.stock.weibo.guess.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.BeanCallback;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.dordevo.feed.base.BaseFeedFragment;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues;
import com.dordevo.platformcomm.platform.bean.WeiboStatues;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import forum.ForumApi;

@Instrumented
public class GuessHotContentFragment extends BaseFeedFragment {

    private ProgressBar loadingProgressBar;
    private View noDataView;
    private TextView tipView;

    /**
     * Timestamp of the first page; it is set only when the loaded page index was 0.
     */
    private long lastTimestamp = 0L;

    @SensorsDataInstrumented
    private void onTipClick(View view) {
        MethodInfo.onClickEventEnter(view, GuessHotContentFragment.class);
        loadData(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * b shows the progress bar; the tip is clickable only when the second argument is false, so
     * the loading state blocks repeated taps while failure states allow a retry.
     */
    private void showStatus(boolean b, boolean enabled, int tipView) {
        noDataView.setVisibility(View.VISIBLE);
        if (getRecyclerView() != null) {
            getRecyclerView().setVisibility(View.GONE);
        }

        if (b) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
        this.tipView.setText(tipView);
        this.tipView.setEnabled(!enabled);
    }


    @Override
    protected void initLoadingView() {
        View rootView = getView();
        // Without a root view there is nothing to bind, and the view fields stay null.
        if (rootView == null) {
            return;
        }
        noDataView = rootView.findViewById(R.id.nodata);
        loadingProgressBar = rootView.findViewById(R.id.loading_progress_bar);
        tipView = rootView.findViewById(R.id.loading_tip);
        tipView.setOnClickListener(view -> onTipClick(view));
    }

    @Override
    public void loadData(boolean isRefresh) {
        // A load already in flight makes later calls return at once, so requests cannot stack up.
        if (isLoadingFlag()) {
            return;
        }
        setLoadingFlag(true);
        // Read before the request, so the callback checks the page this request was for.
        int page = getBaseFeedViewModel().getPage();
        ForumApi.searchTopicStatuses("猜涨跌", "", "time", getBaseFeedViewModel().getPageSize(), getBaseFeedViewModel().getCursor(), new BeanCallback<WeiboStatues>() {

            @Override
            public void reportError(String logStr, String tipStr, @Nullable Exception e) {
                handleLoadError(logStr, tipStr);
            }

            @Override
            public void onResult(WeiboStatues weiboStatues) {

                // Drops results that arrive after the fragment is no longer live.
                if (!isLive()) {
                    return;
                }

                // A null response still reaches handleStatusesResult as an empty wrapper, with
                // isBind left at its default.
                StockWeiboStatues stockWeiboStatues = new StockWeiboStatues();
                if (weiboStatues != null) {
                    stockWeiboStatues.data = weiboStatues.data;
                    stockWeiboStatues.isBind = true;

                    WeiboStatues.DataBean data = weiboStatues.data;
                    if (data != null && page == 0) {
                        lastTimestamp = weiboStatues.data.timestamp;
                    }
                }
                handleStatusesResult(stockWeiboStatues);
            }
        });
    }

    @Override
    protected void showRecyclerView() {
        noDataView.setVisibility(View.GONE);
        if (getRecyclerView() != null) {
            getRecyclerView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showLoadingState(boolean reset, boolean noData, String msg) {
        // Only reset loads change the panel; noData selects the empty-feed message, otherwise the
        // load-failed message is shown, and both leave the retry tip enabled.
        if (reset) {
            int tipMsg = R.string.tip_load_failed;
            if (noData) {
                tipMsg = R.string.tip_no_data_to_share_idea;
            }
            showStatus(false, false, tipMsg);
        }
    }

    @Override
    protected void showLoadingView(boolean isRefresh) {
        // Paging loads leave the panel alone; only a refresh shows the spinner with a disabled
        // loading tip.
        if (isRefresh) {
            showStatus(true, true, R.string.tip_loading);
        }
    }

    @Override
    protected String getStatisticsTag() {
        return "402";
    }

    @NonNull
    @Override
    public WeiboMode getWeiboMode() {
        return WeiboMode.MODE_TOPIC_HOT_STATUS;
    }
}
