/*
 * Base panel entry with a mutable icon of any type and text defaulting to empty.
 */
package com.dordevo.share_business.template.bean

import com.draledor.common.domain.IBean

abstract class SharePanelItem(
    var icon: Any? = null,
    var text: String? = ""
) : IBean
