package com.dordevo.platformcomm.base

import com.dordevo.platformcomm.platform.bean.Status

/**
 * Description: 详情GIO点
 */

data class FeedDetailGIO(val status: Status) : GIOEvent
