/*
 * Closable banner that advertises up to two warrants for a stock. setData stores the stock code
 * and name, keeps the first two recommendations in firstBean and secondBean, and fills the two
 * rows. The row handlers, click() and view() then read that shared state, so setData has to run
 * before view() reports an exposure. Tapping a row opens the warrant's quote page and reports a
 * click, and the close icon notifies closeListener and detaches the view.
 */
package com.dordevo.search.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.search.binding.InfoDialogBinding
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.widget.shape.shape
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.bean.quotation.WarrantRecommendBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.db.StockDao
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.ui.widget.dialog.WarrantStatementDialog
import kotlinx.coroutines.Dispatchers
import router.ProviderHub
import skin.support.widget.SkinConstraintLayout
import com.dordevo.search.R

class SearchWarrantAdvertiseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SkinConstraintLayout(context, attrs, defStyle) {

    private lateinit var binding : InfoDialogBinding
    var closeListener: (() -> Unit)? = null

    private var firstBean : WarrantRecommendBean? =null
    private var secondBean : WarrantRecommendBean? =null


    /**
     * Code and name of the stock the banner belongs to, set by setData and sent with the tracking
     * events; the warrants' own codes come from the beans.
     */
    private var stockCode: String? = ""
    private var stockName: String? = ""

    init {
        inflate(context, R.layout.search_warrant_advertise_view, this)
        binding = InfoDialogBinding.bind(this)
        binding.nameText.background = shape {
            corners(9.dpToPxInt().toFloat())
            solid(ResUtils.getColor(R.color.cm_color_10FF6600))
        }
        // The icon gets a 12dp square bound because setCompoundDrawables uses a drawable's current
        // bounds; if getDrawable returns null, no left drawable is set.
        ResUtils.getDrawable(context, R.drawable.warrant_icon_hot)?.apply {
            setBounds(0, 0, 12.dpToPxInt(), 12.dpToPxInt())
        }.also {
            binding.nameText.setCompoundDrawables(it, null, null, null)
        }
        // Opens the statement dialog with the first bean's pdp id as investStudyId, which is null
        // until setData supplies a first item.
        binding.firstText.onMultiClick {
            val activity = context as FragmentActivity
            val dialog = WarrantStatementDialog()
            dialog.arguments = Bundle().apply {
                putString("investStudyId", firstBean?.getPdpId())
            }
            dialog.show(activity.supportFragmentManager, "WarrantStatementDialog")
        }
        // The listener runs before the view removes itself, and the removal is skipped when the
        // parent is not a ViewGroup.
        binding.closeIcon.onMultiClick {
            closeListener?.invoke()
            (parent as? ViewGroup)?.removeView(this)
        }
        binding.nameText.onMultiClick {
            firstBean?.let {
                it.toQuotesDetail(context)
                click(stockCode,stockName,it)
            }

        }
        binding.secondText.onMultiClick {
            secondBean?.let {
                it.toQuotesDetail(context)
                click(stockCode,stockName,it)
            }

        }

    }

    /**
     * 权证跳转 行情页
     */
    private fun WarrantRecommendBean.toQuotesDetail(context: Context)  {
        // Inside this extension, stockCode resolves to the bean's own code rather than the view's
        // field, because an extension receiver's members win over the dispatch receiver's.
        ProviderHub.openQuotesDetail(context, StockBaseInfo().also {
            it.stockCode = stockCode
            it.stockName = stockName
            it.dataType = dataType.parseIntValue()
        })
    }


    fun click(code :String?,name :String?,recommendBean:WarrantRecommendBean?){
        if (recommendBean == null) return
        // The database lookup runs on the IO dispatcher, and when no row matches the code, the
        // given name is reported as stock_name.
        ScopeConfig.globalLaunch(Dispatchers.IO) {
            val stockFtName = StockDao.findByCode(code)?.stockFtName ?: name
            SensorsTracker.trackEventWithPairs(
                if (recommendBean.isHsbcSource()) "hsbc_warrantsmktbanner_click" else "warrantsmktbanner_click",
                "窝轮市场活动bannner1点击",
                arrayOf("page_name", "搜索頁"),
                arrayOf("Stock_ID", code),
                arrayOf("stock_name", stockFtName),
                arrayOf("warrants_ID", recommendBean.stockCode)
            )
        }
    }

    fun setCloseClickListener(listener: () -> Unit) {
        closeListener = listener
    }

    fun view(){
        val code1 =firstBean?.stockCode
        val code2 =secondBean?.stockCode
        // The exposure event lists both warrant codes, null for a missing row, and its name
        // depends only on firstBean's isHsbcSource().
        ScopeConfig.globalLaunch(Dispatchers.IO) {
            val stockFtName = StockDao.findByCode(stockCode)?.stockFtName ?: stockName
            SensorsTracker.trackEventWithPairs(
                if (firstBean?.isHsbcSource() == true) "hsbc_warrantsmktbanner_view" else "warrantsmktbanner_view",
                "窝轮市场活动曝光",
                arrayOf("page_name", "搜索頁"),
                arrayOf("Stock_ID", stockCode),
                arrayOf("stock_name", stockFtName),
                arrayOf("warrants_ID1", code1),
                arrayOf("warrants_ID2", code2)
            )
        }
    }
    fun setData(list: List<WarrantRecommendBean>?, code: String?, name: String?,quotesData: List<StockEntity>?) {
        stockCode = code
        stockName = name
        // foldIndexed only walks the list with the view as accumulator. Only indices 0 and 1 are
        // used, and extra items are ignored. A shorter list leaves the earlier second row and
        // secondBean in place.
        list?.foldIndexed(this) { index, acc: SearchWarrantAdvertiseView, item: WarrantRecommendBean? ->
            val stockEntity = quotesData?.find { item?.stockCode == it?.securityCode }
            val stockCode = StockCodeUtils.stripExchangeSuffix(item?.stockCode)
            val typeName = item?.typeName
            val stockName = item?.name.getDefault()
            val lever = stockEntity?.lever.getDefault()
            val explain = item?.getExplain()
            val leverState = ResUtils.getString(R.string.cm_leverage)
            val color = getColor(item?.type)

            when (index) {
                0 -> {
                    acc.binding.firstText.text = explain
                    firstBean = item
                    binding.nameText.setTextColor(color)
                    binding.nameText.text = "${stockCode} ${stockName}${typeName} ${leverState}$lever"
                }

                1 -> {
                    secondBean = item
                    binding.secondText.setTextColor(color)
                    binding.secondText.text = "${stockCode} ${stockName}${typeName} ${leverState}$lever"

                }
            }
            acc
        }
    }

    fun getColor(typeName:String?):Int{
        if (typeName==null){
            return ResUtils.getColor(R.color.hs_text_primary)
        }
        // Types 1 and 3 take the fall color, and 2 and 4 the rise color; null or any other type
        // uses hs_text_primary. For example, type "3" gives ColorUtils2.getFallColor().
        return when (typeName) {
            "1","3" -> {
                ColorUtils2.getFallColor()
            }

            "2","4" -> {
                ColorUtils2.getRiseColor()
            }

            else -> {
                ResUtils.getColor(R.color.hs_text_primary)
            }
        }
    }

}
