/*
 * Collects share panel options through chained setters, then show() builds a
 * ShareTemplateZeroFragment and hands them over. The third-party flag travels in the fragment's
 * arguments. The panel builder and dismiss callback are passed through direct setter calls, and
 * the statistics bean is pushed into the panel builder just before showing.
 */
package com.dordevo.share_business.template.zero

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.dordevo.share_business.common.getAvailableActivity
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.panel.SharePanelBuilder

class ShareTemplateZeroBuilder {
    private var panelBuilder: com.dordevo.share_business.template.panel.SharePanelBuilder? = null
    private var dismissCallBack: Runnable? = null
    private var appShareClickStatistics: AppShareClickStatisticsBean? = null

    private var thirdPartyShareEnabled = true

    fun show() {
        // When no FragmentActivity is available, nothing is shown and the call returns quietly.
        val activity = getAvailableActivity() as? FragmentActivity ?: return
        val fragmentManager = activity.supportFragmentManager ?: return
        val fragment = ShareTemplateZeroFragment().apply {
            arguments = Bundle().apply {
                // This key must match the one the fragment reads in onViewCreated, where a missing
                // value falls back to true.
                putBoolean("needThirdPartyShare", thirdPartyShareEnabled)
            }
        }

        // The bean is copied into the panel builder only at show time, so with no panel builder
        // set, the statistics bean is dropped.
        panelBuilder?.withAppShareClickStatisticsContent(appShareClickStatistics)

        fragment.setPanelBuilder(panelBuilder)
        fragment.setDismissCallBack(dismissCallBack)
        fragment.show(fragmentManager, "ShareTemplateZeroDialogFragment")
    }

    fun needThirdPartyShare(needThirdPartyShare: Boolean): ShareTemplateZeroBuilder {
        this.thirdPartyShareEnabled = needThirdPartyShare
        return this
    }
    fun setPanelBuilder(panelBuilder: SharePanelBuilder): ShareTemplateZeroBuilder {
        this.panelBuilder = panelBuilder
        return this
    }

    fun withAppShareClickStatisticsContent(bean: AppShareClickStatisticsBean): ShareTemplateZeroBuilder {
        this.appShareClickStatistics = bean
        return this
    }

    fun withDismissCallBack(dismissCallBack: Runnable): ShareTemplateZeroBuilder {
        this.dismissCallBack = dismissCallBack
        return this
    }
}
