/*
 * Binds each EntranceBean to a grid cell by loading its icon and setting its name as the title.
 */
package com.hs.wealth.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.wealth.R
import com.dordevo.bean.EntranceBean
import com.draledor.controls.image.ImageLoaderHolder

class FundMarketGridAdapter : BaseQuickAdapter<EntranceBean, BaseViewHolder>(R.layout.wealth_item_wealth_manage_gird) {

    override fun convert(helper: BaseViewHolder, item: EntranceBean) {
        val placeHolder = R.drawable.icon_placeholder
        val iconView = helper.getView<ImageView>(R.id.iv_icon)
        // TextUtils.isEmpty treats both null and "" as empty, and either one skips the loader. The
        // else branch sets the placeholder directly, so a reused cell never keeps the previous
        // item's icon.
        if (!TextUtils.isEmpty(item.icon)) {
            ImageLoaderHolder.getLoader().loadImage(
                iconView,
                item.icon,
                placeHolder,
                placeHolder,
                true
            )
        } else {
            iconView.setImageResource(placeHolder)
        }
        helper.setText(R.id.tv_title, item.name)
    }
}
