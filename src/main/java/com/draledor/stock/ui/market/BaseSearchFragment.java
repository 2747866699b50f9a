/*
 * Adds a watchlist toggle to each stock row of a search list, on top of the shared search
 * fragment. convertItem asks WatchList whether the row's stock is in any group and picks the
 * delete or add icon to match. It stores that choice in the icon view's tag, which the click
 * handler reads to call either removeFromWatchList or addToWatchList. Both calls report through
 * toasts and, while the fragment is still live, refresh the adapter so the rows rebind with the
 * new state.
 */
package com.draledor.stock.ui.market;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.chart2.WatchlistHelper;
import app.ui.click.SingleClickListener;
import adapter.ItemViewHolder;
import base.presenter.Presenter;
import com.dordevo.quotes.R;
import com.dordevo.search.base.CommonBaseSearchFragment;
import com.dordevo.stock.core.WatchList;
import com.draledor.base.view.IView;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.ui.remind.RemindSearchFragment;
import hr.ResultCallback;

public class BaseSearchFragment <P extends Presenter<IView>> extends CommonBaseSearchFragment<P> {


    /**
     * 股票搜索页添加股票至自选股
     */
    private void addToWatchList(String windCode, String stockName,int dataType) {
        // On success the toast and refresh run only while isLive() holds, because getString and
        // the adapter need the fragment. notifyDataSetChanged makes convertItem run again, so the
        // icon flips to delete. The stock is then passed with the child fragment manager to
        // WatchlistHelper.addToGroupIfAllowed.
        WatchList.addStock(windCode,dataType,stockName, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (isLive()) {
                    ToastUtil.showShortText(getString(R.string.addSuccess));
                    adapter.notifyDataSetChanged();
                    WatchlistHelper.addToGroupIfAllowed(getChildFragmentManager(), windCode, dataType, stockName);
                }
            }

            @Override
            public void onFailed(String code, String errMsg) {
                // A failure shows the message from the callback and leaves the row and its icon
                // unchanged.
                ToastUtil.showShortText(errMsg);
            }
        }, false);
    }

    private void removeFromWatchList(String windCode,int dataType) {
        WatchList.deleteStockCode("0", windCode,dataType, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // As with adding, the refresh rebinds the row so its icon switches back to add and
                // its tag holds the bean again.
                if (isLive()) {
                    ToastUtil.showShortText(getString(R.string.deleteSuccess));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                ToastUtil.showShortText(errMsg);

            }
        });
    }
    /**
     * Delegates to the overload that takes a class, so the screen opened is always
     * RemindSearchFragment, whichever subclass this is called through.
     */
    public static void startForResult(Fragment f, int requestCode) {
        startForResult(f, RemindSearchFragment.class, requestCode);
    }
    @Override
    public void convertItem(@NonNull ItemViewHolder holder, @NonNull StockBean e) {
        super.convertItem(holder, e);
        View view = holder.findView(com.dordevo.common.R.CommonIdResources.search);
        // The tag is reset on every bind, so a recycled row never keeps the previous stock's
        // state. A null tag means the stock is already listed and a click removes it; the bean
        // itself means a click adds it.
        final boolean isInWatchList = WatchList.isStockInAnyGroup(e.getWindCode(),e.getDataType());
        //下面这行代码不能删，这个tag用来标记是否是删除自选股的图标
        view.setTag(isInWatchList ? null : e);
        holder.setImageRes(R.ViewIds.search_image, isInWatchList ? R.drawable.icon_delete_stock : R.drawable.icon_add_stock);
        view.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (view.getTag() == null) {
                    removeFromWatchList(e.getWindCode(),e.getDataType());
                } else {
                    addToWatchList(e.getWindCode(), e.getStockName(),e.getDataType());
                }
            }
        });
    }
}
