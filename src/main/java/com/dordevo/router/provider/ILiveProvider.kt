/*
 * Opens a live room by numeric ID; both the context and the from source may be null.
 */
package com.dordevo.router.provider

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface ILiveProvider : IProvider {

    fun openLiveRoom(context: Context?, liveId: Long, from: String?)

}
