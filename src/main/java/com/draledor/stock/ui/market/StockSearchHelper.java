/*
 * Drives a stock search-as-you-type for one edit field. Text changes are throttled, passed through
 * a one-shot skip flag, and turned into stock database queries. The results are shown in a
 * dropdown popup anchored below a view. Picking a row hides the keyboard, notifies the callback,
 * reports the search and clears focus from the field. The popup is only built when results first
 * arrive, so the item layout, item binder and outside-touch setters only take effect if they are
 * called before then. Focus changes switch the field between the view's tag text with and without
 * its suffix.
 */
package com.draledor.stock.ui.market;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.RxUtils;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import app.popup.ListPopupWindow2;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StockSearchHelper {

    /**
     * The popup drops down below this view, and the view's width at the moment the popup is
     * created becomes the popup's width.
     */
    public View anchorView;
    private Activity activity;
    private ClearEditText editText;
    private ListPopupWindow2<StockBean> popup;
    /**
     * Chooses the market code set in getMarketTypes: 1, 2 and 3 each map to a set, and any other
     * value means no market restriction (null).
     */
    private int marketType = 0;
    private SearchCallback callback;
    /**
     * When null or empty, the search matches by stock codes; otherwise these codes are passed to
     * searchByTypes together with the market set.
     */
    private List<Integer> filterCodes;
    /**
     * One-shot flag that is read and reset by the filter in bindEvents, so it suppresses exactly
     * one throttled text change.
     */
    private boolean filtering = false;
    private int itemLayout = com.dordevo.common.R.layout.comon_search_item;
    /**
     * Default binder that fills the name and code views of each row; any layout given to
     * setItemLayout must contain these two IDs if this binder is kept.
     */
    private ListPopupWindow2.ItemBinder<StockBean> itemBinder = new ListPopupWindow2.ItemBinder<StockBean>() {
        @Override
        public void bindItem(View view, int position, StockBean data) {
            ((CustomTextView) view.findViewById(com.dordevo.common.R.id.tv_name)).setText(data.getStockName());
            ((CustomTextView) view.findViewById(com.dordevo.common.R.id.tv_code)).setText(data.getWindCode());
        }
    };
    /**
     * Read only in initPopup, so changing it after the popup exists has no effect.
     */
    private boolean outsideTouchable = true;
    private boolean dismissOnItemClick = false;
    private android.widget.AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @SensorsDataInstrumented
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            MethodInfo.onItemClickEnter(parent, position, StockSearchHelper.class);
            try {
                // The clicked StockBean is taken from the popup's adapter rather than from a list
                // kept here.
                StockBean data = (StockBean) parent.getAdapter().getItem(position);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard first, so it is already gone when the callback runs.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                //hide keyboard

                if (dismissOnItemClick && popup != null) {
                    popup.dismiss();
                }

                // The search is reported only when a callback exists to receive the selection.
                if (callback != null) {
                    callback.onItemSelected(data);
                    StockDao.reportSearch(data);
                }
                // Losing focus runs the focus listener, which puts the full tag text back into the
                // field. The text-change subscriber then ignores that change because the field no
                // longer has focus.
                editText.clearFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);

            MethodInfo.onItemClickEnd();
        }
    };

    /**
     * Same as the full constructor with no type filter, so searches go by code.
     */
    public StockSearchHelper(Activity activity, ClearEditText editText, View anchorView, int marketType, SearchCallback callback) {
        this(activity, editText, anchorView, marketType, null, callback);
    }

    public StockSearchHelper(Activity activity, ClearEditText editText, View anchorView, int marketType, List<Integer> filterCodes, SearchCallback callback) {

        this.activity = activity;
        this.editText = editText;
        this.anchorView = anchorView;
        this.callback = callback;
        this.marketType = marketType;
        this.filterCodes = filterCodes;

        // Listeners and the text-change subscription are attached during construction, so the
        // field must already be set at this point.
        bindEvents();
    }

    /**
     * Example: marketType 3 yields {"SSE", "SZSE"}, while marketType 0 falls through the switch
     * and returns null.
     */
    private String[] getMarketTypes() {
        switch (marketType) {
            case 1:
                return new String[]{"K"};
            case 2:
                return new String[]{"P"};
            case 3:
                return new String[]{"SSE", "SZSE"};
        }
        return null;
    }

    /**
     * Observable.just receives a list that has already been computed, so the database query runs
     * on whichever thread calls this method. From the text pipeline that is a new background
     * thread.
     */
    private Observable<List<StockBean>> searchStocks(CharSequence key) {
        if (CollectionUtils2.isEmptyCollection(filterCodes)) {
            return Observable.just(StockDao.searchByCodes(key.toString(), getMarketTypes()));
        } else {
            return Observable.just(StockDao.searchByTypes(key.toString(), filterCodes, getMarketTypes()));
        }
    }

    private void bindEvents() {
        try {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (editText == null) {
                        return;
                    }
                    // The tag holds the full code text; without a tag, focus changes leave the
                    // field's text alone.
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    if (hasFocus) {
                        // Gaining focus shows the code without its suffix and moves the cursor to
                        // the end. Because the field is focused, this text change also starts a
                        // search unless the filtering flag is set.
                        editText.setText(StockBean.getWindCodeWithoutSuffix(tag.toString()));
                        editText.setSelection(editText.length());
                    } else {
                        // Losing focus restores the full tag text. No search follows, because the
                        // subscriber skips changes made while the field is unfocused.
                        editText.setText(tag.toString());
                    }
                }
            });
            editText.setCallback(new ClearEditText.ClearCallback() {
                @Override
                public void onClear() {
                    if (callback != null) {
                        callback.onClear();
                    }
                }
            });

            // textChanges also emits the current text at subscription time. throttleLast forwards
            // only the latest text in each 200 ms window, so typing "6", "60" and "600" inside one
            // window searches only "600".
            Disposable disposable = RxTextView.textChanges(editText)
                                              .throttleLast(200, TimeUnit.MILLISECONDS)
                                              .filter(new Predicate<CharSequence>() {
                                                  @Override
                                                  public boolean test(CharSequence charSequence) throws Exception {
                                                      // The flag is cleared here, so a caller that sets it
                                                      // before changing the text programmatically skips
                                                      // that one search and no others.
                                                      if (isFiltering()) {
                                                          setFiltering(false);
                                                          return false;
                                                      }
                                                      return true;
                                                  }
                                              })
                                              .observeOn(Schedulers.newThread())
                                              .subscribe(new Consumer<CharSequence>() {
                                                  @Override
                                                  public void accept(CharSequence key) throws Exception {
                                                      if (editText == null || !editText.hasFocus()) {
                                                          return;
                                                      }
                                                      performSearch(key);
                                                  }
                                              });
            RxUtils.disposeOnDetach(editText, disposable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The layout, binder and outside-touch values are read once here, so later calls to their
     * setters do not reach an existing popup.
     */
    private void initPopup() {
        popup = ListPopupWindow2.create(activity, itemLayout, anchorView.getWidth());
        // A background drawable is set because PopupWindow needs one on older Android versions to
        // react to outside touches and the back key.
        popup.setBackgroundDrawable(new ColorDrawable());
        // The dropdown is capped at five visible rows; any further results need scrolling.
        popup.setMaxVisibleCount(5);
        popup.setOutsideTouchable(outsideTouchable);
        popup.setItemBinder(itemBinder);
        popup.setOnItemClickListener(itemClickListener);
        // This mode is replaced by INPUT_METHOD_NOT_NEEDED in showResults just before each show.
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Null items leave the popup untouched. An empty list clears the rows but neither shows the
     * popup nor dismisses one that is already open.
     */
    public void showResults(List<StockBean> items) {
        if (popup == null) {
            initPopup();
        }

        if (items != null) {
            popup.setItems(items);
            if (!popup.isShowing() && !items.isEmpty()) {
                // The mode is set again before each show so the popup does not ask for the
                // keyboard.
                popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                popup.showDropDown(anchorView);
            }
        }
    }

    /**
     * Does nothing before the first results have created the popup.
     */
    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public ListPopupWindow2 getPopup() {
        return popup;
    }

    public boolean isFiltering() {
        return filtering;
    }

    /**
     * An empty key becomes an EmptyFilterException, which clears and closes the popup; a non-empty
     * key is searched and its results are delivered on the main thread.
     */
    public void performSearch(CharSequence key) {
        Observable.just(key)
                .flatMap(new Function<CharSequence, Observable<List<StockBean>>>() {
                    @Override
                    public Observable<List<StockBean>> apply(CharSequence key) {
                        if (TextUtils.isEmpty(key)) {
                            return Observable.error(new EmptyFilterException());
                        } else {
                            return searchStocks(key);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StockBean>>() {
                    @Override
                    public void accept(List<StockBean> stocks) throws Exception {
                        showResults(stocks);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the empty-key case is handled here; any other error leaves the
                        // popup as it was.
                        if (throwable instanceof EmptyFilterException) {
                            //隐藏popup
                            if (getPopup() != null) {
                                getPopup().setItems(new ArrayList<StockBean>());
                                getPopup().dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Returns this so it can be chained, and only takes effect before the popup is first built.
     */
    public StockSearchHelper setItemBinder(ListPopupWindow2.ItemBinder<StockBean> itemBinder) {
        this.itemBinder = itemBinder;
        return this;
    }

    public StockSearchHelper setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
        return this;
    }

    /**
     * Set this to true right before setting the text in code to skip the search that the change
     * would start.
     */
    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

    public StockSearchHelper setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * onItemSelected runs from the popup's row click; onClear runs when the field's clear callback
     * fires.
     */
    public interface SearchCallback {
        void onItemSelected(StockBean stock);

        void onClear();

    }

    /**
     * A marker type that lets the error consumer in performSearch tell an empty key apart from
     * real failures.
     */
    private class EmptyFilterException extends IllegalArgumentException {
        public EmptyFilterException() {
            super("Filter is empty");
        }
    }

}
