/*
 * Carries an optional list of DsUploadBean modules as an IBean, defaulting to an empty list.
 */
package com.dordevo.post.bean

import com.dordevo.platformcomm.platform.bean.DsUploadBean
import com.draledor.common.domain.IBean

data class ModuleQueryBean(val modules: List<DsUploadBean.Module>? = ArrayList()): IBean
