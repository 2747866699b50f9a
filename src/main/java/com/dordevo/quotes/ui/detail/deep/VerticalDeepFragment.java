/*
 * Shared behaviour for a vertical order-book screen: it creates the bid and ask adapters, chooses
 * which depth exchanges to show, and lets the user switch how many price levels are shown.
 * loadDepthConfig builds exchangeConfigs from the app config, the saved selection and
 * DeepExchangeManager's permitted codes. initView prints the size of that list, so loadDepthConfig
 * has to run first for the count to be right. A level picked in the popup goes into depthCount, a
 * preference and the view model. Book levels held in bidList and askList are applied only when
 * scrolling goes idle.
 */
package com.dordevo.quotes.ui.detail.deep;

import android.widget.PopupWindow;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.IndicatorDialog.IndicatorBuilder;
import com.draledor.controls.IndicatorDialog.IndicatorPopup;
import com.draledor.controls.scroll.ScrollStateProvider;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.DeepConfigBean;
import com.draledor.stock.tool.DrawableUtils2;
import com.draledor.stock.ui.market.fragment.deep.DeepListFragment;
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import user.settings.AppSettings;
import user.settings.UserSettings;

import common.json.JsonParser;

import app.ui.click.SingleClickListener;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import com.draledor.controls.LoadingStatusView;

/**
 * @Description 垂直盘口
 */
public abstract class VerticalDeepFragment extends BaseDeepFragment implements ScrollStateProvider.ScrollIdleListener, PtrRefresh {

    private LinearLayout stallsChangeLayout;
    private ImageView stallsChangeImage;
    protected TextView exchangeNumberView;
    private View superDeepButton;
    /**
     * These are the exchanges actually shown. After loadDepthConfig this list is never empty,
     * because a single default entry is added when nothing else qualifies.
     */
    protected List<DeepConfigBean> exchangeConfigs = new ArrayList<>();
    /**
     * Holds every exchange from the app config, or the single ARCA default when the config parses
     * to an empty list.
     */
    protected List<DeepConfigBean> depthConfigs;
    /**
     * This flag is read again from QT_MERGE_KEY on each loadDepthConfig call.
     */
    protected boolean mergeEnabled;

    /**
     * Book levels held back for onScrollIdle; null means nothing is pending for that side.
     */
    protected List<BuySellEntity> bidList;
    protected List<BuySellEntity> askList;
    private IndicatorPopup stallPopup;

    /**
     * The boolean tells the adapter which side it renders: true here for bids, false below for
     * asks.
     */
    @Override
    protected DetailDeepAdapter createBidAdapter() {
        return new DetailDeepAdapter(getActivity(), true);
    }

    @Override
    protected DetailDeepAdapter createAskAdapter() {
        return new DetailDeepAdapter(getActivity(), false);
    }

    @Override
    protected void setupAdapters() {
    }

    @Override
    protected void resetDeepData() {
    }

    @Override
    protected void onViewsReady() {
        // Views are looked up before listeners are bound, because bindClickListeners uses the
        // fields that initView fills.
        initView();
        bindClickListeners();
    }

    @Override
    public void onScrollIdle() {
        // With nothing buffered there is nothing to redraw. If only one side is pending, the other
        // side is passed to setLevels as null.
        if (bidList == null && askList == null) return;
        setLevels(true, bidList);
        setLevels(false, askList);
        // Both sides are set before a single redraw. The buffers are then dropped so the next idle
        // event does not apply the same levels again.
        refreshFromLevels();
        bidList = null;
        askList = null;
    }

    protected void loadDepthConfig() {
        // An empty parse result falls back to a single ARCA entry, so depthConfigs always has at
        // least one element.
        depthConfigs = JsonParser.parseArray(AppConfigBean.getCommons().depthOrderBookerConfig, DeepConfigBean.class);
        if (CollectionUtils2.isEmptyCollection(depthConfigs)) {
            depthConfigs = new ArrayList<>();
            DeepConfigBean deepConfigBean = new DeepConfigBean();
            deepConfigBean.setCode("ARCA");
            deepConfigBean.setTopicId(String.valueOf(29));
            deepConfigBean.setMergeTopicId(String.valueOf(30));
            deepConfigBean.setName("NYSE ArcaBook");
            depthConfigs.add(deepConfigBean);
        }

        mergeEnabled = AppSettings.getInstance().hasFlag("QT_MERGE_KEY");
        // The saved selection is a set, so its order does not matter; the order of codes below
        // follows depthConfigs.
        Set<String> exchanges = UserSettings.getInstance().getFallbackStore().getStringSet("QT_EXCHANGE_KEY");
        ArrayList<String> storedExchanges = new ArrayList<>(exchanges);
        ArrayList<String> permittedExchanges = new ArrayList<>(DeepExchangeManager.selectedExchanges);
        exchangeConfigs.clear();
        CopyOnWriteArrayList<String> codes = new CopyOnWriteArrayList<>();
        for (DeepConfigBean depthConfig : depthConfigs) {
            // Only saved codes that still appear in the config are kept, in config order.
            if (storedExchanges.contains(depthConfig.getCode())) {
                codes.add(depthConfig.getCode());
            }
        }
        // The loop walks backwards so that removing an entry does not shift the ones still to be
        // checked. Codes that are not in the permitted list are dropped.
        for (int i = codes.size() - 1; i >= 0; i--) {
            String code = codes.get(i);
            if (!permittedExchanges.contains(code)) {
                codes.remove(code);
            }
        }
        // Worked case: the config has ARCA and X, the saved set is {X} and permitted is [ARCA]. X
        // is kept, then dropped as unpermitted, which leaves codes empty, so the permitted list is
        // taken whole and {ARCA} is saved.
        if (codes.size() == 0 && permittedExchanges.size() > 0) {
            codes.addAll(permittedExchanges);
        }
        // The trimmed selection overwrites the saved one, so unpermitted codes are gone by the
        // next load.
        UserSettings.getInstance().getFallbackStore().putStringSet2("QT_EXCHANGE_KEY", new HashSet<>(codes));
        // Permitted codes that are not in depthConfigs can be saved but are not shown, since only
        // config entries are added here.
        for (DeepConfigBean depthConfig : depthConfigs) {
            if (codes.contains(depthConfig.getCode())) {
                exchangeConfigs.add(depthConfig);
            }
        }
        // With no exchange that is both permitted and configured, the same default entry used
        // above is shown.
        if (exchangeConfigs.size() == 0) {
            DeepConfigBean deepConfigBean = new DeepConfigBean();
            deepConfigBean.setCode("ARCA");
            deepConfigBean.setTopicId(String.valueOf(29));
            deepConfigBean.setMergeTopicId(String.valueOf(30));
            deepConfigBean.setName("NYSE ArcaBook");
            exchangeConfigs.add(deepConfigBean);
        }
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh reloads through the view model; no local state is reset here.
        viewModel.refresh();
    }


    protected void initView() {
        superDeepButton = rootView.findViewById(R.id.super_deep);
        stallsChangeLayout = rootView.findViewById(R.id.stalls_change_layout);
        stallsChangeImage = rootView.findViewById(R.id.stalls_change);
        exchangeNumberView = rootView.findViewById(R.id.exchange_number);
        // bidEmptyView, askEmptyView and loadingView are base-class fields, filled here from
        // rootView.
        bidEmptyView = rootView.findViewById(R.id.header_left);
        askEmptyView = rootView.findViewById(R.id.header_right);
        loadingView = rootView.findViewById(R.id.loadingView);
        loadingView.setLoadingVerticalGravity(LoadingStatusView.LOADING_VERTICAL_CENTER);

        // Shows the exchange count, e.g. "(2)". It reads "(0)" if exchangeConfigs has not been
        // loaded yet.
        exchangeNumberView.setText("(" + exchangeConfigs.size() + ")");
        exchangeNumberView.setBackground(DrawableUtils2.solidRoundRectWithStroke(ResourceUtils.getColor(R.color.qt_deep_exchange_bg),
                UiUtil.dipToPxInt(2), ResourceUtils.getColor(R.color.qt_deep_exchange_stroke), 1));

        // Any depthCount other than 5, 10, 20 or 40 leaves whatever icon the layout sets.
        switch (depthCount) {
            case "5":
                stallsChangeImage.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.qt_stall_5));
                break;
            case "10":
                stallsChangeImage.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.qt_stall_10));
                break;
            case "20":
                stallsChangeImage.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.qt_stall_20));
                break;
            case "40":
                stallsChangeImage.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.qt_stall_40));
                break;
        }

    }

    protected void bindClickListeners() {
        superDeepButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the full order-book list in an activity with a title bar and passes this
                // fragment's arguments unchanged.
                new CommonActivity.ActivityBuilder()
                        .setTargetClass(DeepListFragment.class)
                        .setBundle(arguments)
                        .setTitleBar(true)
                        .start3(activity);
            }
        });

        stallsChangeLayout.setOnClickListener(
                v -> {
                    MethodInfo.onClickEventEnter(v, VerticalDeepFragment.class);
                    // The popup is shown before the click is reported, and the instrumentation
                    // calls wrap both steps.
                    showStallPopup();
                    DetailEventStatistics.trackOrderbookClick("档位");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
        );
    }

    private void showStallPopup() {
        // The row order 5, 10, 20, 40 must match the position mapping in onStallItemClick and the
        // checks in convert.
        List<Integer> resourceIds = new ArrayList<>();
        resourceIds.add(R.drawable.trad_broke_5);
        resourceIds.add(R.drawable.trad_broke_10);
        resourceIds.add(R.drawable.trad_broke_20);
        resourceIds.add(R.drawable.trad_broke_40);
        // A new popup is built on every tap and stored so that onStallItemClick can dismiss it.
        stallPopup = new IndicatorBuilder(activity)
                .width(UiUtil.dipToPxInt(70))
                .height(UiUtil.dipToPxInt(176))
                .arrowDirection(12)
                .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
                .dimEnabled(true)
                .gravity(0x2b1)
                .dimAmount(0.0f)
                .radius(8)
                .arrowRatio(0.2f)
                .layoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
                .adapter(new HeaderFooterAdapter<Integer>(activity, resourceIds, R.layout.tenstalls_pop) {
                    @Override
                    protected void convert(final ItemViewHolder holder, Integer integer) {
                        CheckBox cb = (CheckBox) holder.findView(R.id.cb);
                        cb.setBackground(ResourceUtils.getDrawable(VerticalDeepFragment.this.activity, integer));
                        // Ticks the row whose position matches the current depthCount, e.g. "20"
                        // ticks row 2.
                        switch (depthCount) {
                            case "5":
                                if (holder.getPosition() == 0) {
                                    cb.setChecked(true);
                                }
                                break;
                            case "10":
                                if (holder.getPosition() == 1) {
                                    cb.setChecked(true);
                                }
                                break;
                            case "20":
                                if (holder.getPosition() == 2) {
                                    cb.setChecked(true);
                                }
                                break;
                            case "40":
                                if (holder.getPosition() == 3) {
                                    cb.setChecked(true);
                                }
                                break;
                        }
                        holder.findView(R.id.root).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, VerticalDeepFragment.class);
                                // The holder's position is read when the click happens, not when
                                // the row was bound.
                                onStallItemClick(holder.getPosition());
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                MethodInfo.onClickEventEnd();
                            }
                        });
                    }
                }).create();
        stallPopup.setOutsideDismiss(true);
        // Every dismissal, including the one onStallItemClick triggers, runs the
        // trackSettingsSelect hook.
        stallPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                trackSettingsSelect();
            }
        });
        // The popup opens below the level icon, offset 3 dp right and 10 dp down.
        stallPopup.showAsDropDown(stallsChangeImage, UiUtil.dipToPxInt(3), UiUtil.dipToPxInt(10));
    }

    /**
     * Empty hook for subclasses, called each time the level popup closes.
     */
    protected void trackSettingsSelect() {
    }

    /**
     * Maps a popup row to a level count, then updates the icon and saves the choice under
     * defaultStallKey. A position outside 0 to 3 changes nothing. It still reports the click and sends
     * the current depthCount to the view model.
     */
    private void onStallItemClick(int position) {
        switch (position) {
            case 0:
                depthCount = "5";
                stallsChangeImage.setImageResource(R.drawable.qt_stall_5);
                PreferenceStore.getDefault().putString2(defaultStallKey, depthCount);
                break;
            case 1:
                depthCount = "10";
                stallsChangeImage.setImageResource(R.drawable.qt_stall_10);
                PreferenceStore.getDefault().putString2(defaultStallKey, depthCount);
                break;
            case 2:
                depthCount = "20";
                stallsChangeImage.setImageResource(R.drawable.qt_stall_20);
                PreferenceStore.getDefault().putString2(defaultStallKey, depthCount);
                break;
            case 3:
                depthCount = "40";
                stallsChangeImage.setImageResource(R.drawable.qt_stall_40);
                PreferenceStore.getDefault().putString2(defaultStallKey, depthCount);
                break;
        }
        // The reported label gets a level suffix, e.g. "10档" after a tap on row 1.
        StockDetailTracker.reportOrderbookClick(stockCode, stockType, "盘口-深度摆盘-档位", depthCount + "档");
        // Dismissing here also fires the dismiss listener, which runs trackSettingsSelect.
        if (stallPopup != null) {
            stallPopup.dismiss();
        }
        // The view model gets the level count last, after the icon and preference are updated.
        viewModel.resetStall(depthCount);
    }
}
