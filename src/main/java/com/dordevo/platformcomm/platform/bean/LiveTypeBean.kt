/*
 * Wraps a non-null list of Type entries as one bean.
 */
package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

data class LiveTypeBean(
    val types: List<Type>
) : IBean
