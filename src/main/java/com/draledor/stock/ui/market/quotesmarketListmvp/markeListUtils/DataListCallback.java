/*
 * Callback that hands over a loaded list of items of type T in one call.
 */
package com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils;

import java.util.List;

public interface DataListCallback<T> {
    void onDataLoaded(List<T> items);
}
