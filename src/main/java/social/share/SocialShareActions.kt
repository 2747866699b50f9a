/*
 * Declares the social entry points: sharing a topic, a stock, a Weibo video post or a build;
 * opening the social page, with or without a source tag; opening the post editor; and starting a
 * social activity.
 */
package social.share

import android.app.Activity
import android.os.Bundle
import com.dordevo.bean.WeiboBuildBean
import com.draledor.stock.bean.quotation.StockBaseInfo

interface SocialShareActions {

    fun shareToTopic(activity: Activity?, topic: String?, hsiItemBean: String?)

    fun shareStock(activity: Activity?, info: StockBaseInfo?)

    fun openSocialPageFrom(act: Activity?, gioFrom: String?)

    fun openSocialPage(activity: Activity?)

    /**
     * objStr is typed Any?, unlike the String? payloads of the other methods, so implementations
     * must decide how to interpret its runtime type.
     */
    fun openPostEditor(activity: Activity?, objStr: Any?)

    fun shareWeiboPostVideo(
        activity: Activity?,
        weiboPostBeanObjStr: String?,
        videoBeanObjStr: String?
    )

    fun shareWeiboBuild(
        activity: Activity?,
        weiboBuildBean: WeiboBuildBean?,
        missionPointId: String?
    )

    fun shareTopicToAct(act: Activity?, topic: String?)

    fun startSocialActivity(activity: Activity?, bundle: Bundle?, reqCode: Int)
}
