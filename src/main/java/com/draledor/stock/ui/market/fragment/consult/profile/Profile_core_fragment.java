/*
 * Shows a tappable expandable list of title and text items for the stock in the fragment
 * arguments. The query starts in onCreateView and again on pull-to-refresh. The observer hands
 * each result to bindCorePoints, and both a failed request and an empty item list go through
 * hideView, which hides the root and cancels the pending statistics task. The statistics task is
 * posted after three seconds of visibility and removed when visibility ends.
 */
package com.draledor.stock.ui.market.fragment.consult.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.stock.bean.market.CorePointsBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.ExpandableLinearLayout;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.VisibleRectFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import app.api.market.ApiLocator;

import callback.ResultObserver;

import stats.F10InfoLogTask;

import handler.HandlerUtil;

@Instrumented
public class Profile_core_fragment extends VisibleRectFragment implements PtrRefresh {

    private View rootView;
    private ExpandableLinearLayout expandableLayout;
    private StockBaseInfo stockInfo;
    private F10InfoLogTask statTask;

    /**
     * Runs from onCreateView and onPtrRefresh rather than on visibility. A result goes to
     * bindCorePoints and a failure goes to hideView.
     */
    private void requestCorePoints() {
        ApiLocator.getMarketDataApi().queryByStockCode(
                stockInfo.stockCode,
                stockInfo.dataType
        ).subscribe(new ResultObserver<CorePointsBean>() {
            @Override
            public void onResult(@NonNull CorePointsBean baseArrayBean) {
                bindCorePoints(baseArrayBean);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                hideView();
            }
        });
    }

    private void bindCorePoints(CorePointsBean bean) {
        // A null bean, null items or zero items all hide the section. This check comes before the
        // activity check, so an empty result hides the section even when the fragment is detached.
        if (bean == null || bean.getItems() == null || bean.getItems().size() <= 0) {
            hideView();
            return;
        }
        // When detached, the view is left as it was, because getLayoutInflater needs a host.
        if (getActivity() == null) {
            return;
        }
        // The root is made visible before the rows are rebuilt, and clearing first keeps a refresh
        // from appending to the old rows.
        rootView.setVisibility(View.VISIBLE);
        expandableLayout.removeAllViews();
        for (int i = 0; i < bean.getItems().size(); i++) {
            LayoutInflater layoutInflater = getLayoutInflater();
            View convertView;
            // Inflation routed through the APM instrumentation
            if (!Objects.nonNull(layoutInflater)) {
                convertView = layoutInflater.inflate(R.layout.item_profile_corepoints, expandableLayout, false);
            } else {
                convertView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_profile_corepoints, expandableLayout, false);
            }
            TextView tvTitle = convertView.findViewById(R.id.title);
            TextView tvText = convertView.findViewById(R.id.text);

            // Each item is cast to CorePointsBean.Items before its title and text are read.
            tvTitle.setText(((CorePointsBean.Items) bean.getItems().get(i)).getTitle());
            tvText.setText(((CorePointsBean.Items) bean.getItems().get(i)).getText());
            expandableLayout.addItem(convertView);
        }
        // Set again on every bind, and the new listener replaces the old one, so one tap toggles
        // the layout once.
        expandableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The MethodInfo enter and end calls wrap both the toggle and the Sensors click
                // tracking.
                MethodInfo.onClickEventEnter(v, Profile_core_fragment.class);
                expandableLayout.toggle();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Removing statTask keeps a delayed stat task from firing for a section that is now hidden.
     */
    private void hideView() {
        rootView.setVisibility(View.GONE);
        HandlerUtil.getHandler().removeCallbacks(statTask);
    }

    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        } else {
            return null;
        }
    }

    /**
     * Builds the task from stockInfo on first use. It posts the task with a 3000 ms delay only
     * when the flag and isVisibleToUser() agree, and removes it in every other case.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (statTask == null) {
            statTask = new F10InfoLogTask(stockInfo.stockCode, stockInfo.dataType, "简况-核心要点");
        }
        if (isVisibleToUser && isVisibleToUser()) {
            HandlerUtil.postDelayed(statTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(statTask);
        }
    }

    @NotNull
    @Override
    public int[] getScrollableViewIds() {
        return new int[]{R.id.scrollableLayout, R.id.scroll_profile};
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_profile_core, container, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_profile_core, container, false);
        // The arguments must hold a StockBaseInfo under this key, because requestCorePoints,
        // called two lines later, reads it at once.
        stockInfo = getArguments().getParcelable("stock_base_info");
        expandableLayout = rootView.findViewById(R.id.layout);

        // The fetch starts before the view is returned, so the callbacks may arrive after the root
        // is attached.
        requestCorePoints();
        return rootView;
    }

    @Override
    public void onPtrRefresh() {
        requestCorePoints();
    }
}
