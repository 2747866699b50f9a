/*
 * A skinnable topic chip that switches between an unselected prompt look and a selected look
 * showing the chosen topic name. Tapping the chip asks the TopicListener to pick a topic, and the
 * caller then passes the name to setTopic. Tapping the close icon restores the prompt look through
 * reset and then reports onTopicClosed. needClose decides whether setTopic reveals the close icon.
 */
package com.dordevo.post.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.post.binding.IncludePostTopicBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.post.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import skin.support.widget.SkinCompatFrameLayout

@Instrumented
class TopicView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :SkinCompatFrameLayout(context,attrs,defStyleAttr){

    lateinit var bind: IncludePostTopicBinding
    var topicListener: TopicListener? = null
    var needClose: Boolean = true//如果有传入话题数据，则显示关闭按钮

    init {
        initView()
        bindClickListeners()
    }

    private fun initView() {
        // Inflates with attachToParent true, so the layout root is added as this view's child and
        // bind.root is that child, not this frame.
        bind = IncludePostTopicBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun bindClickListeners() {
        bind.topicClose.setOnClickListener {
            // reset runs before the callback, so the listener already sees the view back in its
            // unselected state.
            reset()
            topicListener?.onTopicClosed()
        }
        bind.root.setOnClickListener {
            topicListener?.onTopicSelected()
        }
    }

    /**
     * Undoes each change setTopic makes, namely background, icon, title visibility, description
     * text, colour, bold and padding, and hides the close icon.
     */
    private fun reset() {
        bind.apply {
            root.setBackgroundResource(R.drawable.bg_post_topic_uncheck)
            topicIcon.setImageResource(R.drawable.icon_post_topic_uncheck)
            topicTitle.visibility = VISIBLE
            topicDesc.text = ResourceUtils.getStringById(R.string.text_choose_topic_desc)
            topicDesc.setTextColor(ResourceUtils.getColor(R.color.hs_text_content))
            topicDesc.paint.isFakeBoldText = false
            topicDesc.setPadding(0, 0, 0, 0)
            topicClose.visibility = View.GONE
        }
    }

    fun setOnClickTopicListener(onClickTopicListener: TopicListener) {
        this.topicListener = onClickTopicListener
    }

    interface TopicListener {
        fun onTopicSelected()
        fun onTopicClosed()
    }

    /**
     * 设置话题
     *
     * @param topic 话题名称，为 null 时不做处理
     */
    fun setTopic(topic: String?) {
        topic?.run {
            bind.apply {
                root.setBackgroundResource(R.drawable.wb_stock_guess_flag_bg)
                topicIcon.setImageResource(R.drawable.icon_post_topic_check)
                topicTitle.visibility = GONE
                topicDesc.text = topic
                topicDesc.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
                topicDesc.paint.isFakeBoldText = true
                // Reserves 19dp, converted to pixels, on the right of the description.
                topicDesc.setPadding(0, 0, UiUtil.dipToPxInt(19), 0)
                // When needClose is false the close icon's visibility is left as it was, not
                // forced to GONE.
                if(needClose){
                    topicClose.visibility = View.VISIBLE
                }
            }
        }
    }
}
