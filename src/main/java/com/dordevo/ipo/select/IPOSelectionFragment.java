/*
 * Hosts the IPO indicator picker. onCreateView builds the list and buttons, then requests pick
 * conditions; PickConditionCallback delivers them to loadPickConditions. That method builds the
 * PickConditionListBean which the adapter, the popups and every stock query share. Tapping an
 * indicator opens an activity for result or a popup, and each confirmation path leads to
 * onEntryChanged: it re-sorts the list, refreshes an open selected-items popup, updates the count
 * text and, while the page is visible, queries the stock list again. The counts are shown in the
 * bottom bar and on the result button, and are also posted on the EventBus.
 */
package com.dordevo.ipo.select;

import app.ipo.ApiProvider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import selection.PickIndexAdapter;
import selection.PickIndexHelper;
import selection.TechSectionAdapter;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipo.bean.IPOStockListBean;
import com.dordevo.ipos.R;
import com.dordevo.screener.IndustryGroupsSelectionUI;
import com.dordevo.screener.PriceLimitSelectionUI;
import com.dordevo.screener.bean.PickConditionListBean;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.SelectBean;
import com.dordevo.screener.customview.SelectedPopupwindow;
import com.dordevo.screener.customview.SubWheelPopupwindow;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SpanTextUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.dialogpop.HstDialogFragment;
import com.draledor.stock.ui.widget.recyclerview.IRecyclerView;
import app.ui.click.SingleClickListener;
import event.EventMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public class IPOSelectionFragment extends LazyFragment implements MapProvider {

    /**
     * Read from the arguments in parseArgs, returned by getMap and forwarded to the analysis page.
     */
    private Map<String, String> params;
    private View stockLayout;
    /**
     * The entry whose selection activity was started; onActivityResult applies the returned
     * selection to it.
     */
    private PickIndexEntry pendingEntry;
    IRecyclerView recyclerView;
    private TechSectionAdapter adapter;
    /**
     * This is null until conditions load, and most methods check for that before using it.
     */
    private PickConditionListBean pickConditionList;
    private Button showResultButton;

    /**
     * Blocks a second picker while one is open. Set on item click; cleared when a picker confirms,
     * when any activity result arrives, or when no picker opens.
     */
    private boolean clicking = false;
    private boolean popupShown = false;
    /**
     * Non-null only while the selected-items popup is open; the dismiss listener clears it.
     */
    private SelectedPopupwindow popupWindow;
    /**
     * The last values shown, for the bottom bar count and for the result button count; they are
     * passed into the selected-items popup.
     */
    private int stockCount = 0;
    private int selectedStockCount = 0;
    private ImageView arrowImage;
    private TextView stockCountText;
    /**
     * True after notifyVisible or an activity result and false after onInvisible2; onEntryChanged
     * requeries stocks only while it is true.
     */
    private boolean visibleToUser2 = false;

    private void requestData() {
        // The response reaches loadPickConditions through PickConditionCallback.
        ApiProvider.getStockApi().queryNewIpoPickConditions().subscribe(new PickConditionCallback(this));
    }

    /**
     * pickConditionList must be assigned first, because requestStockList returns early while it is
     * null.
     */
    void loadPickConditions(List<PickIndexEntry> indexList) {
        pickConditionList = new PickConditionListBean(indexList);
        validateEntries();
        requestStockList();
        updateStockCountText(pickConditionList.getSelectTotal());
        getOrCreateAdapter().setClassifications(pickConditionList.getDataRecordArray());
    }

    StockSelectionRepository.StockListCallback stockListCallback = new StockSelectionRepository.StockListCallback() {
        @Override
        public void onListLoaded(IPOStockListBean stockListBean) {
            // A null bean and a zero total both show 0, which disables the result button.
            if (stockListBean == null || stockListBean.getTotalCount() == 0) {
                updateResultButton(0);
            } else {
                updateResultButton(stockListBean.getTotalCount());
            }
        }

        @Override
        public void onFailed(String errCode, String errMsg) {
            // The error message is shown; the button is reset to 0.
            ToastUtil.showShortText(errMsg);
            updateResultButton(0);
        }
    };

    /**
     * Clears clicking so the next item tap can open a picker again. It then updates the rest of
     * the page the same way the sub-index confirmation does.
     */
    private void onSubWheelConfirmed(PickIndexEntry entry) {
        clicking = false;
        adapter.sortClassifications();
        onEntryChanged(entry);
        if (popupWindow != null) {
            popupWindow.refreshEntries(pickConditionList.getAllSelect(true));
        }
    }

    private void onSubIndexConfirmed(PickIndexEntry entry) {
        clicking = false;
        adapter.sortClassifications();
        onEntryChanged(entry);
        if (popupWindow != null) {
            popupWindow.refreshEntries(pickConditionList.getAllSelect(true));
        }
    }

    /**
     * The adapter comes from getOrCreateAdapter. Other methods use the adapter field directly and
     * rely on it having been created here.
     */
    private void initView(View view) {
        recyclerView = view.findViewById(R.ViewIds.iRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setIAdapter(getOrCreateAdapter());
        // The whole list is shown at once, with no pull-to-refresh and no paging.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        showResultButton = view.findViewById(R.ViewIds.showResultBtn);
        showResultButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // If conditions have not loaded, the analysis page is still started, with an empty
                // bundle.
                Bundle bundle = new Bundle();
                if (pickConditionList != null) {
                    ArrayList<PickIndexEntry> list = pickConditionList.getAllSelect(true);
                    bundle.putParcelableArrayList("PickIndexEntry", list);
                    PageContentBundles.putMap(bundle, params);
                }
                new CommonActivity.ActivityBuilder()
                        .setTargetClass(IPOAnalysisFragment.class)
                        .setBundle(bundle)
                        .setTitleBar(false)
                        .start3(activity);
            }
        });

        stockLayout = view.findViewById(R.ViewIds.stockLyaout);
        arrowImage = view.findViewById(R.ViewIds.arrow_img);
        stockCountText = view.findViewById(R.ViewIds.howMuchStockTV);
        stockLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {

                // The arrow points down while the popup is open; the dismiss listener turns it
                // back up.
                arrowImage.setImageResource(R.drawable.arrow_down_prodcatelist);

                showSelectedPopup();
            }
        });
        // Starts from zero, which disables both the bottom bar and the result button until counts
        // arrive.
        updateStockCountText(0);
        updateResultButton(0);
    }

    private void validateEntries() {
        if (pickConditionList != null) {
            List<PickIndexEntry> indexEntries = pickConditionList.getSrcData();
            for (int i = 0; i < indexEntries.size(); i++) {
                PickIndexEntry entry = indexEntries.get(i);
            }
        }
    }

    /**
     * Example: with size 12 the formatted sentence gets the text "12" highlighted in the accent
     * colour, and the bar becomes tappable. With 0 the bar is disabled, so the selected-items
     * popup cannot be opened.
     */
    private void updateStockCountText(int size) {
        stockCount = size;

        EventMessage message = new EventMessage(3);
        message.value = size;
        EventBus.getDefault().post(message);

        // 该股股票数量的文字变化
        String content = String.valueOf(size);
        String string = ResourceUtils.getFormattedString(R.string.stock_selection_index_bottom, size);
        int color = ResourceUtils.getColor(R.color.hs_accent);
        CharSequence charSequence = SpanTextUtils.highlightFirst(color, string, content);
        stockLayout.setEnabled(size > 0);
        stockCountText.setText(charSequence);
    }

    /**
     * 更新为根据选定指标查询到的股票数量
     */
    private void updateResultButton(int number) {
        // Example: with 0 the button is disabled on the hint colour; with 5 it is enabled on the
        // accent colour. The label shows the number in both cases.
        selectedStockCount = number;

        EventMessage message = new EventMessage(4);
        message.value = number;
        EventBus.getDefault().post(message);

        showResultButton.setEnabled(number > 0);
        showResultButton.setBackgroundResource(number > 0 ? R.color.hs_accent : R.color.hs_text_hint);
        showResultButton.setText(ResourceUtils.getFormattedString(R.string.stock_selection_index_stockbtn, number));
    }

    /**
     * Does nothing until conditions load or while nothing is selected. The returned popup is kept
     * so that later changes can refresh its entries.
     */
    private void showSelectedPopup() {
        if (pickConditionList != null) {
            ArrayList<PickIndexEntry> currValues = pickConditionList.getAllSelect(true);
            if (currValues == null || currValues.isEmpty()) {
                return;
            }
            boolean hideStockCount = !popupShown;
            popupWindow = SelectedPopupwindow.show(hideStockCount, stockCount, selectedStockCount,
                    getChildFragmentManager(), currValues, new PickIndexAdapter.SelectionCallback() {

                        @Override
                        public void onCLickClear(PickIndexEntry entry) {
                            PickIndexHelper.onIndexSelectionCleared(this, entry);
                        }

                        @Override
                        public void onMoreOrLessBtnClick(int eid, boolean moreOrLess) {
                            // 不需要
                        }

                        @Override
                        public void onSelectionIndexItemClick(int listItemIdx, PickIndexEntry pickIndexEntry) {
                            // 不需要
                        }

                    }, new HstDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            arrowImage.setImageResource(R.drawable.arrow_up_prodcatelist);
                            popupWindow = null;
                        }
                    }
            );
        }
    }

    private void showEntryPopup(PickIndexEntry entry) {
        // Field type 10 gets the wheel picker; every other type gets the sub-index popup with the
        // current exchange value. Each confirm lambda captures its entry, so these paths do not
        // use pendingEntry.
        boolean isTimeSelect = entry.getPickFieldType() == 10;
        if (isTimeSelect) {
            SubWheelPopupwindow.show(getChildFragmentManager(), entry, () -> onSubWheelConfirmed(entry));
        } else {
            IPOSubIndexPopupWindowFragment.show(getChildFragmentManager(), entry, getExchangeValue(), () -> onSubIndexConfirmed(entry));
        }
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        visibleToUser2 = false;
    }

    @Override
    protected void notifyVisible(boolean firstTime) {
        super.notifyVisible(firstTime);
        visibleToUser2 = true;
        // On the first show the stock list is queried. This is a no-op if conditions have not
        // arrived yet, and loadPickConditions queries again once they do.
        if (firstTime) {
            requestStockList();
        }
    }

    /**
     * 获取当前选中的交易所取值
     */
    public String getExchangeValue() {
        if (pickConditionList != null) {
            List<PickIndexEntry> indexList = pickConditionList.getSrcData();
            for (int i = 0; i < indexList.size(); i++) {
                PickIndexEntry entry = indexList.get(i);
                if (entry.isExchangeType()) {
                    SelectBean selected = entry.findSelectBean();
                    if (selected != null) {
                        return selected.getVal();
                    }
                }
            }
        }
        return "";
    }

    protected TechSectionAdapter getOrCreateAdapter() {
        if (adapter == null) {
            adapter = new TechSectionAdapter(activity, itemClickCallback);
        }
        return adapter;
    }

    @Override
    public Map<String, String> getMap() {
        return params;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "选择指标";
    }

    /**
     * An open popup implies that pickConditionList is loaded, because showSelectedPopup opens it
     * only then; that is why the refresh needs no null check.
     */
    public void onEntryChanged(PickIndexEntry entry) {
        getOrCreateAdapter().sortClassifications();
        if (popupWindow != null) {
            popupWindow.refreshEntries(pickConditionList.getAllSelect(true));
        }
        if (pickConditionList != null) {
            updateStockCountText(pickConditionList.getSelectTotal());
        }
        if (visibleToUser2) {
            requestStockList();
        }
    }

    /**
     * Each call uses a fresh repository, and the result arrives in stockListCallback, which
     * updates the result button.
     */
    public void requestStockList() {
        if (pickConditionList == null) {
            return;
        }
        StockSelectionRepository stockSelectionRepository = new StockSelectionRepository();
        stockSelectionRepository.setListCallback(stockListCallback);
        ArrayList<PickIndexEntry> currValues = pickConditionList.getAllSelect(false);
        stockSelectionRepository.queryStockList(currValues, 0, 1, "", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These are reset for every result, before the early return, so a cancelled picker still
        // lets the next tap through.
        visibleToUser2 = true;
        clicking = false;
        PickIndexEntry entry = pendingEntry;
        if (entry == null || resultCode <= 0) {
            return;
        }
        // A positive result without data clears the entry's selection and refreshes as usual.
        if (data == null) {
            entry.setNoneSelect();
            adapter.sortClassifications();
            onEntryChanged(entry);
            return;
        }

        switch (requestCode) {
            case 1:
                // Request code 1 comes from the price-range activity and returns a list. Merging
                // it into the entry's beans decides checked and selected from whether any
                // selection remains.
                ArrayList<SelectBean> currValues = data.getParcelableArrayListExtra("SelectBean");
                if (currValues != null && !currValues.isEmpty()) {
                    PickIndexEntry.traverseCheck(entry.getKey(), entry.getPickFieldType(), entry.getFieldValueType(),
                            entry.getSelectedBeans(), currValues);
                    entry.setChecked(!entry.findSelectBeans().isEmpty());
                    entry.setSelected(!entry.findSelectBeans().isEmpty());
                    onEntryChanged(entry);
                } else { // 不选表示没选
                    entry.setNoneSelect();
                    adapter.sortClassifications();
                    EventBus.getDefault().post(entry);
                }
                break;
            // Request code 0 comes from the industry activity and returns a single SelectBean. A
            // null bean clears the entry; otherwise the bean is merged in and the entry is marked
            // checked and selected.
            case 0:
            case 2:
                SelectBean selected = data.getParcelableExtra("SelectBean");
                if (selected == null) { // 不选表示没选
                    entry.setNoneSelect();
                    adapter.sortClassifications();
                    EventBus.getDefault().post(entry);
                } else {
                    entry.setChecked(true);
                    entry.setSelected(true);
                    PickIndexEntry.traverseCheck(entry.getPickFieldType(), entry.getSelectedBeans(), selected);
                    onEntryChanged(entry);
                }
                break;
            // Any other request code only refreshes the page state.
            default:
                onEntryChanged(entry);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.qt_fragment_ipo_selection, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_ipo_selection, container, false);
        }
        // Swipe-back is turned off when the host activity supports it.
        if (activity instanceof SwipeBackActivity) {
            ((SwipeBackActivity) activity).setSwipeBackEnable(false);
        }
        // The views must exist before requestData, because loading conditions updates the count
        // text and the result button.
        initView(view);
        requestData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        params = PageContentBundles.getMapFromBundle(bundle);
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, bundle);
    }

    /**
     * Created with the fragment and passed to the adapter in getOrCreateAdapter.
     */
    private PickIndexAdapter.SelectionCallback itemClickCallback = new PickIndexAdapter.SelectionCallback() {

        @Override
        public void onCLickClear(PickIndexEntry entry) {
            onEntryChanged(entry);
        }

        @Override
        public void onMoreOrLessBtnClick(int eid, boolean moreOrLess) {
            if (null == pickConditionList) {
                return;
            }
            // Maps eid to a classification position. Example: eid 7 selects position 2, eid 3
            // selects position 1, and any other eid selects position 0. The list needs at least
            // that many classifications.
            int index = 0;
            switch (eid) {
                case 3:
                    index = 1;
                    break;
                case 7:
                    index = 2;
                    break;
                default:
                    break;
            }

            pickConditionList.getDataRecordArray().get(index).setShowMore(moreOrLess);
            adapter.sortClassifications();
        }

        @Override
        public void onSelectionIndexItemClick(int listItemIdx, PickIndexEntry entry) {
            // Only one picker at a time; the flag is cleared when a picker confirms, when an
            // activity result arrives, or below when nothing opens.
            if (clicking) {
                return;
            }
            clicking = true;
            pendingEntry = entry;
            EventTracker2.logEventArgs("IPOStocks_attack", "新股分析器-各指标点击", new String[][]{{"para", entry.getName()}});
            // Types 8 and 9 start activities whose request codes 1 and 0 select the matching
            // branch in onActivityResult. Both need non-null selected beans, or the tap is
            // released without opening anything.
            switch (entry.getPickFieldType()) {
                // 价格区间
                case 8:
                    if (entry.getSelectedBeans() != null) {
                        Intent intent = new Intent(activity, PriceLimitSelectionUI.class);
                        intent.putExtra("PickIndexEntry", entry);
                        intent.putExtra("titleName", entry.getName());
                        startActivityForResult(intent, 1);
                    } else {
                        clicking = false;
                    }
                    break;
                case 9:
                    if (entry.getSelectedBeans() != null) {
                        Intent intent = new Intent(activity, IndustryGroupsSelectionUI.class);
                        intent.putExtra("Key", getExchangeValue());
                        intent.putExtra("title", entry.getShowName());
                        intent.putExtra("study", entry.getTitle());
                        intent.putExtra("SelectBean", entry.getSelectedBeans());
                        startActivityForResult(intent, 0);
                    } else {
                        clicking = false;
                    }
                    break;
                default:
                    showEntryPopup(entry);
                    break;
            }
        }
    };

}
