/*
 * Hosts the option-change screen by reading its arguments on attach and building three child
 * fragments on view creation: statistics, a filter header and the paged list. When the header
 * reports a confirmed filter, the list reloads. When OptionChainUtils.isOptionChainEnabled()
 * returns true, a permission prompt is shown and the app bar and list are hidden; otherwise the
 * reverse. Permission changes and visibility changes both refresh the delay indicator, and each
 * visibility change also sends a view-tracking event. refreshData and setStockCode let an outer
 * screen push a new stock or force a reload through the held children.
 */
package com.draledor.stock.ui.market.optionchain.changed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.hs.quotes.common.util.OptionQuoteHelper;
import com.dordevo.quotes.R;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils;
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Unit;

@Instrumented
public class OptionChangeFragment extends LazyFragment
        implements OptionChangeListFragment.OnLoadedListener, View.OnClickListener {

    /**
     * Public so the list child can copy it directly in its own onCreateView; it stays null if no
     * arguments were supplied.
     */
    public String stockCode;
    public String stockName;
    public int dataType;
    /**
     * Handed to the list fragment when the view is built and cleared once the page is hidden, so
     * later view events carry null.
     */
    private String fromParam;

    private LinearLayout permissionLayout;
    private TextView permissionText;
    private AppBarLayout appBar;
    private FrameLayout listContainer;
    private View delayView;
    private OptionChangeHeaderFragment headerFragment;
    private OptionChangeListFragment listFragment;

    /**
     * Only the statistics child is added with a tag; refreshData finds it through the child
     * fragment manager by this tag.
     */
    private final String statisticsTag = "tag_statistics_fragment";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_option_changed;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onLoaded() {
    }

    /**
     * Arguments are read here, before onViewCreated, so stockCode and fromParam are already set
     * when the children are created; missing keys leave null strings and a zero dataType.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            stockCode = getArguments().getString("stock_code");
            dataType = getArguments().getInt("data_type");
            stockName = getArguments().getString("stock_name");
            fromParam = getArguments().getString("param_from");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and end hooks bracket the tap for click tracking; setting this listener also
        // makes the permission layout consume taps that would otherwise reach views behind it.
        MethodInfo.onClickEventEnter(v, OptionChangeFragment.class);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        permissionLayout = view.findViewById(R.id.get_permission);
        permissionText = view.findViewById(R.id.permission_tv);
        appBar = view.findViewById(R.id.bar_option_changed_root);
        listContainer = view.findViewById(R.id.fl_qt_option_change_list);
        delayView = view.findViewById(R.id.delayView);

        // The header's callback reads listFragment when it fires, not now, so it reaches the list
        // assigned just below; the null check covers a callback that arrives before that.
        headerFragment = new OptionChangeHeaderFragment();
        headerFragment.setListener(new OptionChangeHeaderFragment.OnFilterConfirmedListener() {
            @Override
            public void onFilterConfirmed() {
                if (listFragment != null) {
                    listFragment.reload();
                }
            }
        });
        listFragment = new OptionChangeListFragment();
        listFragment.setListener(this);
        // Must run before any later visibility change, because notifyVisible clears fromParam when
        // the page is hidden.
        listFragment.setFromParam(fromParam);
        ChangeStatisticsFragment statisticsFragment = new ChangeStatisticsFragment();
        statisticsFragment.setStockCode(stockCode);
        // The statistics child receives this fragment's own argument bundle as well as the stock
        // code set directly on it.
        if (getArguments() != null) {
            statisticsFragment.setArguments(getArguments());
        }
        // All three children are replaced on each view creation, so a recreated view gets fresh
        // instances rather than the old ones.
        replaceChildFragment(R.id.change_statistics, statisticsFragment, statisticsTag, false);
        replaceChildFragment(R.id.fl_qt_option_change_header, headerFragment, null, false);
        replaceChildFragment(R.id.fl_qt_option_change_list, listFragment, null, false);

        if (OptionChainUtils.INSTANCE.isOptionChainEnabled()) {
            permissionLayout.setVisibility(View.VISIBLE);
            appBar.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            // Only the permission text opens the quote statement; the surrounding layout's
            // listener just records the tap.
            permissionLayout.setOnClickListener(this);
            permissionText.setOnClickListener(this::onPermissionTipClick);
        } else {
            permissionText.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.GONE);
            appBar.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.VISIBLE);
        }
        // Posting defers the read until after the next layout pass, when the list container has a
        // measured height; read directly here it would still be zero.
        listContainer.post(this::syncHeaderHeight);

        registerPermissionMonitor();
    }

    private void registerPermissionMonitor() {
        PermissionsKt.monitorPermissions(this, this::onPermissionChanged);
    }

    /**
     * Only the current US-option permission updates the delay indicator; null is returned because
     * the Kotlin callback expects Unit.
     */
    private Unit onPermissionChanged(PermissionType permissionType, Boolean result) {
        if (permissionType == PermissionType.CurrentUsOption.INSTANCE) {
            OptionQuoteHelper.INSTANCE.updateVisibility(delayView);
        }
        return null;
    }

    @SensorsDataInstrumented
    private void onPermissionTipClick(@NonNull View view) {
        MethodInfo.onClickEventEnter(view, OptionChangeFragment.class);
        OptionChainUtils.INSTANCE.openQuoteStatement(getActivity());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void syncHeaderHeight() {
        headerFragment.setListHeight(listContainer.getHeight());
    }

    /**
     * If the list child does not exist yet, only the field changes, and the list copies it from
     * this fragment when it creates its view.
     */
    public void setStockCode(String code) {
        stockCode = code;
        if (listFragment != null) {
            listFragment.setStockCode(code);
        }
    }

    @Override
    protected void notifyVisible(boolean isVisibleToUser) {
        super.notifyVisible(isVisibleToUser);
        // Clearing before the report means the hide event and every later show event carry null,
        // so the source is reported with at most one show.
        if (!isVisibleToUser) {
            fromParam = null;
        }
        OptionQuoteHelper.INSTANCE.updateVisibility(delayView);
        OptionSensorManager.trackOptionDetailView(
                "期权异动",
                fromParam,
                stockCode
        );
    }

    /**
     * The statistics child is looked up by tag because no field holds it; anything else found
     * under that tag is ignored.
     */
    public void refreshData() {
        if (listFragment != null) {
            listFragment.reload();
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(statisticsTag);
        if (fragment instanceof ChangeStatisticsFragment) {
            ((ChangeStatisticsFragment) fragment).updateStockCode(stockCode);
        }
    }

}
