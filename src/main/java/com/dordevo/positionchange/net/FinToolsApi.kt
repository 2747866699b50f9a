/*
 * Declares the single endpoint for a broker's ranking labels under its own BizLine.
 */
package com.dordevo.positionchange.net

import com.dordevo.positionchange.bean.BrokerRankingBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(biz = "fintools", type = 2)
interface FinToolsApi {

    /**
     * A null brokerCode sends no part; the Rs-wrapped bean has only nullable fields.
     */
    @Multipart
    @POST("/ccass/broker/ranking/label")
    fun queryBrokerRankingLabel(@Part("brokerCode") brokerCode: String?): MainThreadObservable<Rs<BrokerRankingBean>>
}
