/*
 * Shows one holding-record card for a single stock. parseArgs stores an optional image path and
 * the ArkShareModel, and onCreateView binds the layout. onViewCreated fills in the name, code,
 * market icon, update time, price and title, then either the ETF percentage or the share count.
 * getScreenShot and getContentView hand the card to the share template.
 */
package com.dordevo.ark.share

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.ark.R
import com.dordevo.ark.bean.ArkShareModel
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.template.one.IShareTemplateOnePage
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.StockDisplayUtil
import com.draledor.stock.tool.MarketIconMapper
import app.binding9.ShareDetailBinding
import java.io.File

@Instrumented
class ArkShareRecordFragment : LazyFragment<Presenter<IView>>(), IShareTemplateOnePage {

    /**
     * lateinit: onViewCreated reads it, so parseArgs must have set it first, or access throws.
     */
    private lateinit var data: ArkShareModel

    /**
     * When null, no image is loaded into imageView.
     */
    private var filePath: String? = null

    private var binding: ShareDetailBinding? = null

    override fun getContentView(): CardView? {
        return binding?.cardView
    }

    override fun getScreenShot(): Bitmap {
        return ShareBitmapUtils.getBitmapFromView(binding?.cardView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.qt_ark_share_record, container, false)
        binding = ShareDetailBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Before onCreateView has bound the layout, nothing is filled.
        val binding = this.binding ?: return

        filePath?.let {
            ImageLoaderHolder.getLoader().loadFile(binding.imageView, File(it))
        }

        // Element 0 of the pair is shown as the name and element 1 as the code.
        val displayPair = StockDisplayUtil.getDisplayPair(data.stockName, data.stockCode, data.dataType)
        binding.tvName.text = displayPair[0]
        binding.tvCode.text = displayPair[1]
        binding.label.setImageResource(
            MarketIconMapper.getIconByCode(data.stockCode, data.dataType)
        )

        binding.tvTime.text = String.format(ResourceUtils.getStringById(R.string.qt_updated_time), data.updateTime)
        binding.tvPrice.text = data.price
        // TextUtils.isEmpty is true for both null and empty text, so either case puts the literal
        // "ARK" into the title.
        if (TextUtils.isEmpty(data.fund)) {
            binding.tvTitleName.text = String.format(ResourceUtils.getStringById(R.string.qt_ark_hold_record_second), "ARK")
        } else {
            binding.tvTitleName.text = String.format(ResourceUtils.getStringById(R.string.qt_ark_hold_record_second), data.fund)
        }

        // etf层数图与持股详情模式二选一
        if (data.etfChartEnable) {
            binding.layoutEtf.visibility = View.VISIBLE
            binding.layoutHold.visibility = View.GONE
            // tvNumber and tv1 are shared by both modes; only the label and the formatter change.
            // Here "--" is passed as the fallback text.
            binding.tvNumber.text = TextFormatUtils.appendPercentOrFallback(data.etfPercentage, "--")
            binding.tv1.text = ResourceUtils.getStringById(R.string.qt_ark_etf_percent1)
        } else {
            binding.layoutEtf.visibility = View.GONE
            binding.layoutHold.visibility = View.VISIBLE
            binding.tvNumber.text = NumberFormatter.formatAbsolute(data.count, 2)
            binding.tv1.text = ResourceUtils.getStringById(R.string.qt_shareholder_hold_number)
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        filePath = args.getString("FILE_PATH")
        // This is a cast to a non-null type, so a missing "DATA" entry throws here rather than
        // later in onViewCreated.
        data = args.getSerializable("DATA") as ArkShareModel
        return super.parseArgs(context, args)
    }
}
