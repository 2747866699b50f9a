/*
 * Retrofit interface with two POST calls under the "finance" biz line, neither taking a body: one
 * queries the valid notify agreement wrapped in Rs, the other sets up notification; results arrive
 * as MainThreadObservable.
 */
package com.dordevo.settings.net

import com.dordevo.settings.bean.QueryValidNotifyAgreementBean
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.POST

@BizLine(biz = "finance")
interface FinanceAPI {

    @POST("/account/notify-agreement/queryValidNotifyAgreement")
    fun queryValidNotifyAgreement(): MainThreadObservable<Rs<QueryValidNotifyAgreementBean>>

    @POST("/account/notify-agreement/setup")
    fun setupNotify(): MainThreadObservable<BaseBean>
}
