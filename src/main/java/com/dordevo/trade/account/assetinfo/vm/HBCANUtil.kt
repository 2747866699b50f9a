/*
 * Decides whether to prompt the user to sign HBCAN and shows the prompt dialog. addObserver starts
 * the HbcanVM load and watches its sign status; on an unsigned result it waits on a
 * guide/positions condition, then fetches tip 160 and shows that text with a clickable highlighted
 * phrase. Dismissing that dialog records the current uid in a companion map, which both this class
 * and HbcanVM read through isSigned. The companion also holds static entry points for opening the
 * sign page, opening the tip's redirect link and a fixed-text sign dialog.
 */
package com.dordevo.trade.account.assetinfo.vm

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.dialog.CommonDialogFragment
import com.dordevo.trade.common.widget.dialog.CommonMsgDialogFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.BaseFragment
import com.draledor.guide.NewbieGuide
import com.draledor.stock.config.getH5Url
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.runAfterCondition
import app.invest.InvestTipProvider
import app.log.Logger
import router.ProviderHub
import com.draledor.common.tools.UiUtil

class HBCANUtil(val fragment: BaseFragment) {

    private val vm: HbcanVM = fragment.createVM(HbcanVM::class.java)

    fun addObserver(hasPositions: () -> Boolean) {
        // Loading starts before the observer is attached; LiveData still hands the latest value to
        // the observer once the lifecycle is active.
        vm.loadData()
        vm.getSignOrNotLD().observe(fragment.viewLifecycleOwner) { bSigned ->
            Logger.info("tmk-hbcan", "observe--  " + bSigned)
            // Both the reported status and the local uid record must say unsigned, so a uid marked
            // earlier stops the prompt even if a false value arrives.
            if (!bSigned && !isSigned()) {
                // hasPositions is called on each emission, not when addObserver is called, so it
                // reflects positions at that time.
                showOrder(hasPositions())
            }
        }
    }

    private fun showOrder(hasPositions: Boolean) {
        Logger.info("tmk-hbcan", "showOrder--  " + isGuideHadShow())
        // The condition holds once the position guide has been shown or when there are no
        // positions, so the guide is not competing with this dialog.
        fragment.lifecycle.runAfterCondition(
            bizFunction = {
                loadAd()
            },
            condition = {
                isGuideHadShow() || !hasPositions
            }
        )
    }

    private fun showMessageDialog(content: String) {
        if (!fragment.isLive()) return

        val d = CommonMsgDialogFragment()
        d.setHideTitle(true)
        d.setMessage(buildClickableText(content), Gravity.START)
        d.setMovementMethod(LinkMovementMethod.getInstance())
        d.setCancelButton(R.string.cancel, false) {
            d.dismiss()
        }
        d.setConfirmButton(R.string.ts_sign, false) { _, _ ->
            d.dismiss()
            // Without a context the lambda returns early; the dialog is already dismissed but the
            // sign page is not opened.
            gotoSign(fragment.context ?: return@setConfirmButton)
        }
        d.setLifecycleListener(object : CommonDialogFragment.DialogLifecycleListener {
            override fun onShow() {
            }

            override fun onDismiss() {
                // Both buttons dismiss the dialog, so either choice records the uid and later
                // unsigned emissions skip the prompt.
                markSigned()
            }
        })
        // Touching outside does not close it, so the user must choose a button.
        d.setCancelOnTouchOutside(false)
        d.setPaddingAll(0)
        d.setBindingCallback {
            it.tvMessage.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            it.scrollView.setPadding(dpToPxInt(15), dpToPxInt(25), dpToPxInt(15), dpToPxInt(25))
            it.scrollView.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
            // Caps the scroll area at 60% of screen height, e.g. a 2000 px screen gives 1200 px.
            it.scrollView.maxHeight = (UiUtil.getScreenHeight(d.context) * 0.6).toInt()
        }
        d.show(fragment.childFragmentManager)
    }

    private fun isGuideHadShow(): Boolean {
        Logger.info("tmk-hbcan", "isGuideHadShow--  ")
        return NewbieGuide.hadShowGuide("G_account_position_guide")
    }

    private fun loadAd() {
        // A null tip or null or blank content shows nothing.
        InvestTipProvider.getInstance().queryTip(160){
            it?.content?.run{
                if (this.isNotBlank()) {
                    showMessageDialog(this)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun gotoInvestStudy(context: Context) {
            InvestTipProvider.getInstance().queryTip(160) {
                openRedirectUrl(context, it)
            }
        }

        private fun openRedirectUrl(context: Context, bean: ADImgesBean.DataBean?) {
            bean?.run {
                // Nothing opens if the tip or its redirectUrl is null.
                this.redirectUrl?.let { ProviderHub.openLiveUrl(context, it) }
            }
        }

        @JvmStatic
        fun gotoSign(context: Context) {
            ProviderHub.openLiveUrl(context, getH5Url("signHBCAN"))
        }

        // 已确认签署的用户 uid
        private val signedUsers: MutableMap<String, Boolean> = mutableMapOf()

        private fun currentUid(): String {
            return ProviderHub.getUserinfoProvider().uid.orEmpty()
        }

        /**
         * The map lives in the companion, so records are shared across instances but kept only in
         * process memory; a blank uid always reads as unsigned.
         */
        fun isSigned(): Boolean {
            return if (currentUid().isBlank()) false else signedUsers[currentUid()] ?: false
        }

        fun markSigned() {
            // A blank uid is not recorded, so it keeps reading as unsigned.
            if (currentUid().isBlank()) return
            signedUsers[currentUid()] = true
        }

        @JvmStatic
        private fun buildClickableText(yssm: String): CharSequence {
            val invest = toResStr(R.string.ts_hkidr_hbcan_highlight)
            val spn = SpannableString(yssm)

            val clickableSpan: InvestStudySpan = InvestStudySpan()
            // indexOf finds only the first match; e.g. text "Read the guide" with highlight
            // "guide" gives start 9 and a span over 9..14, while -1 leaves the text plain.
            val startIndex: Int = yssm.indexOf(invest)

            if (startIndex >= 0) {
                spn.setSpan(
                    clickableSpan,
                    startIndex,
                    startIndex + invest.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spn
        }

        private class InvestStudySpan : ClickableSpan() {
            override fun onClick(widget: View) {
                gotoInvestStudy(widget.context)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Link colour with no underline marks the phrase as tappable.
                ds.color = ResourceUtils.getColor(R.color.hs_link)
                ds.isUnderlineText = false
            }
        }

        /**
         * Unlike showMessageDialog, this uses fixed resource text, has no liveness check and no
         * dismiss listener, so it never records the uid as signed.
         */
        @JvmStatic
        fun showSignDialogForTransBuy(context: Context, fragmentManager: FragmentManager) {
            val d = CommonMsgDialogFragment()
            d.setHideTitle(true)
            d.setMessage(
                buildClickableText(toResStr(R.string.ts_hkidr_hbcan_info_trans_buy)),
                Gravity.START
            )
            d.setMovementMethod(LinkMovementMethod.getInstance())
            d.setCancelButton(R.string.cancel, false) {
                d.dismiss()
            }
            d.setConfirmButton(R.string.ts_sign, false) { _, _ ->
                d.dismiss()
                gotoSign(context)
            }
            d.setCancelOnTouchOutside(false)
            d.setPaddingAll(0)
            d.setBindingCallback {
                it.tvMessage.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                it.scrollView.setPadding(dpToPxInt(15), dpToPxInt(25), dpToPxInt(15), dpToPxInt(25))
                it.scrollView.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
                it.scrollView.maxHeight = (UiUtil.getScreenHeight(context) * 0.6).toInt()
            }
            d.show(fragmentManager)
        }
    }
}
