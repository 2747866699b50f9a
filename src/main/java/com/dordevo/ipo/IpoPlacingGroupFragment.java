/*
 * Shows a list of placing-group rows for the code passed in the fragment arguments, under a header
 * whose horizontal scroll view is linked to the per-row scroll views. newInstance stores the code
 * in a Bundle, and initViews reads it back, inflates the header, wires the scroll listeners and
 * attaches the allocation-ratio click. onRefresh calls loadPlacingGroup, which queries the finance
 * API and hands the result to QueryCallback. That callback calls back into this fragment for the
 * error, empty or data state, and convertItem then binds each bean to a row.
 */
package com.dordevo.ipo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import app.ipo.ApiProvider;
import adapter.ItemViewHolder;
import base.presenter.Presenter;
import com.dordevo.ipo.bean.IpoPlacingGroupBean;
import com.dordevo.ipos.R;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class IpoPlacingGroupFragment<P extends Presenter> extends RecyclerFragment<IpoPlacingGroupBean, P> {

    /**
     * isHeaderScrolling is only ever cleared, by resetHeaderScrollingTask; isRecyclerScrolling is
     * true while the list's scroll state is anything but idle.
     */
    private boolean isHeaderScrolling, isRecyclerScrolling;
    private ScrollItemView headerScrollView;
    private LinearLayout allocationRatioLayout;
    private RationResultUI rationResultUi;

    private String placingGroupCode;
    /**
     * Kept in a field so that the same instance can be removed and reposted, which makes the reset
     * a debounce.
     */
    private Runnable resetHeaderScrollingTask = new Runnable() {
        @Override
        public void run() {
            isHeaderScrolling = false;
        }
    };

    /**
     * The bundle key must match the one read in initViews, or placingGroupCode stays null.
     */
    public static IpoPlacingGroupFragment newInstance(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("ipo_placing_group_code", code);
        IpoPlacingGroupFragment fragment = new IpoPlacingGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    RationResultUI getRationResultUi() {
        return rationResultUi;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ipo_placing_group_base_recycler_list;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // Without arguments, placingGroupCode stays null and is passed to the query as it is.
        if (getArguments() != null) {
            placingGroupCode = getArguments().getString("ipo_placing_group_code");
        }
        // The host activity must implement RationResultUI, or this cast fails; QueryCallback
        // reaches it through getRationResultUi.
        rationResultUi = ((RationResultUI) getActivity());
        // The root is passed only for layout params (attachToRoot is false); the header is added
        // later through inflateTopLayout.
        View headerView = XMLParseInstrumentation.inflate(getLayoutInflater(), R.layout.ipo_head_placing_group, (ViewGroup) root, false);
        headerScrollView = headerView.findViewById(R.id.hsv_header);
        allocationRatioLayout = headerView.findViewById(R.id.allocationRatio);
        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                isRecyclerScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        // view type 257 keeps up to 20 recycled rows
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        // Hands the row scroll view id and the header scroll view to the base-class scroll helper
        // before the header gets its own listener.
        initScrollHelper(R.id.hsv_item, headerScrollView);
        headerScrollView.addOnScrollChangeListener(this::onHeaderScrollChanged);
        inflateTopLayout(headerView);
        allocationRatioLayout.setOnClickListener(this::onAllocationRatioClick);
    }

    /**
     * Each scroll change cancels the pending reset and posts it again, so the flag clears 500 ms
     * after the last change; changes at 0 ms and 300 ms clear it at 800 ms.
     */
    private void onHeaderScrollChanged(View v, int scrollX, int scrollY,
                                       int prevScrollX, int prevScrollY) {
        headerScrollView.removeCallbacks(resetHeaderScrollingTask);
        headerScrollView.postDelayed(resetHeaderScrollingTask, 500L);
    }

    @Override
    public void onRefresh() {
        loadPlacingGroup();
    }

    @Override
    protected int getLoadMode() {
        return 0;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.ipo_item_placing_group;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, IpoPlacingGroupBean bean) {
        // Group "0" and group "1" each get their own badge background and text; any other value,
        // blank included, hides the badge.
        if (StringUtils2.isEqualNonBlank("0", bean.getGroup())) {
            holder.setViewVisibility(R.id.placing_group_group, View.VISIBLE);
            holder.setBackgroundRes(R.id.placing_group_group, R.drawable.ipo_bg_result_jia);
            holder.setText3(R.id.placing_group_group, ResourceUtils.getStringById(R.string.ipo_result_jia));
        } else if (StringUtils2.isEqualNonBlank("1", bean.getGroup())) {
            holder.setViewVisibility(R.id.placing_group_group, View.VISIBLE);
            holder.setBackgroundRes(R.id.placing_group_group, R.drawable.ipo_bg_result_yi);
            holder.setText3(R.id.placing_group_group, ResourceUtils.getStringById(R.string.ipo_result_yi));
        } else {
            holder.setViewVisibility(R.id.placing_group_group, View.GONE);
        }

        // Blank fields in this block show "--" instead of an empty cell.
        holder.setText3(R.id.placing_group_applyQuantity, StringUtils2.isBlank(bean.getApplyQuantity()) ? "--" : bean.getApplyQuantity());
        holder.setText3(R.id.placing_group_applyNumber, StringUtils2.isBlank(bean.getApplyUserNumbers()) ? "--" : bean.getApplyUserNumbers());
        // The unit suffix is added only outside English, and only to a non-blank hit lot; a blank
        // value shows a bare "--".
        holder.setText3(R.id.placing_group_hitLot, StringUtils2.isBlank(bean.getHitLot()) ? "--" : bean.getHitLot() + (LanguageUtils.isEnglishSelected() ? "" : getString(R.string.stock_a)));
        // The ratio string goes through parseDoubleOrZero and is then formatted as a percentage
        // with two decimal places.
        holder.setText3(R.id.placing_group_hitRatio, !StringUtils2.isBlank(bean.getHitRatio()) ? StringUtils2.formatPercentFromRatio(StringUtils2.parseDoubleOrZero(bean.getHitRatio()), 2) : "--");
        // The remark has no placeholder, so a blank remark is shown as it comes.
        holder.setText3(R.id.placing_group_remark, bean.getRemark());
    }

    private void loadPlacingGroup() {
        // QueryCallback receives the result and decides between the error, empty and data views.
        ApiProvider.getFinanceApi().queryIpoPlacingGroup(null, placingGroupCode)
                .subscribe(new QueryCallback(this));
    }

    @SensorsDataInstrumented
    private void onAllocationRatioClick(View v) {
        // The enter and end instrumentation calls bracket the handler and the tracking call, so
        // the end call must stay last.
        MethodInfo.onClickEventEnter(v, IpoPlacingGroupFragment.class);
        showRuleDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void showRuleDialog() {
        DialogWidget dialog = new DialogWidget(activity);
        dialog.showCustomView("", true, false, XMLParseInstrumentation.inflate(activity, R.layout.dialog_placing_group, null));
        // The only button just dismisses the dialog, which is built fresh on every click.
        dialog.setRightButton(ResourceUtils.getStringById(R.string.common_dialog_tittle_know), v -> {
            MethodInfo.onClickEventEnter(v, IpoPlacingGroupFragment.class);
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        dialog.show();
    }
}
