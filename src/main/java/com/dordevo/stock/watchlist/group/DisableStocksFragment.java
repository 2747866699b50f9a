/*
 * Lists watchlist stocks handed in through start, lets the user pick which ones to delete and
 * removes them from the user's watchlist. start serializes the stocks and the quote-less codes
 * into a bundle; parseArgs reads them back and preselects every stock, and onFirstVisible fills
 * the adapter that onViewCreated creates. Row taps toggle entries in the shared selectedStocks
 * list, which drives both the checkboxes and the delete label. The delete button asks for
 * confirmation, sends a WatchList.deleteStockList request, and on success drops the stocks from
 * the list and closes the screen when none remain.
 */
package com.dordevo.stock.watchlist.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil;
import com.dordevo.stock.bean.WatchlistBean;
import com.dordevo.stock.core.WatchList;
import com.dordevo.stock.watchlist.R;
import com.dordevo.stock.watchlist.util.BackgroundColorUtil;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.MarketIconMapper;
import com.draledor.stock.tool.StockDisplayUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import hr.ResultCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

@Instrumented
public class DisableStocksFragment extends LazyFragment {


    /**
     * Created in onViewCreated and given initialStocks in onFirstVisible; a successful deletion
     * removes entries from its data list directly.
     */
    private HeaderFooterAdapter<WatchlistBean> adapter;

    /**
     * Read from the bundle in parseArgs and may be null, which convert checks before calling
     * contains.
     */
    private List<String> emptyQuoteCodes;//没有行情数据的股票


    /**
     * Stocks deserialized from the bundle in parseArgs; when null or empty, onFirstVisible leaves
     * the adapter without data.
     */
    private List<WatchlistBean> initialStocks;

    /**
     * Current selection, shared by row clicks, the delete label and the delete flow. It starts
     * with every initial stock, so the whole list is preselected. Membership is tested with
     * contains and remove, which rely on WatchlistBean equality.
     */
    private final List<WatchlistBean> selectedStocks = new ArrayList<>();

    RecyclerView recyclerView;
    TextView deleteText;

    /**
     * 删除股票
     */
    private void deleteStocks(final List<WatchlistBean> stocks) {
        final List<WatchlistBean> deleted = new ArrayList<>(stocks);
        // The request carries new beans holding only the security code and data type, so names,
        // aliases and status are not sent.
        List<WatchlistBean> requestList = new ArrayList<>();
        for (WatchlistBean bean : stocks) {
            WatchlistBean watchlistBean = new WatchlistBean();
            watchlistBean.setSecurityCode(bean.getSecurityCode());
            watchlistBean.setDataType(bean.getDataType());
            requestList.add(watchlistBean);
        }
        WatchList.deleteStockList("0", "1", requestList, new ResultCallback<Object>() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // On failure only the server message is shown; the adapter and the selection stay
                // unchanged, so the user can try again.
                ToastUtil.showShortText(errorMsg);
            }

            @Override
            public void onSuccess(Object o) {
                // The callback can arrive after the screen is gone, so UI updates run only while
                // the fragment is live.
                if (DisableStocksFragment.this.isLive()) {
                    ToastUtil.showShortText(getString(R.string.delete_stock_success));
                    // The stocks passed in may be the selectedStocks list itself (see
                    // getSelectedStocks), so the copy taken when the request was sent is removed
                    // from the adapter.
                    removeStocksFromAdapter(deleted);
                    selectedStocks.clear();
                    updateDeleteCount();
                    // Once every listed stock has been deleted there is nothing left to show, so
                    // the host activity closes.
                    if (adapter.getData().size() == 0) {
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * 获取选中的股票
     *
     * @return 返回选中的股票
     */
    private List<WatchlistBean> getSelectedStocks() {
        // Returns the live selection list, not a copy, so a caller that keeps it sees later
        // toggles and the clear after deletion.
        return selectedStocks;
    }

    /**
     * With nothing selected the click is only tracked; otherwise a confirmation dialog opens. Both
     * paths close the MethodInfo enter/end pair.
     */
    @SensorsDataInstrumented
    private void onDeleteClick(View v) {
        MethodInfo.onClickEventEnter(v, DisableStocksFragment.class);
        List<WatchlistBean> delList = getSelectedStocks();
        if (CollectionUtils2.isEmptyCollection(delList)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }
        showConfirmDialog(delList);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Removes each stock from the adapter's own data list and redraws the whole list once at the
     * end; a stock that is not in the list is skipped by List.remove.
     */
    private void removeStocksFromAdapter(List<WatchlistBean> stocks) {
        List<WatchlistBean> data = adapter.getData();
        for (WatchlistBean stock : stocks) {
            data.remove(stock);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * With 0 selected the label reads the plain delete text; with 3 selected it shows
     * delete_number formatted with 3.
     */
    private void updateDeleteCount() {
        int stockSize = getSelectedStocks().size();
        if (stockSize == 0) {
            deleteText.setText(getString(R.string.cm_delete));
        } else {
            showDeleteCount(stockSize);
        }
    }

    private void showDeleteCount(int number) {
        deleteText.setText(String.format(getString(R.string.delete_number), number));
    }

    /**
     * Builds the confirm dialog from delete_optional_dialog, hides its root_dialog section and
     * sets the invalid-stock message. Only the confirm button passes the given list to
     * deleteStocks; cancel just dismisses.
     */
    private void showConfirmDialog(final List<WatchlistBean> stocks) {
        final DialogWidget dialog = new DialogWidget(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams")
        View customView;
        if (!Objects.nonNull(inflater)) {
            customView = inflater.inflate(R.layout.delete_optional_dialog, null);
        } else {
            customView = XMLParseInstrumentation.inflate(inflater, R.layout.delete_optional_dialog, null);
        }
        LinearLayout rootVg = customView.findViewById(R.id.root_dialog);
        TextView textTV = customView.findViewById(R.id.remove_stocks);
        rootVg.setVisibility(View.GONE);
        textTV.setText(R.string.sure_delete_invalidate_stock);


        dialog.showCustomView("", true, true, customView);

        dialog.setLeftButton(getString(R.string.cancel), v -> {
            MethodInfo.onClickEventEnter(v, DisableStocksFragment.class);
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        dialog.setRightButton(getString(R.string.confirm), v -> {
            MethodInfo.onClickEventEnter(v, DisableStocksFragment.class);
            dialog.dismiss();
            deleteStocks(stocks);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        dialog.show();
    }

    /**
     * Binds each row. It resolves the display type and name, fills the name and code, icon, price
     * placeholder, status background and checkbox, then makes a tap toggle the selection.
     */
    private HeaderFooterAdapter<WatchlistBean> getRecyclerAdapter() {
        return new HeaderFooterAdapter<WatchlistBean>(activity, R.layout.item_disable_stocks) {
            @Override
            protected void convert(final ItemViewHolder holder, final WatchlistBean bean) {
                CheckBox checkBox = holder.findView(R.id.edit_checkbox);
                TextView stockName = holder.findView(R.id.stock_name);
                TextView stockCode = holder.findView(R.id.stock_code);
                int dataType = bean.getDataType();
                String name = bean.getName();
                //1、优先取用户自选列表返回的自定义类型，其他的会统一处理。
                if (dataType == 0) {
                    // The first stock in watchlist group "0" with the same security code supplies
                    // both the type and the name; with no match both keep the bean's own values.
                    Collection<WatchlistBean> userStockList = WatchList.getStocks("0");
                    for (WatchlistBean stock : userStockList) {
                        if (TextUtils.equals(stock.getSecurityCode(), bean.getSecurityCode())) {
                            dataType = stock.getDataType();
                            name = stock.getName();
                            break;
                        }
                    }
                }
                // Rows of data type 20005 show the bean's own name and a code from
                // OptionComboDisplayUtil, falling back to the raw security code when that code is
                // empty.
                if (dataType == 20005) {
                    String code = OptionComboDisplayUtil.INSTANCE.buildDisplayCodeForNative(bean.getSecurityCode());
                    stockName.setText(bean.getName());
                    stockCode.setText(TextUtils.isEmpty(code) ? bean.getSecurityCode() : code);
                } else {
                    // The last argument is true when the bean's own type is 0 or its code is in
                    // emptyQuoteCodes; the lookup above changes dataType but not this check.
                    String[] strings = StockDisplayUtil.buildDisplayPair(name, bean.getSecurityCode(), dataType,
                            bean.getDataType() == 0 ||
                                    (emptyQuoteCodes != null && emptyQuoteCodes.contains(bean.getSecurityCode())));
                    stockName.setText(strings[0]);
                    stockCode.setText(strings[1]);
                }

                ImageView stockIcon = holder.findView(R.id.stock_type);
                RiseFallTextView priceTextView = holder.findView(R.id.increaseTV);
                // The icon uses the resolved type, so a type-0 bean matched in group "0" gets the
                // icon of the matched stock's type.
                stockIcon.setBackgroundResource(MarketIconMapper.getIconByCode(bean.getSecurityCode(), dataType));
                // Only beans whose own type is 0 get the "--" placeholder, with 0.00 as its
                // reference value.
                if (bean.getDataType() == 0) {
                    priceTextView.setText("--");
                    priceTextView.setBackgroundByRefer("0.00");
                }
                BackgroundColorUtil.setStockStatusBackground(bean.getStatus(), priceTextView);
                // The checkbox is set on every bind because rows are recycled and must not keep
                // another stock's checked state.
                checkBox.setChecked(selectedStocks.contains(bean));

                // A tap flips this stock's membership in selectedStocks, rebinds just that row so
                // its checkbox follows, and refreshes the delete label.
                holder.getItemView().setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, getClass());
                    if (selectedStocks.contains(bean)) {
                        selectedStocks.remove(bean);
                    } else {
                        selectedStocks.add(bean);
                    }
                    adapter.notifyItemChanged(holder.getPosition());
                    updateDeleteCount();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
            }
        };
    }

    public static void start(Context context, List<WatchlistBean> stocks) {
        // Opens the screen with no codes marked as lacking quotes.
        start(context, stocks, Collections.emptyList());
    }

    /**
     * Packs the quote-less codes and the stocks into the bundle under the keys that parseArgs
     * reads. Each stock goes through clone() and has its alias set to null before serialization.
     */
    public static void start(Context context, List<WatchlistBean> stocks, Collection<String> emptyQuoteCodes) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("EMPTY_QUOTE_CODES", new ArrayList<>(emptyQuoteCodes));
        ArrayList<WatchlistBean> watchlistBeans = new ArrayList<>();
        for (WatchlistBean stock : stocks) {
            WatchlistBean watchlistBean = stock.clone();
            watchlistBean.setStockAlias(null);
            watchlistBeans.add(watchlistBean);
        }
        bundle.putSerializable("STOCK_LIST", watchlistBeans);
        new CommonActivity.ActivityBuilder()
                .setTitleBar(true)
                .setBundle(bundle)
                .setTargetClass(DisableStocksFragment.class)
                .start3(context);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle arguments) {
        // Unchecked cast of the serialized ArrayList written by start.
        initialStocks = (List<WatchlistBean>) arguments.getSerializable("STOCK_LIST");
        emptyQuoteCodes = arguments.getStringArrayList("EMPTY_QUOTE_CODES");
        // Preselects every initial stock, so the delete label starts with their full count.
        if (!CollectionUtils2.isEmptyCollection(initialStocks)) {
            selectedStocks.addAll(initialStocks);
        }
        return true;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        if (CollectionUtils2.isEmptyCollection(initialStocks)) {
            return;
        }
        adapter.setData(initialStocks);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.disable_stocks_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        deleteText = view.findViewById(R.id.delete_stocks);

        // The title is set only when the host supplies a title bar.
        HsTitleBar titleBar = getHsTitleBar();
        if (titleBar != null) {
            titleBar.setTitleText(getString(R.string.invalidate_stock_list));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        adapter = getRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        deleteText.setOnClickListener(this::onDeleteClick);
        // The label starts as delete_number with the preselected count even when that count is 0,
        // unlike updateDeleteCount, which uses the plain text for 0.
        showDeleteCount(selectedStocks.size());
    }
}
