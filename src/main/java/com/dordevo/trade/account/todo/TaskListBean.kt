package com.dordevo.trade.account.todo

/**
 * taskQuantity is read separately from the size of taskList; a null quantity counts as zero.
 */
data class TaskListBean(
    val taskList: List<TaskBean>? = null,
    val taskQuantity: Int? = null
)
