/*
 * Keeps unsent report drafts (text plus images) in a process-wide in-memory map keyed by `from`
 * joined directly to `id`. Saving replaces any draft under the same key.
 */
package com.dordevo.platformcomm.platform.util

import com.dordevo.platformcomm.platform.bean.ReportCacheBean
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import kotlin.jvm.JvmStatic

object ReportDraftUtils {
    val cacheMap = mutableMapOf<String, ReportCacheBean>()

    private fun newCacheBean(text: String?, reportImgs: ArrayList<ImageInfo>?): ReportCacheBean {
        return ReportCacheBean(text, reportImgs)
    }

    @JvmStatic
    fun clearReportData(from: String, id: String) {
        cacheMap.remove(from + id)
    }

    fun getReportData(from: String?, id: String?): ReportCacheBean? {
        return cacheMap[from + id]
    }

    fun saveReportData(from: String?, id: String?, text: String?, reportImgs: ArrayList<ImageInfo>?) {
        // A null part becomes the text "null", so a null `from` with id "5" is stored under
        // "null5".
        cacheMap[from + id] = newCacheBean(text, reportImgs)
    }
}
