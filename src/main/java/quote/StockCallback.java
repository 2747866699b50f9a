/*
 * Receives refresh and failure events, and stock updates whose stock may be null.
 */
package quote;

import androidx.annotation.Nullable;

import com.draledor.stock.db.StockBean;

public interface StockCallback {
    void onRefresh();

    void onFailed();

    void onStockUpdated(@Nullable StockBean stock, int update);
}
