/*
 * Holds push-related tracking entry points. trackPushClick reads a property map and a source page
 * from a Bundle through PageContentBundles, then maps its three content entries to module and
 * title properties.
 */
package app.stats

import android.os.Bundle

import com.draledor.stock.ui.market.PageContentBundles

object PushStats {
    @JvmStatic
    fun trackStockClick(marketType: String?, stockName: String?, stockCode: String?) {
    }

    @JvmStatic
    fun trackPushClick(bundle: Bundle?) {
        // A null bundle, or a null or empty map, stops processing before any entry is looked up.
        if (bundle == null) return
        val map = PageContentBundles.getMapFromBundle(bundle)
        if (map.isNullOrEmpty()) return

        val sourcePage = PageContentBundles.getSourcePage(bundle)
        val contentOne = map["ContentOne"]
        val contentTwo = map["ContentTwo"]
        val contentThree = map["ContentThree"]

        // The collected properties are built but not reported.
        val trackMap = HashMap<String, String>().apply {
            // ContentOne and ContentTwo become the first and second module levels, ContentThree
            // becomes the title, and missing entries become empty strings.
            put("source_page", sourcePage ?: "")
            put("first_module", contentOne ?: "")
            put("second_module", contentTwo ?: "")
            put("title", contentThree ?: "")
        }
    }
}
