/*
 * Gathers the watchlist removal and addition paths. The static delete methods wrap a single code
 * or bean into a list, then either open a confirm dialog or compute a market flag and call
 * WatchList.deleteStockList. The instance add methods wrap a bean the same way and forward to
 * WatchList.addStocks2. In each server call the outcome goes straight to the caller's callback,
 * which may be null.
 */
package stock.watchlist;

import androidx.fragment.app.FragmentActivity;

import com.dordevo.stock.bean.WatchlistBean;
import com.dordevo.stock.core.WatchList;
import com.dordevo.stock.helper.WatchListDeleteDialog;

import com.draledor.stock.global.AppGlobals;

import hr.ResultCallback;

import app.chart2.SupportedTypes;

import java.util.Collections;
import java.util.List;

/**
 * 自选操作-通用类
 */
public class WatchListManager {
    /**
     * 单个
     */
    public static void deleteSingle(String groupName, WatchlistBean bean, boolean showDialog, ResultCallback<Object> callback) {
        // singletonList is fixed-size, so any attempt downstream to add or remove entries throws
        // UnsupportedOperationException.
        deleteWatchlist(groupName, Collections.singletonList(bean), showDialog, callback);
    }

    public static void deleteByCode(String groupName, String stockCode, int dataType, ResultCallback<Object> callback) {
        // Only code and data type are set, and no dialog is shown, so the request goes straight to
        // the server.
        final WatchlistBean bean = new WatchlistBean();
        bean.setSecurityCode(stockCode);
        bean.setDataType(dataType);
        deleteSingle(groupName, bean, false, callback);
    }

    public static void deleteByCodeWithFlag(String groupName, String stockCode, int dataType, boolean showDialog, ResultCallback<Object> callback) {
        final WatchlistBean bean = new WatchlistBean();
        bean.setSecurityCode(stockCode);
        bean.setDataType(dataType);
        deleteSingle(groupName, bean, showDialog, callback);
    }

    /**
     * 多个
     */
    public static void deleteWatchlist(String groupName, List<WatchlistBean> stockList, boolean showDialog, ResultCallback<Object> callback) {
        // The dialog path returns without computing secMarket or calling the server here; the
        // callback is passed to the dialog.
        if (showDialog) {
            showDeleteDialog(groupName, stockList, callback);
            return;
        }
        // For example, a group name that SupportedTypes accepts gives "1", and any other gives
        // "0".
        final String secMarket = SupportedTypes.isSupported(groupName) ? "1" : "0";

        removeFromServer(groupName, secMarket, stockList, callback);
    }


    private void sendRemoveRequest(String groupName, List<WatchlistBean> stockList, boolean operateType, ResultCallback<Object> callback) {
        // Relays addStocks2's failure code and message, or its success value, to callback,
        // skipping a null callback; operateType is passed through as is.
        WatchList.addStocks2(groupName, stockList, new ResultCallback<Object>() {
            @Override
            public void onFailed(String code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }

            @Override
            public void onSuccess(Object value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }
        }, operateType);
    }

    //这是最终的删除接口
    private static void removeFromServer(String groupName, String secMarket, List<WatchlistBean> stockList, ResultCallback<Object> callback) {
        WatchList.deleteStockList(groupName, secMarket, stockList, new ResultCallback<Object>() {
            @Override
            public void onFailed(String code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }

            }

            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }

            }
        });
    }

    // 弹出删除弹框 需要确认是否删除
    private static void showDeleteDialog(String groupName, List<WatchlistBean> stockList, ResultCallback<Object> callback) {
        // The cast requires the current activity to be a FragmentActivity; the dialog is shown
        // under the tag deleteDialog.
        FragmentActivity activity = (FragmentActivity) AppGlobals.getCurrentActivity2();
        WatchListDeleteDialog dialog = new WatchListDeleteDialog();
        dialog.A2(groupName, stockList, callback);
        dialog.show(activity.getSupportFragmentManager(), "deleteDialog");
    }

    /**
     * add
     */
    public void addWithName(String secCode, int dataType, String secName, ResultCallback<Object> callback) {
        // Adds to group "0" with operateType false, and the bean carries code, data type and name.
        final WatchlistBean bean = new WatchlistBean();
        bean.setSecurityCode(secCode);
        bean.setDataType(dataType);
        bean.setName(secName);
        addBean("0", bean, false, callback);
    }

    public void addBean(String groupName, WatchlistBean bean, boolean operateType, ResultCallback<Object> callback) {
        addList(groupName, Collections.singletonList(bean), operateType, callback);
    }

    public void addList(String groupName, List<WatchlistBean> stockList, boolean operateType, ResultCallback<Object> callback) {
        // Goes through sendRemoveRequest, that is WatchList.addStocks2, so every add path ends
        // there.
        sendRemoveRequest(groupName, stockList, operateType, callback);
    }

}
