/*
 * Shows the detail of one dividend record, passed in as a serialized CustomerEquityInfo and hosted
 * in TransCommonActivity with a title bar. onCreateView builds the binding once and then wires the
 * title, an optional help icon, a key/value list and two buttons. It then hands the record to
 * DividendVM through setDetails. Each list DividendVM publishes refills the adapter and redraws
 * the paid state and which sections are visible. Tapping the option button sets a flag, so the
 * details reload the next time the fragment becomes visible.
 */
package com.dordevo.trade.account.assetchange.dividend.ui

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import trade.binding.DividendDetailsBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.trade.R
import com.dordevo.trade.account.assetchange.dividend.vm.DividendVM
import com.dordevo.trade.account.assetinfo.bean.CustomerEquityInfo
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.router.TradeRouter
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.tool.EventTracker2
import router.ProviderHub

/**
 * 股息详情Fragment
 */
@Instrumented
class DividendDetailsFragment : HsInitLoadFragment<DividendVM>() {

    companion object {
        @JvmStatic
        fun newInstance(): DividendDetailsFragment {
            return DividendDetailsFragment()
        }

        /**
         * Does nothing without a context. The record travels under the "arg_data" key that
         * setupViews reads back, so both places must use the same key.
         */
        @JvmStatic
        fun start(context: Context?, data: CustomerEquityInfo) {
            if (context == null) {
                return
            }
            val arg = Bundle()
            arg.putSerializable("arg_data", data)
            TransCommonActivity.TransCommonConfigBuilder().setBundle(arg)
                .setTargetClass(DividendDetailsFragment::class.java)
                .setTitleBar(true)
                .start(context)
        }
    }

    private lateinit var mBinding: DividendDetailsBinding
    private var needsRefresh = false

    /**
     * Built lazily on first use, so it gets the context that exists when setupViews runs rather
     * than the null context of construction time.
     */
    private val adapterLazy = lazy { DetailAdapter(context, R.layout.item_dividend_details) }
    private val detailAdapter by adapterLazy

    private fun setupViews() {
        hsTitleBar?.setTitleText(getString(R.string.dividend_detail))
        // The help icon is added only when the view model supplies a non-blank URL. Tapping it
        // opens that URL through ProviderHub, and the clicked view is ignored.
        fun showQuestionIcon(url: String) {
            if (!url.isBlank()) {
                hsTitleBar?.addIconForRight(R.drawable.trans_cond_question) {
                    openUrl(url, it)
                }
            }
        }
        viewModel.toInvestStudy(::showQuestionIcon)

        mBinding.detailsRecyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.detailsRecyclerView.adapter = detailAdapter
        mBinding.tvRecord.setOnClickListener {
            TradeRouter.openWebPageWithTitle(
                activity,
                getString(R.string.stock_dividend_selected_record),
                AppConfigBean.getH5Url().bonusDividendRecord
            )
            // Both buttons log the same event name and description; only the argument label tells
            // the two taps apart.
            EventTracker2.logEventArgs("Trade_DIVrecordDetails", "进入股息详情的UV和PV\n选股选息、选股选息记录点击数", arrayOf("选股选息记录"))
        }
        mBinding.tvButton.setOnClickListener {
            TradeRouter.openCorporateActionForStock(
                activity,
                "BC_DS",
                viewModel.getCurrentDividend()?.securityCode
            )
            EventTracker2.logEventArgs("Trade_DIVrecordDetails", "进入股息详情的UV和PV\n选股选息、选股选息记录点击数", arrayOf("选股选息"))
            // Marks that the user left to change the dividend option, so notifyVisible reloads the
            // details when the user returns.
            needsRefresh = true
        }
        // Each emission refills the list and redraws the status views. Those views read the
        // current dividend from the view model, not from the emitted rows.
        viewModel.getDivDetailsLD().observe(this) { list ->
            detailAdapter.setData(list)
            updateStatusViews()
        }
        // A missing argument, or one of another type, is passed on as null.
        viewModel.setDetails(arguments?.get("arg_data") as? CustomerEquityInfo)
    }

    private fun openUrl(url: String, it: View?) {
        ProviderHub.openLiveUrl(context, url)
    }

    private fun updateStatusViews() {
        val item = viewModel.getCurrentDividend()
        // A null record counts as unpaid, so the unpaid icon, text and sub-description show, and
        // both the record group and the bottom layout are hidden.
        val paid = item?.isPaid() == true
        mBinding.imageView.setImageResource(if (paid) R.drawable.ic_paid_detail else R.drawable.ic_unpaid_detail)
        mBinding.tvDesc.setText(if (paid) R.string.paid else R.string.unpaid)
        mBinding.tvSubDesc.isVisible = !paid

        mBinding.groupRecord.isVisible = item?.isCrmChoice() == true
        mBinding.layoutBottom.isVisible = item?.isCanSelectOption() == true
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The flag is cleared before reloading, so each option-button tap triggers at most one
        // reload.
        if (needsRefresh) {
            needsRefresh = false
            viewModel.loadDetails()
        }
    }

    override fun isLazyLoadEnabled(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding outlives view recreation. setupViews runs only on the first inflation, so
        // listeners and the observer are not registered twice, and later calls return the same
        // root view.
        if (!::mBinding.isInitialized) {
            mBinding = DividendDetailsBinding.inflate(inflater, container, false)
            setupViews()
        }
        return mBinding.root
    }

    override fun initViewModel(): DividendVM {
        return ViewModelProvider(this).get(DividendVM::class.java)
    }

    /**
     * Renders each Pair as one row, with the first value in tvKey and the second in tvValue.
     */
    class DetailAdapter(context: Context?, itemRes: Int) :
        HeaderFooterAdapter<Pair<String, String>>(context, itemRes) {

        override fun convert(helper: ItemViewHolder, item: Pair<String, String>) {
            helper.setText3(R.id.tvKey, item.first)
            helper.setText3(R.id.tvValue, item.second)
        }
    }

}
