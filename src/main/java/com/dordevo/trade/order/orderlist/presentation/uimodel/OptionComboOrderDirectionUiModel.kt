/*
 * Data holder pairing a direction code with its text, color and background values, typed as
 * QuoteBean.
 */
package com.dordevo.trade.order.orderlist.presentation.uimodel

import bean.QuoteBean

data class OptionComboOrderDirectionUiModel(
    val value: Int,
    val text: String,
    val colorRes: Int,
    val backgroundRes: Int
) : QuoteBean
