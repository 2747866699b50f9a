package com.dordevo.router.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Every property returns a Class rather than an instance, so the host container creates the
 * fragments and owns their lifecycle.
 */
interface ITradeContainerProvider: IProvider {

    val tradeContainerFragment: Class<out Fragment>

    val stockPositionsFragment: Class<out Fragment>

    val cryptoPositionsFragment: Class<out Fragment>

    val futurePositionsFragment: Class<out Fragment>

    val stockDetailCryptoPositionFragment: Class<out Fragment>

    val stockDetailFuturesPositionFragment: Class<out Fragment>

    val stockDetailSecurityPositionFragment: Class<out Fragment>

    /**
     * This navigates by page tag, while navigationAccountContainerByPageKey navigates by page key.
     * The two identifiers are distinct and must not be swapped.
     */
    fun navigationAccountContainer(pageTag: String)

    /**
     * 跳转到账户容器的指定子页面
     * @param pageKey String 页面标识
     */
    fun navigationAccountContainerByPageKey(pageKey: String)

    /**
     * 跳转到账户分析页面的指定 Tab
     * @param tab String Tab 标识
     * @param marketType String 市场类型
     */
    fun navigationAccountAnalysis(tab: String, marketType: String): Boolean

    /**
     * 判断当前是否展示目标嵌套页面
     * @param embeddedPage String 嵌套页面标识
     * @param marketIndex Int 市场索引
     * @param listIndex Int 列表索引
     */
    fun isEmbeddedPageShown(embeddedPage: String?, marketIndex: Int, listIndex: Int): Boolean
}
