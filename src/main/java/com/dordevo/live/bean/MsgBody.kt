/*
 * Immutable data class implementing IBean that pairs a message type string with its MsgContent;
 * neither may be null.
 */
package com.dordevo.live.bean

import com.draledor.common.domain.IBean

data class MsgBody(
    val msgType: String,
    val msgContent: MsgContent
) : IBean
