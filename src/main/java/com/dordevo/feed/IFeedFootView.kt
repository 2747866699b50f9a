/*
 * Contract for a feed footer view bound from a status, position and provider.
 */
package com.dordevo.feed

import com.dordevo.feed.base.IDataProvider
import com.dordevo.platformcomm.platform.bean.Status

interface IFeedFootView {

    fun setFootData(status: Status, position: Int, dataProvider: IDataProvider)
}
