/*
 * prepareView has an empty body, and refreshView only calls it, so neither changes the view.
 */
package com.dordevo.stock.watchlist.stocklist;

public final class StockListHelper {
    public static void prepareView(StockListView recyclerView) {
    }

    public static void refreshView(StockListView recyclerView) {
        prepareView(recyclerView);
    }
}
