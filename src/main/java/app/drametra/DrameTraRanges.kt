/*
 * Supplies per-code price ranges, each with start, end and unitPrice, taken from a JSON file
 * cached on disk or from built-in JSON when the cached read is blank. getRanges parses lazily, on
 * its first call and whenever rangeMap is empty, reading through readCachedJson. readCachedJson
 * also schedules a background DownloadTask when the file is missing. That task downloads to a
 * temporary name, renames the file into place and runs its callback, which empties rangeMap and
 * posts UpdateEvent so that the next getRanges call reparses. rangeMap is written both by callers
 * of getRanges and by that callback on the executor thread.
 */
package app.drametra

import app.asset.AssetLoader
import com.dordevo.trade.placeorder.component.entrustprice.spread.PriceRange
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.FileCacheUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.AppConfigBean
import common.json.JsonParser
import executor.BackgroundExecutor
import net.zendezo.FileDownloader
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.ConcurrentModificationException
import java.util.HashMap

object DrameTraRanges {

    /**
     * Runs on the executor thread after a downloaded file has been renamed into place.
     */
    fun interface Callback2 {
        fun onComplete()
    }

    // Downloads the price stall file to a temporary name, then moves it into place.
    private class DownloadTask(private val callback: Callback2? = null) : Runnable {
        override fun run() {
            val downloadedFile = FileDownloader
                .create(AppConfigBean.getCommons().drameTra, fileName + ".tmp")
                .setDirectory(cacheDir)
                .execute()
            // The callback runs whenever the temporary file exists after execute returns, whatever
            // renameTo returns.
            if (downloadedFile.exists()) {
                // Downloading under the .tmp name and renaming afterwards means readCachedJson
                // opens trade_stall.json as a finished file rather than one still being written.
                downloadedFile.renameTo(File(cacheDir, fileName))
                callback?.onComplete()
            }
        }
    }

    /**
     * Posted on the default EventBus, with no data, once a download started because of a missing
     * cache file has completed.
     */
    class UpdateEvent

    private val cacheDir = AssetLoader.getInstance().dirPath
    private const val fileName = "trade_stall.json"

    // Built-in ranges used when no cached file content is available.
    private val defaultJson = """
{
    "01": [
        {
            "start": "0.01",
            "end": "0.25",
            "unitPrice": "0.001"
        },
        {
            "start": "0.25",
            "end": "10",
            "unitPrice": "0.005"
        },
        {
            "start": "10.00",
            "end": "20.00",
            "unitPrice": "0.010"
        },
        {
            "start": "20.00",
            "end": "50.00",
            "unitPrice": "0.020"
        },
        {
            "start": "50.00",
            "end": "100.00",
            "unitPrice": "0.050"
        },
        {
            "start": "100.00",
            "end": "200.00",
            "unitPrice": "0.100"
        },
        {
            "start": "200.00",
            "end": "500.00",
            "unitPrice": "0.200"
        },
        {
            "start": "500.00",
            "end": "1000.00",
            "unitPrice": "0.500"
        },
        {
            "start": "1000.00",
            "end": "2000.00",
            "unitPrice": "1.000"
        },
        {
            "start": "2000.00",
            "end": "5000.00",
            "unitPrice": "2.000"
        },
        {
            "start": "5000.00",
            "end": "9995.00",
            "unitPrice": "5.000"
        }
    ],
    "03": [
        {
            "start": "0.50",
            "end": "9999.95",
            "unitPrice": "0.050"
        }
    ],
    "04": [
        {
            "start": "0.01",
            "end": "0.25",
            "unitPrice": "0.001"
        },
        {
            "start": "0.25",
            "end": "0.50",
            "unitPrice": "0.005"
        },
        {
            "start": "0.50",
            "end": "1.00",
            "unitPrice": "0.010"
        }
    ],
    "05": [
        {
            "start": "0.01",
            "end": "1.00",
            "unitPrice": "0.001"
        },
        {
            "start": "1.00",
            "end": "5.00",
            "unitPrice": "0.002"
        },
        {
            "start": "5.00",
            "end": "10.00",
            "unitPrice": "0.005"
        },
        {
            "start": "10.00",
            "end": "20.00",
            "unitPrice": "0.010"
        },
        {
            "start": "20.00",
            "end": "100.00",
            "unitPrice": "0.020"
        },
        {
            "start": "100.00",
            "end": "200.00",
            "unitPrice": "0.050"
        },
        {
            "start": "200.00",
            "end": "500.00",
            "unitPrice": "0.100"
        },
        {
            "start": "500.00",
            "end": "1000.00",
            "unitPrice": "0.200"
        },
        {
            "start": "1000.00",
            "end": "2000.00",
            "unitPrice": "0.500"
        },
        {
            "start": "2000.00",
            "end": "9999.00",
            "unitPrice": "1.000"
        }
    ],
    "06": [
        {
            "start": "0.01",
            "end": "0.25",
            "unitPrice": "0.001"
        },
        {
            "start": "0.25",
            "end": "0.50",
            "unitPrice": "0.005"
        },
        {
            "start": "0.50",
            "end": "10.00",
            "unitPrice": "0.010"
        },
        {
            "start": "10.00",
            "end": "20.00",
            "unitPrice": "0.020"
        },
        {
            "start": "20.00",
            "end": "100.00",
            "unitPrice": "0.050"
        },
        {
            "start": "100.00",
            "end": "200.00",
            "unitPrice": "0.100"
        },
        {
            "start": "200.00",
            "end": "500.00",
            "unitPrice": "0.200"
        },
        {
            "start": "500.00",
            "end": "1000.00",
            "unitPrice": "0.500"
        },
        {
            "start": "1000.00",
            "end": "2000.00",
            "unitPrice": "1.000"
        },
        {
            "start": "2000.00",
            "end": "5000.00",
            "unitPrice": "2.000"
        },
        {
            "start": "5000.00",
            "end": "9995.00",
            "unitPrice": "5.000"
        }
    ]
}
""".trimIndent()

    /**
     * Null or empty means not loaded. Once filled, the map is kept until a download started by a
     * missing cache file completes.
     */
    private var rangeMap: MutableMap<String, Array<PriceRange>>? = null

    /**
     * Refreshes the cached file without a callback, so ranges already parsed stay in use until
     * rangeMap is next emptied.
     */
    fun requestDownload() {
        BackgroundExecutor.getInstance().execute(DownloadTask())
    }

    /**
     * Returns the ranges for code, or the "01" list when code is null, blank or not a parsed key.
     * For example, with only the built-in JSON, "03" gives one range from 0.50 to 9999.95 with
     * unitPrice 0.050, while "99" gives the eleven "01" ranges.
     */
    fun getRanges(code: String?): Array<PriceRange>? {
        if (rangeMap == null || rangeMap!!.isEmpty()) {
            val cachedJson = readCachedJson()
            // A blank cached read falls back to the built-in JSON, so a first call with no file
            // still returns ranges.
            val jsonSource = if (StringUtils2.isBlank(cachedJson)) defaultJson else cachedJson
            parseRanges(jsonSource)
        }
        if (rangeMap == null) return null
        // If parsing produced no entries, "01" is chosen and its lookup returns null.
        val targetCode = if (code == null || StringUtils2.isBlank(code) || !rangeMap!!.containsKey(code)) "01" else code
        return rangeMap!![targetCode]
    }

    private fun postUpdatedEvent() {
        EventBus.getDefault().post(UpdateEvent())
    }

    private fun readCachedJson(): String? {
        try {
            val file = File(cacheDir, fileName)
            if (!file.exists()) {
                // A missing file only schedules the download, and the read below goes ahead at
                // once on the absent file. Because the built-in JSON then fills rangeMap, later
                // getRanges calls do not reach this point until the callback empties the map.
                BackgroundExecutor.getInstance().execute(DownloadTask {
                    rangeMap = HashMap()
                    postUpdatedEvent()
                })
            }
            // Only ConcurrentModificationException is caught and turned into a null result; other
            // exceptions from the read reach the caller of getRanges.
            return FileCacheUtils.readFileToString(file)
        } catch (ex: ConcurrentModificationException) {
            ex.printStackTrace()
        }
        return null
    }

    private fun parseRanges(json: String?) {
        // Replaced before parsing, so a null or entry-less parse leaves an empty, non-null map,
        // which getRanges treats as not loaded and parses again on its next call.
        rangeMap = HashMap()
        val map = JsonParser.parseMap(json, String::class.java, String::class.java)
        if (map != null) {
            for (code in map.keys) {
                val values = map[code]
                // Each top-level value is taken as a string and parsed a second time into
                // PriceRange items.
                val ranges = JsonParser.parseArray(values, PriceRange::class.java)
                // Codes whose list comes out empty are left out, so getRanges falls back to "01"
                // for them.
                if (!CollectionUtils2.isEmptyCollection(ranges)) {
                    val rangeArray = ranges.toTypedArray()
                    rangeMap!![code] = rangeArray
                }
            }
        }
    }
}
