/*
 * Shows the detail of one fund dividend, passed as a Parcelable in the fragment arguments. The
 * static start opens it inside CommonActivity. onAttach reads the bean and initView writes it to
 * the layout. The cash or share section is chosen by dividendType, and the status text and icon by
 * status. If the bean is missing, only the title is set.
 */
package com.dordevo.trade.fund.account.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.ext.two.usePlaceHolder
import com.dordevo.trade.fund.account.bean.FundDividendsBean
import com.draledor.activity.CommonActivity
import com.draledor.fragment.LazyFragment
import base.presenter.Presenter
import trade.binding.DividendDetailBinding

class FundDividendsDetailFragment : LazyFragment<Presenter<*>>() {

    companion object {
        /**
         * The bean is stored under the "fundDividendsBean" key, which is the same key onAttach
         * reads back.
         */
        fun start(context: Context, fundDividendsBean: FundDividendsBean) {
            CommonActivity.start(context, FundDividendsDetailFragment::class.java, bundleOf(
                "fundDividendsBean" to fundDividendsBean))
        }

    }

    private lateinit var binding: DividendDetailBinding

    private var dividendsBean: FundDividendsBean? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading in onAttach makes the bean available before onCreateView and initView run. A
        // missing argument leaves it null.
        dividendsBean = arguments?.getParcelable("fundDividendsBean")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DividendDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // 设置标题
        setTitle(ResourceToolExt.toResStr(R.string.ts_dividends_detail))

        // 绑定数据
        dividendsBean?.let { bean ->
            // 根据类型显示不同界面
            if (bean.dividendType != 1) { // 更改份额
                // Any dividendType other than 1 is treated as a share change, so only the share
                // group is shown.
                binding.shareGroup.visibility = View.VISIBLE
                binding.bonusGroup.visibility = View.GONE
                binding.tvShare.text = bean.amount.usePlaceHolder()
            } else { // 现金分红
                binding.shareGroup.visibility = View.GONE
                binding.bonusGroup.visibility = View.VISIBLE
                // Amounts are followed by the currency code. For example, amount 12.5 and code USD
                // give "12.5 USD".
                binding.tvBonus.text = String.format("%s %s",bean.amount.usePlaceHolder(), bean.currencyCode.usePlaceHolder())
                binding.tvUnitBonus.text = String.format("%s %s", bean.dividendDistPerUnit.usePlaceHolder(), bean.currencyCode.usePlaceHolder())
            }
            // 设置基金名称
            binding.tvName.text = bean.productName.usePlaceHolder()
            // 设置状态文本
            val statusText = when (bean.status) {
                // Only status 1 counts as delivered. Every other value, null included, shows the
                // waiting text and icon.
                1 -> ResourceToolExt.toResStr(R.string.ts_already_delivery)
                else -> ResourceToolExt.toResStr(R.string.ts_wait_delivery)
            }
            binding.tvStatus.text = statusText
            // The same status text fills both status views.
            binding.tvStatusTwo.text = statusText
            
            // 设置状态图标
            val iconResId = when (bean.status) {
                1 -> R.drawable.ts_ic_fund_already_delivery_status
                else -> R.drawable.ts_ic_fund_wait_delivery_status
            }
            binding.ivStatus.setImageResource(iconResId)

            // 设置份额和日期信息
            binding.tvRegisterShare.text = bean.recordDateShares.usePlaceHolder()
            binding.tvRegisterDate.text = bean.recordDate.usePlaceHolder()
            binding.tvDividendDate.text = bean.dividendDate.usePlaceHolder()
        }
    }
}
