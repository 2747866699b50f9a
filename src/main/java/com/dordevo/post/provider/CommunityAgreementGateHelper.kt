/*
 * Gates community posting behind a platform agreement check and, when the user still has to
 * accept, shows a non-cancelable convention dialog. withAgreementGate fetches sign records for a
 * fixed agreement id and passes them through VbkrAgreementResolver. It then runs onReleased at
 * once, opens the dialog for the first pending agreement, or does nothing when blocked or when no
 * records come back. The dialog calls onReleased only after the user ticks the checkbox, confirms
 * and the sign request returns. shouldSkipAgreementGate and markAgreementVerified read and write
 * the same Bundle flag, so a caller can carry a passed gate along with its arguments.
 */
package com.dordevo.post.provider

import android.app.Activity
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.hs.kmp.biz.platform.PlatformApi
import com.hs.kmp.protocol.agreement.AgreementGateResult
import com.hs.kmp.protocol.agreement.PendingAgreement
import com.hs.kmp.protocol.agreement.VbkrAgreementResolver
import com.dordevo.common.utils.SpanUtils
import com.dordevo.post.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.config.getConfigByKey
import com.draledor.stock.coroutine.Coroutine
import router.ProviderHub

object CommunityAgreementGateHelper {

    fun shouldSkipAgreementGate(args: Bundle?): Boolean {
        // False when args is null or the flag is absent; only an explicit true skips the gate.
        return args?.getBoolean("extra_skip_local_convention_dialog", false) == true
    }

    fun markAgreementVerified(args: Bundle?): Bundle {
        // Writes into the given bundle itself and returns it; a fresh Bundle is created only when
        // args is null.
        return (args ?: Bundle()).apply {
            putBoolean("extra_skip_local_convention_dialog", true)
        }
    }

    fun withAgreementGate(activity: Activity?, onReleased: () -> Unit) {
        // A null activity ends the gate without calling onReleased.
        if (activity == null) return
        Coroutine.scope {
            val records = PlatformApi
                .requestCheckPlatformSignAgreement("2026051100001")
                ?: return@scope
            // Blocked, like a null record list, leaves onReleased uncalled, so the caller's gated
            // action never runs.
            when (val result = VbkrAgreementResolver.resolveCommunityPost(VbkrAgreementResolver.fromPlatformRecords(records))) {
                AgreementGateResult.Released -> onReleased()
                is AgreementGateResult.Pending -> showConventionDialog(activity, result.agreements.first(), onReleased)
                is AgreementGateResult.Blocked -> Unit
            }
        }
    }

    private fun showConventionDialog(activity: Activity, agreement: PendingAgreement, onReleased: () -> Unit) {
        val contentView: View = LayoutInflater.from(activity).inflate(R.layout.dialog_social_comvention, null)
        val dialog = DialogWidget(activity).apply {
            setCenteredContentView(contentView)
            setCancelable(false)
        }

        val checkbox = contentView.findViewById<CheckBox>(R.id.cb_login_protocol)
        val protocolText = contentView.findViewById<TextView>(R.id.tv_login_protocol)
        val cancel = contentView.findViewById<TextView>(R.id.cancelButton)
        val confirm = contentView.findViewById<TextView>(R.id.confirmButton)

        // Confirm follows the checkbox: enabled and white when ticked, half-transparent white when
        // not.
        checkbox.setOnCheckedChangeListener { _, isChecked ->
            confirm.isEnabled = isChecked
            confirm.setTextColor(ResourceUtils.getColor(if (isChecked) R.color.white else R.color.white_trans_50))
        }
        // Needed so the click span added below receives taps.
        protocolText.movementMethod = LinkMovementMethod.getInstance()
        SpanUtils.with(protocolText)
            .append(ResourceUtils.getStringById(R.string.wb_social_comvention_agree))
            .append(ResourceUtils.getStringById(R.string.wb_social_comvention_protocal))
            .setClickSpan(ColorUtils2.parseColor("#3874DD"), false) {
                // Opens the agreement text at the URL looked up from config by the pending
                // agreement's contentKey.
                ProviderHub.openWebPageWithTitle(
                    activity,
                    getConfigByKey(agreement.contentKey),
                    ResourceUtils.getStringById(R.string.wb_social_comvention_protocal)
                )
            }
            .create()
        // Cancel only closes the dialog; onReleased is not called.
        cancel.setOnClickListener { dialog.dismiss() }
        confirm.setOnClickListener {
            if (!confirm.isEnabled) return@setOnClickListener
            // Both buttons are disabled while the sign request runs, so a second tap cannot send
            // it twice or dismiss the dialog mid-request. They are re-enabled before the dialog
            // closes and onReleased runs.
            confirm.isEnabled = false
            cancel.isEnabled = false
            Coroutine.scope {
                PlatformApi.requestSignPlatformAgreement(agreement.agreementId, agreement.agreementVersion)
                confirm.isEnabled = true
                cancel.isEnabled = true
                dialog.dismiss()
                onReleased()
            }
        }
        dialog.show()
    }
}
