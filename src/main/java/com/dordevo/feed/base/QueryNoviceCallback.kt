/*
 * Routes the novice-mission answer to the view model: a first query publishes it paired with the
 * original statuses, and a later one goes to the refresh LiveData.
 */
package com.dordevo.feed.base

import callback.BaseBeanObserver

import com.dordevo.platformcomm.platform.bean.StockWeiboStatues
import com.dordevo.point.point.QueryMissionBean

internal class QueryNoviceCallback(
    private val isFirst: Boolean,
    private val model: BaseFeedViewModel,
    private val statues: StockWeiboStatues?
) :
    BaseBeanObserver<QueryMissionBean>() {
    override fun onResult(data: QueryMissionBean) {
        if (isFirst) {
            model.noviceLiveData.update(
                data,
                statues
            )
        } else {
            model.noviceRefreshLiveData.value = data
        }
    }


    /**
     * Failure publishes null to the same target, so observers waiting for the first pair still
     * receive the statuses.
     */
    override fun onFailed(code: String?, msg: String?) {
        super.onFailed(code, msg)
        if (isFirst) {
            model.noviceLiveData.update(null, statues)
        } else {
            model.noviceRefreshLiveData.value = null
        }
    }
}
