/*
 * Opens a stock's quote page once a snapshot lookup finishes. When the lookup fails, or the result
 * has no first entry because it is empty or its first item is null, the original stock opens with
 * the same bundle. Otherwise a new stock built from the first snapshot is opened.
 */
package quote.snapshot

import android.content.Context
import android.os.Bundle

import com.dordevo.quote.model.SimpleSnapshotResp
import com.draledor.stock.bean.quotation.StockBaseInfo

import callback.ResultObserver

import router.ProviderHub

class SnapshotCallback(
    private val context: Context?,
    private val stock: StockBaseInfo?,
    private val bundle: Bundle?
) : ResultObserver<List<SimpleSnapshotResp>>() {
    override fun onFailed(code: String?, msg: String?) {
        ProviderHub.getQuotesProvider().openStockWithArgs(context, stock, bundle)
    }

    override fun onResult(data: List<SimpleSnapshotResp>) {
        if (data.firstOrNull() == null) {
            ProviderHub.getQuotesProvider().openStockWithArgs(context, stock, bundle)
        } else {
            ProviderHub.getQuotesProvider().openStockWithArgs(context, StockBaseInfo().apply {
                stockCode = data[0]?.securityCode
                // The new stock's code and name come straight from the snapshot, and its data type
                // falls back to 20003 when the snapshot has none.
                dataType = data[0]?.dataType ?: 20003
                stockName = data[0]?.name
            }, bundle)
        }
    }

}
