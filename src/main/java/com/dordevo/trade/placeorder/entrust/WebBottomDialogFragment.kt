/*
 * Shows a URL's page in a dialog docked at the bottom, with cancel and confirm buttons, and
 * reports the outcome through four optional callbacks set before showing. checkAndSignAgreement
 * drives it as a suspending step. It skips the dialog for an agreement that is already signed;
 * otherwise it fetches the page address, waits for the user's answer and then asks for the
 * signature.
 */
package com.dordevo.trade.placeorder.entrust

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.hs.kmp.biz.platform.agreement.AgreementSignHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * A bottom dialog that shows an agreement or risk page. Confirming calls onSuccess, the cancel
 * button or back calls onCancel, a main-page load error calls onFail, and closing calls onDismiss.
 */
class WebBottomDialogFragment : DialogFragment() {
    private var onSuccess: (() -> Unit)? = null
    private var onFail: ((String) -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    fun setOnSuccess(block: () -> Unit) { onSuccess = block }
    fun setOnFail(block: (String) -> Unit) { onFail = block }
    fun setOnCancel(block: () -> Unit) { onCancel = block }
    fun setOnDismiss(block: () -> Unit) { onDismiss = block }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val web = WebView(context).apply {
            webViewClient = object : WebViewClient() {
                // Only errors of the main page count, so failing subresources such as images are
                // ignored. This callback does not close the dialog.
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    if (request.isForMainFrame) onFail?.invoke(error.description.toString())
                }
            }
            loadUrl(requireArguments().getString(ARG_URL).orEmpty())
        }
        val cancel = Button(context).apply {
            text = context.getString(com.wq.controls.R.string.btn_cancel)
            // Both buttons run their callback before dismiss, so onDismiss comes after onCancel or
            // onSuccess.
            setOnClickListener { onCancel?.invoke(); dismiss() }
        }
        val confirm = Button(context).apply {
            text = ResourceUtils.getStringById(R.string.btn_ok)
            setOnClickListener { onSuccess?.invoke(); dismiss() }
        }
        val buttons = LinearLayout(context).apply {
            addView(cancel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(confirm, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(web, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(buttons, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // The window takes the full width and two thirds of the screen height, so a 2400 px
            // tall screen gives 1600 px.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels * 2 / 3)
        }
    }

    /**
     * Back cancels the dialog and lands here; the dismissal that follows calls onDismiss as well.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    companion object {
        private const val ARG_URL = "url"

        /**
         * The URL travels in the arguments and is read in onCreateView; an absent one loads an
         * empty address.
         */
        fun newInstance(url: String): WebBottomDialogFragment =
            WebBottomDialogFragment().apply { arguments = bundleOf(ARG_URL to url) }

        /**
         * True when the agreement is already signed, or when the user confirms its page and the
         * signing succeeds; false when the page has no address, fails to load, is cancelled or the
         * signing fails (its message is shown). The page is shown under agreementName as its tag.
         */
        suspend fun checkAndSignAgreement(fragmentManager: FragmentManager, agreementId: String, agreementName: String): Boolean {
            // An agreement that is already signed returns true without showing anything.
            if (AgreementSignHelper.checkPlatformSignAgreement(agreementId)) {
                return true
            }
            val url = AgreementSignHelper.queryAgreementContent(agreementId)?.agreementContentUrl
            // A missing content record or a blank address ends with false, with no dialog and no
            // message.
            if (url.isNullOrBlank()) {
                return false
            }
            // Suspends until the first callback answers, and the isActive checks make later
            // callbacks no-ops. Confirming resumes true, and the dismissal that follows would
            // otherwise resume false. A load failure shows its message and resumes false while the
            // page stays open.
            val confirmed = suspendCancellableCoroutine { continuation ->
                newInstance(url).apply {
                    setOnSuccess { if (continuation.isActive) continuation.resume(true) }
                    setOnFail {
                        ToastUtil.showShortText(it)
                        if (continuation.isActive) continuation.resume(false)
                    }
                    setOnCancel { if (continuation.isActive) continuation.resume(false) }
                    setOnDismiss { if (continuation.isActive) continuation.resume(false) }
                }.show(fragmentManager, agreementName)
            }
            if (!confirmed) {
                return false
            }
            // Signing runs only after confirmation. A failure message is toasted when present; a
            // blank one shows nothing.
            val (signed, message) = AgreementSignHelper.signAgreement(agreementId)
            if (!signed && !message.isNullOrBlank()) {
                ToastUtil.showShortText(message)
            }
            return signed
        }
    }
}
