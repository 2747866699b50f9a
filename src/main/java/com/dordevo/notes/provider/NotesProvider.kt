/*
 * Exposes the notes feature through a router provider registered at /notes/provider. The feature
 * can open the notes detail screen or fetch one stock's note for a caller-supplied NotesCallback.
 * Initialisation is left to NotesProviderDefaults. Queries go through notesApi(), and their
 * results come back through QueryCallbackAdapter.
 */
package com.dordevo.notes.provider

import android.content.Context
import android.os.Bundle

import app.launch.NotesProviderDefaults

import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.notes.detail.NotesDetailFragment
import com.dordevo.router.impl.NotesCallback
import com.dordevo.router.provider.INotesProvider
import com.dordevo.notes.net.notesApi
import com.draledor.activity.CommonActivity
import com.draledor.stock.tool.LoginStateUtil

import io.reactivex.schedulers.Schedulers

@Route(path = "/notes/provider")
class NotesProvider : INotesProvider {

    override fun init(context: Context?) {
        NotesProviderDefaults.onInit(this, context)
    }

    override fun openNotes(context: Context?, bundle: Bundle?) {
        // With no context or a pending login, the call returns silently and the screen is not
        // opened.
        if (context == null) return
        if (LoginStateUtil.needLogin()) return
        // Hosts NotesDetailFragment in CommonActivity with the bundle passed through and no title
        // bar.
        CommonActivity.ActivityBuilder().setBundle(bundle)
            .setTargetClass(NotesDetailFragment::class.java).setTitleBar(false).start(context)
    }
    /**
     * For example, stockCode "A1" and dataType "2" are sent as "A1|2". The request is subscribed
     * with Schedulers.io(), and the adapter forwards the outcome to callback.
     */
    override fun queryNotes(
        stockCode: String,
        dataType: String,
        callback: NotesCallback
    ) {
        // Stocks are queried as "code|type"
        notesApi().queryNotes(stockCode + "|" + dataType).subscribeOnScheduler(
            QueryCallbackAdapter(callback),
            Schedulers.io()
        )
    }
}
