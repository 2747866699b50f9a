/*
 * Converts the query result into NotesCallback calls. A failed request or an empty list produces
 * failed(). Otherwise the first entry's remark and stockDesc are passed to success.
 */
package com.dordevo.notes.provider

import com.dordevo.notes.bean.NotesDetailBean
import com.dordevo.router.impl.NotesCallback
import com.draledor.common.tools.CollectionUtils2
import com.draledor.network.rx.ResultObserver

class QueryCallbackAdapter(private val callback: NotesCallback):ResultObserver<List<NotesDetailBean>>() {
    override fun onFailed(code: String?, msg: String?) {
        // The base handling runs before the caller is told about the failure.
        super.onFailed(code, msg)
        callback.failed()
    }

    override fun onResult(data: List<NotesDetailBean>) {
        if (!CollectionUtils2.isEmptyCollection(data)){
            // Only the first entry is used, and any further entries are ignored.
            val detailBean = data[0]
            var remark:String?
            remark = detailBean.remark
            // A null remark or description is passed on as an empty string, never as null.
            if (remark == null)remark = ""
            var stockDesc:String?
            stockDesc = detailBean.stockDesc
            if (stockDesc == null)stockDesc = ""
            callback.success(remark,stockDesc)
        }else{
            callback.failed()
        }
    }
}
