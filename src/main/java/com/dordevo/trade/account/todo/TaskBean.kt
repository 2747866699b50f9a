package com.dordevo.trade.account.todo

/**
 * All fields are nullable and default to null; link may be absent or blank.
 */
data class TaskBean(
    val taskNo: String? = null,
    val title: String? = null,
    val content: String? = null,
    val link: String? = null
)
