/*
 * Shows one order's details as a flat list in a pull-to-refresh RecyclerView. The view model's
 * adapterItems feed an observer that flattens the sections, adds combined-option legs when
 * combinedExpanded is true, and applies the result to the adapter as a diff. Clicks on a row's
 * child views are routed by view id to several actions: collapsing or expanding sections, opening
 * quotes or a stock page, launching a combined detail screen, opening a monthly statement, or
 * showing a fee dialog with a clickable link. combinedExpanded is shared by the observer and the
 * combined-name arrow handler, so the user's choice survives data reloads. When the fragment
 * becomes visible again after its first showing, the view model reloads the data.
 */
package com.dordevo.trade.order.orderdetail.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.dordevo.trade.R
import com.dordevo.trade.bond.market.BondHeaderGapDecoration
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.router.TradeRouter
import com.dordevo.trade.common.utils.getLocale
import com.dordevo.trade.common.widget.dialog.CommonMsgDialogFragment
import com.dordevo.trade.order.orderdetail.bean.EntrustDetailBean
import com.dordevo.trade.order.orderdetail.bean.OrderCombinedOptionLeg
import com.dordevo.trade.order.orderdetail.bean.OrderCombinedOptionName
import com.dordevo.trade.order.orderdetail.bean.OrderDetailInfoHeader
import com.dordevo.trade.order.orderdetail.ui.adapter.OrderInfoAdapter
import com.dordevo.trade.order.orderdetail.vm.OrderDetailInfoDiffCallback
import com.dordevo.trade.order.orderdetail.vm.OrderDetailVM
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.toFormatStr
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import my.ColorResolver
import orderlist.SectionItem
import router.ProviderHub
import trade.binding.OrderDetailBinding

class OrderDetailFragment : HsPullLoadFragment<OrderDetailVM>() {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException, so every use sits in onViewCreated or later.
     */
    lateinit var viewBinding: OrderDetailBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = OrderDetailBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * Built lazily on first access in onViewCreated, when the fragment already has a context to
     * pass to the adapter.
     */
    private val adapter: OrderInfoAdapter by lazy {
        createAdapter()
    }
    /**
     * Starts true, so combined-option legs are shown on the first load; the arrow click handler
     * flips it and every later data emission follows it.
     */
    private var combinedExpanded = true

    private fun createAdapter(): OrderInfoAdapter {
        return OrderInfoAdapter(context)
    }

    override fun initViewModel(): OrderDetailVM {
        val vm = createVM(this, OrderDetailVM::class.java)
        // The fragment arguments go to the view model before it is handed back to the base class,
        // so the order fields are in place before any load starts.
        vm.applyBundle(arguments)
        return vm
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.setOnItemChildClickListener(OrderAdapterChildClickListener())
        // Row clicks act only on leg rows, opening quotes for a StockBaseInfo built from the leg's
        // code, name label and data type.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item is OrderCombinedOptionLeg) {
                val stockInfo = StockBaseInfo().apply {
                    stockCode = item.securityCode
                    stockName = item.nameLabel
                    dataType = item.dataType
                }
                ProviderHub.openQuotesDetail(getActivity(), stockInfo)
            }
        }
        viewBinding.recyclerView.adapter = this.adapter
        viewBinding.recyclerView.addItemDecoration(
            BondHeaderGapDecoration(
                dpToPxInt(5),
                arrayListOf(1092),
                ColorResolver.getColor(requireContext(), R.color.ts_trans_bond_list_divider),
                true
            )
        )
        (viewBinding.recyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
            // Turning change animations off and setting every duration to zero makes diff updates
            // and expand or collapse redraw at once, with no cross-fade on rows that change.
            supportsChangeAnimations = false
            addDuration = 0
            removeDuration = 0
            changeDuration = 0
            moveDuration = 0
        }
        // Only pull-down refresh is offered; reloads after the first showing come from
        // notifyVisible.
        viewBinding.refreshLayout.setEnableLoadMore(false)

        // A null list becomes empty, which clears the adapter. For example, sections [header,
        // name(L1, L2), info] become [header, name, L1, L2, info] when expanded and [header, name,
        // info] when collapsed.
        viewModel.adapterItems.observe(viewLifecycleOwner) {
            val flatItems = ArrayList<SectionItem<*>>()
            val combinedOrder = it.orEmpty()
            combinedOrder.forEach { sectionItem ->
                flatItems.add(sectionItem)
                if (sectionItem is OrderCombinedOptionName) {
                    // Each combined header is given the current expansion flag, so its arrow state
                    // matches whether its legs were added just after it.
                    sectionItem.isExpanded = combinedExpanded
                    if (combinedExpanded) {
                        flatItems.addAll(sectionItem.legs)
                    }
                }
            }
            val diffCallback = OrderDetailInfoDiffCallback(flatItems)
            // The old list is the data the adapter is showing now, so the diff moves the screen
            // straight to the new flat list.
            diffCallback.setOldList(this@OrderDetailFragment.adapter.data)
            // Whichever loading state is active is closed before the data is applied; when not
            // refreshing, finishLoadMore is called instead.
            viewBinding.refreshLayout.let { refreshLayout ->
                if (refreshLayout.isRefreshing) {
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()
                }
            }
            this@OrderDetailFragment.adapter.setNewDiffData(diffCallback)
        }
    }


    override fun onAttachRefreshLayout(): SmartRefreshLayout? {
        return viewBinding.refreshLayout
    }

    inner class OrderAdapterChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            val headerItem: SectionItem<*>? = this@OrderDetailFragment.adapter.getItem(position)
            // Positions with no item are ignored.
            val item = headerItem ?: return
            when {
                view.id == R.id.order_header_arrow -> {
                    // The arrow's selected state decides the action: if selected, the section at
                    // this position is collapsed, otherwise it is expanded.
                    if (view.isSelected) {
                        this@OrderDetailFragment.adapter.collapse(position)
                    } else {
                        this@OrderDetailFragment.adapter.expand(position)
                    }
                }

                view.id == R.id.order_info_right_value -> {
                    viewModel.toStockDetails(requireContext())
                }

                view.id == R.id.order_detail_btn -> {
                    // Order id, stock code, display exchange type and hsDataFlag must all be
                    // non-null, or nothing is launched; the trade date may be null.
                    val orderId = viewModel.orderIdLD.value ?: return
                    viewModel.stockCodeLD.value ?: return
                    val displayExchangeType = viewModel.displayExchangeTypeLD.value ?: return
                    val tradeDate = viewModel.tradeDateLD.value
                    val hsDataFlag = viewModel.hsDataFlagLD.value ?: return

                    OrderDetailLauncher.Builder(view.context)
                        .withStockCode(viewModel.stockCodeLD.value)
                        .withLifecycleOwner(viewLifecycleOwner)
                        .withEntryMode(OrderDetailLauncher.EntryMode.COMBINED_DETAIL)
                        .withOrderId(orderId)
                        .withDisplayExchangeType(displayExchangeType)
                        .withExchangeType(viewModel.getExchangeTypeOrDisplay())
                        .withTradeDate(tradeDate)
                        .withHsDataFlag(hsDataFlag)
                        .withHighlightOrderId(viewModel.orderIdLD.value)
                        .launch()
                }

                view.id == R.id.order_detail_futures_btn -> {
                    // Only the first futures delivery item is used. Its business date is parsed as
                    // yyyy-MM-dd and formatted as yyyyMM in the locale for the display exchange
                    // type. The same month is passed as both start and end, so the statement
                    // covers that single month.
                    viewModel.futuresDeliverItems.firstOrNull()?.let { item ->
                        val millis = parseDate(item.businessDate, "yyyy-MM-dd")
                        val period = millis.toFormatStr("yyyyMM", getLocale(viewModel.displayExchangeTypeLD.value))
                        TradeRouter.openMyStatementWithRange(activity, "F", period, period)
                    }
                }

                view.id == R.id.iv_question -> {
                    // The dialog is shown only when the clicked row is an OrderDetailInfoHeader,
                    // whose link URL the span needs.
                    val exchangeSplitBean = item as? OrderDetailInfoHeader<*>
                    exchangeSplitBean?.let {
                        CommonMsgDialogFragment().apply {
                            setHideTitle(true)
                            hideButtons(true)
                            val messageText = toResStr(R.string.ts_dialog_order_fare_detail_futures)
                            val spannableString = SpannableStringBuilder(messageText)
                            // the link text is marked with { and } in the resource string
                            val startIndex = spannableString.indexOf("{")
                            // After the "{" is deleted, startIndex points at the first link
                            // character; the "}" is looked up afterwards, so once it is removed
                            // endIndex is the exclusive end. For "see {guide} here", start is 4,
                            // end is 9, and the span covers "guide".
                            spannableString.delete(startIndex, startIndex + 1)
                            val endIndex = spannableString.indexOf("}")
                            spannableString.delete(endIndex, endIndex + 1)

                            spannableString.setSpan(
                                InvestStudyLinkSpan(exchangeSplitBean, this),
                                startIndex,
                                endIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            setMessage(spannableString, Gravity.START)
                            // LinkMovementMethod is what passes taps on the message text to the
                            // ClickableSpan.
                            setMovementMethod(LinkMovementMethod.getInstance())
                            setConfirmButton(R.string.confirm, false, onConfirm = { _, _ ->
                                dismiss()
                            })
                        }.show(childFragmentManager)
                    }
                }

                view.id == R.id.order_info_combined_option_name_arrow -> {
                    val headerItem = item as? OrderCombinedOptionName ?: return
                    // The flag is set to the opposite of the header's current state before the
                    // adapter changes, so the next data emission keeps the same expanded or
                    // collapsed choice.
                    combinedExpanded = !headerItem.isExpanded
                    if (headerItem.isExpanded) {
                        this@OrderDetailFragment.adapter.collapse(position)
                    } else {
                        this@OrderDetailFragment.adapter.expand(position)
                    }
                }

                view.id == R.id.order_info_combined_option_code -> {
                    val optionName = item as? OrderCombinedOptionName ?: return
                    // Returns without action unless both casts succeed; the stock code then gives
                    // both the display name and the code.
                    val entrustDetailBean = optionName.t as? EntrustDetailBean ?: return
                    val stockInfo = StockBaseInfo(
                        OptionComboDisplayUtil.buildDisplayNameForNative(entrustDetailBean.stockCode),
                        entrustDetailBean.stockCode,
                        20005,
                    )
                    ProviderHub.openQuotesDetail(context, stockInfo)
                }
            }
        }

        /**
         * Opens the header's investStudyUrl through the dialog's context; a null or blank URL
         * makes the tap do nothing.
         */
        inner class InvestStudyLinkSpan(
            private val header: OrderDetailInfoHeader<*>,
            private val fragment: CommonMsgDialogFragment
        ) : ClickableSpan() {
            override fun onClick(widget: View) {
                header.investStudyUrl?.takeIf { it.isNotBlank() }?.let {
                    ProviderHub.openLiveUrl(fragment.context, it)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = R.color.hs_link.toResColor()
                ds.isUnderlineText = false
                super.updateDrawState(ds)
            }
        }
    }

    /**
     * On the first showing, the base class load is enough. On each later showing, onLoadMore is
     * called, and its result reaches the screen through the adapterItems observer.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (!isFirst) {
            viewModel.onLoadMore()
        }
    }
}
