/*
 * Turns a list of HotBean.Content entries into HotTextInfo treemap providers, one per entry in
 * list order, for either individual stocks or industries. Each provider gets a name, the money
 * value, a buy or sell label chosen by the sign of money, a percent text, a block scale and a
 * text-size tier.
 */
package com.dordevo.ark.view

import androidx.appcompat.view.ContextThemeWrapper
import com.dordevo.ark.R
import com.dordevo.ark.bean.HotBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ui.widget.treemap.core.IContentProvider
import theme.ThemeUtils
import kotlin.math.abs
import kotlin.math.min

object ArkTreemapUtils {
	/**
	 * The result's order matches blocks, and an empty list gives an empty result.
	 */
	fun createTreeMapProviders(
		themeWrapper: ContextThemeWrapper?,
		blocks: List<HotBean.Content>,
		isPartTreeView: Boolean = false,
		showLimited: Boolean = true,lastDay:String) = mutableListOf<IContentProvider>().apply {
		println("个股热力图blocks--  " + blocks.size)
		// Every scale gets an offset of half the summed absolute money of the first three entries,
		// which narrows the size gap between large and small blocks. Example: money 300, -200,
		// 100, 50 gives max 600 and middleValue 300, so scales 600, 500, 400 and 350.
		var max = 0f
		for (i in 0 until min(blocks.size, 3)) {
			max += abs(StringUtils2.parseFloatOrZero(blocks[i].money))
		}
		val middleValue = 0 + max / 2
		// Entries before index blocks.size / 2 get the larger text sizes and the rest the _OUT
		// sizes; with 5 entries, indices 0 and 1 are large.
		val middle = blocks.size / 2
		blocks.forEachIndexed { i, data ->
			add(HotTextInfo(themeWrapper,
				data.stockName,
				data.money,
				if (StringUtils2.parseFloatOrZero(data.money) > 0) {
					if(!LanguageUtils.isEnglishSelected()){
						 String.format(ResourceUtils.getStringById(R.string.qt_ark_hot_buy), lastDay , data.times)
					}else{
						String.format(ResourceUtils.getStringById(R.string.qt_ark_hot_buy), data.times  , lastDay)
					}
				}  else {
					if(!LanguageUtils.isEnglishSelected()){
						 String.format(ResourceUtils.getStringById(R.string.qt_ark_hot_sell), lastDay , data.times)
					}else{
						String.format(ResourceUtils.getStringById(R.string.qt_ark_hot_sell), data.times , lastDay)
					}
				},

					if (i  == 0){
						if(!LanguageUtils.isEnglishSelected()){
							String.format(ResourceUtils.getStringById(R.string.qt_ark_hot_hightlow),lastDay,
								StringUtils2.appendSignedPercentOrFallback(
								data.closePercent,
								"--"
							))
						}else{
							String.format(ResourceUtils.getStringById(R.string.qt_ark_hot_hightlow),StringUtils2.appendSignedPercentOrFallback(
								data.closePercent,
								"--"
							),lastDay)
						}
					}else{
						StringUtils2.appendSignedPercentOrFallback(data.closePercent, "--")
					},
				data.closePercent
				, data.dataType).apply {
				setVisible(ThemeUtils.isHighRed())
				setScale(abs(StringUtils2.parseFloatOrZero(data.money)) + middleValue)
				when (i) {
					in 0 until middle -> {
						textSize_MAX = HotTextInfo.MAX_TEXT_SIZE
						textSize_MID = HotTextInfo.MID_TEXT_SIZE
						textSize_MIN = HotTextInfo.MIN_TEXT_SIZE
					}
					else -> {
						textSize_MAX = HotTextInfo.MAX_TEXT_SIZE_OUT
						textSize_MID = HotTextInfo.MID_TEXT_SIZE_OUT
						textSize_MIN = HotTextInfo.MIN_TEXT_SIZE_OUT
					}
				}
			})
		}
	}


	/**
	 * Works like createTreeMapProviders but names each block by industry, and its buy or sell
	 * label carries only lastDay, with no count.
	 */
	fun createIndustryTreeMapProviders(
		themeWrapper: ContextThemeWrapper?,
		blocks: List<HotBean.Content>,
		isPartTreeView: Boolean = false,
		showLimited: Boolean = true,lastDay:String) = mutableListOf<IContentProvider>().apply {
		var max = 0f
		for (i in 0 until min(blocks.size, 3)) {
			max += abs(StringUtils2.parseFloatOrZero(blocks[i].money))
		}
		val middleValue = 0 + max / 2
		val middle = blocks.size / 2
		blocks.forEachIndexed { i, data ->
			add(HotTextInfo(themeWrapper,
				data.industry,
				data.money,
				if (StringUtils2.parseFloatOrZero(data.money) > 0) {
					String.format(ResourceUtils.getStringById(R.string.qt_ark_hot_buy_industry),  lastDay)
				}  else {
					String.format(ResourceUtils.getStringById(R.string.qt_ark_hot_sell_industry),  lastDay)
				},
					if (i  == 0){
						if(!LanguageUtils.isEnglishSelected()){
							String.format(ResourceUtils.getStringById(R.string.qt_ark_hot_hightlow),lastDay,
								StringUtils2.appendSignedPercentOrFallback(
									data.closePercent,
									"--"
								))
						}else{
							String.format(ResourceUtils.getStringById(R.string.qt_ark_hot_hightlow),StringUtils2.appendSignedPercentOrFallback(
								data.closePercent,
								"--"
							),lastDay)
						}

					}else{
						StringUtils2.appendSignedPercentOrFallback(data.closePercent, "--")
					},
				data.closePercent
				, data.dataType).apply {
				setVisible(ThemeUtils.isHighRed())
				setScale(abs(StringUtils2.parseFloatOrZero(data.money)) + middleValue)
				when (i) {
					in 0 until middle -> {
						textSize_MAX = HotTextInfo.MAX_TEXT_SIZE
						textSize_MID = HotTextInfo.MID_TEXT_SIZE
						textSize_MIN = HotTextInfo.MIN_TEXT_SIZE
					}
					else -> {
						textSize_MAX = HotTextInfo.MAX_TEXT_SIZE_OUT
						textSize_MID = HotTextInfo.MID_TEXT_SIZE_OUT
						textSize_MIN = HotTextInfo.MIN_TEXT_SIZE_OUT
					}
				}
			})
		}
	}
}
