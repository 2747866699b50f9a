/*
 * Wraps an IVideoBean as a GIOEvent; getName picks a name by the bean's concrete type.
 */
package com.dordevo.platformcomm.base

import com.dordevo.platformcomm.platform.bean.IVideoBean
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.dordevo.platformcomm.platform.bean.VideoThirdBean

/**
 * Description: 视频详情GIO点
 */

data class VideoGIO(val videoBean: IVideoBean) : GIOEvent {
    fun getName(): String {
        if (videoBean is VideoOriginBean) {
            return videoBean.name
        } else if (videoBean is VideoThirdBean) {
            // A null thirdName yields an empty string, as does any other IVideoBean type below.
            return videoBean.thirdName ?: ""
        }
        return ""
    }
}
