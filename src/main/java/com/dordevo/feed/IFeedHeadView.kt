/*
 * Contract for a feed header view bound from a status, position and provider.
 */
package com.dordevo.feed

import com.dordevo.feed.base.IDataProvider
import com.dordevo.platformcomm.platform.bean.Status

interface IFeedHeadView {

    fun setHeadData(status: Status, position: Int, dataProvider: IDataProvider)
}
