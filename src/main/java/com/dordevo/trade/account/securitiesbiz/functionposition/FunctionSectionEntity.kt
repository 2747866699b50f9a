/*
 * Wraps either a group header or a single function item for a sectioned BaseQuickAdapter list.
 * Headers keep their group and use its name, or an empty string if the name is null; for items,
 * group stays null.
 */
package com.dordevo.trade.account.securitiesbiz.functionposition

import com.chad.library.adapter.base.entity.SectionEntity
import com.hs.kmp.biz.functionConfig.presentation.FunctionGroupUIModel
import com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel

class FunctionSectionEntity : SectionEntity<FunctionItemUIModel> {
    var group: FunctionGroupUIModel? = null
        private set

    constructor(group: FunctionGroupUIModel) : super(true, group.name ?: "") {
        this.group = group
    }

    constructor(item: FunctionItemUIModel) : super(item)
}
