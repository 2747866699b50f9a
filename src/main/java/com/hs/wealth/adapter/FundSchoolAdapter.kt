/*
 * Binds FundSubjectBean articles to list rows showing a title, the release date and a cover image
 * loaded through the adapter's own context.
 */
package com.hs.wealth.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.wealth.R
import com.hs.wealth.bean.FundSubjectBean
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ext.setRadiusDp

class FundSchoolAdapter(val context: Context) :
    BaseQuickAdapter<FundSubjectBean, BaseViewHolder>(R.layout.wealth_item_fund_school) {
    override fun convert(helper: BaseViewHolder, item: FundSubjectBean) {
        helper.setText(R.id.tv_title, item.title)
        // The tv_content view shows releasedDate rather than any body text.
        helper.setText(R.id.tv_content, item.releasedDate)
        val ivImag: ImageView = helper.getView(R.id.iv_img)
        // The same placeholder drawable is passed for both image slots of the loader.
        ImageLoaderHolder.getLoader().loadImageWithContext(
            context,
            ivImag,
            item.titleImg,
            R.drawable.ts_live_default_palce_holder,
            R.drawable.ts_live_default_palce_holder
        )
        // The 5 dp corner radius is applied again on every bind, after the load request.
        ivImag.setRadiusDp(5f)
    }

}
