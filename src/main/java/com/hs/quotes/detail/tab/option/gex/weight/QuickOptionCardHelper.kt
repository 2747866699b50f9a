/*
 * Fills and styles the three wall cards outside the adapter. Texts come from a fixed CardType
 * table of title and subtitle, and the selected and enabled flags go on the card_container child
 * rather than on the card root. setupCard writes the texts and the state together, while
 * updateCardState and updateCardValue each change one part. The two setOnClickListener overloads
 * attach clicks to that same container. The lambda overload reads isEnabled when it is called, so
 * it must run after the state is applied.
 */
package com.hs.quotes.detail.tab.option.gex.weight

import android.view.View
import android.widget.TextView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.quotes.detail.R
import com.draledor.expand.toResStr

/**
 * 快速选项卡片辅助类
 * 统一管理 Gamma Wall、Call Wall、Put Wall 三个卡片的 UI 逻辑
 */
@Instrumented
object QuickOptionCardHelper {

    /**
     * 卡片数据配置
     */
    private data class CardInfo(
        val title: String,
        val subtitle: String
    )

    /**
     * 卡片信息映射
     */
    private val cardInfoMap = mapOf(
        CardType.GAMMA_WALL to CardInfo(
            title = toResStr(R.string.trade_app_6_111),
            subtitle = toResStr(R.string.trade_app_6_112)
        ),
        CardType.CALL_WALL to CardInfo(
            title = toResStr(R.string.trade_app_6_113),
            subtitle = toResStr(R.string.trade_app_6_114)
        ),
        CardType.PUT_WALL to CardInfo(
            title = toResStr(R.string.trade_app_6_115),
            subtitle = toResStr(R.string.trade_app_6_116)
        )
    )

    /**
     * 设置卡片
     * @param cardView 卡片根视图
     * @param cardType 卡片类型（GAMMA_WALL、CALL_WALL、PUT_WALL）
     * @param value 卡片值（价格字符串）
     * @param state 卡片状态（SELECTED、NORMAL、DISABLED）
     */
    fun setupCard(
        cardView: View,
        cardType: CardType,
        value: String,
        state: CardState
    ) {
        /**
         * Every CardType has an entry in cardInfoMap, so with the current enum this early return
         * is not taken.
         */
        val cardInfo = cardInfoMap[cardType] ?: return

        // 查找子视图
        val titleView = cardView.findViewById<TextView>(R.id.tv_card_title)
        val subtitleView = cardView.findViewById<TextView>(R.id.tv_card_subtitle)
        val valueView = cardView.findViewById<TextView>(R.id.tv_card_value)
        /**
         * These lookups use non-null text assignments below, so the card layout must contain all
         * four ids.
         */
        val containerView = cardView.findViewById<View>(R.id.card_container)

        // 设置文本
        titleView.text = cardInfo.title
        subtitleView.text = cardInfo.subtitle
        valueView.text = value

        // 根据状态设置样式
        when (state) {
            // SELECTED and NORMAL both keep the container enabled. Only DISABLED turns enabled
            // off, and it also clears selection so a disabled card never shows as chosen.
            CardState.SELECTED -> {
                containerView.isSelected = true
                containerView.isEnabled = true
            }

            CardState.NORMAL -> {
                containerView.isSelected = false
                containerView.isEnabled = true
            }

            CardState.DISABLED -> {
                containerView.isSelected = false
                containerView.isEnabled = false
            }
        }
    }

    /**
     * 更新卡片状态（仅更新选中/未选中/不可点击状态，不改变值）
     * @param cardView 卡片根视图
     * @param state 卡片状态
     */
    fun updateCardState(cardView: View, state: CardState) {
        // This uses the same state mapping as setupCard, so a change to one should be matched in
        // the other.
        val containerView = cardView.findViewById<View>(R.id.card_container)

        when (state) {
            CardState.SELECTED -> {
                containerView.isSelected = true
                containerView.isEnabled = true
            }

            CardState.NORMAL -> {
                containerView.isSelected = false
                containerView.isEnabled = true
            }

            CardState.DISABLED -> {
                containerView.isSelected = false
                containerView.isEnabled = false
            }
        }
    }

    /**
     * 更新卡片值（仅更新值，不改变状态）
     * @param cardView 卡片根视图
     * @param value 新的卡片值
     */
    fun updateCardValue(cardView: View, value: String) {
        // Only the value text changes. Selection, enabled state and listeners stay as they were.
        val valueView = cardView.findViewById<TextView>(R.id.tv_card_value)
        valueView.text = value
    }

    /**
     * 设置卡片点击事件
     * @param cardView 卡片根视图
     * @param onClickListener 点击监听
     */
    fun setOnClickListener(cardView: View, onClickListener: View.OnClickListener?) {
        // Passing null removes the container's listener. Unlike the lambda overload, this one
        // attaches whether or not the container is enabled.
        val containerView = cardView.findViewById<View>(R.id.card_container)
        containerView.setOnClickListener(onClickListener)
    }

    // 仅在卡片容器可用时设置点击事件
    fun setOnClickListener(cardView: View, onClickListener: () -> Unit) {
        val containerView = cardView.findViewById<View>(R.id.card_container)

        // A disabled container gets no new listener, and any listener attached earlier stays in
        // place.
        if (containerView.isEnabled) {
            containerView.setOnClickListener {
                onClickListener()
            }
        }
    }
}
