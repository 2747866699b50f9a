package com.dordevo.platformcomm.base

import com.draledor.common.domain.IBean

/**
 * Description: GIOEvent的基类
 */
interface GIOEvent : IBean
