/*
 * Shows a ranked list of users who share real trades, by day or month income, inside this
 * fragment's root container. Arguments set incomeType and marketType in parseArgs. onViewCreated
 * subscribes to the view model's LiveData and sends the first query. Each emission rebuilds every
 * row from shareUsers. Later visibility changes send the query again. incomeType decides which
 * income field each row shows and which label the click tracking sends.
 */
package com.dordevo.real_trades

import app.analytics.community.CommunityTradeTracker
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding4.IncomeBinding
import app.binding4.IncomeItemBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.real_trades.bean.RealTradeBean
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import base.presenter.Presenter
import router.ProviderHub

class IncomeFragment : LazyFragment<Presenter<*>>() {

    /**
     * viewModels() scopes the view model to this fragment, so each instance queries and observes
     * its own data.
     */
    private val viewModel: RealTradeViewModel by viewModels()
    private var binding: IncomeBinding? = null
    val realModel: RealTradeViewModel
        get() = viewModel
    /**
     * parseArgs overwrites this default; any value other than TYPE_INCOME_DAY is shown as monthly
     * income.
     */
    private var incomeType: String = TYPE_INCOME_DAY // 收益类型
    private var marketType: String = "0" // 市场类型

    fun refresh() {
        // The result comes back through realIncomeLiveData, not as a return value.
        realModel.queryRealHighIncome(marketType, incomeType)
    }

    private fun observeIncome() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, while the
        // fragment may still live.
        realModel.realIncomeLiveData.observe(viewLifecycleOwner) {
            showShareUsers(it)
        }
    }

    private fun showShareUsers(realTrade: RealTradeBean?) {
        // A null bean, and likewise an empty user list, leaves the rows already on screen
        // unchanged.
        if (realTrade == null) return
        if (!realTrade.shareUsers.isNullOrEmpty()) {
            binding?.root?.visibility = View.VISIBLE
            // Old rows are removed first, so a second emission replaces the list instead of
            // appending to it.
            binding?.root?.removeAllViews()
            realTrade.shareUsers?.forEachIndexed { index, shareUser ->
                val binding4 = IncomeItemBinding.inflate(layoutInflater, binding?.root, false)


                // 排名
                binding4.ivRankIcon.setImageResource(indexIcon(index))

                // 收益
                if (incomeType == TYPE_INCOME_DAY) {
                    // A null dayInc shows as 0.0, while the colour lookup gets the raw, possibly
                    // null, value.
                    binding4.tvIncome.text = TextFormatUtils.formatSignedPercent(shareUser.dayInc?.toDouble() ?: 0.0)
                    binding4.tvIncome.setTextColor(ColorUtils2.getTextColor(activity, shareUser.dayInc))
                } else {
                    binding4.tvIncome.text = TextFormatUtils.formatSignedPercent(shareUser.monthInc?.toDouble() ?: 0.0)
                    binding4.tvIncome.setTextColor(ColorUtils2.getTextColor(activity, shareUser.monthInc))
                }

                // 名称
                binding4.tvName.text = shareUser.user?.screenName

                // 打标
                val totalIncome = shareUser.dataTags?.takeIf { it.isNotEmpty() }?.get(0)?.name
                // With no first tag, the tag is hidden and the name is widened to 160dp to use the
                // freed space.
                if (totalIncome.isNullOrEmpty()) {
                    binding4.tvTag.visibility = View.GONE
                    binding4.tvName.layoutParams = binding4.tvName.layoutParams.apply {
                        width = 160.dpToPxInt()
                    }
                } else {
                    binding4.tvTag.visibility = View.VISIBLE
                    binding4.tvTag.text = totalIncome
                }

                // 点击
                binding4.root.onMultiClickWithDefaults {
                    // 点打埋点事件
                    if (!TextUtils.isEmpty(shareUser.h5Url)) {
                        // The tracking position is one-based, so index 0 is reported as "1位实盘".
                        // Nothing happens on a click when h5Url is empty.
                        val humanIncome = if (incomeType == TYPE_INCOME_DAY) "日收益位" else "月收益位"
                        CommunityTradeTracker.trackTradeClick(humanIncome, "${index + 1}位实盘")
                        ProviderHub.getCommunityProvider().openUserPage(activity, appendSourceParam(shareUser.h5Url))
                    }
                }
                // 最后一个不展示分割线
                if (index == realTrade.shareUsers?.size!! - 1) binding4.divider.visibility = View.GONE

                // Each row is inflated without attaching and added here in list order, so the
                // ranking follows the list's index.
                binding?.root?.addView(binding4.root)
            }
        }
    }

    /**
     * 排名对应图标
     */
    private fun indexIcon(index: Int): Int {
        // Only indexes 0 to 4 have their own icons. For example, index 5 falls back to the
        // first-place icon.
        return when (index) {
            0 -> R.drawable.sc_icon_income_index_1
            1 -> R.drawable.sc_icon_income_index_2
            2 -> R.drawable.sc_icon_income_index_3
            3 -> R.drawable.sc_icon_income_index_4
            4 -> R.drawable.sc_icon_income_index_5
            else -> R.drawable.sc_icon_income_index_1
        }
    }

    /**
     * 添加来源字段from
     */
    private fun appendSourceParam(url: String?): String {
        // For example, "page?id=3" becomes "page?id=3&from=tabSNSrealTradeSpace", and "page"
        // becomes "page?from=tabSNSrealTradeSpace".
        return when {
            url.isNullOrEmpty() -> ""
            url.contains("?") -> "$url&from=tabSNSrealTradeSpace"
            else -> "$url?from=tabSNSrealTradeSpace"
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The first visible call is skipped, since onViewCreated already sent the initial query.
        if (!isFirst) {
            refresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = IncomeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeIncome()
        refresh()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing key keeps the day type and market "0".
        incomeType = args.getString(KEY_INCOME_TYPE, TYPE_INCOME_DAY)
        marketType = args.getString(KEY_MARKET_TYPE, "0")
        return super.parseArgs(context, args)
    }

    companion object {
        val KEY_INCOME_TYPE = "type_income" // 收益类型
        val KEY_MARKET_TYPE = "market_type" // 市场类型
        val TYPE_INCOME_DAY = "1" // 收益日类型
        val TYPE_INCOME_MONTH = "2" // 收益月类型
        /**
         * Only the income type is set here, so marketType keeps its default "0". For example, 2
         * becomes "2", which is TYPE_INCOME_MONTH.
         */
        fun getInstance(inComeType: Int): IncomeFragment {
            val instance = IncomeFragment()
            val bundle = Bundle().apply {
                // parseArgs reads this key as a String
                putString(KEY_INCOME_TYPE, inComeType.toString())
            }
            instance.arguments = bundle
            return instance
        }
    }
}
