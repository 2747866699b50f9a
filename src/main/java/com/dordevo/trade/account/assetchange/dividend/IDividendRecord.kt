package com.dordevo.trade.account.assetchange.dividend

import androidx.lifecycle.LiveData
import com.dordevo.trade.account.assetinfo.bean.CustomerEquityInfo

/**
 * Dividend records, both as observable LiveData and as a directly readable list.
 */
interface IDividendRecord {

    val dividendListLD: LiveData<List<CustomerEquityInfo>?>

    val dividendList: List<CustomerEquityInfo>

}
