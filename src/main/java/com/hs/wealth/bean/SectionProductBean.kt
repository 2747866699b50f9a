/*
 * Marks a list entry as either a section header carrying moduleId and hasMore, or a product item
 * carrying roundPosition.
 */
package com.hs.wealth.bean

import com.chad.library.adapter.base.entity.SectionEntity

class SectionProductBean : SectionEntity<ProductBean> {
    var roundPosition = 0

    var moduleId: Int? = null
    var hasMore: Boolean = false

    constructor(isHeader: Boolean, header: String?, moduleId: Int?, hasMore: Boolean) : super(
        isHeader,
        header
    ) {
        this.moduleId = moduleId
        this.hasMore = hasMore
    }

    /**
     * Items keep hasMore false and moduleId null; roundPosition defaults to 0.
     */
    constructor(productBean: ProductBean, roundPosition: Int = 0) : super(productBean) {
        this.roundPosition = roundPosition
    }
}
