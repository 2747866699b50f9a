/*
 * Opens the market ranking screen through a routed path or a redirect, turns intent extras into
 * the shared RankingsTabState, and then adds RankingsMainFragment to fl_container. The market type
 * and default tab can arrive as strings from the redirect parameters (marketType, tab) or as ints
 * (dataType, index). When the string form is present, it is used.
 */
package com.dordevo.quotes_rankings

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.annotation.Redirect
import com.dordevo.lib.basekit.utils.SpUtils
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.TextFormatUtils

/**
 * Declares the redirect name marketRankList, whose marketType and tab placeholders are passed as
 * String extras under the same keys, so onCreate reads them with getStringExtra.
 */
@Redirect(
	androidType = "/rankings/marketRankList",
	redirectType = ["""
            marketRankList
            热门股票榜单
            {
                "marketType": "",
                "tab": ""
            }
            androidValue
            {
                "params": [
                     {
                        "classType": "String",
                        "key": "marketType",
                        "value": "#{marketType}"
                    },
                    {
                        "classType": "String",
                        "key": "tab",
                        "value": "#{tab}"
                    }
                ]
            }
        """]
)
@Route(path = "/rankings/marketRankList")
class RankingListActivity : BaseActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
        // 切换字体
        FontManager.changeAllQuoteActivity(this)
		setContentView(R.layout.rankings_activity__rankings_list)
		StatusBarUtils.applyStatusBar(activity)
		// 这两个参数的类型是不对齐的
		var stockType = intent.getStringExtra("marketType")?.let {
			if (it == "1") {
				10000
			} else {
				20000
			}
		} ?: intent.getIntExtra("dataType", 10000)
		// Stored in the default SpUtils store under STOCY_TYPE, so other code can read the market
		// type from there.
		SpUtils.getDefault().putInt("STOCY_TYPE", stockType)
		// 这两个参数的类型是不对齐的
		val tab = intent.getStringExtra("tab")?.let {
			tab ->
			TextFormatUtils.parseIntOrZero(tab)
		} ?: intent.getIntExtra("index", 0)
		RankingsTabState.apply {
			this.defaultTab = tab
			this.enabled = true
			this.firstTab = 0
		}

		// When tabName is present, it overrides the tab from the tab or index extras with its
		// position in rankings_label_list_out.
		intent.getStringExtra("tabName")?.let {
			if (!TextUtils.isEmpty(it)) {
				//通过名字查找出数组中的索引
				val labelList = this.resources.getStringArray(R.array.rankings_label_list_out)
				val index = labelList.indexOf(it)
				RankingsTabState.defaultTab = index
				// indexOf gives -1 for an unknown name, and that case falls back to the first tab.
				RankingsTabState.defaultTab = if (RankingsTabState.defaultTab == -1) 0 else RankingsTabState.defaultTab
			}
		}

		RankingsTabState.firstTab = 0
		RankingsTabState.currentTab = intent.getIntExtra("from", 0)
		// commitAllowingStateLoss lets the fragment be added even after the activity state has
		// been saved.
		supportFragmentManager.beginTransaction().add(R.id.fl_container, RankingsMainFragment()).commitAllowingStateLoss()
	}


}
