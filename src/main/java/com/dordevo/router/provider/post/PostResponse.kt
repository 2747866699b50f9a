/*
 * Holds a response's code and message as mutable, nullable bean fields.
 */
package com.dordevo.router.provider.post

import com.draledor.common.domain.IBean

data class PostResponse(
    var code: String?,
    var msg: String?
) : IBean
