/*
 * Declares the multipart POST endpoints under /memberStockAlias for querying, adding, modifying
 * and deleting a stock's remark and description. Each call returns a MainThreadObservable, which
 * callers subscribe to.
 */
package com.dordevo.notes.net

import com.dordevo.notes.bean.NotesDetailBean
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(3)
interface NotesApi {

    @Multipart
    @POST("/memberStockAlias/query")
    fun queryNotes(@Part("stocks") stocks:String?): MainThreadObservable<Rs<List<NotesDetailBean>>>

    /**
     * Modify and add send the same four parts, while delete sends only stockCode and dataType.
     */
    @Multipart
    @POST("/memberStockAlias/modify")
    fun queryNotesModify(@Part("stockCode") stockCode:String?,@Part("dataType") dataType:String?,@Part("remark") remark:String?,@Part("stockDesc") stockDesc:String?):MainThreadObservable<BaseBean>

    @Multipart
    @POST("/memberStockAlias/delete")
    fun queryNotesDelete(@Part("stockCode") stockCode:String?,@Part("dataType") dataType:String?):MainThreadObservable<BaseBean>

    @Multipart
    @POST("/memberStockAlias/add")
    fun queryNotesAdd(@Part("stockCode") stockCode:String?,@Part("dataType") dataType:String?,@Part("remark") remark:String?,@Part("stockDesc") stockDesc:String?):MainThreadObservable<BaseBean>
}
