package com.dordevo.trade.account.assetchange.dividend

import androidx.lifecycle.LiveData
import com.dordevo.trade.account.assetinfo.bean.CustomerEquityInfo

/**
 * Dividend records, both as observable LiveData and as a directly readable list.
 */
interface IDividendRecord {

    fun getDividendListLD(): LiveData<List<CustomerEquityInfo>>

    fun getDividendList(): List<CustomerEquityInfo>

    /** Whether a record of the first page has not been shown to the user yet. */
    fun hasFirstShowDividend(): Boolean

    /** Loads the records, from the local cache when getFromCache is set. */
    fun loadData(getFromCache: Boolean)

    fun release()

}
