/*
 * Holds one step's title and content, each as text or a resource id, plus its status.
 */
package com.dordevo.hs_design_token.widget.stepbar

data class StepsItemData(
    val title: String? = "",//标题头，优先处理这个字段，其次是title_id
    val content: String? = "",//内容

    val title_id: Int? = null,//标题头id
    val content_id: Int? = null,//内容id

    val stepStatus: StepStatus? = null,//STEP枚举类型，顺序不能乱
)
