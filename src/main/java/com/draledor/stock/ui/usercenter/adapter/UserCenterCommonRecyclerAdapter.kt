/*
 * Binds each BondFeatureBean into a grid cell containing a name, an icon, a counter and a badge
 * view. The name gets a top margin that depends on the language. The icon falls back to a
 * theme-aware default. Items with the codes IPO, SECURITIES or COUPONS get their code written as a
 * tag on the counter or badge view.
 */
package com.draledor.stock.ui.usercenter.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.lib.basekit.utils.DimenUtils
import com.dordevo.me.R
import com.draledor.common.tools.LanguageUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.usercenter.BondFeatureBean
import theme.ThemeManager

class UserCenterCommonRecyclerAdapter :
    BaseQuickAdapter<BondFeatureBean, BaseViewHolder>(R.layout.me_item_common_recycler_view) {
    override fun convert(helper: BaseViewHolder, item: BondFeatureBean) {
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
        val tvCount = helper.getView<TextView>(R.id.tv_count)
        val viewBadge = helper.getView<View>(R.id.view_badge)

        tvName.text = item.name
        (tvName.layoutParams as ViewGroup.MarginLayoutParams).apply {
            if (LanguageUtils.isEnglishSelected()){
                topMargin = DimenUtils.dpToPx(6)
            }else {
                topMargin = DimenUtils.dpToPx(8)
            }
        }
        // iconRes serves as both the placeholder and the error image for the icon URL.
        ImageLoaderHolder.getLoader()
            .loadImage(ivIcon, item.icon, iconRes, iconRes, true)
        // The tag is only set for matching codes and is never cleared here.
        if (TextUtils.equals(item.code, "IPO")) {
            tvCount.tag = "IPO"
        }

        if (TextUtils.equals(item.code, "SECURITIES")) {
            viewBadge.tag = "SECURITIES"
        }

        if (TextUtils.equals(item.code, "COUPONS")) {
            tvCount.tag = "COUPONS"
        }
    }

    /**
     * The getter is re-evaluated on each access, so the default follows night mode at bind time.
     */
    val iconRes:Int get() {
        return  if (ThemeManager.getInstance().isNightMode()) {
            R.drawable.me_icon_func_default_night
        } else {
            R.drawable.me_icon_func_default
        }
    }
}
