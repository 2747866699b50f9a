/*
 * Keeps a process-wide list of watchlist stock codes that the server flags as marked and hands it
 * to one listener. requestMarks replays the cached list once it is loaded; otherwise it queries
 * the server with the codes of watchlist "0" joined by commas. The observer rebuilds the list from
 * the response and notifies the listener. The constructor registers with WatchList, so
 * onTypeChanged clears the loaded flag, cancels the observer and queries again.
 */
package app.stock.watchlist;

import androidx.annotation.NonNull;

import com.dordevo.stock.bean.WatchlistBean;
import com.dordevo.stock.core.WatchList;
import com.dordevo.stock.watchlist.api.API;
import com.dordevo.stock.watchlist.bean.FinReportMarkBean;

import app.listener.DataTypeListener;

import callback.ResultObserver;

import java.util.ArrayList;
import java.util.List;

public class WatchlistMarkManager implements DataTypeListener {
    private static WatchlistMarkManager instance;
    /**
     * Only one listener is held. requestMarks and setListener replace it, and the observer
     * notifies whichever listener is set when the response arrives.
     */
    private MarkedCodesListener listener;
    /**
     * Set to true only after a response has been processed and reset by onTypeChanged. While it is
     * false, requestMarks sends a query.
     */
    private boolean loaded;

    private WatchlistMarkManager() {
        WatchList.register(this);
    }

    /**
     * Reads the cached list without triggering a load, so every code reads as unmarked until the
     * first response arrives.
     */
    public static boolean isMarked(String code) {
        return getInstance().markedCodes.contains(code);
    }

    /**
     * Created lazily on first use, which is also when the instance registers itself with
     * WatchList.
     */
    public static WatchlistMarkManager getInstance() {
        if (instance == null) {
            synchronized (WatchlistMarkManager.class) {
                if (instance == null) {
                    instance = new WatchlistMarkManager();
                }
            }
        }
        return instance;
    }

    public static void loadMarks(MarkedCodesListener listener) {
        getInstance().requestMarks(listener);
    }

    /**
     * Replaces the whole list instead of merging, keeping only beans whose isMark is true: beans A
     * (marked) and B (unmarked) leave [A]. The listener receives the live list itself.
     */
    private final ResultObserver<List<FinReportMarkBean>> markCallback = new ResultObserver<List<FinReportMarkBean>>() {
        @Override
        public void onResult(@NonNull List<FinReportMarkBean> finReportMarkBeans) {
            markedCodes.clear();
            for (FinReportMarkBean bean : finReportMarkBeans) {
                if (bean.isMark()) {
                    markedCodes.add(bean.getStockCode());
                }
            }
            loaded = true;
            if (listener != null) {
                listener.onMarkedCodes(markedCodes);
            }
        }
    };

    private void queryMarks() {
        List<WatchlistBean> watchlist = WatchList.getStocks("0");
        // An empty watchlist sends no request, so loaded stays false and the listener is not
        // called.
        if (watchlist.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Puts a comma between codes and none after the last one: codes A, B, C give "A,B,C".
        for (int i = 0; i < watchlist.size(); i++) {
            if (i == watchlist.size() - 1) {
                builder.append(watchlist.get(i).getSecurityCode());
            } else {
                builder.append(watchlist.get(i).getSecurityCode()).append(",");
            }
        }
        API.newsquotesCommApi().queryFinReportFlagByCodes(builder.toString()).subscribe(markCallback);
    }

    private final List<String> markedCodes = new ArrayList<>();

    public void requestMarks(MarkedCodesListener listener) {
        this.listener = listener;
        // When loaded is true but the listener is null, control falls to the else branch and a new
        // query is sent.
        if (loaded && listener != null) {
            listener.onMarkedCodes(markedCodes);
        } else {
            queryMarks();
        }
    }

    @Override
    public void onTypeChanged(int key) {
        // Clearing loaded first means any requestMarks call made before the new response arrives
        // queries again instead of returning the old codes.
        loaded = false;
        markCallback.cancel();
        queryMarks();
    }

    public interface MarkedCodesListener {
        void onMarkedCodes(List<String> codes);
    }

    public void setListener(MarkedCodesListener listener) {
        this.listener = listener;
    }
}
