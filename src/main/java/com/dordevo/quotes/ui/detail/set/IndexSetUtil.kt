/*
 * Supplies built-in parameter defaults for each moving-average style indicator and opens the two
 * indicator settings screens. Both launch helpers pack an IndexSetBean, the indicator's type, the
 * reference text and the full line list into a Bundle. Each then starts a CommonActivity that
 * hosts the target class with a title bar. The list-screen helper also adds the key, the current
 * parameter map and the default map, each wrapped in a SerializableMap. Its TYPE and
 * index_reference entries are the ones IndexListContainerFragment.parseArgs reads back.
 */
package com.dordevo.quotes.ui.detail.set

import android.content.Context
import android.os.Bundle
import com.draledor.activity.CommonActivity
import com.draledor.stock.bean.market.hq.IndexSetBean
import com.draledor.stock.ui.market.SerializableMap

class IndexSetUtil {
    companion object {
        /**
         * Each result has seven entries whose values are comma-separated strings, with the seventh
         * left empty. Example: "BBI" gives MA1 to MA7 with values "3,1" through "96,0". An
         * unlisted name such as "KDJ" falls to the else branch and gets "5" through "250" with no
         * second field.
         */
        fun getDefaultMap(index: String): Map<String, String> {
            return when (index) {
                "EMA" -> {
                    mapOf(
                        "EMA1" to "5,1",
                        "EMA2" to "10,1",
                        "EMA3" to "20,1",
                        "EMA4" to "60",
                        "EMA5" to "120",
                        "EMA6" to "250",
                        "EMA7" to "",
                    )
                }
                "MA" -> {
                    mapOf(
                        "MA1" to "5,1",
                        "MA2" to "10,1",
                        "MA3" to "20,1",
                        "MA4" to "60,0",
                        "MA5" to "120,0",
                        "MA6" to "250,0",
                        "MA7" to "",
                    )
                }
                "BBI" -> {
                    mapOf(
                        "MA1" to "3,1",
                        "MA2" to "6,1",
                        "MA3" to "12,1",
                        "MA4" to "24,1",
                        "MA5" to "48,0",
                        "MA6" to "96,0",
                        "MA7" to "",
                    )
                }
                else -> {
                    mapOf(
                        "MA1" to "5",
                        "MA2" to "10",
                        "MA3" to "20",
                        "MA4" to "60",
                        "MA5" to "120",
                        "MA6" to "250",
                        "MA7" to "",
                    )
                }
            }
        }

        /**
         * Opens IndexLineContainer with only the bean plus the type, reference and line extras; no
         * parameter maps are passed.
         */
        fun turnToIndexLineContainerFragment(
            context: Context,
            index: String?,
            reference: String?,
            minValues: List<String>,
            maxValues: List<String>,
            lines: List<String>,
            allLines: ArrayList<String>,
        ) {
            val bean = IndexSetBean().apply {
                title = index
                this.minValues = minValues
                this.maxValues = maxValues
                indexLines = lines
            }
            val bundle = Bundle().apply {
                // Nullable index and reference are stored as they are, since putString accepts
                // null, and readers that skip blank values then keep their own defaults.
                putParcelable("index_set_bean", bean)
                putString("TYPE", index)
                putString("index_reference", reference)
                putStringArrayList("index_all_line", allLines)
            }
            CommonActivity.ActivityBuilder()
                .setTargetClass(IndexLineContainer::class.java)
                .setTitleBar(true)
                .setBundle(bundle)
                .start(context)
        }

        fun turnToIndexListContainerFragment(
            context: Context,
            index: String?,
            key: String?,
            reference: String?,
            map: Map<String, String>,
            defaultMap: Map<String, String>,
            minValues: List<String>,
            maxValues: List<String>,
            lines: List<String>,
            allLines: ArrayList<String>,
        ) {
            val bean = IndexSetBean().apply {
                title = index
                this.minValues = minValues
                this.maxValues = maxValues
                indexLines = lines
            }

            val bundle = Bundle().apply {
                putParcelable("index_set_bean", bean)
                putString("TYPE", index)
                putString("index_key", key)
                putString("index_reference", reference)
                putStringArrayList("index_all_line", allLines)
                // The maps are wrapped because putSerializable needs a Serializable, and the Map
                // interface does not promise that.
                val serializableMap = SerializableMap().apply {
                    this.map = map
                }
                putSerializable("DATA", serializableMap)
                val serDefaultMap = SerializableMap().apply {
                    this.map = defaultMap
                }
                putSerializable("index_default_map", serDefaultMap)
            }
            CommonActivity.ActivityBuilder()
                .setTargetClass(IndexListContainerFragment::class.java)
                .setTitleBar(true)
                .setBundle(bundle)
                .start(context)
        }
    }
}
