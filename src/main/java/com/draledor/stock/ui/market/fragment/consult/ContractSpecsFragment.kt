/*
 * Shows a contract's specification as title/value rows in a scroll view wrapped by
 * pull-to-refresh. parseArgs reads the stock info and whether pulling is allowed. The first
 * visible call, a pull or onPtrRefresh asks ContractInfoVM to load data for the stock code and
 * data type. The observer registered in onCreateView then rebuilds the rows. The tracked scroll
 * offset lets a pull start only at the top.
 */
package com.draledor.stock.ui.market.fragment.consult

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.fragment.HsFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.fragment.consult.bean.ContractInfoBean
import com.draledor.stock.ui.market.fragment.consult.viewmodel.ContractInfoVM
import com.draledor.stock.ui.utils.LinkTextViewUtil
import app.binding8.ContractSpecsFragmentBinding
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.PtrRefresh

class ContractSpecsFragment : HsFragment(), PtrRefresh, ScrollableHelper.ScrollableViewProvider {

    private lateinit var binding: ContractSpecsFragmentBinding
    private val viewModelLazy by viewModels<ContractInfoVM>()
    /**
     * Titles are positional: their order must match the value list built in bindContractInfo,
     * where index 3 is the first notice date.
     */
    private val titleArray = ResourceUtils.getStringArray2(R.array.qt_contract_specs_title)
    private var stockBaseInfo: StockBaseInfo? = null
    /**
     * Latest vertical offset from the scroll listener, read by checkCanDoRefresh.
     */
    private var scrollY = 0
    private var ptrEnabled = true;
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ContractSpecsFragmentBinding.inflate(inflater, container, false)
        initView()
        // Observed with viewLifecycleOwner after binding is inflated, because bindContractInfo
        // writes into binding's views.
        observeContractInfo()
        return binding.root
    }

    private fun initView() {
        binding.refreshLayout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull starts only when enabled and the content is at the top; at an offset of
                // 120 it is refused.
                return ptrEnabled && scrollY <= 0
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // The header is closed at once; new data arrives later through the observer, not
                // through the refresh header.
                binding.refreshLayout.refreshComplete()
                requestContractInfo()
            }
        })

        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, p, _, _ ->
            scrollY = p
        })

    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockBaseInfo = args.getParcelable("stock_base_info")
        // When the key is absent, pulling stays enabled.
        ptrEnabled = args.getBoolean("ptr_enable", true)
        return super.parseArgs(context, args)
    }

    override fun onPtrRefresh() {
        requestContractInfo()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Loads only on the first visible call; later reloads come from pulls or onPtrRefresh.
        if (isFirst) {
            requestContractInfo()
        }
    }

    private fun observeContractInfo() {
        viewModel.contractInfo.observe(viewLifecycleOwner, ::bindContractInfo)
    }

    private fun requestContractInfo() {
        viewModel.loadContractInfo(stockBaseInfo?.stockCode, stockBaseInfo?.dataType)
    }

    private fun bindContractInfo(data: ContractInfoBean?) {
        if (!isLive) return
        // Null data shows the empty state and leaves any earlier rows in place.
        data ?: return binding.loadingStatusView.empty()
        binding.loadingStatusView.success()

        val contentArray = mutableListOf<String?>().apply {
            add(data.contractName)
            add(data.contractCode)
            add(data.expireDate)
            add(data.firstNoticeDate)
            add(data.underlying)
            add(data.exchange)
            add(data.contractType)
            add(data.contractSize)
            add(data.currency)
            add(data.minimumVariableUnit)
            add(data.contractValue)
            add(data.deliveryWay)
            add(data.tradingHours)
            add(data.timezone)
            add(data.exchangeSpecification)
        }

        val dynamicTitleArray = titleArray.toMutableList()

        // 首次通知日为空时不展示该项
        if (data.firstNoticeDate.isNullOrBlank()) {
            // The same index is removed from both lists to keep them aligned; 15 titles and 15
            // values become 14 and 14.
            dynamicTitleArray.removeAt(3)
            contentArray.removeAt(3)
        }

        // With fewer values than titles the old rows stay; extra values beyond the titles are
        // ignored.
        if (contentArray.size < dynamicTitleArray.size) return

        // Cleared first so that repeated loads do not stack duplicate rows.
        binding.contentList.removeAllViews()

        dynamicTitleArray.forEachIndexed { index, title ->
            val content = contentArray[index]

            val v = layoutInflater.inflate(R.layout.qt_item_contract_specs, binding.contentList, false)
            val tvTitle = v.findViewById<TextView>(R.id.tv_title)
            val tvContent = v.findViewById<TextView>(R.id.tv_content)
            tvTitle.text = title
            // Null or empty values show "--".
            tvContent.text = TextFormatUtils.fallbackIfEmpty(content, "--")
            // The exchange specification row shows a link label instead of the raw value, and
            // passes the value to LinkTextViewUtil.
            if (TextUtils.equals(
                    ResourceUtils.getStringById(R.string.qt_exchange_specification),
                    title
                )
            ) {
                if (TextFormatUtils.isBlank(content)) {
                    tvContent.text = "--"
                } else {
                    tvContent.text = ResourceUtils.getStringById(R.string.qt_specs_link)
                    LinkTextViewUtil.setLinkStyle(activity, tvContent, content)
                }
            }
            binding.contentList.addView(v)
        }
    }

    /**
     * Gives ScrollableHelper the scroll view whose position the parent coordinates.
     */
    override fun getScrollableView(): View {
        return binding.scrollView
    }

    /**
     * Delegates to the fragment-scoped viewModels instance, created on first access.
     */
    private val viewModel: ContractInfoVM
        get() = viewModelLazy
}
