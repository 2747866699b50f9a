/*
 * Renders one ARK share card. parseArgs takes the ArkShareBean, and onCreateView inflates the card
 * hidden. onViewCreated then fills it with a title chosen by the bean's position, the current
 * date, a QR header and the saved image file, and only then shows it. getScreenShot and
 * getContentView both hand the same card view to the share template for capture.
 */
package com.dordevo.ark.share

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dordevo.ark.R
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.dordevo.share_business.template.one.IShareTemplateOnePage
import com.draledor.base.view.IView
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import app.binding9.ShareCardBinding
import base.presenter.Presenter
import java.io.File

class ArkSharePageFragment : LazyFragment<Presenter<IView>>(), IShareTemplateOnePage{
    private var shareBean: ArkShareBean? = null
    private var binding: ShareCardBinding ? = null
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing entry leaves shareBean null, and then bindContent only makes the card visible.
        shareBean = args.getSerializable("ARK_SHARE_BEAN") as ArkShareBean?
        return super.parseArgs(context, args)
    }

    override fun getScreenShot(): Bitmap {
       // Relies on onCreateView having set binding; before that, a null view is passed to the
       // bitmap helper.
       return ShareBitmapUtils.getBitmapFromView(binding?.cardView)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.qt_ark_share_page, container, false)
        val hqShareCardBinding = ShareCardBinding.bind(view)
            // The card stays hidden until bindContent has filled it.
            hqShareCardBinding.root.setVisible(false)
            binding = hqShareCardBinding
        return view
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            bindContent(it)
        }
    }

    private fun bindContent(binding: ShareCardBinding) {
        binding.root.setVisible(true)
        //处理剩余的数数据
        shareBean?. let { shareBean ->
            val selectDays = shareBean.selectDays?.toInt() ?: 1
            val timeDay = resources.getQuantityString(R.plurals.days2, selectDays, selectDays)
            var hotTitle : String? = null
            // A null or empty type falls back to the label ARK in the title.
            val typeStr = if (TextUtils.isEmpty(shareBean.type)) "ARK" else shareBean.type
            // Position comes from ArkShareFragment.getFragmentArgs. 0 gives the stock heat-map
            // title with type and days, 1 gives the industry heat-map title with days only, and
            // anything else gives a list title that also uses listType.
            when(shareBean.position){
                0-> hotTitle = String.format(ResourceUtils.getString(R.string.qt_ark_share_stock_hot_map), typeStr, timeDay)
                1-> hotTitle = String.format(ResourceUtils.getString(R.string.qt_ark_share_industry_hot_map), timeDay)
                else -> hotTitle = String.format(ResourceUtils.getString(R.string.qt_ark_share_list1), typeStr, timeDay, shareBean.listType)
            }

            binding.headView.setData(ShareQRCodeHelper.createQRCodeData("COMMON"))
            binding.tvTitle.text = hotTitle
            binding.tvTime.text = ResourceUtils.getFormattedString(
                R.string.qt_updated_time,
                DateUtil2.formatNow("yyyy/MM/dd")
            )
            binding.llContent.setPadding(dpToPxInt(12),dpToPxInt(12),dpToPxInt(12),dpToPxInt(12))
            ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_START
                ImageLoaderHolder.getLoader().loadFile(this, File(shareBean.fileName ?: "" ))
                adjustViewBounds = true
                // Inserted before the last existing child, so whatever the layout holds at the end
                // of llContent stays below the image.
                binding.llContent.addView(this,binding.llContent.childCount-1)
            }
        }
    }

    override fun getContentView(): View? {
        return binding?.cardView
    }
}
