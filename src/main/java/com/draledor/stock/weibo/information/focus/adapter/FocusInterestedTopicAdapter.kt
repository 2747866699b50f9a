/*
 * Builds the pages of a suggested-topic list for FocusVPBaseAdapter, four topics per page. Each
 * row shows an icon-prefixed title, formatted read and talk counts and a check box, and each page
 * ends with a fast-focus button. Selection is kept per page in selectedByPage and rebuilt every
 * time addChildView builds that page, while uncheckedTopics remembers unchecks across rebuilds.
 * The button hands the page's selected list to the callback.
 */
package com.draledor.stock.weibo.information.focus.adapter

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.util.SparseArray
import android.widget.LinearLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.community.R
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.platformcomm.platform.bean.Topic
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.trade.condorder.createcond.utils.HsImageSpan
import com.dordevo.router.provider.ITopicProvider
import com.draledor.common.tools.NumberFormatter
import com.draledor.stock.tool.LoginStateUtil
import app.binding5.TitleSubtitleItemBinding
import router.ProviderHub

/**
 * classes: 关注页 --> 您可能想关注的话题
 */
@Instrumented
@SuppressLint("InflateParams")
class FocusInterestedTopicAdapter(
        dataList: MutableList<Topic>,
        private val fastAttentionCallback: FocusVPBaseAdapter.OnFastAttentionCallBack<Topic>?
) : FocusVPBaseAdapter<Topic>(dataList) {

    override fun getPageSize(): Int = 4

    /**
     * Maps a page index to the topics checked on that page. The list for a page is created lazily
     * and replaced each time the page is rebuilt.
     */
    private val selectedByPage = SparseArray<MutableList<Topic>>()

    /**
     * Topics the user unchecked. They stay unchecked when their page is built again.
     */
    private val uncheckedTopics = mutableSetOf<Topic>()

    /**
     * The topic is added only once, so repeated taps cannot duplicate an entry. Membership relies
     * on Topic equality.
     */
    private fun selectTopic(page: Int, bean: Topic) {
        val list = getSelectedTopics(page)
        if (!list.contains(bean)) {
            list.add(bean)
        }
    }

    private fun addTopicItem(container: LinearLayout, page: Int, bean: Topic) {
        // The row is inflated without a parent, so it gets no layout params from the container
        // before addView.
        val view = XMLParseInstrumentation.inflate(container.context, R.layout.layout_focus_interested_topic_item, null)
        TitleSubtitleItemBinding.bind(view).apply {
            // Opening a topic passes only its title, wrapped in a new TopicBean.
            root.onMultiClick {
                ProviderHub.getTopicProvider().openTopicWithParams(container.context, ITopicProvider.TopicParamsBean().apply {
                    data = TopicBean().apply {
                        title = bean.title
                    }
                })
            }
            // The two characters before the space only hold the place of the icon span. For the
            // title "Gold", the text is backslash, asterisk, space, Gold, and positions 0 to 2
            // become the icon while the space stays before the title.
            val str = "\\* " + bean.title
            val span = SpannableString(str)
            //将开头的符号替换为图标
            val imageSpan = HsImageSpan(container.context, R.drawable.tp_icon_focus_topic_title)
            //图标覆盖开头的两个字符
            span.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvTitle.text = span
            // Both counts are turned into strings and formatted by NumberFormatter, with "--"
            // given as the default value.
            tvSubTitle.text = ResUtils.getFormattedString(R.string.cm_focus_feed_interested_topic_read_talk,
                    NumberFormatter.formatOrDefault(bean.browsesCount.toString(), 2, "--"),
                    NumberFormatter.formatOrDefault(bean.activeCount.toString(), 2, "--"))
            // The check state starts from the page's selection. Each tap updates both the
            // selection and uncheckedTopics, so a topic is never in both at once.
            ivSelected.isSelected = getSelectedTopics(page).contains(bean)
            ivSelected.onMultiClick {
                if (it.isSelected) {
                    removeSelectedTopic(page, bean)
                    uncheckedTopics.add(bean)
                    it.isSelected = false
                } else {
                    selectTopic(page, bean)
                    uncheckedTopics.remove(bean)
                    it.isSelected = true
                }
            }
            container.addView(root)
        }
    }

    /**
     * Stores an empty list for a page that has none, so callers always change the stored list
     * rather than a throwaway.
     */
    private fun getSelectedTopics(page: Int): MutableList<Topic> =
            selectedByPage.get(page) ?: mutableListOf<Topic>().also { selectedByPage.put(page, it) }

    /**
     * Removes the first matching entry, if there is one.
     */
    private fun removeSelectedTopic(page: Int, bean: Topic) {
        val list = getSelectedTopics(page)
        if (list.contains(bean)) {
            list.remove(bean)
        }
    }

    override fun addChildView(llContainer: LinearLayout, page: Int, rowList: MutableList<Topic>) {
        // The page's selection is rebuilt from its current rows, since removing a page shifts the
        // later ones: every topic the user has not unchecked starts checked.
        selectedByPage.put(page, rowList.filterNot { uncheckedTopics.contains(it) }.toMutableList())
        // Rows are added after the selection is rebuilt, because each row reads its check state
        // from it. For example, topics A, B, C, D with C unchecked earlier leave A, B, D selected,
        // and C is drawn unchecked.
        rowList.forEach {
            addTopicItem(llContainer, page, it)
        }
        llContainer.addView(getFastFocusButton(llContainer.context)
                .apply {
                    onMultiClick {
                        // Taps while login is needed do nothing here. Otherwise the callback gets
                        // the page index and the stored selection list itself, not a copy, so
                        // later taps on that page change what it holds.
                        if (LoginStateUtil.needLogin()) {
                            return@onMultiClick
                        }
                        fastAttentionCallback?.onFastAttentionClick(page, getSelectedTopics(page))
                    }
                })
    }

}
