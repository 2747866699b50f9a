package com.dordevo.live

import android.content.Context
import android.os.Bundle
import com.draledor.activity.CommonActivity
import com.draledor.fragment.LazyFragment
import com.draledor.base.view.IView
import base.presenter.Presenter

/**
 * The live room page ("/pathlive/liveDetail"), opened by room id. The room id travels under "id"
 * in the target bundle, where LiveDetailsActivity reads it back; "from" names the entry point.
 */
class LiveDetailsFragment : LazyFragment<Presenter<IView>>() {

    /** The openers its callers use; `launcher` names the companion, so both call forms reach them. */
    companion object launcher {
        @JvmStatic
        fun start(context: Context?, liveId: Long, from: String?) {
            CommonActivity.ActivityBuilder()
                .setTargetClass(LiveDetailsFragment::class.java)
                .setBundle(Bundle().apply {
                    putLong("id", liveId)
                    putString("from", from)
                })
                .start3(context)
        }
    }
}
