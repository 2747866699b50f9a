/*
 * Vertical crypto order-book fragment that lets the user choose how many levels to show.
 * setupViews finds the views, sets the switch icon from stallLevel and wires a click that opens a
 * popup list of five level images. Picking a row maps its position to "1", "5", "10", "20" or
 * "40", updates the icon, saves the choice under stallPrefKey and asks the view model to reset to
 * that level. Rows held in pendingBids and pendingAsks are applied once scrolling goes idle, and
 * pull-to-refresh requests fresh data.
 */
package com.hs.quotes.detail.stall.crypto;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.IndicatorDialog.IndicatorBuilder;
import com.draledor.controls.IndicatorDialog.IndicatorPopup;
import com.draledor.controls.scroll.ScrollStateProvider;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

public abstract class VerticalCryptoFragment extends BaseCryptoFragment implements ScrollStateProvider.ScrollIdleListener, PtrRefresh {

    @Override
    protected void clearStall() {
    }

    public VerticalCryptoFragment() {
        super();
    }
    @Override
    protected void setupViews() {
        initView();
        bindChangeClick();
    }

    @Override
    public void onScrollIdle() {
        // One side may still be null. setLevels ignores null, so that side keeps its cached rows
        // while the other side is replaced.
        if (pendingBids == null && pendingAsks == null) {
            return;
        }
        setLevels(true, pendingBids);
        setLevels(false, pendingAsks);
        dispatchCachedData();
        // Cleared after dispatch, so later idle callbacks do nothing until new rows are stored.
        pendingBids = null;
        pendingAsks = null;
    }
    private IndicatorPopup popup;
    private LinearLayout changeLayout;
    private ImageView changeIcon;
    protected List<StallDetailBean> pendingBids;
    protected List<StallDetailBean> pendingAsks;


    /**
     * Hook run whenever the picker popup closes, whether by a selection or an outside touch; a
     * no-op here.
     */
    protected void onPickerDismissed() {}

    protected void bindChangeClick(){
        changeLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, VerticalCryptoFragment.class);
                dispatchToggle(VerticalCryptoFragment.this);
                DetailEventStatistics.trackOrderbookClick("档位");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    protected void initView() {
        changeLayout = rootView.findViewById(R.id.stalls_change_layout);
        changeIcon = rootView.findViewById(R.id.stalls_change);
        headerLeft = rootView.findViewById(R.id.header_left);
        headerRight = rootView.findViewById(R.id.header_right);
        loadingView = rootView.findViewById(R.id.loadingView);
        loadingView.setLoadingVerticalGravity(0);

        // Positions 0 to 4 follow the same order as the picker list and applyStallLevel. A
        // stallLevel outside the five values leaves i at -1, and the icon stays as the layout set
        // it.
        int i = -1;
        switch (stallLevel) {
            case "1":
                i = 0;
                break;
            case "5":
                i = 1;
                break;
            case "10":
                i = 2;
                break;
            case "20":
                i = 3;
                break;
            case "40":
                i = 4;
                break;
        }
        switch (i) {
            case 0:
                changeIcon.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.qt_stall_1));
                break;
            case 1:
                changeIcon.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.qt_stall_5));
                break;
            case 2:
                changeIcon.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.qt_stall_10));
                break;
            case 3:
                changeIcon.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.qt_stall_20));
                break;
            case 4:
                changeIcon.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.qt_stall_40));
                break;
        }
    }

    static void dispatchToggle(VerticalCryptoFragment fragment) {
        fragment.showLevelPicker();
    }
    static void dispatchLevel(VerticalCryptoFragment fragment, int value) {
        fragment.applyStallLevel(value);
    }

    /**
     * For example, index 2 sets stallLevel to "10", shows the 10-level icon and saves "10" under
     * stallPrefKey, where notifyVisible reads it back.
     */
    private void applyStallLevel(int index) {
        String levelText;
        switch (index) {
            case 0:
                levelText = "1";
                break;
            case 1:
                levelText = "5";
                break;
            case 2:
                levelText = "10";
                break;
            case 3:
                levelText = "20";
                break;
            case 4:
                levelText = "40";
                break;
            default:
                // An out-of-range index stores nothing, but the report, popup dismissal and
                // resetStall below still run with the current level.
                levelText = null;
                break;
        }
        if (levelText != null) {
            stallLevel = levelText;
            switch (index) {
                case 0:
                    changeIcon.setImageResource(R.drawable.qt_stall_1);
                    break;
                case 1:
                    changeIcon.setImageResource(R.drawable.qt_stall_5);
                    break;
                case 2:
                    changeIcon.setImageResource(R.drawable.qt_stall_10);
                    break;
                case 3:
                    changeIcon.setImageResource(R.drawable.qt_stall_20);
                    break;
                case 4:
                    changeIcon.setImageResource(R.drawable.qt_stall_40);
                    break;
            }
            PreferenceStore.getDefault().putString2(stallPrefKey, stallLevel);
        }

        StockDetailTracker.reportOrderbookClick(stockCode, dataType, "盘口-深度摆盘-档位", stallLevel + "档");
        if (popup != null) {
            popup.dismiss();
        }
        // The view model is reset with the level in force after this call, whether or not it
        // changed.
        viewModel.resetStall(stallLevel);
    }


    private void showLevelPicker() {
        // The order of these drawables defines positions 0 to 4, which applyStallLevel and the
        // check logic below rely on. The popup height allows 44 dp per row for all five.
        List<Integer> data = new ArrayList<>();
        data.add(R.drawable.trad_broke_1);
        data.add(R.drawable.trad_broke_5);
        data.add(R.drawable.trad_broke_10);
        data.add(R.drawable.trad_broke_20);
        data.add(R.drawable.trad_broke_40);
        (popup = new IndicatorBuilder(activity).width(UiUtil.dipToPxInt(70)).height(UiUtil.dipToPxInt(44) * 5)
                .arrowDirection(12).bgColor(ResourceUtils.getColor(R.color.hs_foreground)).dimEnabled(true).gravity(689).dimAmount(0.0f).radius(8)
                .arrowRatio(0.2f).layoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
                .adapter(new HeaderFooterAdapter<Integer>(activity, data, R.layout.tenstalls_pop) {
                    @Override
                    protected void convert(final ItemViewHolder holder, Integer item) {
                        CheckBox cb = (CheckBox) holder.findView(R.id.cb);
                        cb.setBackground(ResourceUtils.getDrawable(VerticalCryptoFragment.this.activity, item));
                        // Only the row whose position matches the current stallLevel is set
                        // checked.
                        switch (stallLevel) {
                            case "1":
                                if (holder.getPosition() == 0) cb.setChecked(true);
                                break;
                            case "5":
                                if (holder.getPosition() == 1) cb.setChecked(true);
                                break;
                            case "10":
                                if (holder.getPosition() == 2) cb.setChecked(true);
                                break;
                            case "20":
                                if (holder.getPosition() == 3) cb.setChecked(true);
                                break;
                            case "40":
                                if (holder.getPosition() == 4) cb.setChecked(true);
                                break;
                        }
                        holder.findView(R.id.root).setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, VerticalCryptoFragment.class);
                                // The row position becomes the level index that applyStallLevel
                                // maps to a level value.
                                dispatchLevel(VerticalCryptoFragment.this, holder.getPosition());
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                MethodInfo.onClickEventEnd();
                            }
                        });
                    }
                }).create()).setOutsideDismiss(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPickerDismissed();
            }
        });
        // Anchored below the switch icon with a small dp offset.
        popup.showAsDropDown(changeIcon, UiUtil.dipToPxInt(3), UiUtil.dipToPxInt(10));
    }


    //下拉刷新
    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh uses the same refresh request as the timer tick in the base fragment.
        viewModel.refreshStall();
    }
}
