/*
 * Shows a stock search popup whose text field drives an asynchronous database search and lists
 * matching stocks, with at most five rows visible. Each text change stores the keyword and calls
 * triggerSearch, which disposes any earlier search, queries StockDao on the IO scheduler filtered
 * by the market types derived from marketFilter, and delivers the result on the main thread.
 * onSearchResult drops results whose keyword no longer matches the current one, so late answers
 * cannot overwrite newer ones. Picking a row, pressing the search key or tapping cancel writes the
 * choice into the field, reports a StockBean through the callback and dismisses, which clears the
 * list and stops any pending search.
 */
package com.dordevo.widget.filter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.ext.StringExtKt;
import com.dordevo.common.R;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.StockGroup;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.ui.widget.SimpleTextWatcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import j$.util.Objects;

import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.ui.binding2.EtfSearchHeaderBinding;
import app.ui.click.SingleClickListener;

/**
 * @ClassName StockSearchPopWindow
 * @Description 股票搜索弹层
 */
public class StockSearchPopWindow extends FilterBasePopWindow<StockBean> {
    private EtfSearchHeaderBinding binding;
    private HeaderFooterAdapter<StockBean> adapter;
    private Disposable searchDisposable;
    /**
     * Row height of 40dp; the list is sized as rows times this value.
     */
    private final int itemHeight=UiUtil.dipToPxInt(40);
    /**
     * Five rows tall; assigned in the constructor after super returns, so it and itemHeight are
     * still 0 while initViews runs from the superclass constructor.
     */
    private final int maxListHeight ;
    /**
     * Latest text from the search field; search results are applied only when their keyword equals
     * it.
     */
    private String keyword;

    private String marketFilter;

    public StockSearchPopWindow(Context context,String marketFilter) {
        super(context);
        // The popup keeps its layout unchanged when the soft keyboard opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        this.marketFilter = marketFilter;
        maxListHeight=itemHeight*5;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_search_filter;
    }

    @Override
    public void dismiss() {
        // Clearing the data also collapses the list to height 0, and disposing stops a search that
        // would otherwise repopulate it after dismissal.
        super.dismiss();
        updateResults(null);
        if (searchDisposable!=null){
            searchDisposable.dispose();
        }
    }

    @Override
    protected void initViews(View contentView) {
        binding=EtfSearchHeaderBinding.bind(contentView);
        binding.btnCancel.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Clearing the field fires the text watcher with empty text, which starts no
                // search; the callback then receives a new, empty StockBean rather than null.
                setInputText(null);
                if (callback != null) {
                    callback.onResult(new StockBean());
                }
                StockSearchPopWindow.this.dismiss();
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));

        binding.vTransBg.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                StockSearchPopWindow.this.dismiss();
            }
        });

        adapter = new HeaderFooterAdapter<StockBean>(contentView.getContext(), R.layout.item_search_filter) {
            @Override
            protected void convert(ItemViewHolder vh, StockBean item) {
                vh.setText3(R.id.tv_name, item.getStockName());
                // The code column shows windCode and dataType joined by
                // StringExtKt.formatHashKeyPair, the same string written into the field on click.
                vh.setText3(R.id.tv_code, StringExtKt.formatHashKeyPair(item.getWindCode(),item.getDataType()) );
                vh.getItemView().setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, getClass());
                    // Setting the text fires the watcher and starts a search; the dismiss below
                    // disposes it.
                    setInputText( StringExtKt.formatHashKeyPair(item.getWindCode(),item.getDataType()) );
                    if (callback != null) {
                        callback.onResult(item);
                    }
                    StockSearchPopWindow.this.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
            }
        };
        binding.recyclerView.setAdapter(adapter);

        binding.editSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                setKeyword(s.toString());
                triggerSearch(getKeyword());
            }
        });
        binding.editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search key picks the first listed stock; with no results it builds a
                // StockBean whose windCode is the raw typed text, so the callback receives a bean
                // either way.
                StockBean first = adapter.getDataSize() > 0 ? adapter.getItem(0) : null;
                if (first == null) {
                    Editable keywordEditable = binding.editSearch.getText();
                    first = new StockBean();
                    first.setWindCode(keywordEditable != null ? keywordEditable.toString() : null);
                }
                setInputText( StringExtKt.formatHashKeyPair(first.getWindCode(),first.getDataType()) );
                if (callback != null) {
                    callback.onResult(first);
                }
                dismiss();
                return true;
            }
            // Other editor actions are not consumed and keep their default handling.
            return false;
        });
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Reopening with text left in the field moves the cursor to its end and reruns the search;
        // the keyboard request is posted so it runs on a later main-thread pass, after the show
        // call returns.
        Editable keywordEditable = binding.editSearch.getText();
        String keywordText = keywordEditable != null ? keywordEditable.toString() : "";
        if (!TextUtils.isEmpty(keywordText)) {
            binding.editSearch.setSelection(keywordText.length());
            triggerSearch(keywordText);
        }
        binding.editSearch.post(this::showKeyboard);

    }


    public void setInputText(String windCode) {
        String name = null;
        // Null or empty input clears the field; otherwise the field shows
        // StockCodeUtils.stripExchangeSuffix(windCode) with the cursor at its end.
        if (!TextUtils.isEmpty(windCode)) {
            name = StockCodeUtils.stripExchangeSuffix(windCode);
        }
        // Any exception from setText or setSelection is caught and ignored.
        try {
            binding.editSearch.setText(name);
            if (name != null) {
                binding.editSearch.setSelection(name.length());
            }
        }catch (Exception e){
        }

    }

    /**
     * Takes effect from the next search, since getMarketTypes reads this field on each query.
     */
    public void setMarketFilter(String marketFilter) {
        this.marketFilter = marketFilter;
    }

    private void showKeyboard() {
        UiUtil.showSoftInputFor(binding.editSearch);
    }

    private void triggerSearch(String keyword) {
        // Empty text starts nothing and leaves the current list as it is; a non-empty keyword
        // first cancels the previous search so only the newest can deliver.
        if (keyword.isEmpty()) {
            return;
        }
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // The query runs on the IO scheduler, and its result or error is handled on the main
        // thread; both arguments passed to searchStocks are this same keyword.
        searchDisposable = Observable.just(keyword)
                .observeOn(Schedulers.io())
                .flatMap((Function<String, ObservableSource<StockGroup>>) value -> searchStocks(keyword, value))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchResult, this::onSearchError);
    }


    private Observable<StockGroup> searchStocks(String tCode, String code) throws Exception {
        // Empty input becomes an error so onSearchError clears the list; the result is tagged with
        // the keyword for the staleness check in onSearchResult.
        if (TextUtils.isEmpty(code)) {
            return Observable.error(new EmptyFilterException());
        }
        List<StockBean> stocks = StockDao.searchByCodes(tCode, getMarketTypes());

        return Observable.just(new StockGroup(code, stocks));
    }


    private static class EmptyFilterException extends IllegalArgumentException {
        EmptyFilterException() {
            super("Filter is empty");
        }
    }

    /**
     * Maps marketFilter to the market codes passed to StockDao, with the first matching check
     * winning; when none match it returns null, which StockDao receives as is.
     */
    private String[] getMarketTypes() {
        if (StockCodeUtils.isHkMarketLetter(marketFilter)) {
            return new String[]{"K"};
        } else if (StockCodeUtils.isPMarket(marketFilter)) {
            return new String[]{"P"};
        } else if (StockCodeUtils.isMixedMarket(marketFilter)) {
            return new String[]{"SSE", "SZSE"};
        } else {
            return null;
        }
    }

    private void onSearchResult(StockGroup group) throws Exception {
        // Ignores results for any keyword but the latest, e.g. a search for "60" that arrives
        // after the text has become "600".
        if (Objects.equals(group.name, keyword)) {
            updateResults(group.stocks);
        }
    }


    /**
     * Any search failure, including the empty-filter error, empties the list.
     */
    private void onSearchError(Throwable throwable) throws Exception {
        updateResults(null);
    }


    /**
     * Height is rows times itemHeight, capped at five rows: 3 results give 120dp, 8 results give
     * 200dp and scroll, and null or an empty list gives 0.
     */
    private void updateResults(List<StockBean> list) {
        adapter.setData(list);
        ViewGroup.LayoutParams layoutParams = binding.recyclerView.getLayoutParams();
        if (list!=null&& list.size()>5){
            layoutParams.height=maxListHeight;
        }else {
            layoutParams.height = list==null?0:list.size() * itemHeight;
        }

        binding.recyclerView.setLayoutParams(layoutParams);
    }

    private String getKeyword() {
        return keyword;
    }

    private void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
