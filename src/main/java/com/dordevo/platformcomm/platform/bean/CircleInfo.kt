package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

/**
 * A circle the post editor offers to post into: its name, and whether it is the chosen one.
 */
class CircleInfo : IBean {
    var name: String? = null

    @get:JvmName("isChecked")
    var checked: Boolean = false
}
