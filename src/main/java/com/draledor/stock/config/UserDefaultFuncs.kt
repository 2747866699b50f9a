/*
 * Builds hard-coded default feature lists for the user center: one method returns six bond entries
 * and the other returns seven tool entries. Each call creates fresh beans and a new ArrayList, so
 * a caller can change its result without affecting later calls. Only the help-center tool reads
 * runtime state, taking its URL from AppConfigBean each time the tool list is built. Every other
 * value is a fixed literal, and callers receive the entries in the order they were added.
 */
package com.draledor.stock.config

import com.dordevo.me.R
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.usercenter.BondFeatureBean
import com.draledor.stock.bean.usercenter.RedirectValueBean
import com.draledor.stock.bean.usercenter.ToolFeatureBean

class UserDefaultFuncs {

    /**
     * Returns six entries: the single NATIVE securities entry first, then five H5 entries. Each
     * entry gets its own RedirectValueBean made with the no-argument constructor.
     */
    fun getBondFeatures() : List<BondFeatureBean> {
        val bondFeatureBeanNativeSecurities = BondFeatureBean("NATIVE", "SECURITIES",
                "证券业务","","", "1"+"5"+"2",
                RedirectValueBean())
        val bondFeatureBeanIPO = BondFeatureBean("H5", "IPO", "新股中心","", "",
                "1",RedirectValueBean())
        val bondFeatureBeanPointCenter = BondFeatureBean("H5",
                "POINT_CENTER","积分商城","",
                "", "1",RedirectValueBean())
        val bondFeatureBeanCoupons = BondFeatureBean("H5",
                "COUPONS", "卡券中心","", "","1",RedirectValueBean())
        val bondFeatureBeanDeposit = BondFeatureBean("H5",
                "DEPOSIT", "立即入金","", "","1",RedirectValueBean())
        val bondFeatureBeanMember = BondFeatureBean("H5",
                "MEMBER_CENTER", "会员中心","", "","1",RedirectValueBean())

        // The add order below sets the result order, so reordering these calls changes which entry
        // callers see first.
        val bondFeatureBeans = ArrayList<BondFeatureBean>()
        bondFeatureBeans.add(bondFeatureBeanNativeSecurities)
        bondFeatureBeans.add(bondFeatureBeanIPO)
        bondFeatureBeans.add(bondFeatureBeanPointCenter)
        bondFeatureBeans.add(bondFeatureBeanCoupons)
        bondFeatureBeans.add(bondFeatureBeanDeposit)
        bondFeatureBeans.add(bondFeatureBeanMember)
        return bondFeatureBeans
    }

    /**
     * Returns seven tool entries. Unlike bond entries, each one also carries a string resource id
     * and a drawable resource id, and most H5 entries pass their target URL as the first
     * RedirectValueBean argument.
     */
    fun getToolsFunc() : List<ToolFeatureBean> {
        val toolsFeatureBeanNativeQuotes = ToolFeatureBean("H5", "QUOTES",
                "我的行情", R.string.usercenter_myhq,"","",
                R.drawable.me_icon_my_quotes,
                "1", RedirectValueBean("https://h5.broker.example/vip/my-quotes/", type = "2"))
        val toolsFeatureBeanNativeRemind = ToolFeatureBean("NATIVE",
                "REMINDER", "我的提醒",R.string.usercenter_remind,"","",
                R.drawable.me_icon_my_remind,"1"+"2"+"2",
                RedirectValueBean("",""))
        val toolsFeatureBeanNativeCoupons = ToolFeatureBean("H5",
                "COUPONS", "我的卡券",R.string.usercenter_coupons,"","",
                R.drawable.me_icon_my_coupons, "1", RedirectValueBean("https://h5.broker.example/vip/gift/index",""))
        val toolsFeatureBeanNativeGame = ToolFeatureBean("H5",
                "TRADING_GAME", "模拟交易",R.string.usercenter_trading_game,"","",
                R.drawable.me_icon_my_virtual_trans, "1", RedirectValueBean("https://simutrade.broker.example/m/v2",""))
        val toolsFeatureBeanNativeFinancialCalendar = ToolFeatureBean("NATIVE",
                "FINANCIAL_CALENDAR", "财经日历",R.string.usercenter_finalcial_calendar,"","",
                R.drawable.me_icon_my_calendar, "2"+"9", RedirectValueBean("","","2"))
        val toolsFeatureBeanNativeOnLineServer = ToolFeatureBean("H5",
                "ONLINE_KF", "在线客服",R.string.usercenter_online_server,"","",
                R.drawable.me_icon_online_service, "1", RedirectValueBean("https://h5.broker.example/custom-service/mobile/echat",""))
        // Falls back to the default help page when no help URL is configured
        val helpH5 = AppConfigBean.getH5Url().helpSearchUrl ?: "https://www.brokerhelp.example/help"
        val toolsFeatureBeanNativeHelpCenter = ToolFeatureBean("H5",
                "HELPCENTE", "帮助中心",R.string.usercenter_help_center,"","",
                R.drawable.me_icon_help_center, "1", RedirectValueBean(helpH5,""))

        // The seven adds below fix the returned order.
        val toolsFeatureBeans = ArrayList<ToolFeatureBean>()
        toolsFeatureBeans.add(toolsFeatureBeanNativeQuotes)
        toolsFeatureBeans.add(toolsFeatureBeanNativeRemind)
        toolsFeatureBeans.add(toolsFeatureBeanNativeCoupons)
        toolsFeatureBeans.add(toolsFeatureBeanNativeGame)
        toolsFeatureBeans.add(toolsFeatureBeanNativeFinancialCalendar)
        toolsFeatureBeans.add(toolsFeatureBeanNativeOnLineServer)
        toolsFeatureBeans.add(toolsFeatureBeanNativeHelpCenter)
        return toolsFeatureBeans
    }
}
