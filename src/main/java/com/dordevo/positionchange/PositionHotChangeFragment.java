/*
 * Runs a stock search screen opened for a result: a grid of recommended stocks, a grid of recent
 * picks, and a search box whose rows are recorded and returned when tapped. Recommendations come
 * from the CHANGE_LIST argument or, when that is empty, from the broker API through
 * RecommendResultCallback, which writes into changeList through the static accessors. Recent picks
 * are kept as up to eight wind codes in historyKeywords; they are loaded from and saved to the
 * history_record preference and turned into StockBean rows by a background database lookup. Every
 * pick ends the host activity with result code 1 and the code in the stock_code extra.
 */
package com.dordevo.positionchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.positionchange.net.APIKt;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.controls.text.ClearEditText;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.PositionRecommendBean;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.ui.market.StockSearchHelper;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Instrumented
public class PositionHotChangeFragment extends LazyFragment {
    ClearEditText editSearch;
    TextView cancelButton;
    RecyclerView recommendRecycler;
    ImageView deleteRecordsButton;
    RecyclerView recordRecycler;
    LinearLayout recordContainer;
    /**
     * Filled by parseArgs or by the network callback; onViewCreated passes it to recommendAdapter.
     */
    private final List<PositionRecommendBean.ChangeListBean> changeList = new ArrayList<>();
    /**
     * Ordered most recent first, with no duplicates and at most eight entries; the persisted form
     * is a JSON array of these strings.
     */
    private final LinkedList<String> historyKeywords = new LinkedList<>();
    private HeaderFooterAdapter<PositionRecommendBean.ChangeListBean> recommendAdapter;
    private HeaderFooterAdapter<StockBean> recordAdapter;
    private StockSearchHelper searchWidget;

    /**
     * Package-level accessors that let RecommendResultCallback reach the private list and adapter.
     */
    static List<PositionRecommendBean.ChangeListBean> getChangeList(PositionHotChangeFragment fragment) {
        return fragment.changeList;
    }

    static HeaderFooterAdapter<PositionRecommendBean.ChangeListBean> getRecommendAdapter(PositionHotChangeFragment fragment) {
        return fragment.recommendAdapter;
    }

    /**
     * Moves or inserts the code at the front, trims the tail past eight, then reloads the rows.
     * Example: [A,B,C] plus B gives [B,A,C], and a ninth distinct code drops the oldest one.
     */
    private void addHistory(String windCode) {
        int index = historyKeywords.indexOf(windCode);
        if (index != -1) {
            historyKeywords.remove(index);
        }

        historyKeywords.addFirst(windCode);

        if (historyKeywords.size() > 8) {
            historyKeywords.removeLast();
        }

        refreshRecords();
    }

    private HeaderFooterAdapter<PositionRecommendBean.ChangeListBean> createRecommendAdapter(Context activity) {
        return new HeaderFooterAdapter<PositionRecommendBean.ChangeListBean>(activity, R.layout.item_positon_recommend) {
            @Override
            protected void convert(ItemViewHolder holder, PositionRecommendBean.ChangeListBean model) {
                String replace = model.getStockName();
                holder.setText3(R.id.stock_name, replace);
                holder.setText3(R.id.stock_code, StockCodeUtils.stripExchangeSuffix(model.getStockCode()));
                holder.getItemView().setOnClickListener(v -> onItemClick(model, v));
            }

            @SensorsDataInstrumented
            private void onItemClick(PositionRecommendBean.ChangeListBean item, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                finishWithStockCode(item.getStockCode());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    /**
     * Subscribes without keeping the subscription; the callback replaces changeList and resets the
     * adapter.
     */
    private void requestRecommend() {
        APIKt.brokerApi().queryMarketTransferRecommend().subscribe(new RecommendResultCallback(this));
    }

    private HeaderFooterAdapter<StockBean> createRecordAdapter(Context activity) {
        return new HeaderFooterAdapter<StockBean>(activity, R.layout.item_positon_recommend) {
            // Null beans are skipped, leaving that row unbound; tapping a row returns its code
            // without reordering the history.
            @Override
            protected void convert(ItemViewHolder holder, StockBean model) {
                if (model == null) {
                    return;
                }
                String name = model.getStockName();

                holder.setText3(R.id.stock_name, name);
                holder.setText3(R.id.stock_code, StockCodeUtils.stripExchangeSuffix(model.getWindCode()));
                holder.getItemView().setOnClickListener(v -> onItemClick(model, v));
            }

            @SensorsDataInstrumented
            private void onItemClick(StockBean item, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                finishWithStockCode(item.getWindCode());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    /**
     * Keeps the current list when nothing is stored or the stored array is empty.
     */
    private void loadHistory() {
        String json = PreferenceStore.getDefault().getString("history_record", "");
        List<String> list = JSON.parseArray(json, String.class);
        if (!CollectionUtils2.isEmptyCollection(list)) {
            historyKeywords.clear();
            historyKeywords.addAll(list);
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        MethodInfo.onClickEventEnter(v, PositionHotChangeFragment.class);
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Clears memory, the grid and the stored key together. saveHistory skips empty lists, so
     * removing the key here is what keeps a cleared history cleared.
     */
    @SensorsDataInstrumented
    private void onClearHistoryClick(View v) {
        MethodInfo.onClickEventEnter(v, PositionHotChangeFragment.class);
        historyKeywords.clear();
        recordAdapter.setData(null);
        updateRecordVisibility();
        PreferenceStore.getDefault().remove2("history_record");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Search rows are the only path that records a pick in the history before returning its code.
     */
    @SensorsDataInstrumented
    private void onRecordClick(StockBean item, View v) {
        MethodInfo.onClickEventEnter(v, PositionHotChangeFragment.class);
        addHistory(item.getWindCode());
        finishWithStockCode(item.getWindCode());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void bindRecordItem(View sourceView, int position, StockBean stock) {
        TextView nameView = sourceView.findViewById(R.id.tv_name);
        TextView codeView = sourceView.findViewById(R.id.tv_code);
        nameView.setText(stock.getStockName());
        codeView.setText(stock.getWindCode());
        sourceView.setOnClickListener(v -> onRecordClick(stock, v));
    }

    /**
     * Called from the worker started by refreshRecords, so the database lookup stays off the
     * calling thread.
     */
    private List queryStocksForHistory(List<String> windCodes) throws Exception {
        return StockDao.findByWindCodes(windCodes);
    }

    /**
     * Applies the looked-up rows and shows the record section only while the history has entries.
     */
    private void onRecordsLoaded(List result) {
        recordAdapter.setData(result);
        updateRecordVisibility();
    }

    /**
     * Looks up the StockBeans for the current history in the background and hands them to
     * onRecordsLoaded.
     */
    private void refreshRecords() {
        // A copy taken on this thread, so the lookup never reads the list while it changes.
        List<String> windCodes = new ArrayList<>(historyKeywords);
        RxUtils.runOnNewThread(
                () -> queryStocksForHistory(windCodes),
                list -> onRecordsLoaded(list));
    }

    /**
     * Writes only a non-empty history and is called from onDestroy; an empty history leaves
     * whatever is already stored.
     */
    private void saveHistory() {
        if (!historyKeywords.isEmpty()) {
            String json = FastJsonInstrumentation.toJSONString(historyKeywords);
            PreferenceStore.getDefault().putString2("history_record", json);
        }
    }

    private void initView(View root) {
        editSearch = root.findViewById(R.id.edit_search);
        cancelButton = root.findViewById(R.id.btn_cancel);
        recommendRecycler = root.findViewById(R.id.recommend_recycler);
        deleteRecordsButton = root.findViewById(R.id.delete_records);
        recordRecycler = root.findViewById(R.id.record_recycler);
        recordContainer = root.findViewById(R.id.record_container);
    }

    /**
     * The caller of startForResult reads result code 1 and the stock_code extra; the activity
     * closes straight away.
     */
    private void finishWithStockCode(String stockCode) {
        Intent intent = new Intent();
        intent.putExtra("stock_code", stockCode);
        activity.setResult(1, intent);
        activity.finish();
    }

    private void updateRecordVisibility() {
        recordContainer.setVisibility(historyKeywords.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Fetches recommendations only while changeList is empty, for example when no CHANGE_LIST was
     * passed; once it is filled, later visibility changes make no request.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);

        if (CollectionUtils2.isEmptyCollection(changeList)) {
            requestRecommend();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pc_hot_change;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Picks live only in memory until here, where a non-empty history is written back.
        searchWidget = null;
        saveHistory();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        cancelButton.setOnClickListener(v -> onBackClick(v));
        // Both grids use three columns.
        recommendRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        recommendAdapter = createRecommendAdapter(activity);
        recommendRecycler.setAdapter(recommendAdapter);
        // changeList may already hold the CHANGE_LIST entries copied by parseArgs.
        recommendAdapter.setData(changeList);

        recordRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        recordAdapter = createRecordAdapter(activity);
        recordRecycler.setAdapter(recordAdapter);

        // History is loaded after recordAdapter exists, because refreshRecords ends by setting
        // data on it.
        loadHistory();

        if (!historyKeywords.isEmpty()) {
            refreshRecords();
        }

        deleteRecordsButton.setOnClickListener(v -> onClearHistoryClick(v));

        List<Integer> list = new ArrayList<>();
        list.add(10000);
        list.add(10002);
        list.add(30000);

        // Search results use the qt_item_search layout and are bound by bindRecordItem, so a
        // tapped result is added to the history and returned.
        searchWidget = new StockSearchHelper(getActivity(), editSearch, editSearch, 0, list, null)
                .setItemLayout(R.layout.qt_item_search)
                .setItemBinder((v, position, stock) -> bindRecordItem(v, position, stock))
                .setOutsideTouchable(true);
    }

    /**
     * Copies any CHANGE_LIST entries into changeList; returning true accepts the arguments even
     * when none were passed.
     */
    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        ArrayList<PositionRecommendBean.ChangeListBean> list = args.getParcelableArrayList("CHANGE_LIST");
        if (!CollectionUtils2.isEmptyCollection(list)) {
            changeList.addAll(list);
        }
        return true;
    }

    /**
     * Opens this fragment in a CommonActivity without a title bar, with request code 1, passing
     * the list only when it has entries. An empty or null list makes the screen fetch its own
     * recommendations.
     */
    public static void startForResult(Fragment fragment, ArrayList<PositionRecommendBean.ChangeListBean> data) {
        Bundle bundle = new Bundle();
        if (!CollectionUtils2.isEmptyCollection(data)) {
            bundle.putParcelableArrayList("CHANGE_LIST", data);
        }
        new CommonActivity.ActivityBuilder()
                .setBundle(bundle)
                .setTitleBar(false)
                .setTargetClass(PositionHotChangeFragment.class)
                .startFragmentForResult(fragment, 1);
    }
}
