/*
 * Shows a ranked list of options fetched page by page from the ranking API and lets the user
 * re-sort it by clicking column icons in one of two header layouts, a detailed one and a simple
 * one, chosen by listType. Each sort handler updates the shared orderKey, pendingOrderKey and
 * descending2 fields and then calls onRefresh. loadData, onLoadMore and onLoadingTimeout all read
 * those fields plus marketType to build the request and hand the results to the refresh, load-more
 * and reload callbacks. convertItem reads the same fields when binding rows, to choose the layout
 * and the highlighted column, and a row click opens that option's detail page.
 */
package com.draledor.stock.ui.market.optionchain;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.hs.quotes.common.util.OptionQuoteHelper;
import com.hs.quotes.common.util.PermissionChecker;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.market.OptionChainListItemBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.ui.base.ReactRecyclerFragment;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.optionchain.util.OptionChangeInfo;
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import app.network2.NoticeCondition;
import app.network2.NoticeFilter;
import app.quotes.AppConfig;
import app.api.market.ApiLocator;
import adapter.ItemViewHolder;
import base.presenter.Presenter;
import router.ProviderHub;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class OptionChainListFragment extends ReactRecyclerFragment<OptionChainListItemBean, Presenter>
        implements NoticeCondition, OnFilterListener {


    private View detailHeader;
    private View simpleHeader;
    private OrderIconTextView volumeOrderIcon;
    private OrderIconTextView openInterestOrderIcon;
    private OrderIconTextView volumeValueOrderIcon;
    private OrderIconTextView openInterestValueOrderIcon;
    private OrderIconTextView openInterestRatioOrderIcon;
    private OrderIconTextView pcrOrderIcon;
    private OrderIconTextView vixOrderIcon;
    private OrderIconTextView pcrSimpleOrderIcon;
    private OrderIconTextView vixSimpleOrderIcon;
    /**
     * Sort key sent to the API. It is set from the clicked icon's tag, and convertItem compares it
     * with each detail icon's tag to decide which column to highlight.
     */
    private String orderKey = "volume";
    private String pendingOrderKey = "volume";//切回详细模式时恢复的排序key
    /**
     * Market filter passed with every request. It is changed by parseArgs and by onFilter (index
     * 0), and notifyVisible reports it to analytics as 1 when it is "all" and as 2 otherwise.
     */
    private String marketType = "all";
    private View delayView;
    /**
     * Sort direction for every request: true sends "DESC" and false sends "ASC".
     */
    private boolean descending2 = true;
    private int listType = 0;//0详细模式 1简洁模式
    /**
     * Every sort icon from both header layouts. The sort handlers walk this list to clear the
     * icons that were not clicked, so an icon left out of it would keep showing a stale arrow.
     */
    private List<View> orderIcons = new ArrayList<>();

    /**
     * Clears every icon's arrow, then calls setDescOnly(true) on the four volume and open-interest
     * icons. It finally shows a descending arrow on both volume icons, which matches the default
     * "volume" key. It must run after orderIcons has been filled.
     */
    private void initOrderIcons() {
        for (View orderIcon : orderIcons) {
            ((OrderIconTextView) orderIcon).setOrderType2(null);
        }
        volumeOrderIcon.setDescOnly(true);
        volumeValueOrderIcon.setDescOnly(true);
        openInterestValueOrderIcon.setDescOnly(true);
        openInterestOrderIcon.setDescOnly(true);

        volumeOrderIcon.setOrderType2(true);
        volumeValueOrderIcon.setOrderType2(true);
    }


    private void monitorPermissions() {
        // Registers onPermissionChanged so the delay banner is updated when permissions change. It
        // is called from initViews after delayView has been found, because the callback uses that
        // view.
        PermissionsKt.monitorPermissions(this, this::onPermissionChanged);
    }


    /**
     * On becoming visible, re-runs the click handler for the current sort so the icon state is
     * restored and the list is refreshed. A "volume" key goes through the volume handler, and any
     * other key goes through the open-interest handler. When hidden, it calls loadData instead. In
     * both cases it logs the list view and updates the delay banner.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        if (visible) {
            if (TextUtils.equals(orderKey, "volume")) {
                onVolumeSortClick(volumeOrderIcon);
            } else {
                onOpenInterestSortClick(openInterestOrderIcon);
            }
        } else {
            loadData();
        }
        OptionSensorManager.trackOptionListView("流动性榜", marketType.equals("all") ? 1 : 2, null);
        OptionQuoteHelper.INSTANCE.updateVisibility(delayView);
    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    /**
     * Binds one row for the current listType, showing the matching row layout and header and
     * hiding the other. Because of this, the headers only switch once at least one row has been
     * bound. A data type of 0 falls back to 20000 for both the detail link and the stock info
     * view.
     */
    @Override
    protected void convertItem(ItemViewHolder holder, OptionChainListItemBean item) {
        int dataType = item.getDataType() == 0 ? 20000 : item.getDataType();
        if (listType == 0) {//详细模式
            detailHeader.setVisibility(View.VISIBLE);
            simpleHeader.setVisibility(View.GONE);
            holder.setViewVisibility(R.id.item_simple, View.GONE);
            holder.setViewVisibility(R.id.item_detail, View.VISIBLE);
            TextView tvIndex = holder.findView(R.id.tv_option_index);
            // The rank badge shows the 1-based position, so position 0 shows "1".
            tvIndex.setText(TextFormatUtils.toStringOrEmpty(holder.getPosition() + 1));
            GradientDrawable drawable = (GradientDrawable) tvIndex.getBackground();
            // The first three ranks each get their own colour from the array, and every later rank
            // shares the fourth. For example, position 5 (rank 6) uses index 3, so the array needs
            // at least four entries.
            if (holder.getPosition() < 3) {
                drawable.setColor(ResourceUtils.getIntArray2(R.array.qt_option_item_index_colors)[holder.getPosition()]);
            } else {
                drawable.setColor(ResourceUtils.getIntArray2(R.array.qt_option_item_index_colors)[3]);
            }
            // Badge corners are 4dp, converted to pixels for the current screen.
            drawable.setCornerRadius(UiUtil.dipToPx(activity, 4));
            holder.setText3(R.id.tv_option_name, item.getCnName());
            RiseFallTextView tvLastPrice = holder.findView(R.id.tv_last_price);
            RiseFallTextView tvHighAndLowLimited = holder.findView(R.id.tv_rise_fall_rate);
            tvLastPrice.setText(TextFormatUtils.orDoubleDash(TextFormatUtils.toStringOrEmpty(item.getLastPrice())));
            // When a change rate is present, it is shown as a signed percent, and both the price
            // and the rate take their colour from it through setTextColorByRefer. Without a rate,
            // the rate cell shows "--".
            if (item.getHighAndLowLimited() != null) {
                String rate = TextFormatUtils.toStringOrEmpty(item.getHighAndLowLimited());
                tvHighAndLowLimited.setText(TextFormatUtils.signedPercentOrFallback(rate, "--"));
                tvLastPrice.setTextColorByRefer(rate);
                tvHighAndLowLimited.setTextColorByRefer(rate);
            } else {
                tvHighAndLowLimited.setText("--");
            }
            TextView tvOpenIntValue = holder.findView(R.id.tv_open_int_value);
            TextView tvOpenInt = holder.findView(R.id.tv_open_int);
            tvOpenIntValue.setText(item.getOpenInterest());
            // Each column is highlighted when orderKey equals the tag of that column's
            // detail-header icon, so the icon tags must match the keys the sort handlers store.
            highlightColumn(tvOpenInt, tvOpenIntValue, orderKey.equals(openInterestValueOrderIcon.getTag()));
            TextView tvVolume = holder.findView(R.id.tv_volume);
            TextView tvVolumeValue = holder.findView(R.id.tv_volume_value);
            tvVolumeValue.setText(item.getVolume());
            highlightColumn(tvVolume, tvVolumeValue, orderKey.equals(volumeValueOrderIcon.getTag()));
            TextView tvPcr = holder.findView(R.id.tv_pcr);
            TextView tvPcrValue = holder.findView(R.id.tv_pcr_value);
            tvPcrValue.setText(TextFormatUtils.orDoubleDash(item.getSellToBuyRatio()));
            highlightColumn(tvPcr, tvPcrValue, orderKey.equals(pcrOrderIcon.getTag()));
            TextView tvVix = holder.findView(R.id.tv_vix);
            TextView tvVixValue = holder.findView(R.id.tv_vix_value);
            tvVixValue.setText(TextFormatUtils.orDoubleDash(item.getVix()));
            highlightColumn(tvVix, tvVixValue, orderKey.equals(vixOrderIcon.getTag()));
        } else {//简洁模式
            simpleHeader.setVisibility(View.VISIBLE);
            detailHeader.setVisibility(View.GONE);
            holder.setViewVisibility(R.id.item_detail, View.GONE);
            holder.setViewVisibility(R.id.item_simple, View.VISIBLE);
            StockBaseInfoView baseInfoView = holder.findView(R.id.stock_base);
            // The permission flag passed here is the negation of hasPermissionQ, and it is re-read
            // on every bind.
            baseInfoView.setStockBaseInfo(item.getCnName(), item.getSecurityCode(), dataType,
                    null, "", false, !PermissionChecker.INSTANCE.hasPermissionQ(), false,
                    true, false, true);
            TextView tvItem1 = holder.findView(R.id.volume_tv);
            tvItem1.setText(item.getVolume());
            TextView tvItem2 = holder.findView(R.id.openInterest_tv);
            tvItem2.setText(item.getOpenInterest());
            holder.setText3(R.id.tv_pcr0, TextFormatUtils.orDoubleDash(item.getSellToBuyRatio()));
            holder.setText3(R.id.tv_vix0, TextFormatUtils.orDoubleDash(item.getVix()));
            holder.setText3(R.id.openInterest_ratio_tv, TextFormatUtils.orDoubleDash(item.getOpenInterestPcr()));
        }
        // The same listener is set on the whole row and on hsv_item, so taps on either open the
        // detail page.
        View.OnClickListener listener = v -> onItemClick(item, dataType, v);
        holder.getItemView().setOnClickListener(listener);
        holder.setOnClickListener2(R.id.hsv_item, listener);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_item_option_chain_container;
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.qt_option_chain_list_header_container;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    protected void setupOrderViews() {

    }

    /**
     * Switches between detailed (0) and simple (1) mode by rebinding all rows. If the current key
     * is "openinterestpcr" when switching to detailed mode, it replays a click on the icon for
     * pendingOrderKey, and an unknown key falls back to volume. Because onRatioSortClick leaves
     * pendingOrderKey alone, this restores the sort that was in use before the ratio sort.
     */
    public void setListType(int listType) {
        this.listType = listType;
        adapter.notifyDataSetChanged();
        if (this.listType == 0 && TextUtils.equals(orderKey, "openinterestpcr")) {
            if (TextUtils.equals(pendingOrderKey, "volume")) {
                volumeOrderIcon.performClick();
            } else if (TextUtils.equals(pendingOrderKey, "openInterest")) {
                openInterestOrderIcon.performClick();
            } else if (TextUtils.equals(pendingOrderKey, "selltobuyratio")) {
                // Restoring "selltobuyratio" or "vix" clicks the simple-header icon. Through
                // applySort, that click also updates the linked detail icon and toggles the
                // direction from the icon's current arrow.
                pcrSimpleOrderIcon.performClick();
            } else if (TextUtils.equals(pendingOrderKey, "vix")) {
                vixSimpleOrderIcon.performClick();
            } else {
                volumeOrderIcon.performClick();
            }
        }
    }

    /**
     * Sixty seconds, returned as 60000 milliseconds.
     */
    @Override
    protected long getRefreshTimeout() {
        return TimeUnit.SECONDS.toMillis(60);
    }

    @Override
    protected int getLayoutRes() {

        return R.layout.qt_base_recyler_ptr_loadmore_delay;
    }

    /**
     * Finds the sort icons of both header variants, registers them in orderIcons, resets their
     * state and wires their click handlers before the base class finishes with the layout. The two
     * volume icons share one handler, and so do the two open-interest icons. Each PCR and VIX icon
     * has its own handler, which links it to its counterpart in the other header.
     */
    @Override
    protected View inflateTopLayout(View layout) {

        detailHeader = layout.findViewById(R.id.header_detail);
        simpleHeader = layout.findViewById(R.id.header_simple);

        volumeOrderIcon = layout.findViewById(R.id.volume_iv);
        openInterestOrderIcon = layout.findViewById(R.id.openInterest_iv);
        pcrSimpleOrderIcon = layout.findViewById(R.id.iv_pcr0);//简洁模式
        vixSimpleOrderIcon = layout.findViewById(R.id.iv_vix0);//简洁模式

        volumeValueOrderIcon = layout.findViewById(R.id.iv_volume);
        openInterestValueOrderIcon = layout.findViewById(R.id.iv_open_interest);
        openInterestRatioOrderIcon = layout.findViewById(R.id.openInterest_ratio_iv);
        pcrOrderIcon = layout.findViewById(R.id.iv_pcr);
        vixOrderIcon = layout.findViewById(R.id.iv_vix);

        orderIcons.add(volumeOrderIcon);
        orderIcons.add(openInterestOrderIcon);

        orderIcons.add(volumeValueOrderIcon);
        orderIcons.add(openInterestValueOrderIcon);
        orderIcons.add(pcrOrderIcon);
        orderIcons.add(vixOrderIcon);

        orderIcons.add(pcrSimpleOrderIcon);//简洁模式
        orderIcons.add(vixSimpleOrderIcon);//简洁模式
        orderIcons.add(openInterestRatioOrderIcon);//简洁模式

        // Must come after the adds above, since initOrderIcons walks orderIcons.
        initOrderIcons();

        volumeOrderIcon.setOnClickListener(this::onVolumeSortClick);
        volumeValueOrderIcon.setOnClickListener(this::onVolumeSortClick);
        openInterestRatioOrderIcon.setOnClickListener(this::onRatioSortClick);
        openInterestOrderIcon.setOnClickListener(this::onOpenInterestSortClick);
        openInterestValueOrderIcon.setOnClickListener(this::onOpenInterestSortClick);
        pcrSimpleOrderIcon.setOnClickListener(this::onSimplePcrSortClick);
        vixSimpleOrderIcon.setOnClickListener(this::onSimpleVixSortClick);
        pcrOrderIcon.setOnClickListener(this::onPcrSortClick);
        vixOrderIcon.setOnClickListener(this::onVixSortClick);

        return super.inflateTopLayout(layout);
    }


    @Override
    protected void initViews(View root) {
        // delayView is looked up after super.initViews and before monitorPermissions, because the
        // permission callback updates it.
        super.initViews(root);
        delayView = root.findViewById(R.id.delayView);
        monitorPermissions();
    }

    @Override
    public boolean needShow() {
        return NoticeFilter.allowNotice(this);
    }

    /**
     * Drops the icon references on destroy; the null check lets this run a second time without
     * failing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderIcons != null) {
            orderIcons.clear();
            orderIcons = null;
        }
    }

    /**
     * Only filter index 0 carries a market type, and other indices are ignored. When the fragment
     * is not visible, the new value simply waits for the next load, such as the one notifyVisible
     * triggers.
     */
    @Override
    public void onFilter(@NotNull String name, int index) {
        if (index == 0) {
            this.marketType = name;
            if (isEffectivelyVisible()) {
                onRefresh();
            }
        }
    }

    /**
     * Requests more rows in the current sort, direction and market, passing lastPageStart and
     * preloadThreshold in the argument positions where loadData passes loadedCount and pageSize.
     * OptionChainLoadMoreCallback appends the result.
     */
    @Override
    public void onLoadMore() {
        ApiLocator.getIpoApi().listUsOptionRankingList(orderKey, lastPageStart, preloadThreshold,
                        descending2 ? "DESC" : "ASC", marketType)
                .subscribe(new OptionChainLoadMoreCallback(this));
    }

    /**
     * market_type has no default and is read as given. orderKey defaults to "volume" and list_type
     * defaults to detailed mode, and the method returns true for any bundle.
     */
    @Override
    public boolean parseArgs(Context context, @NonNull Bundle arguments) {

        marketType = arguments.getString("market_type");
        orderKey = arguments.getString("orderKey", "volume");
        listType = arguments.getInt("list_type", 0);
        return true;

    }

    /**
     * After a loading timeout, re-requests only the rows currently on screen, starting at
     * firstVisibleIndex for visibleCount rows. OptionChainReloadCallback then swaps those rows
     * into the list.
     */
    @Override
    protected void onLoadingTimeout() {
        ApiLocator.getIpoApi().listUsOptionRankingList(orderKey, firstVisibleIndex, visibleCount, descending2 ? "DESC" : "ASC", marketType)
                .subscribe(new OptionChainReloadCallback(this));
    }

    /**
     * Requests rows starting at loadedCount, pageSize at a time, using the current sort, direction
     * and market. OptionChainRefreshCallback passes the rows to onDataLoaded and shows an error
     * only if the first page fails.
     */
    @Override
    protected void loadData() {

        ApiLocator.getIpoApi().listUsOptionRankingList(orderKey, loadedCount, pageSize,
                        descending2 ? "DESC" : "ASC", marketType)
                .subscribe(new OptionChainRefreshCallback(this));
    }

//============================================点击事件=====================================================

    @SensorsDataInstrumented
    private void onItemClick(OptionChainListItemBean item, int dataType, View v) {
        // Opens the detail page for the tapped option, passing the activity's page-content bundle
        // plus a new OptionChangeInfo. It then records the item click and the list click for
        // analytics, with the enter and end calls bracketing the whole handler.
        MethodInfo.onClickEventEnter(v, OptionChainListFragment.class);
        Bundle info = PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(activity));
        OptionChangeInfo optionChangeInfo = new OptionChangeInfo();
        info.putParcelable("option_change_info", optionChangeInfo);
        ProviderHub.getQuotesProvider().openStockDetail(getActivity(), new StockBaseInfo(item.getCnName(),
                item.getSecurityCode(), dataType), info);
        OptionSensorManager.optionItemClick("流动性榜", item.getSecurityCode());
        OptionSensorManager.trackOptionListClick("流动性榜");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Sorts by volume from either volume icon. It clears every other icon, stores the clicked tag
     * as both orderKey and pendingOrderKey, and sets the same arrow on both volume icons before
     * refreshing. The direction is reset to descending only when the clicked icon had no arrow;
     * otherwise descending2 keeps its current value.
     */
    @SensorsDataInstrumented
    private void onVolumeSortClick(View v) {
        MethodInfo.onClickEventEnter(v, OptionChainListFragment.class);
        for (View orderIcon : orderIcons) {
            if (orderIcon != v) {
                ((OrderIconTextView) orderIcon).setOrderType2(null);
            }
        }
        Boolean descending = ((OrderIconTextView) v).isDescending();
        orderKey = String.valueOf(v.getTag());
        pendingOrderKey = orderKey;
        if (descending == null) {
            descending2 = true;
        }
        volumeOrderIcon.setOrderType2(descending2);
        volumeValueOrderIcon.setOrderType2(descending2);
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Same flow as onVolumeSortClick, but applied to the two open-interest icons.
     */
    @SensorsDataInstrumented
    private void onOpenInterestSortClick(View v) {
        MethodInfo.onClickEventEnter(v, OptionChainListFragment.class);
        for (View orderIcon : orderIcons) {
            if (orderIcon != v) {
                ((OrderIconTextView) orderIcon).setOrderType2(null);
            }
        }
        Boolean descending = ((OrderIconTextView) v).isDescending();
        orderKey = String.valueOf(v.getTag());
        pendingOrderKey = orderKey;
        if (descending == null) {
            descending2 = true;
        }
        openInterestOrderIcon.setOrderType2(descending2);
        openInterestValueOrderIcon.setOrderType2(descending2);
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Sorts by the open-interest ratio and toggles the direction from the icon's current arrow.
     * pendingOrderKey is not updated here, so setListType can restore the earlier sort when the
     * list leaves simple mode.
     */
    @SensorsDataInstrumented
    private void onRatioSortClick(View v) {
        MethodInfo.onClickEventEnter(v, OptionChainListFragment.class);
        for (View orderIcon : orderIcons) {
            if (orderIcon != v) {
                ((OrderIconTextView) orderIcon).setOrderType2(null);
            }
        }
        Boolean descending = ((OrderIconTextView) v).isDescending();
        orderKey = String.valueOf(v.getTag());
        descending2 = (descending == null) || !descending;
        openInterestRatioOrderIcon.setOrderType2(descending2);
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Detail-header PCR icon. applySort mirrors its arrow onto the simple-header PCR icon so both
     * headers agree after a mode switch.
     */
    @SensorsDataInstrumented
    private void onPcrSortClick(View v) {
        MethodInfo.onClickEventEnter(v, OptionChainListFragment.class);
        applySort(v, pcrSimpleOrderIcon);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onVixSortClick(View v) {
        MethodInfo.onClickEventEnter(v, OptionChainListFragment.class);
        applySort(v, vixSimpleOrderIcon);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Simple-header PCR icon, linked to the detail-header PCR icon in the same way.
     */
    @SensorsDataInstrumented
    private void onSimplePcrSortClick(View v) {
        MethodInfo.onClickEventEnter(v, OptionChainListFragment.class);
        applySort(v, pcrOrderIcon);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onSimpleVixSortClick(View v) {
        MethodInfo.onClickEventEnter(v, OptionChainListFragment.class);
        applySort(v, vixOrderIcon);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Shared sort step for the PCR and VIX icons. It clears every other icon, stores the clicked
     * tag as orderKey and pendingOrderKey, toggles the direction, shows that direction on the
     * clicked icon and its counterpart, then refreshes. The counterpart is cleared by the loop
     * first and then set again.
     */
    private void applySort(View v, View linkedView) {
        for (View orderIcon : orderIcons) {
            if (orderIcon != v) {
                ((OrderIconTextView) orderIcon).setOrderType2(null);
            }
        }
        Boolean descending = ((OrderIconTextView) v).isDescending();
        orderKey = String.valueOf(v.getTag());
        pendingOrderKey = orderKey;
        // No arrow or an ascending arrow gives descending, and a descending arrow gives ascending.
        // For example, a second click on a PCR icon that shows descending sorts ascending.
        descending2 = (descending == null) || !descending;
        ((OrderIconTextView) v).setOrderType2(descending2);
        if (linkedView != null) {
            ((OrderIconTextView) linkedView).setOrderType2(descending2);
        }
        onRefresh();
    }

    /**
     * Only the current US option permission affects the delay banner. The method returns null to
     * satisfy the callback's Kotlin Unit return type.
     */
    private Unit onPermissionChanged(PermissionType permissionType, Boolean has) {
        if (permissionType == PermissionType.CurrentUsOption.INSTANCE) {
            OptionQuoteHelper.INSTANCE.updateVisibility(delayView);
        }
        return null;
    }

    /**
     * Both branches set size, weight, typeface and colour, so a recycled row always drops an
     * earlier highlight. The sorted column gets a 15dip bold title and a 16dip numeric value in
     * the primary colour; the other columns get 13dip text in the secondary colour.
     */
    private void highlightColumn(TextView title, TextView value, boolean highlight) {
        if (highlight) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            title.getPaint().setFakeBoldText(true);
            title.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            value.setTypeface(AppConfig.typefaceNumeric);
            value.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        } else {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            title.getPaint().setFakeBoldText(false);
            title.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            value.setTypeface(AppConfig.typefaceBold);
            value.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        }
    }
}
