/*
 * A focusable drop-down popup for looking up stocks. Each edit in the search box runs a keyword
 * query against the local stock database on an IO thread. The matches appear in a list whose
 * height grows with the number of results, up to five rows. Picking a result, pressing the
 * keyboard's search action or cancelling writes a code (or nothing) back into the box and
 * dismisses the popup. Codes picked from the result list are kept newest-first, at most eight, in
 * a history loaded from preferences at construction and saved as JSON on dismiss.
 */
package com.draledor.stock.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.ClearEditText;
import com.draledor.stock.bean.StockGroup;
import com.draledor.stock.bean.market.PositionRecommendBean;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import handler.HandlerUtil;

public class SearchPopupWindow extends PopupWindow {

    /**
     * Market value passed to every database search along with the type filter.
     */
    private String market;

    public interface DismissCallback<StockBean> {
    }

    /**
     * Feeds the three-column recommendation grid built by createRecommendAdapter.
     */
    private HeaderFooterAdapter<PositionRecommendBean.ChangeListBean> recommendAdapter;
    /**
     * Feeds the three-column history grid; it is always given historyRecords itself.
     */
    private HeaderFooterAdapter<String> historyAdapter;

    private ClearEditText searchEditText;
    private View recordContainer;
    private RecyclerView resultRecycler;
    private HeaderFooterAdapter<StockBean> stockAdapter;

    /**
     * Cap on the result list's height, in pixels; set in the constructor to five row heights.
     */
    private int maxHeight;
    /**
     * Height in pixels given to each result row when sizing the list, e.g. six results need more
     * than maxHeight and are capped.
     */
    private int itemHeight = UiUtil.dipToPxInt(40);
    /**
     * The query in flight; disposed before each new search and on dismiss, so at most one query
     * delivers results at a time.
     */
    private Disposable searchDisposable;

    /**
     * Type filter passed to every database search.
     */
    private List<Integer> filterTypes = new ArrayList<>();

    /**
     * Picked codes, newest first; addHistoryRecord keeps them unique and at most eight long.
     */
    private LinkedList<String> historyRecords = new LinkedList<>();

    /**
     * Latest text of the search box; onSearchResult drops any result that was computed for other
     * text.
     */
    private String currentKeyword;

    /**
     * Focusable is needed so the edit box inside the popup can take keyboard input. ADJUST_PAN
     * with INPUT_METHOD_NEEDED lets the keyboard appear over the popup.
     */
    public SearchPopupWindow(@NonNull Context context) {
        super(context);
        setFocusable(true);
        setClippingEnabled(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.hs_foreground)));

        View contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(contentView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Five rows: with 40dp rows this is 200dp converted to pixels.
        maxHeight = itemHeight * 5;

        // Must run before initViews, which reads historyRecords to decide whether the history
        // section is shown.
        loadHistory();
        initViews(contentView);
    }

    private int getLayoutId() {
        return R.layout.qt_popup_search;
    }

    private void showKeyboard() {
        UiUtil.showSoftInputFor(searchEditText);
    }

    private void hideKeyboard() {
        UiUtil.hideSoftInputFor(searchEditText);
    }

    /**
     * Called inside flatMap after observeOn(Schedulers.io()), so the database query runs off the
     * main thread. An empty keyword becomes an error rather than a query, and onSearchError then
     * collapses the list. The group is labelled with keyword so onSearchResult can match it to the
     * current text; search passes the same string for both arguments.
     */
    private Observable<StockGroup> searchStocks(String name, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return Observable.error(new EmptyFilterException());
        }
        List<StockBean> result = StockDao.searchByTypes(name, filterTypes,market);
        return Observable.just(new StockGroup(keyword, result));
    }

    /**
     * Guards against out-of-order results, e.g. typing "60" then "600" ignores a late result for
     * "60".
     */
    private void onSearchResult(StockGroup data) {
        if (Objects.equals(data.name, currentKeyword)) {
            updateResults(data.stocks);
        }
    }

    /**
     * Any failure, including an empty keyword, empties the list and shrinks it to zero height.
     */
    private void onSearchError(Throwable throwable) {
        updateResults(null);
    }

    /**
     * An empty list is never written here; onDeleteRecordsClick removes the stored key instead.
     */
    private void saveHistory() {
        if (!historyRecords.isEmpty()) {
            String json = JSON.toJSONString(historyRecords);
            PreferenceStore.getDefault().putString2("history_record", json);
        }
    }

    /**
     * Empty input is turned into null so the box is cleared. Setting the text fires the text
     * watcher, which starts a new search.
     */
    private void setSearchText(String text) {
        if (!TextUtils.isEmpty(text)) {
            text = StockCodeUtils.stripExchangeSuffix(text);
        } else {
            text = null;
        }
        searchEditText.setText(text);
    }

    private void updateRecordVisibility() {
        recordContainer.setVisibility(historyRecords.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(@NonNull View content) {
        searchEditText = content.findViewById(R.id.edit_search);
        TextView cancelTextView = content.findViewById(R.id.btn_cancel);
        resultRecycler = content.findViewById(R.id.recycler);
        recordContainer = content.findViewById(R.id.record_container);
        updateRecordVisibility();

        content.findViewById(R.id.trans_bg).setOnTouchListener(this::onTouchOutside);

        resultRecycler.setLayoutManager(new LinearLayoutManager(content.getContext()));
        // Rows show the stock name and the full code; tapping one picks that stock.
        stockAdapter = new HeaderFooterAdapter<StockBean>(content.getContext(), R.layout.qt_item_search) {
            @Override
            protected void convert(ItemViewHolder holder, StockBean stockBean) {
                holder.setText3(R.id.tv_name, stockBean.getStockName());
                holder.setText3(R.id.tv_code, stockBean.getWindCode());

                holder.getItemView().setOnClickListener(view -> {
                    onItemClick(stockBean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }

            // setSearchText starts a search through the text watcher; dismiss right after disposes
            // it and empties the list, so only the chosen code stays in the box.
            private void onItemClick(StockBean stockBean) {
                setSearchText(stockBean.getWindCode());
                clearSelection();
                addHistoryRecord(stockBean.getWindCode());
                dismiss();
            }
        };
        resultRecycler.setAdapter(stockAdapter);

        // currentKeyword is updated before the search starts, so the stale-result check in
        // onSearchResult compares against this text.
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                currentKeyword = s.toString();
                search(currentKeyword);
            }
        });

        searchEditText.setOnEditorActionListener(this::onEditorAction);
        cancelTextView.setOnClickListener((this::onCancelClick));

        Context context = content.getContext();
        RecyclerView recommendRecycler = content.findViewById(R.id.recommend_recycler);
        recommendRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        recommendAdapter = createRecommendAdapter(context);

        recommendRecycler.setAdapter(recommendAdapter);

        RecyclerView recordRecycler = content.findViewById(R.id.record_recycler);
        recordRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        historyAdapter = createHistoryAdapter(context);
        recordRecycler.setAdapter(historyAdapter);

        content.findViewById(R.id.delete_records).setOnClickListener((this::onDeleteRecordsClick));
    }

    /**
     * Disposing first means a fast typist only ever sees the result for the latest text. The
     * keyword is moved to the IO scheduler for the query, and the result returns to the main
     * thread for the adapter.
     */
    private void search(String keyword) {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        searchDisposable = Observable.just(keyword).observeOn(Schedulers.io())
                .flatMap(query -> searchStocks(keyword, query))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchResult, this::onSearchError);
    }

    /**
     * Only ACTION_DOWN while the box has focus is handled. A touch inside the box is left alone.
     * Any other touch clears focus, empties the results and hides the keyboard on a later handler
     * turn.
     */
    private boolean onTouchOutside(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (searchEditText.isFocused()) {
                // 触摸点在搜索框内则不拦截，其他地则拦截并清除输入框焦点，关闭输入法，
                if (UiUtil.isRawTouchInView(searchEditText, event)) {
                    return false;
                } else {
                    searchEditText.clearFocus();
                    stockAdapter.setData(null);
                    HandlerUtil.post(this::hideKeyboard);
                }
                // Consumes the touch so it goes no further once focus was cleared.
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the first result if there is one; otherwise the typed text is used as the code. Either
     * way the code is written back and the popup closes. No history record is added on this path.
     * Other editor actions return false so the default handling runs.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // 回车事件，由输入法上的搜索按钮触发
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            StockBean stockBean = stockAdapter.getDataSize() > 0 ? stockAdapter.getItem(0) : null;
            if (stockBean == null) {
                Editable text = searchEditText.getText();
                stockBean = new StockBean();
                stockBean.setWindCode(text != null ? text.toString() : null);
            }
            setSearchText(stockBean.getWindCode());
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Clears the box before dismissing, so cancelling leaves no search text.
     */
    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        setSearchText(null);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The preference key must be removed here: saveHistory skips an empty list, so the old records
     * would otherwise be reloaded next time.
     */
    @SensorsDataInstrumented
    private void onDeleteRecordsClick(View view) {
        historyRecords.clear();
        updateRecordVisibility();
        historyAdapter.setData(historyRecords);

        PreferenceStore.getDefault().remove2("history_record");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * After the window closes, the results are collapsed, any pending query is cancelled and the
     * history is persisted.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        updateResults(null);
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        saveHistory();
    }

    /**
     * 适配 Android 7.0 的弹出高度
     */
    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        // On API 24 and 25 the height is set explicitly to the space below the anchor, e.g. a
        // 1920px screen with the anchor's visible bottom at 300px gives 1620px.
        if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {  //兼容7.0
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;

            setHeight(height);
        }
        super.showAsDropDown(anchor, xOff, yOff);
        // Text left from an earlier session is searched again and the cursor is moved to its end.
        // The history grid is refreshed, and the keyboard is posted to the edit box so it is
        // requested after the popup is shown.
        Editable text = searchEditText.getText();
        String currentContent = text != null ? text.toString() : null;
        if (!TextUtils.isEmpty(currentContent)) {
            searchEditText.setSelection(currentContent.length());
            search(currentContent);
        }
        historyAdapter.setData(historyRecords);
        searchEditText.post(this::showKeyboard);
    }

    private void clearSelection() {

    }

    /**
     * A repeated code moves to the front instead of appearing twice, e.g. [A, B, C] plus B gives
     * [B, A, C]. A ninth distinct code drops the oldest one.
     */
    private void addHistoryRecord(String code) {
        int index = historyRecords.indexOf(code);
        if (index != -1) {
            historyRecords.remove(index);
        }
        historyRecords.addFirst(code);
        if (historyRecords.size() > 8) {
            historyRecords.removeLast();
        }
        historyAdapter.setData(historyRecords);
        updateRecordVisibility();
    }

    /**
     * Sets the list height from the result count: null gives 0, three results give three row
     * heights, and more than five give maxHeight, where the list scrolls.
     */
    private void updateResults(List<StockBean> stocks) {
        stockAdapter.setData(stocks);

        ViewGroup.LayoutParams layoutParams = resultRecycler.getLayoutParams();
        if (stocks != null && stocks.size() > 5) {
            layoutParams.height = maxHeight;
        } else {
            layoutParams.height = stocks == null ? 0 : stocks.size() * itemHeight;
        }
        resultRecycler.setLayoutParams(layoutParams);
    }

    /**
     * historyRecords is only replaced when the stored JSON parses to a non-empty list of strings.
     */
    private void loadHistory() {
        StringBuilder sb = new StringBuilder();

        String jsonString = PreferenceStore.getDefault().getString("history_record", sb.toString());
        List<String> list = JSON.parseArray(jsonString, String.class);
        if (!CollectionUtils2.isEmptyCollection(list)) {
            historyRecords.clear();
            historyRecords.addAll(list);
        }
    }

    /**
     * Rows show the recommended name and code without the exchange suffix. Tapping one builds a
     * StockBean from them and dismisses the popup; the search text and history are left unchanged.
     */
    private HeaderFooterAdapter<PositionRecommendBean.ChangeListBean> createRecommendAdapter(@NonNull Context context) {
        return new HeaderFooterAdapter<PositionRecommendBean.ChangeListBean>(context, R.layout.item_positon_recommend) {

            @Override
            protected void convert(ItemViewHolder holder, PositionRecommendBean.ChangeListBean changeListBean) {
                String stockName = changeListBean.getStockName();
                holder.setText3(R.id.stock_name, stockName);
                holder.setText3(R.id.stock_code, StockCodeUtils.stripExchangeSuffix(changeListBean.getStockCode()));

                holder.getItemView().setOnClickListener(view -> {
                    onItemClick(stockName, changeListBean, view);
                });
            }

            @SensorsDataInstrumented
            private void onItemClick(String stockName, PositionRecommendBean.ChangeListBean changeListBean, View view) {
                StockBean stockBean = new StockBean();
                stockBean.setStockCnName(stockName);
                stockBean.setStockEnName(stockName);
                stockBean.setStockFtName(stockName);
                stockBean.setDataType(10000);
                stockBean.setWindCode(changeListBean.getStockCode());
                clearSelection();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
    }

    /**
     * Each code is looked up by StockDao with type "K" when bound; a code with no match returns
     * before any text or click handler is set. Tapping a row builds a StockBean from the stored
     * code and dismisses the popup.
     */
    private HeaderFooterAdapter<String> createHistoryAdapter(@NonNull Context context) {

        return new HeaderFooterAdapter<String>(context, R.layout.item_positon_recommend) {

            @Override
            protected void convert(ItemViewHolder holder, String code) {
                StockBean findRet = StockDao.findByCodeAndType(code, "K");
                if (findRet == null) {
                    return;
                }

                String stockName = findRet.getStockName();
                holder.setText3(R.id.stock_name, stockName);
                holder.setText3(R.id.stock_code, StockCodeUtils.stripExchangeSuffix(code));
                holder.getItemView().setOnClickListener(view -> {
                    onItemClick(stockName, code,view);
                });
            }

            @SensorsDataInstrumented
            private void onItemClick(String stockName, String code, View view) {
                StockBean stockBean = new StockBean();
                stockBean.setStockCnName(stockName);
                stockBean.setStockEnName(stockName);
                stockBean.setStockFtName(stockName);
                stockBean.setDataType(10000);
                stockBean.setWindCode(code);
                clearSelection();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
    }

    /**
     * Marks an empty keyword so the search chain ends in onSearchError instead of querying.
     */
    private static class EmptyFilterException extends IllegalArgumentException {
        EmptyFilterException() {
            super("Filter is empty");
        }
    }
}
