/*
 * Holds a nullable user signature and user id, both reassignable.
 */
package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

data class UserSigBean(var userSig: String?, var userId: String?) : IBean
