/*
 * Shows a paged list of quarterly investment report groups, each row expanding into one clickable
 * entry per report. Refresh resets paging, and both refresh and load-more ask the view model for a
 * page whose observed result goes to onDataLoaded. A report with userType "0" downloads at once;
 * any other is stored in selectedReport while the view model checks the user, and the observed
 * permission result either downloads that stored report or shows an authentication dialog. A
 * second non-basic click before the result arrives replaces the stored report.
 */
package com.hs.wealth.report

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.hs.wealth.R
import com.dordevo.app.domain.DomainManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.hs_ads.views.AdvertiseView
import router.ProviderHub
import com.draledor.activity.CommonActivity
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2 as DrawableHelper
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.ui.base.RecyclerFragment
import adapter.ItemViewHolder
import app.ui.click.SingleClickListener

class InvestmentReportListFragment : RecyclerFragment<ReportDataBean, Presenter<IView>>() {

    private val viewModel: InvestmentReportVM by viewModels()
    /**
     * Report waiting on the permission result; it is set only for non-basic reports and is read by
     * the userPermission observer.
     */
    private var selectedReport: ReportBean? = null

    companion object Launcher {
        /**
         * The caller's bundle is copied into a fresh one, so a null bundle still launches with an
         * empty bundle, while a null context launches nothing.
         */
        fun launch(context: Context?, bundle: Bundle?) {
            val launchBundle = Bundle()
            bundle?.let { launchBundle.putAll(it) }
            context?.let {
                CommonActivity.ActivityBuilder()
                    .setTargetClass(InvestmentReportListFragment::class.java)
                    .setBundle(launchBundle)
                    .setTitleBar(true)
                    .start(it)
            }
        }
    }

    override fun getItemLayoutRes(): Int = R.layout.wealth_item_investment_report_list

    override fun getLoadMode(): Int = 3

    override fun getPagingType(): Int = 17

    override fun createItemView(view: View?, viewType: Int) {
        // A null view returns before super and bindStyle, so nothing is created or styled.
        view ?: return
        super.createItemView(view, viewType)
        bindStyle(view)
    }

    override fun initViews(view: View?) {
        super.initViews(view)

        hsTitleBar?.let { titleBar ->
            titleBar.setTitleText(ResourceUtils.getStringById(R.string.wealth_investment_report))

            val advertiseView = AdvertiseView(activity).apply {
                setCloseVisibility(View.GONE)
                setCustomizedText(ResourceUtils.getStringById(R.string.wealth_report_update_tips))
            }
            // Clearing first keeps repeated initViews calls from stacking several notice views.
            getNoticeContainer()?.removeAllViews()
            getNoticeContainer()?.addView(advertiseView)
        }

        // Observers use viewLifecycleOwner, so they are registered only after super.initViews has
        // set up the view.
        observeViewModel()
    }

    override fun onLoadMore() {
        loadReports()
    }

    override fun onRefresh() {
        // Paging is reset before loading so a refresh asks for the first page again rather than
        // the next one.
        resetPaging()
        loadReports()
    }

    override fun convertItem(holder: ItemViewHolder?, item: ReportDataBean?) {
        holder ?: return
        item ?: return

        holder.setText(R.id.tv_season, TextFormatUtils.orDoubleDash(item.yearAndSeason))
        holder.setText(
            R.id.tv_date,
            "${ResourceUtils.getStringById(R.string.wealth_release_time)} ${TextFormatUtils.orDoubleDash(item.createdDate)}"
        )

        val container = holder.findView<LinearLayout>(R.id.ll_content)
        // Holders are reused, so old report entries are removed before this row's reports are
        // added.
        container.removeAllViews()
        item.reportList.orEmpty().forEach { report ->
            val root = layoutInflater.inflate(R.layout.wealth_item_investment_report_layout, container, false)
            root.findViewById<TextView?>(R.id.tv_title)?.text = report.title
            root.findViewById<TextView?>(R.id.tv_content)?.text = report.description
            root.onMultiClickWithDefaults {
                // Reports other than the basic edition need a permission check before download
                if (!TextUtils.equals(report.userType, "0")) {
                    selectedReport = report
                    viewModel.checkUser(report.userType)
                } else {
                    downloadReport(report)
                }
                // Tracking runs after either branch, so every click is recorded whether or not
                // permission is needed.
                trackReportClick(report)
            }
            container.addView(root)
        }
    }

    private fun trackReportClick(report: ReportBean?) {
        SensorsTracker.trackEventWithProps(
            "InvestmentReport_Click",
            "投资季报列表点击",
            mapOf("report_type" to if (TextUtils.equals(report?.userType, "0")) "普通版" else "专业版")
        )
    }

    private fun bindStyle(root: View) {
        // The rounded background is set once when the item view is created, not on every bind.
        root.findViewById<View>(R.id.ll_content)?.background =
            DrawableHelper.solidRoundRect(ResourceUtils.getColor(R.color.hs_foreground), 8f.dpToPx())
    }

    private fun loadReports() {
        viewModel.queryInvestReport(pageIndex, pageSize)
    }

    private fun observeViewModel() {
        viewModel.investmentReportList.observe(viewLifecycleOwner) {
            // A null response passes a null list to onDataLoaded.
            onDataLoaded(it?.dataList)
        }
        viewModel.userPermission.observe(viewLifecycleOwner) {
            // A null result or a false flag both lead to the dialog.
            if (it?.isPermission == true) {
                // If no report was stored, downloadReport returns without doing anything.
                downloadReport(selectedReport)
            } else {
                showAuthenticateDialog()
            }
        }
    }

    private fun downloadReport(report: ReportBean?) {
        report ?: return
        val financeBaseUrl = DomainManager.getFinanceBaseUrl()
        val args = Bundle().apply {
            putString("reportId", report.id)
        }
        // The report id travels in the args bundle and yearAndSeason is passed as the title; a
        // null provider means no page opens.
        ProviderHub.getQuotesProvider()?.openQuoteWithArgs(
            activity,
            "$financeBaseUrl/fund/invest/report/downloadInvestReport",
            report.yearAndSeason,
            args
        )
    }

    private fun showAuthenticateDialog() {
        val dialog = DialogWidget(activity)
        dialog.addTitledView(
            ResourceUtils.getStringById(R.string.wealth_check_remind),
            ResourceUtils.getStringById(R.string.wealth_authenticate_tips),
            true
        )
        dialog.setLeftButton(ResourceUtils.getStringById(R.string.cancel), object : SingleClickListener() {
            override fun onMultiClick(v: View?) {
                dialog.dismiss()
            }
        })
        dialog.setRightButton(ResourceUtils.getStringById(R.string.wealth_authenticate), object : SingleClickListener() {
            override fun onMultiClick(v: View?) {
                // Opens the professional-investor H5 page from the app config, then closes the
                // dialog.
                ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().proInvestor)
                dialog.dismiss()
            }
        })
        dialog.show()
    }
}
