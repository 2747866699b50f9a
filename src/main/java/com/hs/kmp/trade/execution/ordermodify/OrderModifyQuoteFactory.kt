/*
 * Builds an order-modify quote presenter backed by a newly created repository implementation on
 * each call.
 */
package com.hs.kmp.trade.execution.ordermodify

import com.hs.kmp.trade.execution.ordermodify.data.repository.OrderModifyQuoteRepositoryImpl
import com.hs.kmp.trade.execution.ordermodify.presentation.OrderModifyQuotePresenter

fun createOrderModifyQuotePresenter(): OrderModifyQuotePresenter =
    OrderModifyQuotePresenter(OrderModifyQuoteRepositoryImpl())
