/*
 * Base for order validators. A subclass overrides validate and reports its outcome through
 * emitValidationState, which updates a StateFlow that starts in UnknownState. Observers collect
 * validationFlow. Each update is launched as a coroutine on the injected scope, so the new state
 * may appear only after validate returns, depending on the scope's dispatcher.
 */
package com.hs.kmp.trade.execution.order_verification.base.validator

import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * @Description 所有下单订单校验器的抽象基类，提供可观察的状态流 validationFlow
 */
abstract class BaseOrderValidator(protected val coroutineScope: CoroutineScope) : OrderValidator {

    // 使用 MutableStateFlow 保存校验状态的可变状态流
    private val _validationFlow = MutableStateFlow<ValidationState>(ValidationState.UnknownState())

    // 只读的校验状态流，供外部订阅状态变化
    val validationFlow: StateFlow<ValidationState> = _validationFlow.asStateFlow()

    /**
     * 设置校验结果状态
     * @param state 校验结果状态
     *
     * 在 coroutineScope 中启动协程发射状态。
     */
    protected fun emitValidationState(state: ValidationState) {
        // The state is set only when the coroutine runs. If the scope is already cancelled, the
        // launched body does not run and the state stays as it was.
        coroutineScope.launch {
            _validationFlow.emit(state)
        }
    }

    // 子类需要覆写的校验逻辑
    override fun validate(order: BasePlaceOrderBean) {

    }

    // 成功状态
    protected fun verifySuccess(order: BasePlaceOrderBean){
        // The order argument is not read. Each call publishes a new SuccessState.
        val state = ValidationState.SuccessState()
        emitValidationState(state)
    }

}
