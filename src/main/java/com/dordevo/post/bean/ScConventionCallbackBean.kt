/*
 * Carries two nullable Boolean flags, cancel and agree, as an IBean.
 */
package com.dordevo.post.bean

import com.draledor.common.domain.IBean

class ScConventionCallbackBean(val cancel :Boolean?,val agree :Boolean?): IBean {
}
