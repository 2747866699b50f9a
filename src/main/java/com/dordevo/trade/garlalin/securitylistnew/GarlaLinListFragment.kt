/*
 * Shows a filterable, grouped list of fund journal entries, backed by GarlaLinListVM, which owns
 * the adapter and the loading methods. On view creation it first sets the view model's parent-type
 * filter from the fragment arguments or the default business type. It then prepares the currency
 * label and the list, and wires four dropdown filter popups along with the adapter's load-more,
 * group and child clicks. Each popup is built lazily on first access; when a choice is made, it
 * writes that choice into the view model and calls loadInitData to reload from the first page.
 * Initial-load outcomes close the pull-down refresh, while load-more outcomes are passed to the
 * adapter.
 */
package com.dordevo.trade.garlalin.securitylistnew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.R
import trade.binding.GarlaLinListBinding
import com.dordevo.trade.garlalin.securitylist.filter.FilterBusinessPopWindow
import com.dordevo.trade.garlalin.securitylist.filter.FilterGarlaLinPopWindow
import com.dordevo.trade.garlalin.securitylist.filter.FilterCurrencyPopWindow
import com.dordevo.trade.garlalin.securitylist.filter.FilterDatePopWindow
import com.dordevo.trade.garlalin.securitylist.vm.toParentTypeStr
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.widget.filter.SelectedTextListener
import com.draledor.common.tools.ifNotNullOrBlank
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.toFormatStr
import com.draledor.stock.ext.toDate
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Date
import java.util.Locale

class GarlaLinListFragment : HsLoadDataFragment() {

    private val viewModelDelegate: GarlaLinListVM by viewModels()
    override val viewModel: GarlaLinListVM
        get() = viewModelDelegate

    /**
     * The factories read binding and viewModel, so the first access to any popup must come after
     * onCreateView has set binding; initView and the click handlers both run after that point.
     */
    private val datePopWindowDelegate = lazy { createDatePopWindow(this) }
    private val garlaLinPopWindowDelegate = lazy { createGarlaLinPopWindow(this) }
    private val currencyPopWindowDelegate = lazy { createCurrencyPopWindow(this) }
    private val businessPopWindowDelegate = lazy { createBusinessPopWindow(this) }
    private val datePopWindow by datePopWindowDelegate
    private val garlaLinPopWindow by garlaLinPopWindowDelegate
    private val currencyPopWindow by currencyPopWindowDelegate
    private val businessPopWindow by businessPopWindowDelegate

    /**
     * Set in onCreateView; every other member that reads it assumes the view already exists.
     */
    private lateinit var binding: GarlaLinListBinding

    companion object {
        /**
         * The bundle becomes the arguments that initView reads the "defaultFundJourParentTypes"
         * key from; with a null bundle the default business type is used instead.
         */
        fun newInstance(bundle: Bundle?) =
            GarlaLinListFragment().also {
                it.arguments = bundle
            }
    }


    override fun onAttachLoadStatusView(): LoadingStatusView {
        return binding.loadingStatusView
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        // Pull-to-load is turned off here because paging runs through the adapter's own load-more
        // listener registered in bindListeners.
        return binding.refreshLayout.apply {
            setEnableLoadMore(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GarlaLinListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindListeners()
        observeViewModel()
    }

    private fun initView() {
        hsTitleBar?.setTitleText(getString(R.string.ts_account_of_capital))

        //传递的参数：业务类型
        val transFundJournalParentTypes =
            arguments?.getString("defaultFundJourParentTypes", "")
        // getString with a "" default gives "" for both a missing key and a null value, so the
        // result is null only when the fragment has no arguments at all; in both cases the filter
        // falls back to the default.
        val bizTypeId = viewModel.defaultBizType

        //先使用传递的参数，若为空，则使用默认配置的
        viewModel.fundJourParentTypes =
            transFundJournalParentTypes?.takeIf { it.isNotEmpty() } ?: bizTypeId.toParentTypeStr()


        //货币显示
        binding.layoutChoiceCurrency.visibility = View.VISIBLE
        // If the view model has no currency language name, the label falls back to a string
        // resource, the same fallback the currency popup uses.
        binding.tvCurrency.text = viewModel.getCurrencyLangName() ?: toResStr(R.string.trade_app_1_37)

        //业务显示选择
        businessPopWindow.setUpViews(bizTypeId)
        // The popup is first set up with the default type, and the passed types override its
        // selection only when the argument is not blank.
        transFundJournalParentTypes.ifNotNullOrBlank {
            businessPopWindow.setSelectedTypes(it)
        }

        //列表
        val dividerHeight = dpToPxInt(60)
        // Adds a divider decoration built from a 60dp height, with the divider after the last item
        // disabled.
        binding.rvGarlaLin.addItemDecoration(
            RecyclerItemDivider(
                dividerHeight,
                0,
                lastDividerDisable = true
            )
        )
        // All four animation durations are set to zero, so reloads and group expand or collapse
        // redraw at once instead of animating.
        binding.rvGarlaLin.itemAnimator?.apply {
            addDuration = 0
            removeDuration = 0
            moveDuration = 0
            changeDuration = 0
        }
        binding.rvGarlaLin.adapter = viewModel.garlaLinAdapter

    }

    private fun bindListeners() {
        // Each click attaches a new SelectedTextListener bound to the matching label and then
        // shows the popup anchored below the clicked layout.
        binding.layoutChoiceDate.onMultiClick {
            datePopWindow.setPopListener(SelectedTextListener(binding.tvDate))
            datePopWindow.showAsDropDown(it, 0, 0)
        }

        binding.layoutChoiceDirection.onMultiClick {
            garlaLinPopWindow.setPopListener(SelectedTextListener(binding.tvCapitalDirection))
            garlaLinPopWindow.showAsDropDown(it, 0, 0)
        }

        binding.layoutChoiceCurrency.onMultiClick {
            currencyPopWindow.setPopListener(SelectedTextListener(binding.tvCurrency))
            currencyPopWindow.showAsDropDown(it, 0, 0)
        }

        binding.layoutChoiceType.onMultiClick {
            businessPopWindow.setPopListener(SelectedTextListener(binding.tvType))
            businessPopWindow.showAsDropDown(it, 0, 0)
        }

        // The adapter's load-more request goes to the base class's onLoadMore; its result comes
        // back through showFinishLoadMore and showNoMoreData.
        viewModel.garlaLinAdapter.setOnLoadMoreListener {
            run {
                onLoadMore()
            }
        }

        // 点击分组时切换展开状态
        viewModel.garlaLinAdapter.setOnGroupClickListener { groupItem, pos ->
            viewModel.saveExpansionStatus(groupItem, !groupItem.isExpanded())
            // The toggled state is saved in the view model first, and only then does the adapter
            // expand the group at pos.
            viewModel.garlaLinAdapter.expandGroup(pos, true)
        }
        // Opens the details page for the tapped row, passing the row's own exchange type.
        viewModel.garlaLinAdapter.setOnChildClickListener { item, _, _ ->
            item.gotoDetailsPage(context, item.exchangeType)
        }
    }

    private fun observeViewModel() {
        //第一次加载完成
        viewModel.firstPageLoadDataFinishLD.observe(viewLifecycleOwner) {
            // Only a true value hides the loading view; false values are ignored.
            if (it) {
                binding.loadingStatusView.success()
            }
        }

        viewModel.flowEarliestTimeLD.observe(viewLifecycleOwner) {
            onEarliestTimeChanged(it)
        }
    }

    /**
     * All three initial-load outcomes call finishRefresh, so the pull-down indicator stops after
     * success, empty data or failure alike.
     */
    override fun showInitSuccessView() {
        super.showInitSuccessView()
        binding.refreshLayout.finishRefresh()
    }

    override fun showInitNoDataView() {
        super.showInitNoDataView()
        binding.refreshLayout.finishRefresh()
    }

    override fun showInitFailView(errorCode: String?, errorMsg: String?) {
        super.showInitFailView(errorCode, errorMsg)
        binding.refreshLayout.finishRefresh()
    }

    /**
     * Returning true lets load-more trigger even when the first page does not fill the screen.
     */
    override fun enableLoadMoreWhenContentNotFull(): Boolean {
        return true
    }

    /**
     * A failed page marks the adapter's load-more as failed; a successful page just completes it.
     */
    override fun showFinishLoadMore(success: Boolean) {
        if (!success) {
            viewModel.garlaLinAdapter.loadMoreFail()
        } else {
            viewModel.garlaLinAdapter.loadMoreComplete()
        }
    }

    /**
     * When hasMore is false, the adapter ends paging with loadMoreEnd(false) instead of completing
     * the current load.
     */
    override fun showNoMoreData(hasMore: Boolean) {
        if (hasMore) {
            viewModel.garlaLinAdapter.loadMoreComplete()
        } else {
            viewModel.garlaLinAdapter.loadMoreEnd(false)
        }
    }

    private fun onEarliestTimeChanged(why: String?) {
        // A null or unparseable value returns early and leaves the date popup's minimum date
        // unchanged; reading datePopWindow here creates the popup if it does not exist yet.
        val date = why.toDate("yyyy-MM-dd HH:mm:ss", Locale.CHINA) ?: return
        datePopWindow.setMinDate(date)
    }

    /**
     * Callers pass the fragment itself as actor.
     */
    private fun createCurrencyPopWindow(actor: GarlaLinListFragment) =
        FilterCurrencyPopWindow(actor.requireActivity()).also {
            it.setCurrencyOrder(FilterCurrencyPopWindow.SECURITY_CURRENCY_ORDER)
            it.animationStyle = 0
            it.setCallback { type ->
                run {
                    actor.viewModel.currencyType = type
                    // A null selection shows the same fallback resource label as initView.
                    actor.binding.tvCurrency.text = type?.currencyName ?: toResStr(R.string.trade_app_1_37)
                    actor.viewModel.loadInitData()
                }
            }
            it.setPopListener(SelectedTextListener(actor.binding.tvCurrency))
        }


    /**
     * The constructor lambda updates the type label text, and the callback stores the chosen
     * parent types before reloading.
     */
    private fun createBusinessPopWindow(actor: GarlaLinListFragment) =
        FilterBusinessPopWindow(actor.activity, {
            actor.binding.tvType.text = it
        }).also {
            it.setCallback { types ->
                actor.viewModel.fundJourParentTypes = types!!
                actor.viewModel.loadInitData()
            }
            it.animationStyle = 0
            it.setPopListener(SelectedTextListener(actor.binding.tvType))
        }


    /**
     * The popup starts from today's date, uses the view model's start and end dates when set, and
     * otherwise uses defMinDate and today, both formatted as yyyy-MM-dd.
     */
    private fun createDatePopWindow(actor: GarlaLinListFragment) =
        FilterDatePopWindow(
            actor.activity,
            actor.parentFragmentManager,
            Date(),
            actor.viewModel.startDate ?: GarlaLinListVM.defMinDate.toFormatStr("yyyy-MM-dd"),
            actor.viewModel.endDate ?: Date().toFormatStr("yyyy-MM-dd"),
            toResStr(R.string.txt_all),
            "资金流水"
        ).also {
            it.animationStyle = 0
            it.setCallback { option ->
                run {
                    // The option's value becomes the label text, its key becomes startDate, and
                    // its label becomes endDate; a null option stores empty strings for both
                    // dates.
                    actor.binding.tvDate.text = option?.value
                    actor.viewModel.startDate = option?.key ?: ""
                    actor.viewModel.endDate = option?.label ?: ""
                    actor.viewModel.loadInitData()
                }
            }
            it.setPopListener(SelectedTextListener(actor.binding.tvDate))
        }

    private fun createGarlaLinPopWindow(actor: GarlaLinListFragment) =
        FilterGarlaLinPopWindow(actor.activity).also {
            it.animationStyle = 0
            // The chosen business type replaces viewModel.bizType before the first page is
            // reloaded.
            it.setCallback { n ->
                run {
                    actor.viewModel.bizType = n!!
                    actor.viewModel.loadInitData()
                }
            }
            it.setPopListener(SelectedTextListener(actor.binding.tvCapitalDirection))
        }

}
