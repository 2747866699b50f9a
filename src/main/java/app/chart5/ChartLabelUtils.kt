/*
 * Chart text helpers that replace each "&nbsp;" with a plain space and return an empty string for
 * null. The ChartInterface and integer arguments are not read. Both offsets are a fixed 5f, and
 * each strip method delegates to its format method.
 */
package app.chart5

import com.draledor.stock.ui.widget.kChart.config.ChartInterface

object ChartLabelUtils {
    @JvmStatic
    fun baseOffset(ci: ChartInterface): Float = 5f
    @JvmStatic
    fun formatLabel(ci: ChartInterface, text: String?, l: Int): String {
        // For example, "A&nbsp;B" becomes "A B".
        return text?.replace("&nbsp;", " ") ?: ""
    }
    @JvmStatic
    fun formatText(ci: ChartInterface, text: String?, l: Int): String {
        return text?.replace("&nbsp;", " ") ?: ""
    }
    @JvmStatic
    fun labelOffset(ci: ChartInterface): Float = baseOffset(ci)
    @JvmStatic
    fun stripNbspLabel(ci: ChartInterface, text: String?, i: Int): String = formatLabel(ci, text, i)
    @JvmStatic
    fun stripNbspText(ci: ChartInterface, text: String?, i: Int): String = formatText(ci, text, i)
}
