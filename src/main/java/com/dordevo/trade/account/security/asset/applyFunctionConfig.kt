package com.dordevo.trade.account.security.asset

import com.hs.kmp.biz.functionConfig.presentation.FunctionConfigUIModel

/**
 * 内部函数：应用功能配置数据到 UI
 * 只显示 showOnHome == true 的分组，并将所有功能按顺序展开
 */
internal fun applyFunctionConfig(fragment: SecurityAssetFragment, model: FunctionConfigUIModel?) {
    // 入口校验：为空则不更新
    if (model == null) return

    // 入口校验：binding 不可用直接返回
    val binding = fragment.getBindingOrNull() ?: return

    // 只保留首页展示分组，展开为功能列表后交给 PositionView 渲染
    val functions = model.groups
        .filter { it.showOnHome }
        .flatMap { it.functions }

    // Group order and per-group function order are kept, and an empty list is still passed on.
    binding.functionPositionView.setFunctionItems(functions)
}
