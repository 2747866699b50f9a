/*
 * Shows a followed-topic card in the focus feed: a title with a leading icon, read and discussion
 * counts, a tip line that may hold an inline follow link, and a vertical banner of short topic
 * posts. Feed pause, resume and scroll callbacks start and stop the banner loop. Each bind records
 * boundTopic before loading banner data on the IO dispatcher. The result is applied on the main
 * thread only if the view still shows that topic. A successful follow sets topic.care and rebuilds
 * the tip line.
 */
package com.draledor.stock.weibo.widget.focus

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dordevo.community.R
import com.dordevo.feed.base.FeedLifecycleListener
import com.dordevo.feed.base.IDataProvider
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.Topic
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.trade.condorder.createcond.utils.HsImageSpan
import com.dordevo.router.provider.ITopicProvider
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.config.AppSession
import com.draledor.stock.coroutine.Coroutine
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.loadImage
import com.draledor.stock.ui.widget.banner.BannerViewHolder
import com.draledor.stock.ui.widget.banner.BaseBannerAdapter
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.api.bean.TopicSimpleBean
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForTopic
import app.binding5.DiscussBannerBinding
import api.ApiServices
import callback.BaseBeanObserver
import router.ProviderHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//我关注的话题item
class FocusFeedTopicView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : FocusFeedBaseView<FocusStatusForTopic>(context, attributeSet, defStyle), FeedLifecycleListener {
    /**
     * Latest topic passed to setSimpleData. It is compared by identity on the main thread, so a
     * response that comes back after the view was rebound to another topic is dropped.
     */
    private var boundTopic: Topic? = null

    override fun createContentView(parent: ViewGroup): View? {
        return inflate(parent, R.layout.layout_focus_feed_topic)
    }

    override fun onPause() {
        // The binding is rebuilt from contentView on each callback. If no content view exists yet,
        // the call returns without touching the banner.
        val binding = DiscussBannerBinding.bind(contentView ?: return)
        binding.discussView.stopLoop()
    }

    override fun onResume() {
        val binding = DiscussBannerBinding.bind(contentView ?: return)
        binding.discussView.startLoop()
    }

    override fun onDestroy() {
    }

    override fun setContentData(
        focusStatus: FocusStatusForTopic, position: Int, dataProvider: IDataProvider
    ) {
        val binding = DiscussBannerBinding.bind(contentView ?: return)
        val topic = focusStatus.focusData ?: return
        // The span on range 0 to 2 covers the backslash and asterisk, so an icon is drawn before
        // the title in place of those two characters.
        val spannableString = SpannableString("\\* ${topic.title}")
        spannableString.setSpan(
            HsImageSpan(
                context, resId = R.drawable.tp_icon_focus_topic_title
            ), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvTitle.text = spannableString
        // Both counts go through NumberFormatter.formatOrDefault with "--" as the fallback text
        // before they fill the string resource.
        binding.tvSubTitle.text = ResUtils.getFormattedString(
            R.string.cm_focus_feed_interested_topic_read_talk,
            NumberFormatter.formatOrDefault(topic.browsesCount.toString(), 2, "--"),
            NumberFormatter.formatOrDefault(topic.activeCount.toString(), 2, "--"),
        )
        setSimpleData(binding, topic)
        // The click listener is replaced on every bind, so a recycled card opens the topic it
        // currently shows.
        binding.root.onMultiClick {
            jumpToTopicContent(topic)
        }
        setTips(focusStatus.user, topic)
    }

    //跳转到话题详情
    private fun jumpToTopicContent(topic: Topic) {
        // Only the title is copied into the TopicBean, so the detail page is identified by title
        // alone. The tag string marks this feed as the source.
        ProviderHub.getTopicProvider().openTopicWithParams(context, ITopicProvider.TopicParamsBean()
            .also { params ->
                params.data = TopicBean().apply {
                    title = topic.title
                }
                params.tag = "关注流"
            })
    }

    override fun onScrollStateChange(state: Int) {
        val binding = DiscussBannerBinding.bind(contentView ?: return)
        // State 0 resumes the loop and state 1 stops it. Any other value, such as 2, leaves the
        // loop as it is.
        if (state == 0) {
            binding.discussView.startLoop()
        } else if (1 == state) {
            binding.discussView.stopLoop()
        }
    }

    /**
     * Nothing changes when the user, the topic or tipsView is null.
     */
    private fun setTips(user: ForumUser?, topic: Topic?) {
        user ?: return
        topic ?: return
        (tipsView ?: return)
            .also { tipsView ->
                if (user.id == AppSession.forumUser?.id) {
                    tipsView.text = ResUtils.getString(R.string.cm_focus_feed_topic_tips_me)
                } else {
                    val tips = ResUtils.getString(R.string.cm_focus_feed_topic_tips)
                    val other = ResUtils.getString(R.string.cm_focus_feed_i_also_follow)
                    // Only an explicit false adds the follow link. With care null or true,
                    // tipsString ends in a bare trailing space and gets no clickable span.
                    val operation = if (topic.care == false) other else ""
                    val tipsString = "$tips $operation"
                    val spannableString = SpannableString(tipsString)
                    if (tipsString.contains(other)) {
                        // The span range is found by text search. For example, if tips has length
                        // 5, other starts at index 6, after the space.
                        val startIndex = tipsString.indexOf(other)
                        val endIndex = startIndex + other.length
                        spannableString.setSpan(object : FocusClickableSpan(colorId = R.color.accent) {
                            override fun onClick(widget: View) {
                                followTopic(user, topic)
                            }
                        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    tipsView.text = spannableString
                }
            }
    }

    //关注话题
    private fun followTopic(user: ForumUser, topic: Topic) {
        // The topic title alone identifies the topic to follow. Local state changes only in
        // onResult.
        ApiServices.getSocialApi().addTopicAttention(topic.title).subscribeOnMainThread(object : BaseBeanObserver<BaseBean>() {
            override fun onResult(data: BaseBean) {
                // Setting care to true before calling setTips makes the rebuilt tip line leave out
                // the follow link.
                topic.care = true
                ToastUtil.showShortText(ResUtils.getString(R.string.wb_dialog_attention_success))
                CommunitySensorManager.communityTopicsFollow("关注流")
                setTips(user, topic)
            }
        })
    }

    //查询话题简单数据
    private fun setSimpleData(binding: DiscussBannerBinding, topic: Topic) {
        boundTopic = topic
        // INVISIBLE keeps the banner's layout space while data loads. If convertOf yields null,
        // the banner stays hidden.
        binding.discussView.visibility = View.INVISIBLE
        Coroutine.scope(Dispatchers.IO) {
            val result = convertOf(
                ApiServices.getSocialApi().queryTopicSimple(topic.title, 20)
            ) ?: return@scope
            withContext(Dispatchers.Main) {
                // Stale results are dropped here when the card has been rebound to a different
                // Topic instance during the request.
                if (boundTopic !== topic) return@withContext
                dealDiscussView(binding, result)
            }
        }
    }

    private fun dealDiscussView(binding: DiscussBannerBinding, result: List<TopicSimpleBean>) {
        binding.discussView.visibility = View.VISIBLE
        binding.discussView.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.discussView.interval = 2000
        binding.discussView.scrollDuration = 1500
        // The adapter is created only once per view. Later binds reuse it and pass their new list
        // through create.
        if (binding.discussView.getAdapter() == null) {
            binding.discussView.setAdapter(object : BaseBannerAdapter<TopicSimpleBean>() {
                override fun getLayoutId(viewType: Int): Int {
                    return R.layout.layout_focus_feed_topic_simple_item
                }

                override fun bindData(
                    holder: BannerViewHolder<TopicSimpleBean?>?,
                    data: TopicSimpleBean?,
                    position: Int,
                    pageSize: Int
                ) {
                    // A page with no data or no holder is left unbound.
                    data ?: return
                    holder ?: return
                    holder.findViewById<TextView>(R.id.tv)?.text = data.text
                    holder.findViewById<ImageView>(R.id.ivIcon)?.loadImage(
                        img = data.user?.avatarLarge, placeHolderImgRes = R.drawable.icon_load_error_user
                    )
                }
            })
        }
        // The list from the latest accepted response replaces what the banner shows.
        binding.discussView.create(result)
    }
}
