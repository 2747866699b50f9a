/*
 * Shows one banner image at the top of the headlines feed, fetched in bindData and hidden if its
 * id is in the set of closed ids kept in the default PreferenceStore under
 * "headlines_banner_close_id". BannerResultCallback shows or hides the view, records on a
 * FeatureNewsFragment parent whether a banner exists, binds only the first image and reports its
 * exposure. The adapter from initBannerAdapter adds a close action and a click action. Closing
 * hides the view and adds the image id to the stored set, so later fetches keep that banner
 * hidden. Clicking sends tracking events, including a live id read from the redirect JSON.
 */
package com.dordevo.headlines

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.api2.ApiProvider
import app.log.Logger
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.platformcomm.platform.banner.TopBannerAdapter
import com.dordevo.platformcomm.platform.banner.TopBannerFragment
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.CommonBannerBean
import org.json.JSONException
import org.json.JSONObject

class FeatureBannerFragment : TopBannerFragment() {

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        trackExposure(isFirst)
    }

    /**
     * Reports only when the fragment is visible, the call is not a first visibility notification,
     * and the root view is VISIBLE. notifyVisible forwards its isFirst flag, while the result
     * callback passes false so a freshly bound banner is reported at once.
     */
    private fun trackExposure(isFirst: Boolean) {
        if (!isVisible || isFirst) {
            return
        }
        if (view?.visibility != View.VISIBLE) {
            return
        }
        // Picks the first image, or null when there is none; both events are then still sent, with
        // null fields.
        val bannerImage = if (getImages().isNullOrEmpty()) null else getImages()?.get(0)
        HeadlinesTracker.instance.trackNewsBannerExposure(bannerImage?.redirectUrl, bannerImage?.title)
        //埋点
        HeadlinesTracker.instance.trackAppBannerView("APP-资讯-要闻页头部资源位（2022.06版）", 152, bannerImage?.id, bannerImage?.title)
    }

    override fun bindData() {
        // Requests images for 152, the same value later passed to the view and click tracking
        // events; the reply arrives in BannerResultCallback.
        ApiProvider.getHomeApi().fetchBannerImages(152).request(BannerResultCallback())
    }

    inner class BannerResultCallback : ValueObserver<CommonBannerBean>() {
        override fun onResult(data: CommonBannerBean) {
            // Any outcome updates headlinesBannerExist on the parent when it is a
            // FeatureNewsFragment; a detached fragment has no parent to update.
            if (data.images != null && !data.images.isEmpty()) {
                //判断当前的bannerId是否被删除 若被删除则隐藏
                val bannerIdSet = PreferenceStore.getDefault().getStringSet("headlines_banner_close_id")
                // Compares the first image's id, as a string, with the stored closed ids: an image
                // with id 37 stays hidden once "37" has been saved by onClose.
                if (!bannerIdSet.isNullOrEmpty() && bannerIdSet.contains(data.images[0].id.toString())) {
                    view?.visibility = View.GONE
                    //设置头条列表是否有banner的标志
                    (parentFragment as? FeatureNewsFragment)?.headlinesBannerExist = false
                    return
                }
                view?.visibility = View.VISIBLE
                (parentFragment as? FeatureNewsFragment)?.headlinesBannerExist = true
                // Binds a one-element list, so any further images in the reply are never shown.
                bindBannerView(listOf(data.images.get(0)), "", "80", true)
                trackExposure(false)
            } else {
                view?.visibility = View.GONE
                (parentFragment as? FeatureNewsFragment)?.headlinesBannerExist = false
            }
        }

        override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
            // A failed fetch hides the banner the same way an empty reply does.
            hide()
            (parentFragment as? FeatureNewsFragment)?.headlinesBannerExist = false
        }
    }

    override fun initBannerAdapter(images: List<CommonBannerBean.Image>, fromForGio: String, imageHeightDp: String, needClose: Boolean): TopBannerAdapter {
        // The parent adapter is built with the close button enabled, whatever needClose the caller
        // passes.
        val adapter = super.initBannerAdapter(images, fromForGio, imageHeightDp, true)
        adapter.setCloseClickListener(object : TopBannerAdapter.CloseClickListener {
            override fun onClose(image: CommonBannerBean.Image?) {
                // The view is hidden even when the image or its id is missing; in that case
                // nothing is stored, so the banner can return on the next fetch.
                view?.visibility = View.GONE

                val bannerId: String? = image?.id?.toString()
                if (bannerId.isNullOrEmpty()) {
                    return
                }
                // With no stored set, a new one-element set is written; otherwise the id is added
                // to the returned set and the set is written back. Adding an id that is already
                // saved leaves the set unchanged.
                val originSet = PreferenceStore.getDefault().getStringSet("headlines_banner_close_id")
                if (originSet.isNullOrEmpty()) {
                    PreferenceStore.getDefault().putStringSet2("headlines_banner_close_id", setOf(image!!.id.toString()))
                } else {
                    originSet.add(image!!.id.toString())
                    PreferenceStore.getDefault().putStringSet2("headlines_banner_close_id", originSet)
                }
            }
        })

        adapter.setExtendsClickListener(object : TopBannerAdapter.ExtendsClickListener {
            override fun onExtendsClick(image: CommonBannerBean.Image?) {
                HeadlinesTracker.instance.trackAppBannerClick("APP-资讯-要闻页头部资源位（2022.06版）", 152, image?.id, image?.title)
                val liveId = parseLiveId(image)
                if (liveId.isNotEmpty()) {
                    HeadlinesTracker.instance.trackLiveBannerClick(liveId)
                }
            }
        })
        return adapter
    }

    /**
     * Reads the "liveId" field from the image's redirectValue parsed as JSON. It returns an empty
     * string when the image is null, when the JSON is invalid (logged at debug level) or when the
     * field is absent, since optString defaults to "".
     */
    private fun parseLiveId(bean : CommonBannerBean.Image?): String {
        if (bean == null) {
            return ""
        }
        try {
            val jsonObject = JSONObject(bean.redirectValue)
            return jsonObject.optString("liveId")
        } catch (e: JSONException) {
            Logger.debug("ccm", e.message)
        }
        return ""
    }

    override fun initView(view: View) {
        super.initView(view)
        // Sets 10 dp top and bottom margins on the pager; the cast requires the pager's parent to
        // be a FrameLayout.
        viewpager.let {
            val lp = viewpager.layoutParams as FrameLayout.LayoutParams
            lp.setMargins(0, UiUtil.dipToPxInt(10), 0, UiUtil.dipToPxInt(10))
            it.layoutParams = lp
        }
    }

    companion object {
    }
}
