/*
 * Builds one banner page per image in the supplied list for a ViewPager. Each page is inflated
 * fresh, its card height is optionally overridden, its image is loaded or set to a default, and
 * its close button and title are shown or hidden. A tap on the image first notifies the registered
 * listener, then routes the image's redirect through ProviderHub, and records a click event only
 * for two fromForGio values. The listeners live in fields that are read at tap time, so listeners
 * set after pages exist still take effect.
 */
package com.dordevo.platformcomm.platform.banner

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter

import com.dordevo.platformcomm.R
import com.dordevo.router.helper.EventHelper
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.CommonBannerBean
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.EventTracker2
import router.ProviderHub
import app.model6.StringEntry

/**
 * 顶部banner的ViewPager适配器
 */
open class TopBannerAdapter(
    private val context: Context,
    private val recommendBanner: List<CommonBannerBean.Image>?,
    private val fromForGio: String = "",
    private val imageHeightDp: String = "",
    private val needClose: Boolean = false
) : PagerAdapter() {

    private var closeClickListener: CloseClickListener? = null
    private var extendsClickListener: ExtendsClickListener? = null
    
    /**
     * Removing the object as a View works because instantiateItem returns the inflated page View
     * itself as the page key.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        // A null image list yields zero pages, so instantiateItem is never asked for a position.
        return recommendBanner?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var data = recommendBanner?.get(position)
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.banner_recommend, container, false)
        val img = view.findViewById<ImageView>(R.id.bannerImg)
        val cardView = view.findViewById<CardView>(R.id.bannerCard)

        val close = view.findViewById<ImageView>(R.id.bannerClose)

        // A non-empty value must parse as a float, and the card's layout params must be
        // RelativeLayout params. For example, "120" becomes 120f, is converted from dp by
        // UiUtil.dipToPxFloat, and is truncated to an Int pixel height.
        if (imageHeightDp.isNotEmpty()) {
            val layoutParam = cardView.layoutParams as RelativeLayout.LayoutParams
            layoutParam.height = UiUtil.dipToPxFloat(imageHeightDp.toFloat()).toInt()
            cardView.layoutParams = layoutParam
        }

        loadImage(img, data?.imageUrl)

        close.setVisible(needClose)
        // The lambda captures this page's data, so the close listener receives the image of the
        // page that was tapped.
        close.setOnClickListener {
            closeClickListener?.onClose(data)
        }

        img.setOnClickListener {
            extendsClickListener?.onExtendsClick(data)
            
            // Redirect type "63" goes through dispatchRedirect with a "from" entry. Every other
            // type goes through handleRedirect with the value wrapped by EventHelper.putEvent, and
            // a null value is passed on as null.
            if (data?.redirectType == "63") {
                ProviderHub.dispatchRedirect(
                    context, data!!.redirectType.toString(), data!!.redirectValue,
                    StringEntry("from", "社区banner")
                )
            }else{
                ProviderHub.handleRedirect(
                    context,
                    data?.redirectType.toString(),
                    data?.redirectValue?.let { EventHelper.putEvent(it, "资源位-社区-banner") }
                )
            }

            // Both accepted sources log the same module label with the image title. Any other
            // fromForGio value records nothing.
            if (TextUtils.equals(fromForGio, "HsCourse") ) {
                trackClassClick("运营banner位",data?.title)
            }else if(TextUtils.equals("realTrade",fromForGio)){
                trackClassClick("运营banner位",data?.title)
            }
        }

        var desc = view.findViewById<TextView>(R.id.bannerDesc)

        //是否展示title
        if (data?.showTitle() == true) {
            desc.text = data.title
            desc.visibility = View.VISIBLE
        } else {
            // The title is shown only when showTitle() returns true, so a null image also hides
            // it.
            desc.visibility = View.GONE
        }
        // The page must be added to the container before it is returned, because the pager matches
        // pages by this same object.
        container.addView(view)
        return view
    }


    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }


    /**
     * A null or blank URL sets the default drawable directly and skips the loader. Otherwise the
     * same default drawable is passed to the loader in both placeholder positions.
     */
    protected fun loadImage(banner_img: ImageView, titleImg: String?) {
        if (StringUtils2.isNonBlank(titleImg)) {
            ImageLoaderHolder.getLoader().loadImage(
                banner_img,
                titleImg,
                false,
                R.drawable.icon_subject_default,
                R.drawable.icon_subject_default
            )
        } else {
            banner_img.setImageResource(R.drawable.icon_subject_default)
        }
    }

    fun setCloseClickListener(closeClickListener: CloseClickListener) {
        this.closeClickListener = closeClickListener
    }

    fun setSpecialClickListener(specialClickListener: SpecialClickListener) {
        //目前不做处理
    }

    fun setExtendsClickListener(extendsClickListener: ExtendsClickListener) {
        this.extendsClickListener = extendsClickListener
    }
    
    interface CloseClickListener {
        fun onClose(image: CommonBannerBean.Image?)
    }

    interface SpecialClickListener

    /**
     * Null module or position names are sent as empty strings.
     */
    fun trackClassClick(module:String?,positionName:String?){
        EventTracker2.logEventArgs(
            "communityClassClick", "社区-课堂页流量位点击",
            arrayOf("module_var", module?: ""),
            arrayOf("positionName_var",positionName?: "")
            )
    }
    
    interface ExtendsClickListener {
        fun onExtendsClick(image: CommonBannerBean.Image?)
    }
}
