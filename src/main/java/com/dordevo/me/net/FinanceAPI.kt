/*
 * Retrofit interface for the finance business line; its one POST sets up the user's message
 * notification type and returns a main-thread observable.
 */
package com.dordevo.me.net

import com.draledor.common.domain.BaseBean
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.POST

@BizLine(biz = "finance")
interface FinanceAPI {

    /*
    设置用户消息通知类型
     */
    @POST("/account/notify-agreement/setup")
    fun setupNotify(): MainThreadObservable<BaseBean>

}
