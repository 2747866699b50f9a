/*
 * Centered dialog that asks the user to accept the community convention before continuing. The
 * confirm button's enabled state and text colour follow the agreement checkbox. Key presses are
 * swallowed and outside touches do not cancel the dialog, so the two buttons are the way out. Each
 * button reports its choice to the registered callback as a ScConventionCallbackBean: confirm
 * sends (false, true) and cancel sends (true, false).
 */
package com.dordevo.post.post

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.ui.TouchDelegateUtil
import callback.ResultCallback
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.dordevo.common.utils.SpanUtils
import com.dordevo.post.R
import com.dordevo.post.bean.ScConventionCallbackBean
import com.draledor.stock.config.getConfigByKey
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.BaseCenterDialog
import router.ProviderHub

class CommunityConventionDialog : BaseCenterDialog() {

    private var protocolCheckBox: CheckBox? = null
    /**
     * When no callback is set, button clicks have no effect.
     */
    private var callback: ResultCallback<ScConventionCallbackBean>? = null

    fun setCallback(hsCallback: ResultCallback<ScConventionCallbackBean>?) {
        this.callback = hsCallback
    }

    override fun initView(view: View?) {
        super.initView(view)
        var confirmButton = view?.findViewById<TextView>(R.id.confirmButton)
        var cancelButton = view?.findViewById<TextView>(R.id.cancelButton)
        var nsv = view?.findViewById<NestedScrollView>(R.id.detail_nsv)
        protocolCheckBox = view?.findViewById(R.id.cb_login_protocol)
        // Checking the box enables confirm with white text. Unchecking disables it with
        // half-transparent white text.
        protocolCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            confirmButton?.setEnabled(isChecked)
            confirmButton?.setTextColor(
                ResourceUtils.getColor(
                    if (isChecked) R.color.white else R.color.white_trans_50
                )
            )
        }
        // Every key event is consumed, which includes back.
        dialog?.setOnKeyListener(BlockingKeyListener())
        val protocolTextView = view?.findViewById<TextView>(R.id.tv_login_protocol)
        // Joins the agreement sentence with the protocol name. Only the protocol part is clickable
        // and opens the web page set by the communityConvention config key, titled with the
        // protocol string.
        SpanUtils.with(protocolTextView)
                .append(ResourceUtils.getStringById(R.string.wb_social_comvention_agree))
                .append(ResourceUtils.getStringById(R.string.wb_social_comvention_protocal))
                .setClickSpan( ColorUtils2.parseColor("#3874DD"), false, View.OnClickListener {
                    ProviderHub.openWebPageWithTitle(
                            activity,
                            getConfigByKey("communityConvention"),
                        getString(R.string.wb_social_comvention_protocal),
                        )
                }).create()
        // Widens the checkbox's touch area by 44dp so the small box is easier to hit.
        TouchDelegateUtil.expandTouchAreaBy(protocolCheckBox, UiUtil.dipToPxInt(44))
        dialog?.setCanceledOnTouchOutside(false)
        confirmButton?.setOnClickListener {
            callback?.onResult(ScConventionCallbackBean(false, true))
        }
        cancelButton?.setOnClickListener {
            callback?.onResult(ScConventionCallbackBean(true, false))
        }
        var nsvLayoutParams = nsv?.getLayoutParams() as ConstraintLayout.LayoutParams
        // For English, the scroll area is fixed at 214dp. For other languages, the layout's own
        // height stays in place.
        if (LanguageUtils.isEnglishSelected()) {
            nsvLayoutParams.height = dpToPxInt(214)
        }
        nsv?.setLayoutParams(nsvLayoutParams)
    }

    class BlockingKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returns true for every key, so the dialog handles them all itself.
            return true
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_social_comvention
    }

}
