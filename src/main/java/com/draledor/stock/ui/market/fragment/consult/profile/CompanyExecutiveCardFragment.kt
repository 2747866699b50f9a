/*
 * Shows one executive's profile card, taking the entry from the activity-shared GSGGViewModel list
 * at the index passed in the arguments. parseArgs must run before onCreateView, since both layouts
 * read the data field it assigns. The US layout adds sex, insider holding, entry and update dates,
 * while the other layout shows salary with its currency. A missing job or age shows "--".
 */
package com.draledor.stock.ui.market.fragment.consult.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.hs.kmp.biz.quote.biz.financial.bean.GGYJBean
import com.dordevo.common.utils.sub
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.HsFragment
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.market.fragment.consult.profile.viewmodel.GSGGViewModel
import app.binding8.CompanyExecutiveCardHkBinding
import app.binding8.CompanyExecutiveCardUsBinding

class CompanyExecutiveCardFragment : HsFragment() {
    /**
     * Only one of the two bindings is initialized per instance, depending on the market, and the
     * other must not be read.
     */
    private lateinit var mBinding: CompanyExecutiveCardHkBinding
    private lateinit var mUsBinding: CompanyExecutiveCardUsBinding
    private lateinit var data: GGYJBean
    private val gsggViewModel by activityViewModels<GSGGViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 美股与其他市场使用不同的卡片布局，此处分发
        if (StockCodeUtils.isUsMarket(gsggViewModel.dataType)) {
            mUsBinding = CompanyExecutiveCardUsBinding.inflate(inflater, container, false)
            // 生成背景
            mUsBinding.avatarLayout.background = DrawableUtils2.solidRoundRect(
                ResourceUtils.getColor(R.color.qt_avatar_bg),
                24f.dpToPx()
            )
            mUsBinding.firstName.text = data.name.sub(0, 1)
            mUsBinding.name.text = data.name
            mUsBinding.job.text = ResourceUtils.getStringById(R.string.qt_title_job) +
                    TextFormatUtils.fallbackIfEmpty(data.job, "--")
            // These US-only fields are shown as given, with no "--" fallback.
            mUsBinding.sexValue.text = data.sex
            mUsBinding.percentValue.text = data.queryInsiderShareholders
            mUsBinding.ageValue.text = TextFormatUtils.fallbackIfEmpty(data.age, "--")
            mUsBinding.entryDateValue.text = data.entryDate
            mUsBinding.updateDateValue.text = data.updateDate
            mUsBinding.content.text = data.introduce
            return mUsBinding.root
        }

        // Every non-US market falls through to this layout.
        mBinding = CompanyExecutiveCardHkBinding.inflate(inflater, container, false)
        // 生成背景
        mBinding.avatarLayout.background = DrawableUtils2.solidRoundRect(
            ResourceUtils.getColor(R.color.qt_avatar_bg),
            24f.dpToPx()
        )
        // 为控件设置值
        mBinding.firstName.text = data.name.sub(0, 1)
        mBinding.name.text = data.name
        mBinding.job.text = ResourceUtils.getStringById(R.string.qt_title_job) +
                TextFormatUtils.fallbackIfEmpty(data.job, "--")
        mBinding.ageValue.text = TextFormatUtils.fallbackIfEmpty(data.age, "--")
        // The salary label template receives the currency, or an empty string when it is missing,
        // so the label then carries no currency.
        mBinding.salaryLabel.text =
            String.format(ResourceUtils.getStringById(R.string.qt_title_salary), TextFormatUtils.fallbackIfEmpty(data.currency, ""))
        mBinding.salaryValue.text = TextFormatUtils.fallbackIfEmpty(data.pay, "--")
        mBinding.content.text = data.introduce

        return mBinding.root
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // 当前卡片对应的数据下标
        val index = args.getInt("gsgg_index")
        // A missing gsgg_index key reads as 0 through getInt. If the LiveData holds no list, or
        // the entry is null, an empty GGYJBean is used instead.
        data = gsggViewModel.dataList.value?.get(index) ?: GGYJBean()
        return super.parseArgs(context, args)
    }
}
