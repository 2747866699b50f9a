package com.dordevo.trade.account.security.asset.bondinterest

import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.hs.kmp.biz.common.constant.CurrencyType
import com.dordevo.global.application.HsApplication
import com.dordevo.trade.bond.account.BondInterestBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.fragment.mvvmloaddata.request
import com.draledor.fragment.mvvmloaddata.paging.BasePageVM

/**
 * 券息列表页 ViewModel。
 *
 * 按币种分页查询券息列表，并把每页结果转换为按月份分段的 [BondInterestSection] 列表，
 * 由 [BondInterestSectionAdapter] 渲染月份标题行 + 券息卡片。
 */
class BondInterestPageVM(private val currencyCode: String) :
    BasePageVM(HsApplication.getInstance()) {

    /** UI 渲染用 LiveData；含月份标题行与券息卡片。 */
    private val sectionListLiveData = MutableLiveData<List<BondInterestSection>>()
    val sectionListLD: MutableLiveData<List<BondInterestSection>> get() = sectionListLiveData

    /** 上一页最后一个月份标题，用于加载更多时延续分段。 */
    private var lastSectionMonth = ""

    /**
     * 利息日期格式化为月份标题。
     * - 中文：`{年}年{月}月`
     * - 英文：`{年}-{月}`
     */
    private fun formatMonth(executeDate: String?): String {
        if (executeDate.isNullOrBlank()) return ""
        // A date shaped "yyyy-MM-dd" gives "yyyy-MM" in English or "yyyy年MM月" otherwise. A missing
        // part becomes empty.
        val parts = executeDate.split("-")
        val year = parts.getOrElse(0) { "" }
        val month = parts.getOrElse(1) { "" }
        return if (LanguageUtils.isEnglishSelected()) {
            "$year-$month"
        } else {
            "${year}年${month}月"
        }
    }

    /**
     * 把当页 [BondInterestBean] 转换为 [BondInterestSection] 列表：
     *   - 月份与上一个不同时，先插入该月份的标题行
     *   - 随后插入该 bean 的卡片
     *   - 空 [list] 返回空列表
     */
    private fun buildSections(list: List<BondInterestBean>?): List<BondInterestSection> {
        if (list.isNullOrEmpty()) return emptyList()
        val sections = mutableListOf<BondInterestSection>()
        // The first bean gets a header unless its month title matches the last month of the
        // previous page (empty on a first load or refresh).
        var lastMonth = if (isLoadingMore()) lastSectionMonth else ""
        for (bean in list) {
            val month = formatMonth(bean.executeDate)
            // Only adjacent beans share a header. A month that reappears after another month gets
            // a second header.
            if (month != lastMonth) {
                sections += BondInterestSection(month)
                lastMonth = month
            }
            sections += BondInterestSection(bean)
        }
        lastSectionMonth = lastMonth
        return sections
    }

    override fun requestListData(pageNo: String, pageSize: Int) {
        // CNH 按 CNY 查询
        val currency = if (currencyCode == CurrencyType.CNH.code) {
            "CNY"
        } else {
            currencyCode
        }

        request(
            TradeApiFactory.financeApi()
                .queryInterestList(currency, pageNo.toInt(), pageSize),
            onStart = { addSingleDisposable(it, "queryInterestList") },
            onSuccess = { sectionListLiveData.value = buildSections(it.list) },
            loadType = refreshState,
            lastDecide = { !addPage(it.list) },
            noDataDecide = { isFirstPage() && it.list.isNullOrEmpty() },
        )
    }
}
