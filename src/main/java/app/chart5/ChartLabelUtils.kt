package app.chart5

import com.draledor.stock.ui.widget.kChart.config.ChartInterface

/**
 * The ChartInterface and the Int arguments are never read, so results depend only on the string.
 */
object ChartLabelUtils {
    @JvmStatic
    fun baseOffset(ci: ChartInterface): Float = 5f
    @JvmStatic
    fun formatLabel(ci: ChartInterface, s: String?, l: Int): String {
        // A null input becomes an empty string and is never returned as null.
        return s?.replace("&nbsp;", " ") ?: ""
    }
    @JvmStatic
    fun formatText(ci: ChartInterface, s: String?, l: Int): String {
        return s?.replace("&nbsp;", " ") ?: ""
    }
    @JvmStatic
    fun labelOffset(ci: ChartInterface): Float = baseOffset(ci)
    @JvmStatic
    fun stripNbspLabel(ci: ChartInterface, s: String?, i: Int): String = formatLabel(ci, s, i)
    @JvmStatic
    fun stripNbspText(ci: ChartInterface, s: String?, i: Int): String = formatText(ci, s, i)
}
