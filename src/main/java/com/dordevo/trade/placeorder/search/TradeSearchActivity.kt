/*
 * Hosts TradeSearchFragment in an activity with an empty page title. The fragment is added only on
 * first creation. On recreation savedInstanceState is non-null and the restored fragment is kept,
 * so no second copy is stacked. startTradeSearchActivity is the entry point and puts the query
 * under the "searchQuery" extra.
 */
package com.dordevo.trade.placeorder.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dordevo.trade.R
import com.draledor.activity.BaseActivity

class TradeSearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade_search)
        if (savedInstanceState == null) {
            val searchFragment = createSearchFragment()
            addFragment(R.id.fragmentContainer, searchFragment, false)
        }
    }

    override fun getPageTitle(): String {
        return ""
    }

    private fun createSearchFragment(): Fragment = TradeSearchFragment().also {
        it.arguments = Bundle()
    }

    companion object {
        fun startTradeSearchActivity(context: Context, query: String) {
            val intent = Intent(context, TradeSearchActivity::class.java).apply {
                putExtra("searchQuery", query)
            }
            context.startActivity(intent)
        }
    }

}
