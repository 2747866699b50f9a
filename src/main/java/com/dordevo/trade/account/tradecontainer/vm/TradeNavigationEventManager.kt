package com.dordevo.trade.account.tradecontainer.vm

import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.accountsettings.presentation.AccountSettingsPresenter

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 交易容器导航事件总线入口
 *
 * 调用点通过 [navigateTo] / [dispatchTo] 发送事件，订阅方通过 [navigationEvent] 接收。
 */
object TradeNavigationEventManager : KoinComponent {

    data class NavigationEvent(val tag: String)

    /** 最近一次 navigateTo 的 tag */
    @Volatile private var currentTag: String? = null

    /**
     * 获取最近一次 navigateTo 的 pageTag
     */
    fun getCurrentTag(): String? = currentTag

    /**
     * With replay 0, a collector that subscribes after an emit never sees that event, so it should
     * read getCurrentTag instead. One extra slot with DROP_OLDEST means tryEmit never fails or
     * suspends. Under a burst, a slow collector keeps only the newest pending event.
     */
    private val _navigationEvents = MutableSharedFlow<NavigationEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val navigationEvent: SharedFlow<NavigationEvent> = _navigationEvents.asSharedFlow()

    /**
     * 路由到指定页面
     * @param tag 目标页面的完整 Tag，记录为 currentTag 并分发
     */
    fun navigateTo(tag: String) {
        // The tag is stored before emitting, so a collector that calls getCurrentTag on receipt
        // sees the new tag.
        currentTag = tag
        _navigationEvents.tryEmit(NavigationEvent(tag = tag))
    }

    /**
     * 仅分发给订阅者，不更新 currentTag。
     */
    fun dispatchTo(tag: String) {
        // currentTag is left unchanged, so getCurrentTag still returns the last navigateTo target.
        _navigationEvents.tryEmit(NavigationEvent(tag))
    }

    /**
     * 根据 H5 传入的 [embeddedPage]（对应 H5 侧的 tag 参数）、marketIndex、listIndex 直接导航。
     * 内部将 tag + 页码映射为 pageTag，再走统一的 [navigateTo] 路由链。
     *
     * @param embeddedPage  对应 H5 侧 `embeddedPage` 参数，如 TAG_STOCK、TAG_FUTURES、TAG_CRYPTO
     * @param marketIndex   市场页码索引
     * @param listIndex     列表页码索引
     */
    fun navigateToPage(embeddedPage: String?, marketIndex: Int, listIndex: Int) {
        // All three keys are looked up on every call, though each embeddedPage uses at most one.
        val securityKey = getFirstAccountKey(AccountType.SECURITY)
        val futuresKey  = getFirstAccountKey(AccountType.FUTURES)
        val cryptoKey   = getFirstAccountKey(AccountType.CRYPTO)

        // An unrecognised embeddedPage maps to null. Then nothing is emitted and currentTag stays
        // as it was.
        TradeContainerParamMapper.mapToTag(embeddedPage, marketIndex, listIndex, securityKey, futuresKey, cryptoKey)
            ?.let { navigateTo(it) }
    }

    /** 缓存 AccountSettingsPresenter，避免频繁 Koin 查询 */
    private val accountSettingsLazy = inject<AccountSettingsPresenter>()

    /** 获取 AccountSettingsPresenter 实例 */
    fun getAccountSettingsPresenter(): AccountSettingsPresenter = accountSettingsLazy.value

    /**
     * 获取指定 [AccountType] 的第一个账户 Key，无账户时返回空串。
     */
    fun getFirstAccountKey(accountType: AccountType?): String {
        if (accountType == null) return ""

        val presenter = getAccountSettingsPresenter()
        return presenter.getFirstAccountByType(accountType)?.accountKey ?: ""
    }
}
