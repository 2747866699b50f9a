/*
 * Mutable row model, implementing IBean, that pairs a nullable key and value with display flags,
 * link and code strings, and timeline line and node states whose values come from the companion
 * constants.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

/**
 * Only itemKey and itemValue lack defaults, so a caller can build a plain row from those two alone
 * and set any flag by name.
 */
class IpoIssueBasicItem(
    var itemKey: String?,
    var itemValue: String?,
    var needSpecialColor: Boolean = false,
    var needArrow: Boolean = false,
    var needCopy: Boolean = false,
    var redirectUrl: String = "",
    var industryClick: Boolean = false,
    var stockDetailClick: Boolean = false,
    var industryCode: String = "",
    var leftLineStatus:Int=0,
    var rightLineStatus:Int=0,
    var nodeStatus:Int=0,
    var needBlueText: Boolean = false,
    var needBlueBtn: Boolean = false,
    var btnCode: String = "",
    var isUrl: Boolean = false,
    var needArrowDown: Boolean = false,
    var dateColor: Int = 0,
    var textColor: Int = 0,
    var dateColorType: Int = 0
) :
    IBean {
    /**
     * The status fields default to 0, which matches none of these constants, so a row keeps that 0
     * unless a caller assigns one of these values.
     */
    companion object IpoIssueBasicItemCompanion {
        //1.虚线 2.实线
        const val TIME_LINE_DOTTED_LINE = 1
        const val TIME_LINE_SOLID_LINE = 2
        //3.未开始 4.进行中 5.完成
        const val TIME_NODE_NOT_START = 3
        const val TIME_NODE_PROCESSING = 4
        const val TIME_NODE_COMPLETED = 5
    }
}
