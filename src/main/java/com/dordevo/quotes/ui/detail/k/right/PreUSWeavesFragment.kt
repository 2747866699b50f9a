/*
 * Adapts the US tick-by-tick list to the extended sessions: parseArgs reads PRETYPE to set the
 * session label and push type, then hands the same arguments to the parent. onAttach builds the
 * cache key from the stock code and trade type, and a click on the list opens the session detail
 * page.
 */
package com.dordevo.quotes.ui.detail.k.right

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import app.ui.click.SingleClickListener

import com.dordevo.quotes.ui.detail.weave.PreWeavesDetailFragment
import com.draledor.activity.CommonActivity

class PreUSWeavesFragment : USWeavesFragment() {
    var para = "盘后逐笔"

    override fun initContentView(mainView: View) {
        super.initContentView(mainView)
        recyclerView.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                // When type is 1 the click is ignored and no detail page opens.
                if (type == 1) {
                    return
                }
                val bundle = Bundle()
                bundle.putString("stock_code", stockCode)
                bundle.putString("stock_type", dataType)
                bundle.putString("PRETYPE", tradeType)
                CommonActivity.ActivityBuilder()
                    .setTargetClass(PreWeavesDetailFragment::class.java)
                    .setBundle(bundle)
                    .setTitleBar(true)
                    .start3(activity)
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        cacheKey = stockCode + tradeType + "EveryTradeBeanUS"
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        // A missing PRETYPE becomes "-1" and falls to the pre-market branch (push type 25). "-2"
        // selects after-hours (26) and "-3" selects night (37).
        tradeType = args.getInt("PRETYPE", -1).toString() + ""
        // 各时段对应的列表类型
        if (TextUtils.equals(tradeType, "-2")) {
            para = "盘后逐笔"
            pushType = 26
        } else if (tradeType == "-3") {
            para = "夜盘逐笔"
            pushType = 37
        } else {
            para = "盘前逐笔"
            pushType = 25
        }
        // The fields are set first so the parent parse runs with the chosen session values already
        // in place.
        return super.parseArgs(context, args)
    }

    override fun getEventPara(): String {
        return para
    }
}
