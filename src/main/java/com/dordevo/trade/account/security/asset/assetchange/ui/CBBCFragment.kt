/*
 * Shows a screen that lists remaining values and a total remaining amount, both fed by CBBCVM
 * LiveData. The exchange type arrives as a bundle argument set by open. It is copied into the view
 * model and picks the currency label. Views and observers are set up once, on the first
 * onCreateView. The list header, the divider and app bar scrolling appear only when the list has
 * data.
 */
package com.dordevo.trade.account.security.asset.assetchange.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.draledor.common.tools.StatusBarUtils
import com.dordevo.trade.R
import com.dordevo.trade.account.security.asset.assetchange.ui.adapter.CBBCAdapter
import com.dordevo.trade.account.security.asset.assetchange.vm.CBBCVM
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.draledor.activity.TranslucentStatusCommonActivity
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.setAppBarScrollFlags
import trade.binding.FragmentCbbcBinding

class CBBCFragment : HsInitLoadFragment<CBBCVM>() {

    private lateinit var binding: FragmentCbbcBinding

    override fun initViewModel() = createVM(CBBCVM::class.java)

    override fun onAttachLoadStatusView(): LoadingStatusView {
        // binding is lateinit, so this must be called only after onCreateView has inflated it;
        // earlier access throws.
        binding.loadingStatusView.enableNestedScrolling()
        return binding.loadingStatusView
    }

    private val adapter by lazy { CBBCAdapter(context) }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Later calls keep the first binding, so setupViews does not register its observers again
        // when the view is recreated.
        if (!::binding.isInitialized) {
            binding = FragmentCbbcBinding.inflate(inflater, container, false)
            setupViews()
        }
        return binding.root
    }

    private fun setupViews() {
        //获取交易类型
        viewModel.exchangeType = arguments?.getString("exchangeType")

        StatusBarUtils.adjustForStatusBar(binding.hsTitleBar)

        // Must follow the exchangeType assignment above, because the currency label is chosen from
        // that value.
        updateCurrencyLabel()

        binding.recyclerView.addItemDecoration(RecyclerItemDivider())
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        //联动效果拿来无妨
        binding.appBarLayout.setAppBarScrollFlags(false)

        // Observed with the fragment itself as lifecycle owner. A null or empty list hides the
        // header and divider and turns app bar scrolling off, and the adapter still receives the
        // list.
        viewModel.remainingValueListLD.observe(this){ data ->
            val hasData = !data.isNullOrEmpty()
            //配置默认情况不可以联动——暂时考虑没什么问题
            binding.appBarLayout.setAppBarScrollFlags(hasData)
            binding.deliver.isVisible = hasData
            binding.layoutDataHeader.isVisible = hasData
            adapter.setData(data)
        }
        viewModel.remainMoneyLD.observe(this){
            s -> updateRemainMoney(s)
        }

    }

    private fun updateRemainMoney(remainMoney: String?) {
        binding.tvMainMoney.text = remainMoney
    }


    private fun updateCurrencyLabel() {
        // "P" selects the dollar string and "K" the hkmoney string. Null or any other value falls
        // back to rmb.
        val moneyNameStringId = when (viewModel.exchangeType) {
            "P" -> R.string.dollar
            "K" -> R.string.hkmoney
            else -> R.string.rmb
        }

        // Joins the cumulative residual value text and the currency name through a two-argument
        // format resource.
        binding.tvMoneyTips.text = getString(
            R.string._s_s,
            getString(R.string.ts_cumulative_residual_value),
            getString(moneyNameStringId))
    }

    companion object {

        @JvmStatic
        fun start(context: Context?,exchangeType: String?){
            // Behaves exactly like open.
            open(context, exchangeType)
        }

        @JvmStatic
        fun open(context: Context?,exchangeType: String?) {
            // A null context ends the call without starting anything.
            context?:return
            val bundle = Bundle()
            // This key must match the one setupViews reads. Otherwise the fragment sees a null
            // exchange type and shows the rmb label.
            bundle.putString("exchangeType",exchangeType)
            // Starts a TranslucentStatusCommonActivity that hosts this fragment with the given
            // bundle and no title bar.
            TranslucentStatusCommonActivity.TranslucentStatusActivityBuilder()
                .setBundle(bundle)
                .setTargetClass(CBBCFragment::class.java)
                .setTitleBar(false)
                .start3(context)
        }
    }
}
