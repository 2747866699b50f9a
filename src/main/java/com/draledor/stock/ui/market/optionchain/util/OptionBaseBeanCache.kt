/*
 * Caches option chain results per expiry date behind soft references, so the garbage collector may
 * drop them under memory pressure. One cached result can also be marked as the head, which is
 * returned when no date is given. Lookups remove entries whose referent is already gone.
 */
package com.draledor.stock.ui.market.optionchain.util

import com.hs.kmp.biz.quote.option.bean.OptionBaseBean
import java.lang.ref.SoftReference

/**
 * 按到期日缓存期权链请求结果
 */
class OptionBaseBeanCache {
    /**
     * Holds its own SoftReference to an item that is also stored in dateBeans, so either reference
     * may be cleared independently.
     */
    private var headBean: SoftReference<OptionBaseBean>? = null
    private val dateBeans = LinkedHashMap<String, SoftReference<OptionBaseBean>>()

    /**
     * 清除所有数据
     */
    fun clear() {
        headBean?.run {
            clear()
        }
        headBean = null

        dateBeans.values.forEach {
            if (null != it.get()) {
                it.clear()
            }
        }
        dateBeans.clear()
    }

    /**
     * 根据到期日，查找期权链数据；到期日为空时返回首个缓存的数据
     */
    fun findByDate(date: String?): OptionBaseBean? {
        if (date.isNullOrEmpty()) {
            var bean = headBean?.run {
                get()
            }
            if (null != bean) {
                return bean
            }
            headBean = null
            return null
        } else {
            var bean = dateBeans[date]?.run {
                get()
            }
            if (null != bean) {
                return bean
            } else {
                // The referent was collected, so the stale key is dropped and the caller has to
                // load again.
                dateBeans.remove(date)
                return null
            }
        }
    }

    /**
     * item 或 date 为空时不缓存
     */
    fun put(date: String?, item: OptionBaseBean?, isFirst: Boolean) {
        item?.run {
            if (!date.isNullOrEmpty()) {
                if (isFirst) {
                    // A later call with isFirst set replaces the head. An item with a null or
                    // empty date is never stored, not even as head.
                    headBean = SoftReference(item)
                }
                dateBeans[date] = SoftReference(item)
            }
        }
    }
}
