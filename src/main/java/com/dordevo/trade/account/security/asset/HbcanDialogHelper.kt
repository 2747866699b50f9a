/*
 * Shows the HBCAN signing prompt: showHbcanSignDialog fetches tip 160 from InvestTipProvider and
 * builds a message dialog only when the tip's content is not null or blank. A phrase inside that
 * text becomes a link that queries the same tip again and opens its redirect URL. The confirm
 * button opens the signing H5 page. Closing the dialog fires DismissListener, which stores the
 * flag that HbcanVM checks before querying again.
 */
package com.dordevo.trade.account.security.asset

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import app.invest.InvestTipProvider
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.dialog.CommonMsgDialogFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ifNotNullOrBlank
import com.draledor.stock.config.getH5Url
import com.draledor.stock.ext.dpToPxInt
import display.ScreenUtil
import router.ProviderHub

/**
 * HBCAN 签署声明弹窗辅助方法。
 */

fun showHbcanSignDialog(childFragmentManager: FragmentManager) {
    // The link span queries this same tip id again, so the dialog text and the link target come
    // from one tip entry.
    InvestTipProvider.getInstance().queryTip(160) {
        showContentDialog(childFragmentManager, it)
    }
}

private fun showContentDialog(fragmentManager: FragmentManager, bean: ADImgesBean.DataBean?) {
    bean?.content.ifNotNullOrBlank { content ->
        showMessageDialog(fragmentManager, content)
    }
}

private fun showMessageDialog(fragmentManager: FragmentManager, content: String) {
    CommonMsgDialogFragment().also { dialog ->
        dialog.setHideTitle(true)
        // The message carries the clickable span, and the movement method set on the next line is
        // what lets taps reach that span.
        dialog.setMessage(createHighlightedText(content), Gravity.START)
        dialog.setMovementMethod(LinkMovementMethod.getInstance())
        dialog.setCancelButton(
            R.string.cancel,
            false,
        ) {
            dialog.dismiss()
        }
        dialog.setConfirmButton(
            R.string.ts_sign,
            false,
        ) { _, _ ->
            dialog.dismiss()
            // The dialog is dismissed before the page opens, so the seen flag is stored even if
            // the user never finishes signing.
            ProviderHub.openLiveUrl(dialog.requireActivity(), getH5Url("signHBCAN"))
        }
        dialog.setLifecycleListener(DismissListener())
        // Touching outside the dialog does not close it, which leaves the buttons as the way out.
        dialog.setCancelOnTouchOutside(false)
        dialog.setPaddingAll(0)
        dialog.setBindingCallback {
            it.tvMessage.setTextColor(
                ResourceUtils.getColor(
                    R.color.hs_text_primary,
                ),
            )
            it.scrollView.setPadding(
                dpToPxInt(15),
                dpToPxInt(25),
                dpToPxInt(15),
                dpToPxInt(25),
            )
            it.scrollView.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
            // The scroll area is capped at 60% of the screen width, for example 648 px on a screen
            // 1080 px wide, and longer text scrolls.
            it.scrollView.maxHeight =
                (ScreenUtil.getScreenWidth(dialog.requireContext()) * 0.6).toInt()
        }
        dialog.show(fragmentManager)
    }
}

private fun createHighlightedText(text: String): CharSequence {
    val highlightText = R.string.ts_hkidr_hbcan_highlight.toResStr()
    val ssb = SpannableString(text)
    val span = object : ClickableSpan() {
        override fun onClick(widget: View) {
            // This builder receives only the text, not the tip, so the tap queries the tip again
            // to get its URL, and a null tip or URL does nothing.
            InvestTipProvider.getInstance().queryTip(160) {
                it?.redirectUrl?.let { url ->
                    ProviderHub.openLiveUrl(widget.context, url)
                }
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ResourceUtils.getColor(R.color.hs_link)
            ds.isUnderlineText = false
        }
    }
    // Only the first occurrence of the phrase is linked, so a phrase at index 10 with length 5
    // spans 10 to 15. If the phrase is absent, the index is -1 and the text stays plain.
    val indexOf = ssb.indexOf(highlightText)
    if (indexOf >= 0) {
        ssb.setSpan(span, indexOf, indexOf + highlightText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return ssb
}
