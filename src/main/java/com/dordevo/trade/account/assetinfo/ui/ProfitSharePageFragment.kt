/*
 * Shows a shareable card for a day's profit or loss, opened either as a plain share page or as a
 * page that hands a screenshot back to a calling fragment. Both launchers pack arguments into a
 * bundle that parseArgs reads back. A REQUEST_CODE other than -1 switches the share button and the
 * action text to the screenshot mode. ProfitShareCreateViewManager parses the same bundle and then
 * supplies the content view, share value, page set and market flags, from which getShareText
 * builds the caption.
 */
package com.dordevo.trade.account.assetinfo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.three.SharePageHelper
import com.dordevo.share_business.template.three.ShareTemplateThreeFragment
import com.dordevo.share_business.widget.CommonAccountShareView
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.bean.ProfitShareBean
import com.dordevo.trade.account.assetinfo.vm.ProfitShareCreateViewManager
import com.dordevo.trade.common.utils.ShareBitmapHelper
import com.draledor.activity.BaseActivity
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ui.share.base.SharePageActivity
import com.draledor.stock.ui.share.core.IScreenShot
import com.draledor.stock.weibo.bean.SharePageData
import common.json.JsonParser
import java.util.ArrayList
import java.util.Locale

class ProfitSharePageFragment : ShareTemplateThreeFragment(), IScreenShot {

    companion object {

        private const val COPY_WRITE_ID = "PROFIT_AND_LOSS_TODAY"

        /**
         * Puts no REQUEST_CODE in the bundle, so parseArgs falls back to -1 and the page runs in
         * normal share mode. Nothing starts when context is null; otherwise context must be a
         * BaseActivity, because the scale transition casts it.
         */
        fun launch(context: Context?, profitShareBean: ProfitShareBean?) {
            val bundle = bundleOf(
                "PROFIT_BEAN" to profitShareBean
            )
            if (context == null) {
                return
            }
            SharePageActivity.Builder()
                .setBundle(bundle)
                .setTitleBar(false).setTargetClass(ProfitSharePageFragment::class.java).start(context)
            (context as BaseActivity).overridePendingTransition(
                com.dordevo.share.R.anim.share_anim_enter_from_scale,
                com.dordevo.share.R.anim.share_anim_exit_from_scale
            )
        }

        fun startForResult(
            f: Fragment, json: String,
            requestCode: Int, bitmapTag: String,
        ) {
            // The JSON becomes a ProfitShareBean stored under the same PROFIT_BEAN key that launch
            // uses. Passing -1 as requestCode makes the page behave as if opened by launch.
            val shareBean = JsonParser.parseObjectWithDefaults(json, ProfitShareBean::class.java)
            val params = CommonActivity.ActivityBuilder()
            val bundle = Bundle()
            bundle.putString("BITMAP_ARG_NAME", bitmapTag)
            bundle.putInt("REQUEST_CODE", requestCode)
            bundle.putParcelable("PROFIT_BEAN", shareBean)
            params.setBundle(bundle)
                .setTitleBar(false)
                .setTargetClass(ProfitSharePageFragment::class.java)
                .startFragmentForResult(f, requestCode)
        }
    }

    private var bitmapTag: String? = null
    /**
     * -1 marks normal share mode; any other value marks screenshot-return mode.
     */
    private var requestCode: Int = -1
    private var viewManager = ProfitShareCreateViewManager()


    override fun openShareOptions() {
        if (this.requestCode == -1) {
            super.openShareOptions()
        } else {
            // In screenshot mode the bitmapTag and requestCode go to
            // ShareBitmapHelper.addScreenButton instead of the standard share options.
            ShareBitmapHelper.addScreenButton(activity, this, bitmapTag, requestCode)
        }
    }

    override fun getStatisticsBean(): AppShareClickStatisticsBean? {
        return AppShareClickStatisticsBean("今日盈亏")
    }


    override fun getShareValue(currentShareType: Int): Double {
        return viewManager.getShareValue(currentShareType)
    }

    override fun getActionText(): String {
        return if (this.requestCode == -1) {
            super.getActionText()
        } else {
            ResourceUtils.getStringById(R.string.trans_share_add)!!
        }
    }

    override fun getContentView(currentShareType: Int): CommonAccountShareView {
        return viewManager.getContentView(context, currentShareType, getInviteChannelID())
    }

    /**
     * Passed to the view manager as the channel ID for every content view this page builds.
     */
    protected fun getInviteChannelID(): String {
        return COPY_WRITE_ID
    }

    override fun getPageData(): List<SharePageData> {
        // When the view manager reports that not all pages are shown, only the single balance page
        // from SharePageHelper is offered.
        return if (viewManager.showAllPages()) {
            super.getPageData()
        } else {
            val data = ArrayList<SharePageData>()
            data.add(SharePageHelper.shareBalance())
            data
        }
    }

    @SuppressLint("StringFormatInvalid")
    override fun getShareText(): String {
        val topic = getString(R.string.share_order_get_point_together)
        var copywriting = getCurrentCopyWriter()
        // A full stop is added only to non-empty copywriting, so empty copywriting leaves no stray
        // punctuation.
        if (!copywriting.isEmpty()) {
            copywriting += "。"
        }
        var market: String
        var analysisTitle: String
        var countUnit = ""
        // Flags are checked in the order HK, US, crypto, A-share, and the first true one wins;
        // when none is true, market and title stay empty.
        when {
            viewManager.isHkMarket() -> {
                market = getString(R.string.share_index_hk)
                analysisTitle = getString(R.string.analysis_hk_title)
            }

            viewManager.isUsMarket() -> {
                market = getString(R.string.share_index_us)
                analysisTitle = getString(R.string.analysis_us_title)
            }

            viewManager.isCryptoMarket() -> {
                market = getString(R.string.share_index_btc)
                analysisTitle = getString(R.string.ts_digital_currency)
            }

            viewManager.isAShareMarket() -> {
                market = getString(R.string.share_index_a)
                analysisTitle = getString(R.string.analysis_a_title)
            }

            else -> {
                market = ""
                analysisTitle = ""
            }
        }
        val type = if(currentShareType==0)getString(R.string.profit_mount_for_today) else getString(R.string.profit_rate_for_today)
        val value: String
        // Type 0 shares the amount with the currency name appended; any other type shares the
        // rate, so a rate of 3.456 formats as 3.46%。
        if (currentShareType == 0) {
            //盈亏金额
            countUnit = viewManager.getMoneyNameByCode()
            value = "${StringUtils2.formatSignedTwoDecimals(viewManager.getProfitAmount())}${countUnit}"
        } else {
            //盈亏比例
            value = String.format(Locale.CHINA,"%.2f",viewManager.getProfitRate()) + "%。"
        }
        // A blank analysis title, as in the no-market case, switches to the MR template, which
        // takes only topic, copywriting, type and value.
        if (analysisTitle.isBlank()) {
            return toLocal(MR.strings.trade_app_10_233, mapOf("topic" to topic, "copywriting" to copywriting,
                "type" to type, "value" to value
            ))
        }
        // Arguments are positional, so their order must match the placeholders in
        // roday_profit_copywriter.
        return String.format(getString(R.string.roday_profit_copywriter), topic,copywriting,market, analysisTitle,type,value)
    }


    override fun parseArgs(context: Context?, bundle: Bundle): Boolean {
        this.bitmapTag = bundle.getString("BITMAP_ARG_NAME")
        // A bundle without REQUEST_CODE, such as one from launch, yields -1; the method always
        // reports the arguments as accepted.
        this.requestCode = bundle.getInt("REQUEST_CODE", -1)
        viewManager.parseArgs(bundle)
        return true
    }

    override fun screenShot(): Bitmap {
        // The !! makes this throw if captureCurrentBitmap returns null, rather than returning an
        // empty result.
        return captureCurrentBitmap()!!
    }

}
