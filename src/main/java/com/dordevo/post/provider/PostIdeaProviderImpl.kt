/*
 * Routes share and post requests either to the idea editor screen, PostIdeaFragment, or to the
 * picture and video upload services. Each public entry first returns when the activity or
 * PostProvider.checkForumPostEnabled() is null. It then builds a Bundle, or an Intent carrying
 * one, of keyed extras and passes a lambda to withAgreementGate. CommunityAgreementGateHelper
 * decides whether that lambda runs. Inside the lambda, a private opener passes the bundle through
 * markAgreementVerified and starts the screen. The two service paths start their Intent as built.
 */
package com.dordevo.post.provider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dordevo.bean.StockGuessArticle
import com.dordevo.bean.WeiboBuildBean
import com.dordevo.platformcomm.platform.bean.SocialCircle
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.dordevo.platformcomm.platform.bean.WeiboPostBean
import com.dordevo.post.R
import com.dordevo.post.post.PostIdeaFragment
import com.dordevo.post.post.service.PostIdeaServiceWithPic
import com.dordevo.post.post.service.PostIdeaServiceWithVideo
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.weibo.bean.ShareHstInfo
import common.json.JsonParser
import social.share.SocialShareActions

/**
 * Every public entry returns without action when the activity or PostProvider.checkForumPostEnabled() is
 * null. It opens a screen or service only inside the agreement gate, after the bundle has passed
 * through markAgreementVerified.
 */
object PostIdeaProviderImpl : SocialShareActions {

    /**
     * A null activity returns before the helper is reached, so the block never runs; otherwise the
     * helper receives the non-null activity and controls whether and when the block runs.
     */
    private fun withAgreementGate(activity: Activity?, block: () -> Unit) {
        val safeActivity = activity ?: return
        CommunityAgreementGateHelper.withAgreementGate(safeActivity, block)
    }

    /**
     * Accepts a null bundle but always returns a non-null Bundle, so the openers can hand the
     * result straight to PostIdeaFragment.start.
     */
    private fun markAgreementVerified(bundle: Bundle?): Bundle {
        return CommunityAgreementGateHelper.markAgreementVerified(bundle)
    }

    /**
     * Forwards the caller's request code unchanged; only startSocialActivity uses this path.
     */
    private fun openIdeaForResult(activity: Activity, bundle: Bundle?, requestCode: Int) {
        PostIdeaFragment.start(activity, markAgreementVerified(bundle), requestCode)
    }

    /**
     * Passes -1 as the request code; used by the ShareHstInfo branch of openPostEditor.
     */
    private fun openIdeaFromShare(activity: Activity, bundle: Bundle) {
        PostIdeaFragment.start(activity, markAgreementVerified(bundle), -1)
    }

    /**
     * Builds the common idea bundle for openPostEditor. Topic and gioFrom default to empty strings
     * and are always written, while a null attention becomes false. The stock, circle and guess
     * extras are written only when non-null, so the editor sees those keys absent rather than
     * null. Example: openPostEditor with a StockBaseInfo gives ideaType 0, post_topic "",
     * stock_base_info, post_attention false and selected_post_gio_from "".
     */
    private fun startIdeaPost(act: Activity?, stockBaseInfo: StockBaseInfo? = null, topic: String? = "", attention: Boolean? = false, postCircle: SocialCircle? = null, stockGuessArticle: StockGuessArticle? = null, gioFrom: String? = "") {
        if (act == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }
        val bundle = Bundle()
        bundle.putInt("ideaType", 0)
        bundle.putString("post_topic", topic)
        if (stockBaseInfo != null) bundle.putParcelable("stock_base_info", stockBaseInfo)
        bundle.putBoolean("post_attention", attention ?: false)
        if (postCircle != null) bundle.putSerializable("post_circle", postCircle)
        if (stockGuessArticle != null) bundle.putSerializable("post_stock_guess", stockGuessArticle)
        bundle.putString("selected_post_gio_from", gioFrom)
        // The bundle is complete before the gate, so the lambda captures the finished extras.
        withAgreementGate(act) {
            openIdeaRequest(act, bundle)
        }
    }

    /**
     * Uses the fixed request code 10004, the same code used by openIdeaPopup and the retweet
     * openers.
     */
    private fun openIdeaRequest(activity: Activity, bundle: Bundle) {
        PostIdeaFragment.start(activity, markAgreementVerified(bundle), 10004)
    }

    /**
     * The HSI guess arrives as a raw string and is stored unparsed under SELECTED_HSI_GUESS. The
     * opener uses the start overload that takes no request code.
     */
    override fun shareToTopic(activity: Activity?, topic: String?, hsiItemBean: String?) {
        if (activity == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString("post_topic", topic)
        bundle.putString("SELECTED_HSI_GUESS",hsiItemBean)
        withAgreementGate(activity) {
            openIdeaWithHsiGuess(activity, bundle)
        }
    }

    private fun openIdeaWithHsiGuess(activity: Activity, bundle: Bundle) {
        PostIdeaFragment.start(activity, markAgreementVerified(bundle))
    }

    /**
     * This is the only entry here that opens the popup form of the editor: it writes
     * selected_idea_popup_type true and goes through startPopup. post_attention is always false,
     * and the source label is a fixed literal.
     */
    override fun shareStock(activity: Activity?, info: StockBaseInfo?) {
        if (activity == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }
        val bundle = Bundle()
        bundle.putInt("ideaType", 0)
        if (info != null) bundle.putParcelable("stock_base_info", info)
        bundle.putBoolean("post_attention", false)
        bundle.putBoolean("selected_idea_popup_type", true)
        bundle.putString("selected_post_gio_from", "\u4e2a\u80a1\u8be6\u60c5\u9875")
        withAgreementGate(activity) {
            openIdeaPopup(activity, bundle)
        }
    }

    private fun openIdeaPopup(activity: Activity, bundle: Bundle) {
        PostIdeaFragment.startPopup(activity, markAgreementVerified(bundle), 10004)
    }

    /**
     * Writes no ideaType or topic, only the return-focus flag and the caller's source label.
     */
    override fun openSocialPageFrom(act: Activity?, gioFrom: String?) {
        if (act == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }
        val bundle = Bundle()
        bundle.putBoolean("selected_post_success_return_focus", true)
        bundle.putString("selected_post_gio_from", gioFrom)
        withAgreementGate(act) {
            openIdeaAfterRelease(act, bundle)
        }
    }

    private fun openIdeaAfterRelease(activity: Activity, bundle: Bundle) {
        PostIdeaFragment.start(activity, markAgreementVerified(bundle))
    }

    /**
     * The topic and prefilled text are resolved from string resources when this method is called,
     * before the gate. The editor also receives selected_first_post true.
     */
    override fun openSocialPage(act: Activity?) {
        if (act == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString("post_topic", ResourceUtils.getStringById(R.string.sc_first_post_topic))
        bundle.putString("selected_idea_text", ResourceUtils.getStringById(R.string.sc_first_post_text))
        bundle.putBoolean("selected_first_post", true)
        withAgreementGate(act) {
            openFirstPostIdea(act, bundle)
        }
    }

    private fun openFirstPostIdea(activity: Activity, bundle: Bundle) {
        PostIdeaFragment.start(activity, markAgreementVerified(bundle))
    }

    /**
     * Marks the bundle with selected_idea_from_boasting_wall and carries only the topic besides
     * that flag.
     */
    override fun shareTopicToAct(act: Activity?, topic: String?) {
        if (act == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString("post_topic", topic)
        bundle.putBoolean("selected_idea_from_boasting_wall", true)
        withAgreementGate(act) {
            openIdeaFromBoastingWall(act, bundle)
        }
    }

    private fun openIdeaFromBoastingWall(activity: Activity, bundle: Bundle) {
        PostIdeaFragment.start(activity, markAgreementVerified(bundle))
    }

    /**
     * Dispatches on the exact runtime class, so a subclass of any listed type matches no branch,
     * and any other type returns without effect. The first two branches go through startIdeaPost,
     * which repeats the null checks.
     */
    override fun openPostEditor(activity: Activity?, objStr: Any?) {
        if (activity == null || PostProvider.checkForumPostEnabled() == null || objStr == null) {
            return
        }
        if (objStr::class == StockBaseInfo::class) {
            startIdeaPost(act = activity, stockBaseInfo = objStr as StockBaseInfo)
        } else if (objStr::class == StockGuessArticle::class) {
            startIdeaPost(act = activity, stockGuessArticle = objStr as StockGuessArticle)
        } else if (objStr::class == ShareHstInfo::class) {
            val info = objStr as ShareHstInfo

            val bundle = Bundle()
            // ideaType 5: the idea editor opens as a retweet of the shared item.
            bundle.putInt("ideaType", 5)
            bundle.putSerializable("post_share_dordevo", info)
            withAgreementGate(activity) {
                openIdeaFromShare(activity, bundle)
            }
        }
    }

    /**
     * A null weiboBuildBean is still put as a null parcelable, and its topic falls back to "". The
     * extras are copied into the Intent by putExtras before the gate runs.
     */
    override fun shareWeiboBuild(activity: Activity?, weiboBuildBean: WeiboBuildBean?, missionPointId: String?) {
        if (activity == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }
        val intent = Intent(activity, PostIdeaServiceWithPic::class.java)
        val bundle = Bundle()
        bundle.putParcelable("post_in_service", weiboBuildBean)
        val topic = weiboBuildBean?.topic ?: ""
        bundle.putString("selected_idea_post__service_topic", topic)
        bundle.putString("selected_mission_point_id", missionPointId)
        intent.putExtras(bundle)
        withAgreementGate(activity) {
            startIdeaPicService(activity, intent)
        }
    }

    private fun startIdeaPicService(activity: Activity, intent: Intent) {
        activity.startService(intent)
    }

    /**
     * Both JSON strings are parsed before the gate, and the parsed beans are put into the Intent
     * unchanged for PostIdeaServiceWithVideo.
     */
    override fun shareWeiboPostVideo(activity: Activity?, weiboPostBeanObjStr: String?, videoBeanObjStr: String?) {
        if (activity == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }
        val intent = Intent(activity, PostIdeaServiceWithVideo::class.java)
        val bundle = Bundle()

        val weiboBuildBean = JsonParser.parseObjectWithDefaults(weiboPostBeanObjStr, WeiboPostBean::class.java)
        val videoBean = JsonParser.parseObjectWithDefaults(videoBeanObjStr, VideoOriginBean::class.java)
        bundle.putParcelable("post_in_service", weiboBuildBean)
        bundle.putParcelable("post_in_service_video", videoBean)
        intent.putExtras(bundle)
        withAgreementGate(activity) {
            startIdeaVideoService(activity, intent)
        }
    }

    private fun startIdeaVideoService(activity: Activity, intent: Intent) {
        activity.startService(intent)
    }

    /**
     * Passes the caller's bundle, which may be null, and reqCode straight through to
     * openIdeaForResult.
     */
    override fun startSocialActivity(activity: Activity?, bundle: Bundle?, reqCode: Int) {
        if (activity == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }
        withAgreementGate(activity) {
            openIdeaForResult(activity, bundle, reqCode)
        }
    }

}
