/*
 * Registers an ARouter service at /live/provider that implements ILiveProvider; openLiveRoom hands
 * the live id and source straight to LiveDetailsFragment's launcher, and init does nothing.
 */
package com.dordevo.live.global

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.live.LiveDetailsFragment
import com.dordevo.router.provider.ILiveProvider

/**
 * 直播ILiveProvider服务实现类
 */
@Route(path = "/live/provider")
class LiveProvider : ILiveProvider {

    override fun init(context: Context?) {}

    override fun openLiveRoom(context: Context?, liveId: Long, from: String?) {
        LiveDetailsFragment.launcher.start(context, liveId, from)
    }
}
