package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

/**
 *  铺底颜色 服务端返回
 */
data class HeadPicture(val color: String?, val url: String?) : IBean
