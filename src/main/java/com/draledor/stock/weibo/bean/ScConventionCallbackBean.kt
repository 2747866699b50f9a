/*
 * Holds two nullable flags, cancel and agree, that have no defaults.
 */
package com.draledor.stock.weibo.bean

import com.draledor.common.domain.IBean

class ScConventionCallbackBean(val cancel: Boolean?, val agree: Boolean?) :IBean
