/*
 * Reverses the buy/sell side of the selected option combo for the place-order screen, using the
 * direction and stock flows held in placeOrderVM.logic rather than any state of its own.
 * switchDirection checks the request synchronously and derives the reversed combo code and its
 * display name. It then launches a coroutine that stores the new direction first and only
 * afterwards passes the code and name to the caller.
 */
package com.dordevo.trade.placeorder.component.direction

import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import com.dordevo.global.application.HsApplication
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 期权组合买卖方向按钮的 ViewModel
 * 用于处理期权组合买卖方向选择相关的业务逻辑
 */
class BuySellDirectionVM(private val placeOrderVM: PlaceOrderVM) : LoadDataVM(HsApplication.getInstance()) {

    /** 组合买卖方向 Flow（买入/卖出） */
    private val comboDirectionFlow = placeOrderVM.logic.comboDirectionFlow
    
    /** 当前选中的期权组合数据 StateFlow */
    private val stockFlow: StateFlow<StockBaseBean?> = placeOrderVM.logic.stockFlow
    
    /**
     * 获取组合买卖方向 Flow
     */
    fun getComboDirectionFlow() = comboDirectionFlow
    
    /**
     * 获取当前选中的期权组合数据 Flow
     */
    fun getStockFlow() = stockFlow
    
    /**
     * 切换期权组合买卖方向
     * 买入 ↔ 卖出
     * @param direction 新的买卖方向
     * @param onStockCodeReversed 回调函数，参数为：新组合代码、新组合显示名称
     * @return 是否发起了切换
     */
    fun switchDirection(
        direction: ComboDirection,
        onStockCodeReversed: (newComboCode: String, newComboName: String) -> Unit
    ): Boolean {
        // 检查当前买卖方向，如果已经一致则不执行切换
        val currentDirection = comboDirectionFlow.value
        // Asking for the side that is already active does nothing: the callback never fires and
        // false tells the caller that no switch started.
        if (currentDirection == direction) {
            return false
        }

        // 从当前股票数据中获取期权代码
        val currentStock = stockFlow.value ?: return false
        // A missing stock, or a stock without a security code, also returns false before any
        // direction change.
        val currentStockCode = currentStock.securityCode ?: return false

        // 使用 OptionComboCodecUtil 进行买卖方向反转
        val newComboCode = OptionComboCodecUtil.reverseCombo(currentStockCode)
        // When reverseCombo yields null, the stored direction is left unchanged.
        if (newComboCode == null) {
            // 解析失败，无法处理
            return false
        }

        // 构建新的组合名称
        val newComboName = OptionComboDisplayUtil.buildDisplayNameForNative(newComboCode)
        
        // 在协程中异步执行，确保组合方向更新完成后再回调
        viewModelScope.launch {
            // 先更新组合方向（suspend 函数）
            placeOrderVM.logic.setValueComboDirection(direction)
            // 方向更新完成后，回调新组合代码和名称
            onStockCodeReversed(newComboCode, newComboName)
        }
        // True is returned before the coroutine runs, so the callback happens later on
        // viewModelScope and is skipped if that scope is cancelled first.
        return true
    }
}
