/*
 * Drives the favourites grid on the edit screen, where null entries act as placeholder slots.
 * convert shows a placeholder without a remove icon for a null entry and a full item otherwise,
 * and a remove tap reaches the registered callback. moveItem serves drag reordering through
 * ItemTouchChange by swapping two entries in data and notifying the RecyclerView to match.
 */
package com.dordevo.trade.account.securitiesbiz.allbizedit

import android.view.View
import androidx.core.view.isVisible
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel
import com.dordevo.trade.account.R
import com.dordevo.trade.account.accountsettings.accountmanage.ItemTouchCallback
import com.draledor.controls.image.ImageLoaderHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import binding2.ItemPlaceholderBinding
import app.quotes.ThemeMode
import java.util.Collections

/**
 * 编辑页顶部“已收藏”网格适配器：
 * - 删除按钮移除收藏
 * - 拖拽调整顺序
 */
@Instrumented
class FunctionEditFavoriteAdapter :
    BaseQuickAdapter<FunctionItemUIModel, BaseViewHolder>(
        R.layout.trade_item_function_edit_favorite,
        null
    ),
    ItemTouchCallback.ItemTouchChange {

    private var removeClickListener: ((FunctionItemUIModel) -> Unit)? = null

    /**
     * 绑定某个收藏项，并监听删除事件。
     */
    override fun convert(helper: BaseViewHolder, item: FunctionItemUIModel?) {
        val binding = ItemPlaceholderBinding.bind(helper.itemView)
        // Each branch sets both placeholder and removeIcon visibility, because a reused holder may
        // have shown the other kind of slot.
        val function = item ?: run {
            // 占位项：显示占位视图并隐藏删除按钮。
            binding.placeholder.isVisible = true
            binding.removeIcon.isVisible = false
            return
        }
        binding.placeholder.isVisible = false
        binding.removeIcon.isVisible = true
        ImageLoaderHolder.getLoader().loadUrl(binding.icon, function.getThemedIconUrl(ThemeMode.isDarkTheme()))

        binding.title.text = function.name

        binding.removeIcon.setOnClickListener { view -> onRemoveClick(function, view) }
    }

    /**
     * 本地交换数据，两个位置都有数据时返回 true。
     */
    override fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        val list = data
        // getOrNull returns null both for an out-of-range index and for a null placeholder entry,
        // so a drag from or onto a placeholder is refused.
        if (list.getOrNull(fromPosition) == null) return false
        if (list.getOrNull(toPosition) == null) return false
        Collections.swap(list, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        // The item from toPosition now sits next to it; move it back to fromPosition to match the swap.
        if (fromPosition - toPosition !in -1..1) {
            // Example: moving from 0 to 3 on [A,B,C,D] gives data [D,B,C,A]. The first
            // notification shows [B,C,D,A], and moving position 2 back to 0 shows [D,B,C,A].
            // Adjacent moves need no second step, since one move equals a swap.
            val displaced = if (fromPosition < toPosition) toPosition - 1 else toPosition + 1
            notifyItemMoved(displaced, fromPosition)
        }
        return true
    }

    /**
     * 注入删除点击事件监听。
     */
    fun setOnRemoveClickListener(listener: (FunctionItemUIModel) -> Unit) {
        removeClickListener = listener
    }

    @SensorsDataInstrumented
    private fun onRemoveClick(function: FunctionItemUIModel, view: View) {
        MethodInfo.onClickEventEnter(view, FunctionEditFavoriteAdapter::class.java)
        removeClickListener?.invoke(function)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }
}
