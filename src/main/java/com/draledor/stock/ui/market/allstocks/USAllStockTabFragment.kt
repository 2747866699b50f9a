/*
 * Hosts three tabs of USAllStocksFragment, which differ only by the listType in their Bundle,
 * above a row of trading-session radio buttons built from TradeTitles. When the checked button
 * changes, its Int tag is passed to every attached child that implements TradingTypeListener, and
 * an event is logged with the session and the current tab. Each time the fragment becomes visible,
 * and on the monitorUSRealTime callback while live, updateCheckContainer runs. It hides the switch
 * when QuotesConfig.isHkDelayed; otherwise it shows the switch and, until the user has clicked a
 * button, requests the current trade status. TradeStatusCallback then relabels the buttons and
 * checks the one that matches the market time type.
 */
package com.draledor.stock.ui.market.allstocks

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.BaseFragment
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.bean.market.hq.TradeStatusBean
import com.draledor.stock.permission.monitorUSRealTime
import com.draledor.stock.tool.EventTracker2
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.api.market.ApiLocator
import app.market.ClickTracker
import com.draledor.common.tools.TextFormatUtils

/**
 * @Dec : 美股三个列表父, 设置盘前盘中盘后的监听, 分发给子一级
 */
@Suppress("DEPRECATION")
class USAllStockTabFragment : TabBaseFragment() {
    /**
     * Assigned in onViewCreated and dereferenced with !! in updateCheckContainer, so that method
     * must only run after the view exists.
     */
    private var checkContainer: View? = null

    internal lateinit var radioGroup: RadioGroup

    /**
     * Set on the first user click and never cleared in this class; once true, server trade status
     * no longer overrides the user's session choice.
     */
    private var userClicked = false
    override fun getContentLayoutRes(): Int {
        return R.layout.market_all_us_stock_tb_layout
    }

    /**
     * Maps the tab position to listType: 1 gives 3, 2 gives 21, and any other position (tab 0)
     * gives 22, in the same order as getTabTitles. USAllStocksFragment.parseArgs reads it back
     * under the same "listType" key.
     */
    override fun getFragmentArgs(position: Int): Bundle {
        val bundle = Bundle()
        val listType: Int
        when (position) {
            1 -> {
                //中概股
                listType = 3
            }

            2 -> {
                //美股窝轮
                listType = 21
            }

            else -> {
                listType = 22
            }
        }
        bundle.putInt("listType", listType)
        return bundle
    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        return USAllStocksFragment::class.java
    }

    override fun getTabTitles(): Array<String> {
        return arrayOf(
            getString(R.string.all_us_stocks),
            getString(R.string.title_zgg),
            getString(R.string.qt_us_warrant)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkContainer = view.findViewById(R.id.check_container)
        radioGroup = view.findViewById(R.id.radio_group)

        // index also becomes each button's view id (0, 1, 2...), and the group listener relies on
        // ids 0 and 2 when it picks the logged session label.
        var index = 0
        for ((key, value) in TradeTitles.getTradingTypeTitles()) {
            val item =
                layoutInflater.inflate(R.layout.item_etf_head_textview, radioGroup, false) as RadioButton
            item.setId(index)
            item.text = key
            item.tag = value
            // Bolds whichever button is checked, whether the user or TradeStatusCallback checked
            // it.
            item.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    item.getPaint().setFakeBoldText(isChecked)
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                }
            })
            // Only a real click lands here; programmatic checks do not set userClicked.
            item.setOnClickListener { v ->
                userClicked = true
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // The second entry starts checked. The group listener is attached only later, so this
            // initial check neither calls applyTradeType nor logs an event.
            if (index == 1) {
                radioGroup.check(item.getId())
                item.isChecked = true
            }
            index++
            radioGroup.addView(item)
        }

        // Fires for user clicks and also for checks made by TradeStatusCallback, so a
        // server-driven session change reaches the children and is logged as well.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val tradeType: Int = group.findViewById<View>(checkedId).tag as Int

            applyTradeType(tradeType)

            val para: String
            // Example: id 0 is logged as pre-market, id 2 as after-market, and id 1 or any other
            // id as intraday.
            if (checkedId == 0) {
                para = "盘前"
            } else if (checkedId == 2) {
                para = "盘后"
            } else {
                para = "盘中"
            }

            val detailSource: String
            val currentItem: Int = viewPager.getCurrentItem()
            if (currentItem == 0) {
                detailSource = "所有美股"
            } else if (currentItem == 1) {
                detailSource = "中概股"
            } else {
                detailSource = "美股涡轮"
            }

            EventTracker2.logEventArgs(
                "sc_us_allstock_click",
                "所有美股盘前盘中盘后点击",
                arrayOf("para", para),
                arrayOf("from", detailSource)
            )

            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
        //埋点
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position == 2) {
                    ClickTracker.trackWarrantsClick()
                }
            }
        })
        monitorUSRealTime {
            refreshIfLive()
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    /**
     * Only fragments currently held by the child fragment manager receive the new type; tabs
     * created later start from their own argument defaults.
     */
    private fun applyTradeType(tradeType: Int) {
        val fragments = getChildFragmentManager().getFragments()

        for (fragment in fragments) {
            if (fragment is TradingTypeListener) {
                fragment.onTradingTypeChanged(tradeType)
            }
        }
    }

    /**
     * One observer instance is reused for every trade-status subscription.
     */
    private val tradeStatusObserver: BaseFragment.ValueObserver<TradeStatusBean> =
        TradeStatusCallback()

    private inner class TradeStatusCallback : BaseFragment.ValueObserver<TradeStatusBean>() {
        override fun onResult(data: TradeStatusBean) {
            if (!isLive()) {
                return
            }
            val mktTmType = TextFormatUtils.parseIntOrZero(data.getMktTmType())
            // Each button's text is first reset to its base name, and only the button whose tag
            // equals mktTmType gets the mkt_title_trading format. Setting isChecked below can fire
            // the group listener, which then pushes that session to the children.
            for (i in 0..<radioGroup.getChildCount()) {
                val radioButton = radioGroup.getChildAt(i) as RadioButton
                val tradeType = radioButton.tag as Int
                var text = TradeTitles.getTradingTypeName(tradeType)
                if (mktTmType == tradeType) {
                    text =
                        String.format(ResourceUtils.getStringById(R.string.mkt_title_trading), text)
                }
                radioButton.text = text
                var checked = mktTmType == tradeType
                // A mktTmType of 9 also checks the button tagged 1, but that button's label stays
                // undecorated unless its own tag equals 9.
                if (tradeType == 1) {
                    // 盘中
                    checked = checked or (mktTmType == 9)
                }
                radioButton.isChecked = checked
            }
        }
    }

    private fun refreshIfLive() {
        if (isLive()) {
            updateCheckContainer()
        }
    }

    private fun updateCheckContainer() {
        // While QuotesConfig.isHkDelayed is true, the session switch is hidden and no trade
        // status is requested.
        if (QuotesConfig.isHkDelayed) {
            checkContainer!!.setVisibility(View.GONE)
        } else {
            checkContainer!!.setVisibility(View.VISIBLE)
            // Once the user has chosen a session, no new status request is made, so the server
            // cannot flip the choice back.
            if (!userClicked) {
                ApiLocator.getFuturesApi().getCurrentTradeStatus()
                    .subscribe(tradeStatusObserver)
            }
        }
    }

    /**
     * Re-checks the delay flag and the session switch on every visibility change.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        updateCheckContainer()
    }
}
