/*
 * Fills in the card skeleton with a FeedHeadView on top and a FeedFootView at the bottom, leaving
 * only content creation and content binding to subclasses. setData fans one Status out to the
 * head, the content and the foot in that order, and the adapter owner set here is pushed into both
 * head and foot. Rounded-corner image loading goes through Glide when a Fragment is available and
 * otherwise through the shared image loader with an Activity. Visibility shortcuts delegate to the
 * part views.
 */
package com.dordevo.feed.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.feed.IFeedFootView
import com.dordevo.feed.IFeedHeadView
import com.dordevo.feed.base.IDataProvider
import com.dordevo.image.transform.RoundedCornersTransformation
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ext.setVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.util.Objects

@Instrumented
abstract class CommonFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseFeedView(context, attrs, defStyleAttr),
    IFeedHeadView,
    IFeedFootView {
    /** 头部view */
    lateinit var headView: FeedHeadView

    /** 内容view */
    lateinit var contentView: View

    /** 脚部view */
    lateinit var footView: FeedFootView

    /** 动态的两种入口 **/
    private var feedDetails = false


    /**
     * The setter forwards the owner to headView and footView, which already exist because the base
     * constructor created them. Until this is set, the foot view's own owner stays null.
     */
    var adapterOwner: IBaseFeedAdapterOwner? = null
        set(owner) {
            field = owner
            headView.adapterOwner = owner
            footView.adapterOwner = owner
        }

    /**
     * Storing the created foot in footView lets later binding and visibility calls reach the same
     * instance that the base constructor added.
     */
    override fun createFootView(): View { // 脚部view
        footView = FeedFootView(context)
        return footView as FeedFootView
    }

    override fun createHeadView(): View { // 头部view
        headView = FeedHeadView(context)
        return headView as FeedHeadView
    }

    fun createLayoutParams(left: Int, top: Int, right: Int, bottom: Int): LinearLayout.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(left, top, right, bottom)
        return layoutParams
    }


    /**
     * Returns null for a null group. Otherwise it inflates resId using this group only for layout
     * parameters, without attaching the result, so the caller still has to add it.
     */
    protected fun ViewGroup?.inflate(@LayoutRes resId: Int): View? {
        return if (this == null) {
            null
        } else {
            val inflater = LayoutInflater.from(this.context)
            if (!Objects.nonNull(inflater)) inflater.inflate(
                resId,
                this,
                false
            ) else XMLParseInstrumentation.inflate(inflater, resId, this, false)
        }
    }

    fun isFeedDetails(): Boolean {
        return feedDetails
    }

    fun setFeedDetails(feedDetails: Boolean) {
        this.feedDetails = feedDetails
    }

    /**
     * Stores the flag exactly as setFeedDetails does; the no-argument isFeedDetails reads it back.
     */
    fun isFeedDetails(feedDetails: Boolean) {
        this.feedDetails = feedDetails
    }

    /**
     * 展示圆角
     */
    open fun loadImage(fragment: Fragment?, activity: Activity?, imageView: ImageView, url : String?, placeHoldeImg : Int,
                       cornerDp : Int) {
        // With a fragment, Glide rounds all four corners using cornerDp converted by
        // UiUtil.dipToPxInt. An empty or null url loads the placeholder resource itself; otherwise
        // the url loads with the placeholder shown while loading and on error. The let block
        // always yields the Glide target, so the activity fallback runs only when fragment is
        // null.
        fragment?.let {
            val requestOption = RoundedCornersTransformation(context, UiUtil.dipToPxInt(cornerDp).toFloat())
            requestOption.setRoundedCorners(true, true, true, true)
            if (TextUtils.isEmpty(url)) {
                Glide.with(it).load(placeHoldeImg).apply(RequestOptions.bitmapTransform(requestOption)).into(imageView)
            } else {
                Glide.with(it).load(url).apply(RequestOptions.bitmapTransform(requestOption)).placeholder(placeHoldeImg).error(placeHoldeImg)
                    .into(imageView)
            }
        }?: loadImage(activity, imageView, url, placeHoldeImg, cornerDp)
    }

    open fun loadImage(activity: Activity?, snapshot: ImageView?, url : String?, placeholder : Int,
                       cornerDp : Int) {
        // Passes the placeholder as both the placeholder and the error image, sets all four corner
        // flags to true, and converts the radius the same way as the Glide path.
        ImageLoaderHolder.getLoader().loadSelectedCornersRoundedWithRadius(activity, snapshot, url, placeholder, placeholder, true, true, true, true,
            UiUtil.dipToPxInt(cornerDp))
    }

    fun setFollowBtnVis(isVis: Boolean) {
        headView.setFollowBtnVis(isVis)
    }

    abstract fun setContentData(status: Status, position: Int, dataProvider: IDataProvider)

    /**
     * Binds the head first, then the subclass content, then the foot, all with the same status,
     * position and provider.
     */
    override fun setData(status: Status, position: Int, dataProvider: IDataProvider) {
        setHeadData(status, position, dataProvider)
        setContentData(status, position, dataProvider)
        setFootData(status, position, dataProvider)
    }

    override fun setFootData(status: Status, position: Int, dataProvider: IDataProvider) {
        footView.setFootData(status, position, dataProvider)
    }

    override fun setFootViewVisibility(isVis: Boolean) {
        setVisible(footView, isVis)
    }

    override fun setHeadData(status: Status, position: Int, dataProvider: IDataProvider) {
        headView.setHeadData(status, position, dataProvider)
    }

    override fun setHeadViewVisibility(isVis: Boolean) {
        setVisible(headView, isVis)
    }

    /**
     * Switches the foot to topic-only mode: the flag layout is shown while the bottom bar, the
     * comment area and the stock info are hidden.
     */
    fun setTopicVis() {
        footView.setTopicVis(true)
        footView.setBottomBarVis(false)
        footView.setCommentVis(false)
        footView.setStockVis(false)
    }
}
