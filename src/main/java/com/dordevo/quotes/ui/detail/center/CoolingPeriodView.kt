/*
 * Shows a cooling-period notice with a price range and opens an ad link when tapped. The ad data
 * arrives asynchronously from a tip query started in init, so taps before it arrives do nothing;
 * setData alone decides visibility from the bean's flag.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dordevo.common.utils.onMultiClick
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.center.bean.CoolingPeriodBean
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.setVisible
import app.invest.InvestTipProvider
import router.ProviderHub

class CoolingPeriodView(
    context: Context, attributeSet: AttributeSet? = null, defaultStyle: Int = 0,
) : ConstraintLayout(context, attributeSet, defaultStyle) {
    private var adBean: ADImgesBean.DataBean? = null
    private var coolingPeriodText:TextView? = null
    private var priceRangeText:TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.qt_item_detail_center_cooling_period, this)
        coolingPeriodText = findViewById(R.id.tv_cooling_period)
        priceRangeText = findViewById(R.id.tv_price_range)
        this.onMultiClick { onAdClick(context, it) }
        getInvestStudy()
    }

    private  fun onAdClick(context: Context,it:View){
        adBean?.run {
            ProviderHub.openLiveUrl(context,redirectUrl)
        }
    }

    private  fun onAdReceived(bean:ADImgesBean.DataBean?){
        // A null result returns early and keeps any bean already stored.
        adBean = bean ?: return
    }

    private  fun getInvestStudy(){
        InvestTipProvider.getInstance().queryTip(159){
            onAdReceived(it)
        }
    }
    fun setData(bean: CoolingPeriodBean){
        // Only the exact flag "Y" shows the view; a null or any other flag hides it. The end time
        // fills the first string, and the lower then upper VCM prices fill the second.
        if(TextUtils.equals(bean.calmPeriodFlag,"Y")){
            setVisible(true)
             coolingPeriodText?.let {
                 it.text = String.format(ResourceUtils.getStringById(R.string.qt_cooling_period),bean.coolingOffEndTime)
             }
            priceRangeText?.let {
                it.text =String.format(ResourceUtils.getStringById(R.string.qt_price_range),bean.vcmLowerPrice,bean.vcmUpperPrice)
            }
        }else{
            setVisible(false)
        }
    }
}
