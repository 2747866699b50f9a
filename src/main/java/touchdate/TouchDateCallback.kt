package touchdate

import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote

/**
 * The stock page's history popup for a touched k-line day: shown on a tap of the touch date,
 * updated while the touch moves, closed when the touch ends. The flags tell whether the day has a
 * day before / after it in the loaded data.
 */
interface TouchDateCallback {
    fun onShowHistory(entity: StockQuote?, needPre: Boolean, needNext: Boolean)

    fun onUpdateHistory(entity: StockQuote?, needPre: Boolean, needNext: Boolean)

    fun close()
}
