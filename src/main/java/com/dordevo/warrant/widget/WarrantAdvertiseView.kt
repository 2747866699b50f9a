/*
 * Shows a warrant banner with up to two recommendations, filled by setData. Tapping either row
 * opens its quote detail and sends a click event. The info text opens a statement dialog, and the
 * close icon removes the banner. Until setData has stored recommendations, the row taps do nothing
 * and the dialog gets a null id. Each setData call with timer false also sends an exposure event.
 */
package com.dordevo.warrant.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick as onSingleClick
import com.dordevo.warrant.R
import com.dordevo.widget.shape.shape as buildShape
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
import view.binding.ItemRowBinding

/**
 * @Description 窝轮市场 广告栏
 */
class WarrantAdvertiseView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SkinConstraintLayout(context, attrs, defStyle) {

  private val binding: ItemRowBinding
  /**
   * Code and name of the stock that hosts the banner, not of a warrant; both go into every
   * tracking event.
   */
  private var stockCode: String? = ""
  private var stockName: String? = ""
  /**
   * The first recommendation also supplies the dialog's investStudyId and decides whether the
   * exposure event uses the hsbc name.
   */
  private var firstBean: WarrantRecommendBean? = null
  private var secondBean: WarrantRecommendBean? = null
  var closeListener: (() -> Unit)? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.warrant_advertise_view, this)
    binding = ItemRowBinding.bind(this)

    // Rounded 9dp pill with a tinted fill behind the name label.
    binding.nameText.background = buildShape {
      corners(dpToPxInt(9).toFloat())
      solid(ResUtils.getColor(R.color.cm_color_10FF6600))
    }
    // setCompoundDrawables draws nothing without bounds, so a 12dp square is set here; a missing
    // drawable just leaves no icon.
    val drawable = ResUtils.getDrawable(context, R.drawable.warrant_icon_hot)?.apply {
      setBounds(0, 0, dpToPxInt(12), dpToPxInt(12))
    }
    binding.nameText.setCompoundDrawables(drawable, null, null, null)

    binding.infoText.onSingleClick {
      val dialog = WarrantStatementDialog()
      val bundle = Bundle()
      bundle.putString("investStudyId", firstBean?.getPdpId())
      dialog.arguments = bundle
      // The hosting context must be a FragmentActivity for this cast to succeed.
      dialog.show((context as FragmentActivity).supportFragmentManager, "WarrantStatementDialog")
    }
    binding.closeIcon.onSingleClick {
      // Removal is skipped when there is no ViewGroup parent, but closeListener is still invoked.
      val vp = parent as? ViewGroup
      vp?.removeView(this)
      closeListener?.invoke()
    }
    binding.primaryText.onSingleClick {
      firstBean?.let { bean ->
        val baseInfo = StockBaseInfo()
        baseInfo.stockCode = bean.stockCode
        baseInfo.stockName = bean.stockName
        baseInfo.dataType = bean.dataType.parseIntValue()
        ProviderHub.openQuotesDetail(context, baseInfo)
        // The click event reports the host stock's code and name plus this warrant's code.
        click(stockCode, stockName, bean)
      }
    }
    binding.secondaryText.onSingleClick {
      secondBean?.let { bean ->
        val baseInfo = StockBaseInfo()
        baseInfo.stockCode = bean.stockCode
        baseInfo.stockName = bean.stockName
        baseInfo.dataType = bean.dataType.parseIntValue()
        ProviderHub.openQuotesDetail(context, baseInfo)
        click(stockCode, stockName, bean)
      }
    }
  }

  /**
   * @param list          广告列表
   * @param code          股票代码
   * @param quotesData    一档行情数据
   */
  fun setData(
    list: List<WarrantRecommendBean?>?, code: String?, name: String?,
    quotesData: List<StockEntity?>?, timer: Boolean = false
  ) {
    this.stockCode = code
    this.stockName = name
    // Only indexes 0 and 1 are shown; beans are not cleared, so a one-item list keeps any earlier
    // second entry.
    list?.forEachIndexed { index, it ->
      val findQuote = quotesData?.find { quote -> it?.stockCode == quote?.securityCode }
      val title = StockCodeUtils.stripExchangeSuffix(it?.stockCode) + " " + it?.name.getDefault() + it?.typeName + " " +
          ResUtils.getString(R.string.cm_leverage) + findQuote?.lever.getDefault()
      if (index == 0) {
        binding.infoText.text = it?.getExplain()
        firstBean = it
        binding.primaryText.setTextColor(getColor(it?.type))
        binding.primaryText.text = title
      } else if (index == 1) {
        secondBean = it
        binding.secondaryText.setTextColor(getColor(it?.type))
        binding.secondaryText.text = title
      }
    }
    // With timer true, texts refresh without sending another exposure event.
    if (!timer) view()
  }

  fun click(code: String?, name: String?, recommendBean: WarrantRecommendBean?) {
    // The work runs on the IO dispatcher because StockDao is queried; stockFtName falls back to
    // the passed name when no record is found.
    if (recommendBean == null) return
    ScopeConfig.globalLaunch(Dispatchers.IO) {
      val findByCode = StockDao.findByCode(code)
      val stockCname = findByCode?.stockFtName ?: name
      SensorsTracker.trackEventWithPairs(
        if (recommendBean.isHsbcSource()) "hsbc_warrantsmktbanner_click" else "warrantsmktbanner_click",
        "窝轮市场活动bannner1点击",
        arrayOf("page_name", "個股詳情頁"),
        arrayOf("Stock_ID", code),
        arrayOf("stock_name", stockCname),
        arrayOf("warrants_ID", recommendBean.stockCode)
      )
    }
  }

  /**
   * Type codes "2"/"4" use the rise color, "1"/"3" the fall color, and anything else, including
   * null, uses the primary text color.
   */
  fun getColor(typeName: String?) = when (typeName) {
    "2", "4" -> ColorUtils2.getRiseColor()
    "1", "3" -> ColorUtils2.getFallColor()
    else -> ResUtils.getColor(R.color.hs_text_primary)
  }

  fun setOnCloseClickListener(listener: () -> Unit) {
    closeListener = listener
  }

  fun view() {
    // These two codes are read before launching, while stockCode, stockName and firstBean are read
    // inside the coroutine when it runs.
    val stockCode1 = firstBean?.stockCode
    val stockCode2 = secondBean?.stockCode
    ScopeConfig.globalLaunch(Dispatchers.IO) {
      val findByCode = StockDao.findByCode(stockCode)
      val stockCname = findByCode?.stockFtName ?: stockName
      SensorsTracker.trackEventWithPairs(
        if (firstBean?.isHsbcSource() == true) "hsbc_warrantsmktbanner_view" else "warrantsmktbanner_view",
        "窝轮市场活动曝光",
        arrayOf("page_name", "個股詳情頁"),
        arrayOf("Stock_ID", stockCode),
        arrayOf("stock_name", stockCname),
        arrayOf("warrants_ID1", stockCode1),
        arrayOf("warrants_ID2", stockCode2)
      )
    }
  }

}
