/*
 * Builds the multi-tab ARK share screen. start packs a list of ArkShareBean into a bundle and
 * opens SharePageActivity on this fragment, and parseArgs reads that list back. The share template
 * then asks, tab by tab, for a page class and its arguments: tab 0 gets the track page and the
 * other tabs get ArkSharePageFragment. Each share is logged with the current tab's title.
 */
package com.dordevo.ark.share

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dordevo.ark.R
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.one.ShareTemplateOneFragment
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.share.base.SharePageActivity
import com.draledor.stock.ui.share.entity.ShareChannel

class ArkShareFragment: ShareTemplateOneFragment() {
    /**
     * Stays null until parseArgs runs; while it is null, getFragmentArgs puts a null bean into
     * every tab's arguments.
     */
    private var beans: ArrayList<ArkShareBean>? = null
    companion object{
        /**
         * The context must be an Activity, or the cast for the transition animation throws
         * ClassCastException after the page has already been started.
         */
        @JvmStatic
        fun start(context: Context, arkShareBeans:ArrayList<ArkShareBean>){
            val bundle = Bundle().apply {
                putSerializable("ARK_SHARE_BEAN",arkShareBeans)
            }
            SharePageActivity.Builder()
                .setTitleBar(false)
                .setBundle(bundle)
                .setTargetClass(ArkShareFragment::class.java)
                .start(context)
            (context as Activity).overridePendingTransition(
                com.dordevo.share.R.anim.share_anim_enter_from_scale,
                com.dordevo.share.R.anim.share_anim_exit_from_scale
            )
        }
    }

    // 保存或分享点击后统计数据
    override fun getStatisticsBean(): AppShareClickStatisticsBean? {
       return  AppShareClickStatisticsBean("ARK交易跟踪")
    }

    override fun getFragmentArgs(position: Int): Bundle {
        val bundle = Bundle()
        // Tabs 0 and 1 both read bean 0, and later tabs read the bean before them, so tab 3 reads
        // bean 2. The chosen bean's position is then overwritten with that index, which
        // ArkSharePageFragment uses to pick the title: tab 1 gets the stock heat-map title and tab
        // 2 the industry one.
        val index = when(position){
            0, 1->  0
            else-> position -1
        }
        bundle.putSerializable("ARK_SHARE_BEAN",beans?.get(index)?.apply { this.position = index })
        return bundle
    }

    override fun getFragmentName(position: Int): Class<out Fragment?> {
      return if (position == 0) ArkSharePageTrackFragment::class.java else ArkSharePageFragment::class.java
    }

    override fun getTabTitles(): ArrayList<String> {
        return arrayListOf(
            getString(R.string.qt_ark_follow_make),
            getString(R.string.qt_ark_trade_hot),
            getString(R.string.qt_ark_industry_hot),
            getString(R.string.qt_ark_share_position_dynamics),
        )
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // If the entry is missing or of another type, beans is left null.
        beans = args.getSerializable("ARK_SHARE_BEAN") as? ArrayList<ArkShareBean>
        return super.parseArgs(context, args)
    }

    override fun trackShare(channel: ShareChannel) {
        // Sends the current tab's title as the para argument; a title that is not a String is sent
        // as null.
        EventTracker2.logEventArgs("hq_arkTracking_Share", "行情-ARK追踪模块-分享", arrayOf("para", getCurrentTabItem()?.title as? String))

    }
}
