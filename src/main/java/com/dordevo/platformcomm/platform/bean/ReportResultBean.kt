/*
 * Holds a nullable success flag plus an optional error code and message.
 */
package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

data class ReportResultBean(
    val isPostSucceed: Boolean?,
    val errorCode: String?,
    val errorMsg: String?
) : IBean
