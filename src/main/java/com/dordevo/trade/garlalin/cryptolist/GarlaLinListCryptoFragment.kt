/*
 * Shows a paged list of crypto capital records that can be filtered by date, currency and business
 * type, each chosen from its own drop-down pop window. onCreateView inflates the binding, then
 * onViewCreated sets up views, click handlers and observers in that order, since all three read
 * mBinding. Each filter callback writes its choice into the view model and calls loadInitData to
 * reload the list. The list observer appends or replaces adapter data depending on whether the
 * view model is loading more. Business types are requested in onLoadInitData and arrive through
 * parentTypeLD to fill the business pop window.
 */
package com.dordevo.trade.garlalin.cryptolist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.R
import trade.binding.CryptoGarlaLinListBinding
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.dordevo.trade.garlalin.securitylist.filter.FilterBusinessPopWindow
import com.dordevo.trade.garlalin.securitylist.filter.FilterCurrencyPopWindow
import com.dordevo.trade.garlalin.securitylist.filter.FilterDatePopWindow
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.widget.filter.SelectedTextListener
import com.draledor.common.tools.ifNotNullOrBlank
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.toFormatStr
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import androidx.fragment.app.viewModels
import java.util.Date

class GarlaLinListCryptoFragment : HsLoadDataFragment() {

    override val viewModel by viewModels<GarlaLinListCryptoVM>()

    companion object {
        fun newInstance(bundle: Bundle?) = GarlaLinListCryptoFragment().apply {
            arguments = bundle
        }
    }

    private lateinit var mBinding : CryptoGarlaLinListBinding

    override fun enableLoadMoreWhenContentNotFull(): Boolean = true
    override fun onAttachBaseQuickAdapterForAddFooter(): BaseQuickAdapter<*, *>? = adapter

    override fun onAttachLoadStatusView(): LoadingStatusView = mBinding.loadingStatusView

    override fun onAttachRefreshLayout(): SmartRefreshLayout = mBinding.refreshLayout



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = CryptoGarlaLinListBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    private fun initView(){
        // Falls back to "K" when no exchange type argument is given; the same value is later
        // passed to the detail page on item click.
        viewModel.exchangeType = arguments?.getString("argsExchangeType") ?: "K"
        // The preset business types are applied to both the view model and the pop window only for
        // a non-blank argument, so the view model otherwise keeps its own default.
        arguments?.getString("defaultFundJourParentTypes", "").ifNotNullOrBlank {
            viewModel.fundJourParentTypes = it  //业务类型初始值
            getBusinessPopWindow().setSelectedTypes(it)
        }

        // Limits how far back the date picker can go to the view model's minimum date.
        getDatePopWindow().setMinDate(GarlaLinListCryptoVM.defMinDate)
        getDatePopWindow().setPopListener(SelectedTextListener(mBinding.tvDate))
        getCurrencyPopWindow().setPopListener(SelectedTextListener(mBinding.tvCurrency))
        getBusinessPopWindow().setPopListener(SelectedTextListener(mBinding.tvType))
        mBinding.layoutChoiceCurrency.visibility = View.VISIBLE
        mBinding.layoutChoiceDirection.visibility = View.GONE // 证券数币共用布局，在数币部分隐藏
        mBinding.rvGarlaLin.apply {
            // Inset of 60dp, with no divider drawn after the last row.
            addItemDecoration(RecyclerItemDivider(60.dpToPxInt(), 0, lastDividerDisable = true))
            // All item animation durations are zeroed so that replacing or appending pages redraws
            // rows without fade or move effects.
            itemAnimator?.apply {
                addDuration = 0
                removeDuration = 0
                moveDuration = 0
                changeDuration = 0
            }
            adapter = this@GarlaLinListCryptoFragment.adapter
        }
    }

    private fun initClickListeners(){
        mBinding.layoutChoiceDate.onMultiClick { showDatePopWindow(it) }
        mBinding.layoutChoiceCurrency.onMultiClick { showCurrencyPopWindow(it) }
        mBinding.layoutChoiceType.onMultiClick { showBusinessPopWindow(it) }

        // The safe cast skips any item that is not a RecordBean, so tapping such a row does
        // nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position) as? CapitalRecordBean.RecordBean)?.gotoDetailsPage(requireActivity(),viewModel.exchangeType)
        }
    }

    private fun showDatePopWindow(view : View){
        getDatePopWindow().showAsDropDown(view , 0 , 0)
    }

    private fun showCurrencyPopWindow(view : View){
        getCurrencyPopWindow().showAsDropDown(view,0,0)
    }

    private fun showBusinessPopWindow(view : View){
        getBusinessPopWindow().showAsDropDown(view,0,0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListeners()
        observeData()
    }

    /**
     * Created with the fragment, so it already exists when initView attaches it to the
     * RecyclerView and when the base class asks for it.
     */
    private val adapter = CryptoGarlaLinListAdapter()

    private fun observeData(){
        // Null emissions are skipped, leaving the business pop window as it was.
        viewModel.parentTypeLD.observe(viewLifecycleOwner){it ?: return@observe
            getBusinessPopWindow().setUpViews(it)
        }

        // While loading more, a null page is ignored and a non-null page is appended; otherwise
        // setNewData replaces the whole list with the result.
        viewModel.garlaLinListLD.observe(viewLifecycleOwner) {
            if(viewModel.isLoadingMore())
                it?.let { adapter.addData(it) }
            else
                adapter.setNewData(it)
        }
    }

    override fun onLoadInitData() {
        // The business type request is issued before the base class starts its initial data load.
        viewModel.requestGarlaLinParentType()
        super.onLoadInitData()
    }

    /**
     * Lazy, so it is built on first use in initView, after mBinding and the activity are available
     * to its callback and listener.
     */
    private val currencyPopWindow : FilterCurrencyPopWindow by lazy {
        FilterCurrencyPopWindow(requireActivity()).apply {
            setCurrencyOrder(FilterCurrencyPopWindow.CRYPTO_CURRENCY_ORDER)
            animationStyle = 0
            setCallback {
                // A null selection clears moneyType and shows the trade_app_1_37 string as the
                // label.
                viewModel.moneyType = it?.code
                mBinding.tvCurrency.text = it?.currencyName ?: ResourceToolExt.toResStr(R.string.trade_app_1_37)
                viewModel.loadInitData()
            }
            setPopListener(SelectedTextListener(mBinding.tvCurrency))
        }
    }
    /**
     * The initial range comes from the view model; a null endDate becomes today's date formatted
     * as yyyy-MM-dd.
     */
    private val datePopWindow: FilterDatePopWindow by lazy {
        FilterDatePopWindow(
            activity,
            parentFragmentManager,
            Date(),
            viewModel.startDate,
            viewModel.endDate ?: Date().toFormatStr("yyyy-MM-dd"),
            ResourceToolExt.toResStr(R.string.txt_all),
            fromPage = "资金流水"
        ).apply {
            animationStyle = 0
            setCallback {
                mBinding.tvDate.text = it?.value
                // The selection's key is stored as the start and its label as the end; a null
                // selection stores empty strings, not null.
                viewModel.startDate = (it?.key ?: "")
                viewModel.endDate = (it?.label ?: "")
                viewModel.loadInitData()
            }
            setPopListener(SelectedTextListener(mBinding.tvDate))
        }
    }

    private val businessPopWindow : FilterBusinessPopWindow by lazy {
        // The constructor lambda copies the selected text into the type label.
        FilterBusinessPopWindow(activity) {
            mBinding.tvType.text = it
        }.apply {
            setCallback {
                viewModel.fundJourParentTypes = it
                viewModel.loadInitData()
            }
            animationStyle = 0
            setPopListener(SelectedTextListener(mBinding.tvType))
        }
    }

    /**
     * The lazy properties are reached through these accessors, which the JvmName annotations give
     * distinct JVM names.
     */
    @JvmName("currencyPop") private fun getCurrencyPopWindow() = currencyPopWindow
    @JvmName("datePop") private fun getDatePopWindow() = datePopWindow
    @JvmName("businessPop") private fun getBusinessPopWindow() = businessPopWindow
}
