/*
 * Collects content, share callbacks, panel options and link-copy data, then renders the template
 * to a bitmap, stores it as a temporary file and opens a dialog fragment that receives the file
 * path. Every setter returns this so calls can be chained. Content, head, foot and share code go
 * to the template; callbacks go to shareSupport; panel options go to panelBuilder. The statistics
 * bean and link copy are held here and only handed on inside showDialog, so they must be set
 * before build is called.
 */
package com.dordevo.share_business.template.two

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.dordevo.share_business.common.getAvailableActivity
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.bean.ShareControllerLinkCopy
import com.dordevo.share_business.template.bean.SharePanelItem
import com.dordevo.share_business.template.panel.SharePanelBuilder
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ui.share.core.ShareHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareTemplateTwoBuilder : IShareSupportTwo<ShareTemplateTwoBuilder> {

    private val template = ShareTemplateTwo()
    private val shareSupport = ShareSupportTwo()
    private val panelBuilder = SharePanelBuilder()

    /**
     * Stays null unless withControllerLinkCopy is called, and in that case the fragment receives
     * null.
     */
    private var controllerLinkCopy: ShareControllerLinkCopy? = null

    /**
     * Copied into panelBuilder only when the dialog is shown.
     */
    private var statisticsBean: AppShareClickStatisticsBean? = null

    fun customFoot(foot: Any?): ShareTemplateTwoBuilder {
        template.customFoot(foot)
        return this
    }

    fun customFootWrappedInContent(): ShareTemplateTwoBuilder {
        template.customFootWrappedInContent()
        return this
    }

    fun customHead(head: Any?): ShareTemplateTwoBuilder {
        template.customHead(head)
        return this
    }

    fun customHeadWrappedInContent(): ShareTemplateTwoBuilder {
        template.customHeadWrappedInContent()
        return this
    }

    /**
     * The block runs right away on the single panelBuilder instance, so every call configures the
     * same builder.
     */
    fun customSharePanel(block: SharePanelBuilder.() -> Unit): ShareTemplateTwoBuilder {
        panelBuilder.block()
        return this
    }

    fun setShareCode(shareCode: String?): ShareTemplateTwoBuilder {
        this.template.setShareCode(shareCode);
        return this;
    }

    fun withAppShareClickStatisticsContent(bean: AppShareClickStatisticsBean): ShareTemplateTwoBuilder {
        this.statisticsBean = bean;
        return this;
    }

    fun withContent(content: Any?): ShareTemplateTwoBuilder {
        template.withContent(content)
        return this
    }

    /**
     * Each call builds a fresh ShareControllerLinkCopy and replaces any earlier one. The optional
     * block fills menuList before shareUrl is set.
     */
    fun withControllerLinkCopy(link: String, block: (ArrayList<SharePanelItem>.() -> Unit)? = null): ShareTemplateTwoBuilder {
        val linkCopy = ShareControllerLinkCopy()
        block?.invoke(linkCopy.menuList)
        linkCopy.shareUrl = link
        controllerLinkCopy = linkCopy
        return this
    }

    override fun customShareInfo(shareInfo: IShareInfoTwo): ShareTemplateTwoBuilder {
        shareSupport.customShareInfo(shareInfo)
        return this
    }

    override fun withDismissCallBack(dismissCallBack: Runnable): ShareTemplateTwoBuilder {
        shareSupport.withDismissCallBack(dismissCallBack)
        return this
    }

    override fun withStartAction(startAction: Runnable): ShareTemplateTwoBuilder {
        shareSupport.withStartAction(startAction)
        return this
    }

    private fun showDialog(bitmapFile: String, context: Activity?) {
        context?.let {
            // The start action runs once the activity is non-null, even when the dialog cannot be
            // shown because the activity is not a FragmentActivity.
            shareSupport.startAction?.run()
            (it as? FragmentActivity)?.let { ac ->
                val manager = ac.supportFragmentManager
                val fragment = ShareTemplateTwoFragment().apply {
                    val bundle = Bundle()
                    // The rendered image reaches the fragment only as a file path in its
                    // arguments.
                    bundle.putString("bitmapFile", bitmapFile)
                    arguments = bundle
                }
                fragment.setShareSupport(shareSupport)
                // The statistics bean is pushed into the panel builder here, so the last value set
                // before build takes effect.
                panelBuilder.withAppShareClickStatisticsContent(statisticsBean);
                fragment.setPanelBuilder(panelBuilder)

                fragment.setLinkCopy(controllerLinkCopy)
                fragment.show(manager, "ShareTemplateTwoDialogFragment")
            }
        }
    }


    /**
     * Renders the template off the main thread, saves it to a temp file,
     * then shows the share dialog on the main thread.
     */
    fun build() {
        ScopeConfig.globalScope.launch {
            val bitmap = template.build()
            val absolutePath = ShareHelper.saveToTempFile(bitmap).absolutePath
            // Only the saved file is used after this point, so the bitmap's memory is released.
            bitmap?.recycle()

            withContext(Dispatchers.Main) {
                // The activity is looked up at show time on the main thread, not when build was
                // called.
                showDialog(absolutePath!!, getAvailableActivity())
            }
        }
    }
}
