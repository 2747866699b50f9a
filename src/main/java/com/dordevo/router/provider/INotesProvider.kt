/*
 * Notes provider: opening notes and querying them by stock code and dataType are left to
 * implementations, and query results arrive through NotesCallback.
 */
package com.dordevo.router.provider

import android.content.Context
import android.os.Bundle
import app.launch.NotesProviderDefaults
import com.alibaba.android.arouter.facade.template.IProvider
import com.dordevo.router.impl.NotesCallback

interface INotesProvider : IProvider {
    /**
     * The IProvider init hook defaults to passing this provider and the nullable context to
     * NotesProviderDefaults.
     */
    override fun init(context: Context?) {
        NotesProviderDefaults.init(this, context)
    }

    fun openNotes(context: Context?, bundle: Bundle?)

    /**
     * 查询笔记
     *
     * @param stockCode 股票代码
     */
    fun queryNotes(stockCode:String, dataType:String, callback: NotesCallback)
}
