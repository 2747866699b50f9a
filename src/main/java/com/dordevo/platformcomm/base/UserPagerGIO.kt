package com.dordevo.platformcomm.base

import com.dordevo.platformcomm.platform.bean.Status

/**
 * Description: 用户名片的GIO点
 */

data class UserPagerGIO(val status: Status) : GIOEvent
