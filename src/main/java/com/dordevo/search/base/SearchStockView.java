/*
 * Callbacks through which the presenter delivers search results and watchlist-add outcomes.
 */
package com.dordevo.search.base;

import com.draledor.base.view.IView;
import com.draledor.stock.bean.StockGroup;

public interface SearchStockView extends IView {
    void onSearchResult(StockGroup stockGroup);
    void onFavoriteChanged(boolean success);
}
