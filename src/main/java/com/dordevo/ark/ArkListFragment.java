/*
 * Base list screen that shows securities filtered by a tag, a look-back period and a sort column,
 * and refreshes quotes for the rows currently on screen. The header is wired in initHeaderView: a
 * tag request fills a radio group through EtfTagCallback, and the code/name header opens a period
 * picker. Tag, period and sort choices write the shared fields tagFilter, period, orderField and
 * orderDirection, then either call onRefresh or re-sort the loaded rows locally. When scrolling
 * stops, a page is appended or loading times out, loadQuotes requests snapshots for the visible
 * window. QuoteSnapshotCallback then writes prices back and calls replaceVisibleData, while
 * subclasses may override onPeriodChanged and onFilterChanged.
 */
package com.dordevo.ark;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.JSONArrayInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.CollectionUtils2;
import com.dordevo.ark.bean.CabinContentBaseBean;
import com.dordevo.ark.net.APIKt;
import com.dordevo.ark.share.ArkShareBean;
import com.dordevo.ark.share.IArkShare;
import com.dordevo.ark.share.ScreenShotHelper;
import com.dordevo.ark.view.ArkFooterView;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.ui.base.ReactRecyclerFragment;
import com.draledor.stock.ui.share.core.ShareHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api2.ApiProvider;
import ark.ArkChangedEvent;
import text.percent.PercentFormatter2;
import app.popup.ListPopupWindow2;
import base.presenter.Presenter;
import app.quotes.QuotesPermission;
import app.chart2.WatchlistHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public abstract class ArkListFragment<E extends StockBase, P extends Presenter> extends ReactRecyclerFragment<E, P> implements IArkShare {

    /**
     * Selected tag, where an empty string stands for the all-tags button; while it is empty, the
     * sort headers show no icons and ignore clicks.
     */
    protected String tagFilter = "";
    /**
     * Look-back period taken from the picked day option, defaulting to "1". QuoteSnapshotCallback
     * uses the snapshot's own change percent only when this is "1", and otherwise computes it from
     * the stored close.
     */
    protected String period = "1";
    protected int startPage = 1;
    /**
     * Expected page size: a loaded page shorter than this ends load-more, and resetPaging uses it
     * as the number of rows loadQuotes covers.
     */
    protected int pageSize11 = 100;
    /**
     * Shows the chosen period label; the picker reads its text to preselect an option and opens
     * just below it.
     */
    protected TextView selectDayText;
    protected View codeNameLayout;
    /**
     * Holds the sort header views; only its OrderIconTextView children take part in sorting.
     */
    private LinearLayout orderContainer;
    /**
     * Fixed header part that createShareBean passes to the screenshot together with the list rows.
     */
    private ViewGroup fixedLayout;

    @Override
    protected void initHeaderView(View headerView) {
        super.initHeaderView(headerView);
        orderContainer = headerView.findViewById(R.id.container_tv);
        fixedLayout = headerView.findViewById(R.id.mLayoutFixed);
        RadioGroup radioGroup = headerView.findViewById(R.id.radio_group);
        // The tag buttons are built only in the callback, so the group stays empty until the
        // request answers or the cached list is used on failure.
        APIKt.transEXtUrlApi().queryetfTagList().subscribe(new EtfTagCallback(this, radioGroup));
        codeNameLayout = headerView.findViewById(R.id.mLayoutCodeName);
        selectDayText = headerView.findViewById(R.id.mTextSelectDay);
        if (codeNameLayout != null) {
            codeNameLayout.setOnClickListener(this::onCodeNameClick);
        }
    }

    /**
     * Adds one radio button per tag label and gives the localized all label an empty tag, so that
     * it matches an empty tagFilter. It then checks the button whose tag equals the current
     * filter. The listener is attached only after that check, so restoring the selection does not
     * trigger onTagChecked.
     */
    private void buildTagButtons(List<String> tags, RadioGroup radioGroup) {
        for (int i = 0; i < tags.size(); i++) {
            String label = tags.get(i);
            LayoutInflater layoutInflater = getLayoutInflater();
            RadioButton button = (RadioButton) (!Objects.nonNull(layoutInflater)
                    ? layoutInflater.inflate(R.layout.item_etf_head_textview, radioGroup, false)
                    : XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_etf_head_textview, radioGroup, false));
            button.setText(label);
            if (TextUtils.equals(ResourceUtils.getStringById(R.string.all), label)) {
                button.setTag("");
            } else {
                button.setTag(label);
            }
            // the id doubles as the child index, see onTagChecked
            button.setId(i);
            radioGroup.addView(button);
        }
        // Example: with tags [all, Tech] and tagFilter "", button 0 carries tag "" and gets
        // checked.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) radioGroup.getChildAt(i);
            if (tagFilter.equals(button.getTag())) {
                radioGroup.check(button.getId());
                break;
            }
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onTagChecked(group, checkedId));
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        resetOrderIcons();
        // Quotes are fetched when scrolling settles, with scatterload false, so rows that already
        // have a price are skipped unless realtime quotes are on or the row's data type is not
        // 10000.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadQuotes(false);
                }
            }
        });
    }

    @Override
    public boolean hasLoadMore() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so ArkChangedEvent reaches this fragment only
        // while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArkChangedEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @SensorsDataInstrumented
    private void onTagChecked(RadioGroup group, int id) {
        Object tag = group.getChildAt(id).getTag();
        tagFilter = tag == null ? null : tag.toString();
        resetOrderIcons();
        onRefresh();
        onFilterChanged();
        SensorsDataAutoTrackHelper.trackRadioGroup(group, id);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initLoadMoreContainer must run before resetLoadMoreView, so that the container exists
        // when the footer is swapped.
        initLoadMoreContainer();
        ArkFooterView loadMoreView = new ArkFooterView(getContext());
        loadMoreContainer.resetLoadMoreView(loadMoreView);
    }

    @Override
    protected void onLoadingTimeout() {
        loadQuotes(false);
    }

    @Override
    protected void resetPaging() {
        super.resetPaging();
        preloadThreshold = 20;
        lastPageStart = 0;
        firstVisibleIndex = 0;
        visibleCount = pageSize11;
    }

    @Override
    public void appendLoadMoreData(List<E> data) {
        if (data.size() < pageSize11) {
            loadMoreContainer.loadMoreFinish(false, false);
        } else {
            loadMoreContainer.loadMoreFinish(false, true);
        }
        adapter.addData(data);
        // The window is recomputed after the rows are added, so the forced request below
        // (scatterload true) covers every row now on screen, priced or not.
        updateVisibleRange(recyclerView);
        loadQuotes(true);
    }

    /**
     * Clears the arrow on every sort header, so afterwards only the clicked header shows a
     * direction.
     */
    private void clearOrderTypes() {
        for (int i = 0; i < orderContainer.getChildCount(); i++) {
            View child = orderContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                OrderIconTextView orderTextView = (OrderIconTextView) child;
                orderTextView.setOrderType(null);
            }
        }
    }

    @SensorsDataInstrumented
    private void onOrderHeaderClick(OrderIconTextView orderTextView, Runnable clearOrderTypesRunnable, View view) {
        MethodInfo.onClickEventEnter(view, ArkListFragment.class);
        if (TextUtils.isEmpty(tagFilter)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        // The previous direction is read before clearOrderTypesRunnable runs, because clearing
        // sets every header's type to null.
        Boolean descending = orderTextView.isDescending();
        clearOrderTypesRunnable.run();
        orderField = String.valueOf(view.getTag());
        this.descending = descending == null ? true : !descending;
        orderTextView.setOrderType(this.descending);
        orderDirection = this.descending ? "DESC" : "ASC";
        sendSortRequest(adapter.getData());
        onOrderChanged(orderTextView.getText().toString());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Hands the rows to WatchlistHelper.sortStocks with 1 for DESC and 2 for any other direction,
     * then rebinds all rows; an empty list returns early.
     */
    protected void sendSortRequest(List<? extends StockBase> dataList) {
        if (CollectionUtils2.isEmptyCollection(dataList)) {
            return;
        }
        WatchlistHelper.sortStocks(TextUtils.equals("DESC", orderDirection) ? 1 : 2, orderField, dataList);
        adapter.notifyDataSetChanged();
    }

    @SensorsDataInstrumented
    private void onCodeNameClick(View view) {
        MethodInfo.onClickEventEnter(view, ArkListFragment.class);
        showDayPicker();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onDayOptionSelected(List<String> list, AdapterView adapterView, View view, int position, long id) {
        selectDayText.setText(list.get(position));
        period = PercentFormatter2.cleanNumberOr(list.get(position), "1").trim();
        onFilterChanged();
        onPeriodChanged();
        onRefresh();
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    /**
     * Collects the code and data type of each row in the window from firstVisibleIndex over
     * visibleCount rows, clipped to the data size; for example, index 90, count 20 and 100 rows
     * covers rows 90 to 99. With scatterload true every row in the window is included. Rows must
     * be CabinContentBaseBean for the cast to hold.
     */
    protected void loadQuotes(boolean scatterload) {
        JSONArray dataArray = new JSONArray();
        try {
            for (int i = 0; i < visibleCount; i++) {
                if (firstVisibleIndex + i < adapter.getData().size()) {
                    CabinContentBaseBean stockBean = (CabinContentBaseBean) adapter.getData().get(firstVisibleIndex + i);
                    if (scatterload || TextUtils.isEmpty(stockBean.getLastPrice()) || QuotesPermission.instance.isRealtimeEnabled() || 10000 != stockBean.getDataType()) {
                        JSONObject object = new JSONObject();
                        object.put("securityCode", stockBean.getStockCode());
                        object.put("dataType", stockBean.getDataType());
                        dataArray.put(object);
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        if (dataArray.length() == 0) { // 不用发起请求
            return;
        }
        // QuoteSnapshotCallback matches the response back to the adapter rows.
        ApiProvider.getStockQuoteApi().querySimpleSnapshots(JSONArrayInstrumentation.toString(dataArray)).subscribe(new QuoteSnapshotCallback(this));
    }

    /**
     * Options come from the qt_ark_recent array, and the current label is preselected by its text,
     * so indexOf gives -1 when no option matches. The popup opens at the label's window position,
     * 35dp lower, with the background dimmed.
     */
    private void showDayPicker() {
        final List<String> optionList = Arrays.asList(getResources().getStringArray(R.array.qt_ark_recent));
        ListPopupWindow2 popupWindow = ListPopupWindow2.createDefault(activity, UiUtil.dipToPxInt(124), optionList);
        popupWindow.setMaxVisibleCount(optionList.size());
        popupWindow.selectPosition(optionList.indexOf(selectDayText.getText().toString()));
        popupWindow.setOnItemClickListener((parent, view, position, id) -> onDayOptionSelected(optionList, parent, view, position, id));
        int[] location = {0, 0};
        selectDayText.getLocationInWindow(location);
        popupWindow.showAtLocation(selectDayText, Gravity.START | Gravity.TOP, location[0], location[1] + UiUtil.dipToPxInt(35));
        UiUtil.dimPopupBackground(popupWindow);
    }

    @Override
    public void replaceVisibleData(List<E> newTransDataArr) {
        if (CollectionUtils2.isEmptyCollection(newTransDataArr)) {
            return;
        }
        if (isScrolling()) {
            return;
        }
        List<E> oldTransDataArr = adapter.getData();
        if (CollectionUtils2.isEmptyCollection(oldTransDataArr)) {
            onDataLoaded(newTransDataArr);
            statusView.success();
            return;
        }
        for (int i = 0; i < newTransDataArr.size(); i++) {
            CabinContentBaseBean freshEtfBean = (CabinContentBaseBean) newTransDataArr.get(i);
            int index = oldTransDataArr.indexOf(freshEtfBean);
            if (index >= 0) {
                oldTransDataArr.set(index, (E) freshEtfBean);
            }
        }

        // Passing a payload makes RecyclerView rebind these visibleCount rows from
        // firstVisibleIndex as a partial update.
        adapter.notifyItemRangeChanged(firstVisibleIndex, visibleCount, "payload");
    }

    /**
     * With a tag selected, every sort header is set to no direction; under the all-tags filter
     * their drawables are removed, which matches the click handler ignoring sorting there.
     */
    private void resetOrderIcons() {
        for (int i = 0; i < orderContainer.getChildCount(); i++) {
            View child = orderContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                if (!TextUtils.isEmpty(tagFilter)) {
                    OrderIconTextView orderTextView = (OrderIconTextView) child;
                    orderTextView.setOrderType(null);
                } else {
                    OrderIconTextView orderTextView = (OrderIconTextView) child;
                    orderTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Hook called after a period pick, before onRefresh; it is empty by default.
     */
    protected void onPeriodChanged() {

    }

    /**
     * The empty state is shown in the footer, which must be the ArkFooterView installed in
     * onViewCreated.
     */
    @Override
    public void showEmpty3() {
        ((ArkFooterView) this.loadMoreContainer.getFooterView()).empty();
    }

    /**
     * Hook called on tag changes after onRefresh, and on period changes before it; it is empty
     * here.
     */
    void onFilterChanged() {
    }

    /**
     * Marks the header whose tag equals the current orderField as descending, and wires every sort
     * header to onOrderHeaderClick with one shared clear action.
     */
    @Override
    protected void setupOrderViews() {
        Runnable clearOrderTypesRunnable = () -> clearOrderTypes();
        for (int i = 0; i < orderContainer.getChildCount(); i++) {
            View child = orderContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                OrderIconTextView orderTextView = (OrderIconTextView) child;
                if (TextFormatUtils.isEqualNonBlank(String.valueOf(orderTextView.getTag()), orderField)) {
                    orderTextView.setOrderType(true);
                    this.descending = true;
                }
                orderTextView.setOnClickListener(view -> onOrderHeaderClick(orderTextView, clearOrderTypesRunnable, view));
            }
        }
    }

    @Override
    protected void setListData(List<E> list) {
        if (list == null || list.isEmpty()) {
            adapter.clearData();
            showEmpty3();
        } else {
            adapter.setData(list);
            statusView.success();
            ((ArkFooterView) this.loadMoreContainer.getFooterView()).content();
        }
        if (ptrLayout != null && !containsAttachedView(ptrLayout)) {
            ptrLayout.refreshComplete();
        }
    }

    @NotNull
    @Override
    public ArkShareBean createShareBean() {
        boolean isEmpty = adapter.getDataCount() == 0;
        String path = null;
        if (!isEmpty) {
            int count = Math.min(adapter.getDataCount(), 8);
            Bitmap bitmap = ScreenShotHelper.screenShotForRecycler(fixedLayout, recyclerView, count, UiUtil.dipToPxInt(60));
            File file = ShareHelper.saveToTempFile(bitmap);
            path = file.getAbsolutePath();
        }
        return new ArkShareBean(path, tagFilter, period, isEmpty, "", 0, null);
    }

    /**
     * Static bridge that lets EtfTagCallback call the private buildTagButtons.
     */
    static void buildTagButtonsFor(ArkListFragment fragment, List list, RadioGroup radioGroup) {
        fragment.buildTagButtons(list, radioGroup);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ark_base_recyler_list_with_scroll_loadmore;
    }
}
