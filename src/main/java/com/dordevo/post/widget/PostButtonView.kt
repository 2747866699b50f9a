/*
 * A skinnable button made of an image and a red dot badge, configured from XML attributes. The
 * constructor reads the attributes, inflates the layout, wires the click handler and then syncs
 * the dot, in that order because inflating needs the attribute values and the sync needs the
 * inflated dot view. When viewTag is set, a click stores true under that tag in the
 * "ACP_UserTrack" preference store, so the dot stays hidden whenever the view is created again.
 */
package com.dordevo.post.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import app.post.binding.IncludePostTopicBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.post.R
import skin.support.widget.SkinCompatRelativeLayout

@Instrumented
class PostButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    SkinCompatRelativeLayout(context, attrs) {
    lateinit var ivButton: ImageView
    lateinit var ivRedPoint: ImageView
    var listener: ButtonClickListener? = null
    lateinit var bind: IncludePostTopicBinding
    var imageSrc: Int = -1
    var pointSrc: Int = -1
    var viewTag: String? = null

    init {
        initAttributes(context, attrs)
        inflateLayout()
        bindClickListener()
        syncRedPointVisibility()
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PostButtonView)
        // -1 is what comes back when the attribute is absent; inflateLayout treats it as "keep the
        // layout's own image".
        imageSrc = ta.getResourceId(R.styleable.PostButtonView_imageSrc, -1)
        pointSrc = ta.getResourceId(R.styleable.PostButtonView_pointSrc, -1)
        viewTag = ta.getString(R.styleable.PostButtonView_viewTag)
        // Recycling hands the TypedArray back for reuse, so it must not be read after this line.
        ta.recycle()
    }

    private fun bindClickListener() {
        // On click the clicked flag for the tag is persisted first, then the dot is hidden, then
        // the listener is notified; without a viewTag nothing is stored and the dot shows again on
        // the next creation.
        setOnClickListener {
            viewTag?.let { tag ->
                    PreferenceStore.getByName("ACP_UserTrack")
                        .putBoolean2(tag, true)
            }
            setRedPointVisibility(false)
            listener?.onButtonClick()
        }
    }

    private fun syncRedPointVisibility() {
        // With no viewTag the dot keeps whatever visibility the layout gives it.
        viewTag?.let { tag ->
            val isHasClicked = PreferenceStore.getByName("ACP_UserTrack").getBoolean(tag, false)
            setRedPointVisibility(!isHasClicked)
        }
    }

    private fun inflateLayout() {
        val view = inflate(context, R.layout.sc_psot_button_layout, this)
        ivButton = view.findViewById(R.id.iv_button)
        ivRedPoint = view.findViewById(R.id.iv_red_point)
        imageSrc.let {
            if (it != -1) {
                ivButton.setImageResource(it)
            }
        }
        pointSrc.let {
            if (it != -1) {
                ivRedPoint.setImageResource(it)
            }
        }
    }

    fun setImageRes(res: Int) {
        ivButton.setImageResource(res)
    }

    fun setOnButtonClickListener(listener: ButtonClickListener) {
        this.listener = listener
    }

    fun setRedPointRes(res: Int) {
        ivRedPoint.setImageResource(res)
    }

    fun setRedPointVisibility(isVisibility: Boolean) {
        if (isVisibility) {
            ivRedPoint.visibility = VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden dot takes no layout space.
            ivRedPoint.visibility = GONE
        }
    }

    interface ButtonClickListener {
        fun onButtonClick()
    }

}
