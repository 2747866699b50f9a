/*
 * Holds a single isShow flag as an immutable IBean data object.
 */
package com.dordevo.message_center.bean

import com.draledor.common.domain.IBean

data class FirmShowBean(val isShow: Boolean): IBean {
}
