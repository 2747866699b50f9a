/*
 * News tab of an IPO details screen. It hosts a NewsFragment built from this fragment's arguments
 * and reflects that child's loaded data in a LoadingStatusView: null means failed, empty means
 * empty, anything else means success. Retrying from the failed state, or pulling to refresh, asks
 * the child to refresh. When the parent is an IPODetailsTabFragment, that parent's scroll offset
 * decides whether a pull may start.
 */
package com.dordevo.ipo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipo.fragment.IPODetailsTabFragment;
import com.dordevo.ipos.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.base.view.IView;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.market.fragment.consult.NewsFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import base.presenter.Presenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 新股详情资讯
 */
@Instrumented
public class IPONewsFragment extends LazyFragment<Presenter<IView>> {
    private LoadingStatusView loadingStatusView;

    private NewsFragment newsFragment;
    private View recycleView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 通过 Welvilio 埋点加载布局
        if (!Objects.nonNull(inflater)) {
            return inflater.inflate(R.layout.ipo_news_fragment, container,
                    false);
        }
        return XMLParseInstrumentation.inflate(inflater, R.layout.ipo_news_fragment, container,
                false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingStatusView = view.findViewById(R.id.emptyView);
        // Starts in the success state, so no placeholder shows before the child's first data
        // callback.
        loadingStatusView.success();
        View emptyImageView = loadingStatusView.findViewById(R.id.layout_empty);
        // The cast assumes the empty layout's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyImageView.getLayoutParams();

        // Moves the empty placeholder from the centre to top-centre, 50dp below the top.
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0,
                UiUtil.dipToPxInt(50), 0, 0);
        emptyImageView.setLayoutParams(layoutParams);

        // The child receives this fragment's arguments as they are.
        newsFragment = NewsFragment.newInstance(false, getArguments(), "102");
        getChildFragmentManager().beginTransaction().replace(R.id.container, newsFragment).commit();
        // Every data callback from the child updates the status view.
        newsFragment.setListener(datas -> updateLoadingStatus(datas));
        loadingStatusView.setOnLoadingFailedListener(v -> onRetryClicked(v));

        PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The recycle view is looked up on the first pull check and then cached.
                if (recycleView == null)
                    recycleView = content.findViewById(R.id.recycle);
                Fragment parent = getParentFragment();
                // Inside IPODetailsTabFragment, a pull may start only when the parent's scroll
                // offset is zero or more. Otherwise the default check on the recycle view decides.
                if (parent instanceof IPODetailsTabFragment) {
                    return ((IPODetailsTabFragment) parent).getScrollOffset() >= 0;
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                newsFragment.onRefresh();
                Objects.requireNonNull(frame);
                // The refresh header closes after a fixed one second, whether or not the news has
                // finished loading.
                frame.postDelayed(() -> frame.refreshComplete(), TimeUnit.SECONDS.toMillis(1));
            }
        });
    }

    /**
     * Maps the child's result to a status: null to failed, an empty list to empty, and anything
     * else to success.
     */
    private void updateLoadingStatus(List datas) {
        if (datas == null) {
            loadingStatusView.failed();
        } else if (datas.isEmpty()) {
            loadingStatusView.empty();
        } else {
            loadingStatusView.success();
        }
    }

    @SensorsDataInstrumented
    private void onRetryClicked(View v) {
        MethodInfo.onClickEventEnter(v, IPONewsFragment.class);
        // Asks the child to reload and switches the status view to loading until the next data
        // callback.
        newsFragment.onRefresh();
        loadingStatusView.loading();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public boolean parseArgs(Context ctx, @NonNull Bundle args) {
        // The quote font change is applied before the base class parses the arguments; the base
        // class's result is returned.
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(ctx, args);
    }
}
