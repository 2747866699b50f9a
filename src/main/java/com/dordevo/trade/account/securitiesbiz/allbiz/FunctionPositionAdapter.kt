/*
 * Renders a sectioned list of function groups. setGroupData flattens the groups into header and
 * item entries, and the base adapter hands header entries to convertHead and the rest to convert.
 * Clicks go from the bound views through the instrumented handlers to the two callbacks the host
 * registers. The callbacks are held in nullable fields, so a click before registration does
 * nothing beyond the tracking calls.
 */
package com.dordevo.trade.account.securitiesbiz.allbiz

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
import binding2.BadgeItemBinding
import binding2.SectionHeaderBinding
import app.quotes.ThemeMode

/**
 * 全部功能页的列表适配器，负责渲染分组与入口项。
 */
@Instrumented
class FunctionPositionAdapter : BaseSectionQuickAdapter<FunctionSectionEntity, BaseViewHolder>(
    R.layout.trade_item_function_position,
    R.layout.trade_item_function_section_header,
    null
) {
    // 功能项点击回调。
    private var itemClickListener: ((FunctionItemUIModel) -> Unit)? = null
    // 编辑按钮点击回调。
    private var editClickListener: (() -> Unit)? = null

    /**
     * 绑定分组标题 Section，并按分组配置控制“编辑”入口的显隐。
     */
    override fun convertHead(helper: BaseViewHolder?, item: FunctionSectionEntity?) {
        val safeHelper = helper ?: return
        // A null item or an entity without a group returns early and leaves the recycled header as
        // it was.
        val group = item?.group ?: return
        val binding = SectionHeaderBinding.bind(safeHelper.itemView)
        binding.tvSectionTitle.text = group.name
        // showOnHome is nullable, so only an explicit true shows the edit entry and null or false
        // hides it. The click listener below is attached either way.
        binding.tvEdit.isVisible = group.showOnHome == true
        binding.tvEdit.setOnClickListener { view -> onEditClick(view) }
    }

    /**
     * 将分组数据转换为 Section 列表（分组头 + 分组内功能项）。
     */
    fun setGroupData(groups: List<FunctionGroupUIModel>) {
        val sectionData = mutableListOf<FunctionSectionEntity>()
        // Example: group A with 3 functions and group B with 2 produce 7 entries in order: A, its
        // 3 functions, B, then its 2 functions. setNewData then replaces the previous list.
        groups.forEach { group ->
            sectionData.add(FunctionSectionEntity(group))
            group.functions.forEach { function ->
                sectionData.add(FunctionSectionEntity(function))
            }
        }
        setNewData(sectionData)
    }

    /**
     * 注入“编辑”点击事件监听。
     */
    fun setOnEditClickListener(listener: () -> Unit) {
        editClickListener = listener
    }

    /**
     * 注入功能项点击事件监听。
     */
    fun setOnItemClickListener(listener: (FunctionItemUIModel) -> Unit) {
        itemClickListener = listener
    }

    /**
     * 绑定具体功能 Item，包括图标/标题以及未读红点或文本角标。
     */
    override fun convert(helper: BaseViewHolder, item: FunctionSectionEntity?) {
        // t carries the function for item entries, and a null item or t leaves the view untouched.
        val data = item?.t ?: return
        val binding = BadgeItemBinding.bind(helper.itemView)
        ImageLoaderHolder.getLoader().loadUrl(binding.ivIcon, data.getThemedIconUrl(ThemeMode.isDarkTheme()))

        binding.tvTitle.text = data.name

        // 处理角标类型：0 无角标，1 红点，2 文本角标
        if (!data.hasUnreadBadge || data.badgeType !in 1..2) {
            binding.vBadgeDot.isVisible = false
            binding.tvBadgeText.isVisible = false
        } else if (data.badgeType == 1) {
            binding.vBadgeDot.isVisible = true
            binding.tvBadgeText.isVisible = false
        } else if (data.badgeType == 2) {
            binding.vBadgeDot.isVisible = false
            binding.tvBadgeText.isVisible = true
            binding.tvBadgeText.text = data.badgeText
        }

        helper.itemView.setOnClickListener { view -> onItemClick(data, view) }
    }

    @SensorsDataInstrumented
    private fun onItemClick(data: FunctionItemUIModel, view: View) {
        // The tracking calls bracket the callback in this order: enter, callback, click tracking,
        // then end.
        MethodInfo.onClickEventEnter(view, FunctionPositionAdapter::class.java)
        itemClickListener?.invoke(data)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun onEditClick(view: View) {
        MethodInfo.onClickEventEnter(view, FunctionPositionAdapter::class.java)
        editClickListener?.invoke()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }
}
