/*
 * Pairs a list of message bodies with a custom data string.
 */
package com.dordevo.live.bean

import com.draledor.common.domain.IBean

data class IMGroupMsgBean(
    val msgBody: List<MsgBody>,
    val cloudCustomData:String
):IBean
