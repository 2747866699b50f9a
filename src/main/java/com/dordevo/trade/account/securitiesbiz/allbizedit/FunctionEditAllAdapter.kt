/*
 * Renders the sectioned list of every function on the edit screen, where each item offers an add
 * action. setGroupData flattens groups into header and item entries, and setFavoriteIds stores the
 * current favourite ids and rebinds every row. convert then works out each add icon's state from
 * those ids and FAVORITE_LIMIT. Headers never show the edit entry here. A tap on an enabled add
 * icon reaches the registered callback, and the adapter does not change favoriteIds itself.
 */
package com.dordevo.trade.account.securitiesbiz.allbizedit

import android.view.View
import androidx.core.view.isVisible
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.functionConfig.presentation.FunctionGroupUIModel
import com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel
import com.dordevo.trade.account.R
import com.dordevo.trade.account.securitiesbiz.functionposition.FunctionSectionEntity
import com.draledor.controls.image.ImageLoaderHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import binding2.AssetActionItemBinding
import binding2.SectionHeaderBinding
import app.quotes.ThemeMode

@Instrumented
class FunctionEditAllAdapter :
    BaseSectionQuickAdapter<FunctionSectionEntity, BaseViewHolder>(
        R.layout.trade_item_function_edit_all,
        R.layout.trade_item_function_section_header,
        null
    ) {
    companion object {
        /**
         * Once the favourite set holds this many ids, every add icon is disabled, including those
         * of functions not yet favourited.
         */
        internal const val FAVORITE_LIMIT = 8
    }
    // 收藏与点击监听：仅保持适配器内的状态，业务侧通过回调驱动。
    private var favoriteIds: Set<Long> = emptySet()
    private var addClickListener: ((FunctionItemUIModel) -> Unit)? = null

    /**
     * 绑定分组标题 Section，并在全部功能页隐藏“编辑”入口。
     */
    override fun convertHead(helper: BaseViewHolder?, item: FunctionSectionEntity?) {
        val safeHelper = helper ?: return
        val group = item?.group ?: return
        val binding = SectionHeaderBinding.bind(safeHelper.itemView)
        binding.tvSectionTitle.text = group.name
        // 全量编辑页：所有分组的“编辑”入口均需隐藏。
        binding.tvEdit.isVisible = false
    }

    /**
     * 更新收藏标记集合，并触发列表刷新以同步可添加态。
     */
    fun setFavoriteIds(ids: Set<Long>) {
        favoriteIds = ids
        // A full rebind is needed because a change in set size can flip the disabled state of
        // every item, not just the ones added or removed.
        notifyDataSetChanged()
    }

    /**
     * 将分组数据转换为 Section 列表（分组头 + 分组内功能项）。
     */
    fun setGroupData(groups: List<FunctionGroupUIModel>) {
        val sectionData = mutableListOf<FunctionSectionEntity>()
        groups.forEach { group ->
            sectionData.add(FunctionSectionEntity(group))
            group.functions.forEach { function ->
                sectionData.add(FunctionSectionEntity(function))
            }
        }
        setNewData(sectionData)
    }

    /**
     * 注入“添加”按钮点击事件监听。
     */
    fun setOnAddClickListener(listener: (FunctionItemUIModel) -> Unit) {
        addClickListener = listener
    }

    /**
     * 绑定具体功能 Item。
     *
     * 添加按钮逻辑：
     * - 已收藏或收藏数量已达上限：置灰且不可点击
     * - 否则：可点击添加
     */
    override fun convert(helper: BaseViewHolder, item: FunctionSectionEntity?) {
        val data = item?.t ?: return
        val binding = AssetActionItemBinding.bind(helper.itemView)
        ImageLoaderHolder.getLoader().loadUrl(binding.icon, data.getThemedIconUrl(ThemeMode.isDarkTheme()))

        binding.titleText.text = data.name
        val itemId = data.id
        // A function with a null id never counts as a favourite, but it is still disabled once the
        // limit is reached.
        val isFavorite = itemId != null && favoriteIds.contains(itemId)
        // Example: with 7 ids only favourited items are grey, and at 8 ids every item is grey.
        val isReachLimit = favoriteIds.size >= FAVORITE_LIMIT
        val shouldDisable = isFavorite || isReachLimit
        binding.addIcon.isVisible = true
        if (shouldDisable) {
            // 已收藏或达到收藏上限：添加项需要置灰（保留布局位置）。
            binding.addIcon.setImageResource(R.drawable.ic_add_favorite_disable)
            binding.addIcon.isClickable = false
            // The listener is cleared so a recycled holder cannot keep a previous row's add
            // action.
            binding.addIcon.setOnClickListener(null)
        } else {
            // 未收藏且未达上限：允许添加。
            binding.addIcon.setImageResource(R.drawable.ic_add_favorite)
            binding.addIcon.isClickable = true
            binding.addIcon.setOnClickListener { view -> onAddClick(data, view) }
        }
    }

    @SensorsDataInstrumented
    private fun onAddClick(data: FunctionItemUIModel, view: View) {
        // The callback runs between the enter and click-tracking calls, and then end closes the
        // sequence.
        MethodInfo.onClickEventEnter(view, FunctionEditAllAdapter::class.java)
        addClickListener?.invoke(data)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }
}
