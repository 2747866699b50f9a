/*
 * Shows a bottom-sheet consent dialog for sharing trades. It has three links that open web pages
 * chosen by config key, a check image that gates the agree button, and agree and disagree actions.
 * Agreeing, which works only while checked is true, starts the authorization request and then
 * closes the dialog. Disagreeing closes it and opens the community module on its "recommend"
 * entry.
 */
package com.dordevo.real_trades

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.binding4.AuthorizeDialogBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.app.HsModule
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.config.getH5UrlConfigs
import router.ProviderHub

@Instrumented
class ShareTradeAuthorizeDialog : BaseBottomDialog() {

    private lateinit var binding: AuthorizeDialogBinding
    /**
     * Starts as false, so agree does nothing until the check image has been tapped once; each tap
     * flips it.
     */
    private var checked = false

    /**
     * viewModels() scopes the ViewModel to this dialog fragment, not to its activity.
     */
    private val viewModel: ShareTradeViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is lateinit, so the click handlers below work only once the view has been
        // created.
        binding = AuthorizeDialogBinding.bind(view)

        binding.apply {
            //炒股交易协议
            tvService.setOnClickListener {
                // The URL is looked up in the config map at click time, so the lookup reflects
                // whatever the map holds then.
                ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["REAL_TRADE_SERVICE"])
            }
            //隐私政策
            tvPrivacy.setOnClickListener {
                ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["REAL_TRADE_PRIVACY_POLICY"])
            }
            //许可协议
            tvLicense.setOnClickListener {
                ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["REAL_TRADE_LICENSE_AGREEMENT"])
            }
            // Toggling the check only changes how tvAgree looks and whether it is clickable.
            checkImage.setOnClickListener {
                if (checked) {
                    checkImage.setImageResource(R.drawable.sc_icon_share_trade_uncheck)
                    checked = false
                    tvAgree.alpha = 0.5f
                    tvAgree.isClickable = false
                } else {
                    checkImage.setImageResource(R.drawable.sc_icon_share_trade_check)
                    checked = true
                    tvAgree.alpha = 1f
                    tvAgree.isClickable = true
                }
            }
            //同意授权
            tvAgree.setOnClickListener {
                // setOnClickListener makes tvAgree clickable anyway, so this check is what
                // actually blocks agreeing without consent.
                if (checked) {
                    // The request is started before dismiss() is called.
                    viewModel.requestAuthorize()
                    dismiss()
                }
            }
            tvDisagree.setOnClickListener {
                // The dialog closes first, and the community screen then opens in its place.
                dismiss()
                ProviderHub.openModule(
                    activity,
                    HsModule.COMMUNITY,
                    "recommend"
                )
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.sc_dialog_share_trade_authorize

    override fun show(manager: FragmentManager, tag: String?) {
        // An IllegalStateException from showing, which FragmentManager throws for example after
        // state is saved, is swallowed, so the dialog is just not shown and callers get no error.
        try {
            super.show(manager, tag)
        }catch (e:IllegalStateException){

        }
    }

    companion object {
        /**
         * Always builds a new dialog and shows it under the tag "authorize".
         */
        fun dialogShow(fragmentManager: FragmentManager) {
            ShareTradeAuthorizeDialog().show(fragmentManager, "authorize")
        }
    }
}
