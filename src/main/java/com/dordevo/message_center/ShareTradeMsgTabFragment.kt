/*
 * Hosts two tabs that both show ShareTradeMsgFragment, which differ only in the message type put
 * in their arguments. parseArgs reads the requested type from the "type" argument, and
 * onViewCreated uses it to preselect a tab. parseArgs therefore has to run before the view is
 * created.
 */
package com.dordevo.message_center

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.TabAppBarFragment

class ShareTradeMsgTabFragment : TabAppBarFragment() {

    private val tabTitles: ArrayList<String> = ArrayList()

    /** 跳转后默认打开的标签页的类型 */
    private var messageType: Int = 15

    override fun getHeaderLayoutRes(): Int {
        return -1
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        // Bundle.getInt yields 0 when "type" is absent, which replaces the default of 15 but still
        // leads to tab 0.
        messageType = args.getInt("type")
        return true
    }


    override fun usePtrRefresh(): Boolean {
        return false
    }

    override fun getFragmentArgs(position: Int): Bundle {
        val args = Bundle()
        // Position 0 maps to 15 and any other position to 18, the same pair that onViewCreated
        // matches on.
        args.putInt("share_trade_message_type", if (position == 0) 15 else 18)
        return args
    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        return ShareTradeMsgFragment::class.java
    }

    override fun getTabTitles(): Array<String> {
        tabTitles.add(ResourceUtils.getStringById(R.string.message_share_trade_notice))
        tabTitles.add(ResourceUtils.getStringById(R.string.message_share_trade_dynamic))
        return tabTitles.toTypedArray()
    }

    override fun initContentView(layout: View?) {
        super.initContentView(layout)
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.message_item_sddy))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only 18 opens the second tab; any other value, such as 15 or 0, opens the first.
        selectTab5(if (messageType == 18) 1 else 0)
    }

}
