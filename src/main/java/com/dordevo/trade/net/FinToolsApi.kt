/*
 * Declares the Retrofit calls for conditional orders: creating and modifying a nested order, and
 * counting pending ones. Each call sends its arguments as multipart form parts and returns the
 * server's Rs envelope as a MainThreadObservable. Retrofit skips a @Part whose value is null, so
 * leaving an argument null leaves that field out of the request.
 */
package com.dordevo.trade.net

import com.dordevo.trade.futures.bean.CondOrderCount
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(biz = "fintools", type = 2)
interface FinToolsApi {

    /**
     * Each order group N pairs a condOrdersN body with relationTypeN, up to three groups. The last
     * five parts carry the device's location and network details.
     */
    @POST("/condstock/nested/create")
    @Multipart
    fun createCombinationCondOrder(
        @Part("exchangeType") exchangeType: String?,
        @Part("validDays") validDays: String?, @Part("validDate") validDate: String?,
        @Part("entrustFlag") entrustFlag: Int?,
        @Part("relationType1") relationType1: Int?,
        @Part("relationType2") relationType2: Int?,
        @Part("relationType3") relationType3: Int?,
        @Part("condOrders1") condOrders1: RequestBody?,
        @Part("condOrders2") condOrders2: RequestBody?,
        @Part("condOrders3") condOrders3: RequestBody?,
        @Part("longitude") longitude: String?, @Part("latitude") latitude: String?,
        @Part("mcc") mcc: String?, @Part("mnc") mnc: String?, @Part("vpn") vpn: String?
    ): MainThreadObservable<Rs<String>>

    /**
     * Takes the same order fields as create plus the orderId of the order to change, but sends no
     * location or network parts.
     */
    @POST("/condstock/nested/modify")
    @Multipart
    fun modifyCombinationCondOrder(
        @Part("exchangeType") exchangeType: String?,
        @Part("validDays") validDays: String?, @Part("validDate") validDate: String?,
        @Part("entrustFlag") entrustFlag: Int?,
        @Part("relationType1") relationType1: Int?,
        @Part("relationType2") relationType2: Int?,
        @Part("relationType3") relationType3: Int?,
        @Part("condOrders1") condOrders1: RequestBody?,
        @Part("condOrders2") condOrders2: RequestBody?,
        @Part("condOrders3") condOrders3: RequestBody?,
        @Part("orderId") orderId: String?
    ): MainThreadObservable<Rs<String>>

    /**
     * Counts pending conditional orders for one exchange type and stock code. The result comes
     * back as a CondOrderCount inside Rs rather than as a String.
     */
    @POST("/condstock/common/queryPendingCount")
    @Multipart
    fun queryCondOrderCount(
        @Part("exchangeType") exchangeType: String?, @Part("stockCode") stockCode: String?,
        @Part("dataType") dataType: String?,
    ): MainThreadObservable<Rs<CondOrderCount>>
}
