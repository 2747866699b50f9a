/*
 * Wraps a TradeQuoteView as a BizComponent for QuoteLineItemBean data. The view is created from
 * the supplied context when the component is constructed, so it exists from the start.
 */
package com.hs.quotes.common.trade

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.hs.kmp.biz.quote.biz.trade.QuoteLineItemBean
import com.hs.quotes.common.trade.widget.TradeQuoteView
import com.dordevo.component.BizComponent

class TradeQuoteBar(val context: Context) : BizComponent<QuoteLineItemBean> {

    private var quoteView: TradeQuoteView? = TradeQuoteView(context)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

    }

    override fun setCallback(callback: (Map<String, Any?>) -> Unit) {
    }
}
