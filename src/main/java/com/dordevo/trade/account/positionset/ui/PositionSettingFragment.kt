/*
 * Shows the position settings screen: on view creation it sets the title, fills three checkboxes
 * from memory preferences, shows the stock cost-price subtitle, and shows the market-asset row
 * only when a gray-scale check passes. It then wires the click handlers and creates the view
 * model. Each checkbox tap writes "1" or "0" through PrefManager and reloads all three boxes.
 * costPriceMode is updated from the view model's type-4 preference entries or from the stock
 * cost-price dialog, and every update refreshes the subtitle.
 */
package com.dordevo.trade.account.positionset.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.pref.PrefManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.account.positionset.ui.dialog.CryptoCostPriceDialog
import com.dordevo.trade.account.positionset.ui.dialog.PositionDisplaySettingDialog
import com.dordevo.trade.account.positionset.ui.dialog.StockCostPriceDialog
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.dordevo.trade.positions.positionset.ui.CryptoPositionSetFragment
import com.dordevo.trade.positions.positionset.ui.FuturesPositionSetFragment
import com.dordevo.trade.setting.PreferencesSettingViewModel
import com.draledor.activity.CommonActivity
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.createVM
import binding2.PositionSettingBinding2
import kotlinx.coroutines.launch

@Route(path = "/positionSettings/tradeSettingNew")
@Instrumented
class PositionSettingFragment : LazyFragment<Presenter<IView>>(){

    companion object {
        /**
         * 启动 Activity
         */
        fun launch(context: Context?) {
            // A null context is ignored, so nothing is launched.
            if (context != null) {
                CommonActivity.start(context, PositionSettingFragment::class.java)
            }
        }
    }

    override fun getPageTitle(): String{
       return  "持仓设置页"
    }

    private var _binding:PositionSettingBinding2?=null

    /**
     * Throws once onDestroyView has cleared _binding, so code that can run later (the observer,
     * the coroutine and the label refresh) uses bindingOrNull instead.
     */
    private val binding get() = _binding!!

    private val bindingOrNull: PositionSettingBinding2?
        get() = _binding

    private var viewModel: PreferencesSettingViewModel? = null

    /**
     * 当前成本价模式
     */
    private var costPriceMode: String = "0"

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy, so later callers must tolerate
        // null.
        _binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PositionSettingBinding2.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and reloads type 1 preferences; while viewModel is still null the
        // call is skipped.
        viewModel?.loadByType(1)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.let {
            it.setTitleText(ResourceUtils.getStringById(R.string.ts_position_settings))
        }
        // initView runs before initViewModel, so the subtitle first shows the default mode "0"
        // until a type-4 preference arrives.
        initView()
        bindClickListeners()
        initViewModel()
    }

    private fun initView() {
        loadCheckBoxStates()
        refreshCostPriceLabel()
        // The row is shown only when checkGrayScale("107") returns true; otherwise GONE hides it
        // and frees its space.
        binding.clMarketAsset.visibility = if (GrayScaleManager.checkGrayScale("107")){
            View.VISIBLE
        }else{
            View.GONE
        }
    }
    
    /**
     * 加载复选框状态
     */
    private fun loadCheckBoxStates() {
        // Returns quietly once the view is gone, because the coroutine in saveCheckBoxPref also
        // calls this.
        val binding = bindingOrNull ?: return
        
        // Unlike the other two boxes, this one is checked for any stored value except "0", so a
        // missing value leaves it checked.
        binding.cbShowZeroPosition.isChecked = PrefManager.getMemoryOnePref("139") != "0"
        
        binding.cbRelationPosition.isChecked = PrefManager.getMemoryOnePref("138") == "1"

        binding.cbMarketAsset.isChecked = PrefManager.getMemoryOnePref("156") == "1"
    }

    /**
     * 初始化 ViewModel
     */
    private fun initViewModel() {
        viewModel = createVM(this, PreferencesSettingViewModel::class.java)
        
        // 观察偏好设置变化，更新成本价模式
        viewModel?.preferencesBeanLiveData?.observe(viewLifecycleOwner) { preferencesList ->
            if (bindingOrNull == null) return@observe
            // Each type-4 entry is applied in order, so with duplicates the last one wins, and a
            // null list changes nothing.
            preferencesList?.forEach { bean ->
                if (bean.type == 4) {
                    costPriceMode = bean.value
                    refreshCostPriceLabel()
                }
            }
        }
    }

    private fun bindClickListeners() {
        onMultiClickWithDefaults(binding.tvFieldStock) {
            StockPositionFieldSetFragment.start(context)
        }

        onMultiClickWithDefaults(binding.tvFieldFutures) {
            CommonActivity.start(activity, FuturesPositionSetFragment::class.java)
        }

        onMultiClickWithDefaults(binding.tvFieldCrypto){
            CommonActivity.start(activity, CryptoPositionSetFragment::class.java)
        }

        onMultiClickWithDefaults(binding.tvPositionDisplaySetting) {

            PositionDisplaySettingDialog().show(childFragmentManager, "PositionDisplaySettingDialog")
        }

        // A click listener is used instead of a check-change listener, so setting isChecked in
        // loadCheckBoxStates never triggers a save.
        binding.cbShowZeroPosition.setOnClickListener { checkBox ->
            saveCheckBoxPref(checkBox as CheckBox, "139")
        }

        binding.cbRelationPosition.setOnClickListener { checkBox ->
            saveCheckBoxPref(checkBox as CheckBox, "138")
        }

        binding.cbMarketAsset.setOnClickListener { checkBox ->
            saveCheckBoxPref(checkBox as CheckBox, "156")
        }

        onMultiClickWithDefaults(binding.ivRelationPosition) {
            OrderDialogUtil.showOneBtnAndTitleDialog(activity, msg = toResStr(R.string.trade_app_1_68))
        }

        // 成本价设置
        onMultiClickWithDefaults(binding.layoutStockCostPrice) {
            showStockCostPriceDialog()
        }

        onMultiClickWithDefaults(binding.layoutCryptoCostPrice) {
            showCryptoCostPriceDialog()
        }
    }

    private fun showStockCostPriceDialog() {
        // The dialog opens on the current mode, and its callback refreshes the label first and
        // then persists the new mode as preference type 4.
        val dialog = StockCostPriceDialog.newInstance(costPriceMode) { newMode ->
            costPriceMode = newMode
            refreshCostPriceLabel()
            
            // 保存偏好设置
            viewModel?.setPre(4, newMode)
        }
        dialog.show(childFragmentManager, "stock_cost_price")
    }

    private fun showCryptoCostPriceDialog() {
        val dialog = CryptoCostPriceDialog.newInstance()
        dialog.show(childFragmentManager, "crypto_cost_price")
    }

    private fun saveCheckBoxPref(checkBox: CheckBox, key: String) {
        // The box has already toggled when the click listener runs, so isChecked holds the new
        // state.
        val value = if (checkBox.isChecked) "1" else "0"
        
        // The coroutine is tied to the view lifecycle and is cancelled together with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            val map = mapOf(key to value)
            
            PrefManager.updateBatchPref(map)
            
            // Rereads all three boxes from PrefManager, so the UI matches what was stored.
            loadCheckBoxStates()
        }
    }

    /**
     * 刷新成本价页签显示
     */
    private fun refreshCostPriceLabel() {
        val binding = bindingOrNull ?: return
        // Only mode "0" selects trade_app_10_186; any other value, such as "1", selects
        // trade_app_10_187.
        val label = if (costPriceMode == "0") {
            com.dordevo.trade.account.R.string.trade_app_10_186
        } else {
            com.dordevo.trade.account.R.string.trade_app_10_187
        }
        binding.tvStockCostPriceSubtitle.setText(label)
    }
}
