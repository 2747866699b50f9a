package com.dordevo.live.bean

import com.draledor.common.domain.IBean

/**用户是否关注主播/群主| 【非必须】*/
data class AttentHostBean(val isAttendHost: Boolean?):IBean
