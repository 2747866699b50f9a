package com.dordevo.live.bean

import com.draledor.common.domain.IBean

/** The content of one element of a live group message (MsgBody.msgContent). */
class MsgContent : IBean
