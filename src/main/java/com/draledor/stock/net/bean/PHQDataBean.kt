/*
 * Carries one quote payload as a mutable data class whose fields are all nullable.
 */
package com.draledor.stock.net.bean

import com.draledor.common.domain.IBean

data class PHQDataBean(
        var bidLevelList: ArrayList<LevelListBean>?,
        var askLevelList: ArrayList<LevelListBean>?,
        var preClosePrice: String?,
        var pType: String?,
        var pLast: String?,
        var pZdf: String?,
        var pUsTime: String?,
        var pZd: String?,
        var pTime: String?) : IBean
