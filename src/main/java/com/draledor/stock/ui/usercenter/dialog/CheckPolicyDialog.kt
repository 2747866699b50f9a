/*
 * Shows a centered dialog whose text links to the service agreement and provision statement pages,
 * with an agree button. The base dialog inflates the layout from getLayoutId. initView then builds
 * the policy text and wires the button to run the callback set through callBack and dismiss.
 */
package com.draledor.stock.ui.usercenter.dialog

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.common.utils.SpanUtils
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.userinfo.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.ui.widget.BaseCenterDialog

import java.util.Locale

import router.ProviderHub

@Instrumented
class CheckPolicyDialog : BaseCenterDialog() {
    /**
     * Defaults to a no-op, so tapping agree before callBack is set just closes the dialog.
     */
    private var agreeCallback: () -> Unit = {}

    override fun getLayoutId(): Int = R.layout.dialog_check_policy

    override fun initView(view: View?) {
        // Lookups are null-safe: if the view or a child id is missing, that part is skipped
        // without error.
        view?.findViewById<TextView>(R.id.policy_tv)?.apply { buildPolicySpan(this) }

        view?.findViewById<Button>(R.id.agree)?.apply {
            onMultiClickWithDefaults { agreeCallback() ;dismiss() }
        }
    }

    /**
     * Builds a single text run in this order: tips content, first link, the "and" string, then the
     * second link. Each link opens its H5 page, titled with the link's own string.
     */
    private fun buildPolicySpan(tv: TextView) {
        tv.let {
            SpanUtils.with(it)
                    .append(ResourceUtils.getStringById(R.string.userinfo_dialog_tips_content))
                    .also {
                        // A space is added between segments only when the saved locale is exactly
                        // Locale.US. For any other locale the strings are joined directly.
                        if (LanguageUtils.getSavedLocale(context) == Locale.US) it.append(" ")
                    }
                    .append(ResourceUtils.getStringById(R.string.auth_privacy_one))
                    .setClickSpan(ColorUtils2.parseColor("#3874DD"), false) {
                        // The URL is read from AppConfigBean when the link is clicked, not when
                        // the span is built.
                        ProviderHub.openWebPageWithTitle(activity, AppConfigBean.getH5Url().serviceAgreement, ResourceUtils.getStringById(R.string.auth_privacy_one))
                    }
                    .also {
                        if (LanguageUtils.getSavedLocale(context) == Locale.US) it.append(" ")
                    }
                    .append(ResourceUtils.getStringById(R.string.userinfo_dialog_tips_content_and))
                    .also {
                        if (LanguageUtils.getSavedLocale(context) == Locale.US) it.append(" ")
                    }
                    .append(ResourceUtils.getStringById(R.string.auth_privacy_two))
                    .setClickSpan(ColorUtils2.parseColor("#3874DD"), false) {
                        ProviderHub.openWebPageWithTitle(activity, AppConfigBean.getH5Url().provisionStatement, ResourceUtils.getStringById(R.string.auth_privacy_two))
                    }
                    .create()
        }
    }

    /**
     * Replaces any callback set earlier; only the latest one runs on agree.
     */
    fun callBack(click: () -> Unit) {
        this.agreeCallback = click
    }
}
