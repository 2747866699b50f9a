/*
 * Switches one container between three top-level pages and a single account container fragment,
 * choosing by tag. switchTo is the only public entry point. The tags TAG_OPEN_ACCOUNT,
 * TAG_TRADE_MAINTENANCE and TAG_TRADE_LOGIN replace the container with that top-level fragment.
 * Every other tag goes to AccountContainerFragment, which is reused when found under
 * TAG_ACCOUNT_CONTAINER and then told to switch to the tag internally. currentTag records the last
 * tag passed in and decides whether the account container must be put back. All transactions allow
 * reordering and use commitAllowingStateLoss, so they can be committed even after the host's state
 * is saved.
 */
package com.dordevo.trade.account.tradecontainer.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.hs.kmp.baselib.logger.HSKLog
import com.dordevo.trade.account.accountcontainer.AccountContainerFragment
import com.dordevo.trade.openaccount.TransOpenForH5Fragment
import com.dordevo.trade.tradelogin.setpwd.ui.TransSetInitPasswordOrLoginFragment
import com.dordevo.trade.tradetab.SysMaintenanceFragment

/**
 * Fragment 切换管理器
 *
 * 负责管理容器中不同 Fragment 的切换逻辑
 *
 * ## 功能
 * - 管理一级页面 Fragment（开户页、维护页、登录页）的创建和切换
 * - 管理账户容器 Fragment（AccountContainerFragment）的创建和页面切换
 *
 * ## 一级页面
 * - TransOpenForH5Fragment（开户页）
 * - SysMaintenanceFragment（维护页）
 * - TransSetInitPasswordOrLoginFragment（登录页）
 * - 切换时：将一级 Fragment replace 到 container 中
 *
 * ## 账户容器（其余所有 tag）
 * - AccountContainerFragment
 * - 切换时：复用或创建 AccountContainerFragment 并切换内部页面
 *
 * @param fragmentManager Fragment 管理器
 * @param containerId Fragment 容器 ID
 */
class TradeFragmentSwitcher(
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) {
    /** 当前显示的 tag */
    private var currentTag: String? = null

    /**
     * 创建一级页面 Fragment
     */
    private fun createTopLevelFragment(tag: String): Fragment {
        // Only the three top-level tags are valid here; any other tag throws
        // IllegalArgumentException. switchTo never reaches this case, because it routes every
        // other tag to the account container.
        return when (tag) {
            "TAG_OPEN_ACCOUNT" -> TransOpenForH5Fragment.newInstance()
            "TAG_TRADE_MAINTENANCE" -> SysMaintenanceFragment.newInstance(null)
            "TAG_TRADE_LOGIN" -> TransSetInitPasswordOrLoginFragment.newInstance(null, false)
            else -> throw IllegalArgumentException("Unknown top level tag: $tag")
        }
    }

    /**
     * 判断是否为账户容器页面 tag
     *
     * 非一级页面都属于账户容器
     */
    private fun isAccountContainerTag(tag: String?): Boolean {
        // null counts as not an account container, so when no tag has been shown yet, a reused
        // account container is still replaced into place.
        return tag != null &&
                tag != "TAG_OPEN_ACCOUNT" &&
                tag != "TAG_TRADE_LOGIN" &&
                tag != "TAG_TRADE_MAINTENANCE"
    }

    /**
     * 切换到账户容器页面
     *
     * 逻辑：
     * 1. 检查 AccountContainerFragment 是否已存在，存在则直接使用，否则创建新实例
     * 2. 新实例或当前显示一级页面时，将其 replace 到容器中
     * 3. 调用 switchToPage 切换到目标子页面
     *
     * @param targetTag 目标页面 tag
     */
    private fun switchToAccountContainer(targetTag: String) {
        // 先查找已存在的 AccountContainerFragment
        val existingFragment = fragmentManager.findFragmentByTag("TAG_ACCOUNT_CONTAINER")
        // as? yields null if some other fragment holds the tag, and that case falls through to
        // creating a new container.
        val accountContainerFragment = existingFragment as? AccountContainerFragment

        if (accountContainerFragment != null) {
            // AccountContainerFragment 已存在

            // 如果当前显示的是一级页面，需要将 AccountContainerFragment replace 回容器
            if (!isAccountContainerTag(currentTag)) {
                val transaction = fragmentManager.beginTransaction()
                transaction.setReorderingAllowed(true)
                transaction.replace(containerId, accountContainerFragment, "TAG_ACCOUNT_CONTAINER")
                transaction.commitAllowingStateLoss()
                HSKLog.d("TradeFragmentSwitcher", "AccountContainerFragment已创建，，但不是账户相关页面，切换回账户容器")
            }

            // 切换到目标子页面
            accountContainerFragment.switchToPage(targetTag)
            HSKLog.d("TradeFragmentSwitcher", "AccountContainerFragment已创建并显示，内部切换页面 $targetTag")
        } else {
            // 创建新的 AccountContainerFragment
            val newFragment = AccountContainerFragment.newInstance()
            // The new container is committed under TAG_ACCOUNT_CONTAINER so later calls find and
            // reuse it; switchToPage is called on it right after the commit is queued.
            val transaction = fragmentManager.beginTransaction()
            transaction.setReorderingAllowed(true)
            transaction.replace(containerId, newFragment, "TAG_ACCOUNT_CONTAINER")
            transaction.commitAllowingStateLoss()

            // 切换到目标子页面
            newFragment.switchToPage(targetTag)
            HSKLog.d("TradeFragmentSwitcher", "AccountContainerFragment未创建，创建并切换页面 $targetTag")

        }
    }

    /**
     * 切换到一级页面
     *
     * 直接将一级 Fragment replace 到容器中
     *
     * @param tag 一级页面 tag
     */
    private fun switchToTopLevelPage(tag: String) {
        // A fragment already registered under the tag is reused, so returning to a top-level page
        // keeps its existing instance; otherwise a new one is created.
        var topLevelFragment = fragmentManager.findFragmentByTag(tag)
        if (topLevelFragment == null) {
            topLevelFragment = createTopLevelFragment(tag)
        }
        val transaction = fragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        transaction.replace(containerId, topLevelFragment, tag)
        transaction.commitAllowingStateLoss()
    }

    /**
     * 切换到目标页面
     * @param tag 目标页面 tag
     */
    fun switchTo(tag: String) {
        // 判断是否为账户容器页面
        val isAccountContainer = isAccountContainerTag(tag)

        // 如果和当前tag相同，而且是一级页面，无需切换
        if (tag == currentTag && !isAccountContainer) return

        // Repeating the current top-level tag returns early, but repeating an account tag still
        // reaches switchToAccountContainer, so the inner page is set again. Example: calling
        // switchTo("TAG_TRADE_LOGIN") twice commits once, while the same account tag twice calls
        // switchToPage twice.
        if (isAccountContainer) {
            // 切换到账户容器页面
            switchToAccountContainer(tag)
            HSKLog.d("TradeFragmentSwitcher", "切换到账户容器 $tag")
        } else {
            // 切换到一级页面
            switchToTopLevelPage(tag)
            HSKLog.d("TradeFragmentSwitcher", "切换到一级页面 $tag")
        }

        // 更新当前 tag
        currentTag = tag
    }
}
