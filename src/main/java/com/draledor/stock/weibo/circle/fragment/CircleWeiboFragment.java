/*
 * Base for the circle status feeds: it stores the circle, the all-circles flag and the topic from
 * its arguments, gates loading, and leaves the request itself to subclasses. loadData returns
 * while the fragment is hidden or already loading. Otherwise it sets the loading flag and calls
 * loadList with the view model's page and page size. It also adjusts the shared loading and empty
 * views and calls setSiftEndForCoordinator on the load-more container when that container exists.
 */
package com.draledor.stock.weibo.circle.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordevo.community.R;
import com.draledor.stock.weibo.information.discuss.DiscussWeiboFragment;

// 圈子微话题流, 子类包括 最新 和 热门
public class CircleWeiboFragment extends DiscussWeiboFragment {

    protected String circleData; // 圈子数据
    protected boolean isAll; // 判定是否为全部圈子
    protected String topic; //话题

    /**
     * Keys must match those read in initData; CircleTabDetailFragment.config writes the same
     * three.
     */
    public static Bundle config(String circleData, boolean isAll, String topic) {
        Bundle bundle = new Bundle();
        bundle.putString("args_circle_data", circleData);
        bundle.putBoolean("args_circle_is_all", isAll);
        bundle.putString("args_circle_topic", topic);
        return bundle;
    }

    /**
     * After the base setup, the white empty placeholder is shown, but only if the view already
     * exists.
     */
    @Override
    protected void initLoadingView() {
        super.initLoadingView();
        if (getView() == null) return;
        getView().findViewById(R.id.empty_white_view).setVisibility(View.VISIBLE);
    }

    /**
     * 加载数据，由各个子类实现内容
     *
     * @param page     page
     * @param pageSize pageSize
     * @param isNext   isNext
     * @param isAll    isAll
     */
    protected void loadList(int page, int pageSize, boolean isNext, boolean isAll) {
    }

    @Override
    public void loadData(boolean isNext) {
        // The loading flag prevents overlapping requests; a call made during an active load is
        // dropped, not queued.
        if (!isVisible()) return;
        if (isLoadingFlag()) {
            return;
        }
        setLoadingFlag(true);
        loadList(getBaseFeedViewModel().getPage(), getBaseFeedViewModel().getPageSize(), isNext, isAll);
    }

    @Override
    protected void showLoadingView(boolean isVisiable) {
        // Only the show case is handled: the text tip is shown and the image hidden. A false
        // argument leaves the views unchanged.
        if (isVisiable) {
            showLoadingState(true, true, R.string.tip_loading);
            noDataView.findViewById(R.id.loading_tip_tv).setVisibility(View.VISIBLE);
            noDataView.findViewById(R.id.loading_iv).setVisibility(View.GONE);
        }
    }

    @Override
    protected String getStatisticsTag() {
        return "308";
    }

    @Override
    protected void initData() {
        // Without arguments the fields keep their defaults: null strings and false.
        super.initData();
        if (getArguments() != null) {
            circleData = getArguments().getString("args_circle_data");
            isAll = getArguments().getBoolean("args_circle_is_all");
            topic = getArguments().getString("args_circle_topic");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        if (getLoadMoreContainer() == null) return;
        getLoadMoreContainer().setSiftEndForCoordinator(true);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
    }
}
