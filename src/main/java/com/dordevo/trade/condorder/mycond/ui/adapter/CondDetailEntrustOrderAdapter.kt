/*
 * Reuses OrderListAdapter as is, passing the fragment and exchange type straight through.
 */
package com.dordevo.trade.condorder.mycond.ui.adapter

import androidx.fragment.app.Fragment
import com.dordevo.trade.order.orderlist.ui.adapter.OrderListAdapter

class CondDetailEntrustOrderAdapter(
    fragment: Fragment,
    exchangeType: String?
) : OrderListAdapter(fragment, exchangeType)
