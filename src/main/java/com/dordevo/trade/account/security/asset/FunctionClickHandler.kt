/*
 * Handles a tapped function item: clears its unread badge, then either asks the parent container
 * to open the more page or dispatches the item's redirect.
 */
package com.dordevo.trade.account.security.asset

import com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel
import com.dordevo.trade.core.accountpagenavigation.AccountContainerNavigationRequester
import router.ProviderHub

/**
 * 功能点击处理（UI 层）
 */
internal suspend fun handleFunctionClick(fragment: SecurityAssetFragment, item: FunctionItemUIModel) {
    // 1) 点击后清除红点（标记已读）
    if (item.hasUnreadBadge) {
        val itemId = item.id
        // Items whose id is null or -1 are not marked read.
        if (itemId != null && itemId != -1L) {
            fragment.viewModel.functionConfigManager.markBadgeAsRead(itemId)
        }
    }
    // 2) 更多功能：请求父容器导航到更多页面
    if (item.isMoreItem()) {
        val requester = fragment.parentFragment as? AccountContainerNavigationRequester
        requester?.requestPageNavigation("SECURITY_SUB_MORE")
        // This returns even when the parent is not a requester, so a more item never falls through
        // to the redirect.
        return
    }

    // 3) 其他功能：按 redirectType / redirectValue 跳转
    ProviderHub.dispatchRedirect(
        fragment.activity,
        item.redirectType,
        item.redirectValue
    )
}
