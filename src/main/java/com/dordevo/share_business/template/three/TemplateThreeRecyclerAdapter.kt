/*
 * Binds each SharePageData to a list row. It sets the title and picks the light or night icon from
 * the current theme. It then styles the row as checked or unchecked. Only item.isCheck decides the
 * highlight, so moving it means changing that flag on the items and refreshing the adapter.
 */
package com.dordevo.share_business.template.three

import android.graphics.Color
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.share_business.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.weibo.bean.SharePageData
import app.quotes.ThemeMode

/**
 *Description ：分享-模板三,栏目adapter
 */
class TemplateThreeRecyclerAdapter(
    @LayoutRes layoutRes: Int,
    pageTitles: List<SharePageData>
) : BaseQuickAdapter<SharePageData, BaseViewHolder>(layoutRes, pageTitles) {
    override fun convert(helper: BaseViewHolder, item: SharePageData) {
        val mLayout = helper.getView<ConstraintLayout>(R.id.cl_share_item)
        val mImage = helper.getView<ImageView>(R.id.iv_share_icon)
        val mTitle = helper.getView<TextView>(R.id.tv_share_title)
        mTitle.text = item.title
        // The theme is read on every bind, so rows bound after a theme switch show the matching
        // icon.
        if (!ThemeMode.isDarkTheme()) {
            mImage.setImageResource(item.iconResLight)
        } else {
            mImage.setImageResource(item.iconResNight)
        }
        // Both branches set the background, text colour, typeface and selected state. A recycled
        // row that was checked is therefore fully reset when it is bound to an unchecked item.
        if (item.isCheck) {
            mLayout.setBackgroundResource(R.drawable.share_bg_temp_three_check)
            mTitle.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            mTitle.typeface = Typeface.DEFAULT_BOLD
            mImage.isSelected = true
        } else {
            //去掉背景色
            mLayout.setBackgroundColor(Color.TRANSPARENT)
            mTitle.setTextColor(ResourceUtils.getColor(R.color.hs_text_left))
            mTitle.typeface = Typeface.DEFAULT
            mImage.isSelected = false
        }
    }


}
