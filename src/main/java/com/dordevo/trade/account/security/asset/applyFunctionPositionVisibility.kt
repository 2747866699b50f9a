/*
 * Shows or hides the function position view, and does nothing when no binding exists.
 */
package com.dordevo.trade.account.security.asset

/**
 * 应用功能位显示/隐藏状态。
 */
internal fun applyFunctionPositionVisibility(fragment: SecurityAssetFragment, hide: Boolean) {
    fragment.getBindingOrNull()?.functionPositionView?.setHideOrShow(hide)
}
