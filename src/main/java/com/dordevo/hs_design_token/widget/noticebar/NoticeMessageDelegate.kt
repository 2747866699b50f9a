/*
 * Renders a message-style notice inside the DTNoticeBar card and passes taps to the bar's message
 * and button listeners. showMessage binds the message and then starts the base class's full
 * animation with the configured auto-dismiss seconds. Binding reapplies the shared style and
 * clones the content layout into one ConstraintSet. One of three layout variants (tag, button or
 * plain) edits that set, and it is applied once at the end. Each variant sets its own content
 * padding and hides the parts that belong to the other variants, so rebinding with a different
 * message type resets their visibility.
 */
package com.dordevo.hs_design_token.widget.noticebar

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.toVisibility
import com.dordevo.hs_design_token.utils.setTypography
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import designstyle.setSVGDrawableOnView
import viewbinding.NoticeMessageViewBinding

/**
 * Holds the inflated message view, while container and attrs are handed to AnimNoticeBarDelegate
 * and read back from it.
 */
@Instrumented
internal class NoticeMessageDelegate(
    layoutInflater: LayoutInflater,
    container: DTNoticeBar,
    attrs: NoticeBarAttrs
) : AnimNoticeBarDelegate<NoticeMessageViewBinding>(
    container, attrs
) {
    /**
     * Inflated with attachToParent false, so the view is not added to the container here.
     */
    override val viewBinding: NoticeMessageViewBinding =
        NoticeMessageViewBinding.inflate(layoutInflater, container, false)

    /**
     * The content is bound before the animation starts, so the bar animates in with the new
     * message already in place.
     */
    fun showMessage(message: INoticeMessage) {
        bindMessage(message)
        playFullAnim(attrs.autoDismissSecond)
    }

    /**
     * Order matters: the style comes first, then the texts, then one ConstraintSet built from the
     * current layout. The type-specific binder edits that set before it is applied once. The click
     * listener is replaced on every call, so it always reports the latest message.
     */
    private fun bindMessage(message: INoticeMessage) {
        applyStyle(attrs)
        viewBinding.messageTitle.text = message.title
        viewBinding.messageContent.text = message.content

        // Cloning starts the edits from the layout as it is now, including constraints left by an
        // earlier bind.
        val constraintSet = ConstraintSet()
        constraintSet.clone(viewBinding.contentLayout)
        // The gap between title and content comes from messageMarginTop for every message type.
        constraintSet.setMargin(
            R.id.tvMessageContent,
            ConstraintSet.TOP,
            attrs.messageMarginTop
        )

        // Tag and BUTTON get their own layouts, and any other type falls back to the plain layout.
        when (message.type) {
            MessageType.Tag -> bindTagMessage(viewBinding, attrs, message, constraintSet)
            MessageType.BUTTON -> bindButtonMessage(viewBinding, attrs, message, constraintSet)
            else -> bindPlainMessage(viewBinding, attrs, constraintSet)
        }
        // None of the constraint edits above reach the views until this call.
        constraintSet.applyTo(viewBinding.contentLayout)
        // The listener captures this bind's message, and each bind replaces it.
        viewBinding.root.setOnClickListener { view ->
            handleMessageClick(this, message, view)
        }
    }

    /**
     * Applies the default style once the base setup has run, so the bar is styled before any
     * message is bound.
     */
    override fun setup() {
        super.setup()
        applyStyle(attrs)
    }

    //region styles
    private fun applyStyle(attr: NoticeBarAttrs) {
        // Background color and corner radius are set on the container card itself, not on the
        // inflated view.
        container.setCardBackgroundColor(attr.background)
        container.radius = attr.radius.toFloat()
        viewBinding.contentLayout.apply {
            setPaddingRelative(
                attr.paddingStart,
                attrs.paddingTop,
                attr.paddingEnd,
                attr.paddingBottom
            )
        }
        // Title and content colors and typography come straight from attrs, and the tag chip text
        // reuses titleColor later.
        viewBinding.messageTitle.setTextColor(attr.titleColor)
        viewBinding.messageTitle.setTypography(attr.titleTypography ?: "")
        viewBinding.messageContent.setTextColor(attr.messageColor)
        viewBinding.messageContent.setTypography(attr.messageTypography ?: "")

        val constraintSet = ConstraintSet()
        constraintSet.clone(viewBinding.contentLayout)
        constraintSet.applyTo(viewBinding.contentLayout)
    }

    /**
     * Plain layout: title and content both stretch to the parent end, and the tag layer and button
     * are both hidden.
     */
    private fun bindPlainMessage(
        binding: NoticeMessageViewBinding,
        attr: NoticeBarAttrs,
        constraintSet: ConstraintSet
    ) {
        //setPadding
        binding.contentLayout.apply {
            setPaddingRelative(
                attr.paddingStart,
                attrs.paddingTop,
                attr.paddingEnd,
                attr.paddingBottom
            )
        }
        // Clearing the content's end first also resets any end margin a previous button layout
        // left on it.
        val tvMessageContentId = R.id.tvMessageContent
        constraintSet.clear(
            tvMessageContentId,
            ConstraintSet.END
        )
        constraintSet.setVisibility(R.id.tvMessageBtn, View.GONE)
        constraintSet.setVisibility(R.id.layerTag, View.GONE)
        constraintSet.connect(
            R.id.tvMessageTitle,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
        constraintSet.connect(
            tvMessageContentId,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
    }

    /**
     * Tag layout shows a colored chip (layerTag) after the title, and its colors, text and icon
     * depend on the message's tag kind.
     */
    private fun bindTagMessage(
        binding: NoticeMessageViewBinding,
        attr: NoticeBarAttrs,
        message: INoticeMessage,
        constraintSet: ConstraintSet
    ) {
        //setPadding
        binding.contentLayout.apply {
            setPaddingRelative(
                attr.paddingStart,
                attrs.paddingTop,
                attr.paddingEnd,
                attr.paddingBottom
            )
        }
        // A null tag is treated as NONE, which lays out the same way as a plain message.
        val type: MessageTagType = message.tag ?: MessageTagType.NONE
        val tvMessageContentId = R.id.tvMessageContent
        constraintSet.clear(
            tvMessageContentId,
            ConstraintSet.END
        )
        constraintSet.setVisibility(R.id.tvMessageBtn, View.GONE)
        // With no tag, title and content reach the parent end and the chip stays hidden. The early
        // return skips all chip styling.
        if (type == MessageTagType.NONE) {
            constraintSet.connect(
                tvMessageContentId,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            constraintSet.connect(
                R.id.tvMessageTitle,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            constraintSet.setVisibility(R.id.layerTag, View.GONE)
            return
        }
        // With a tag, only the title stops at the chip's start, separated by titleMarginEnd. The
        // content line still spans to the parent end, under the chip.
        constraintSet.setVisibility(R.id.layerTag, View.VISIBLE)
        constraintSet.connect(
            tvMessageContentId,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
        constraintSet.connect(
            R.id.tvMessageTitle,
            ConstraintSet.END,
            R.id.layerTag,
            ConstraintSet.START,
            attr.titleMarginEnd
        )
        binding.tagText.setTextColor(attr.titleColor)
        binding.tagText.setTypography(attr.tagTypography ?: "")
        // Forces a square icon of tagIconSizing by writing the changed layout params back, which
        // triggers a new layout pass.
        binding.tagIcon.apply {
            val layoutParams = this.layoutParams
            layoutParams.height = attr.tagIconSizing
            layoutParams.width = attr.tagIconSizing
            this.layoutParams = layoutParams
        }
        // A fresh drawable is built on every bind. The eight equal values round all four corners,
        // because each corner takes an x and a y radius.
        val background = GradientDrawable().apply {
            this.shape = GradientDrawable.RECTANGLE
            this.cornerRadii = FloatArray(8) { attr.tagRadius.toFloat() }
        }
        // TIP, SUCCESS and WARNING each pick their own set, and every other non-NONE kind uses the
        // Invalid set. For example, WARNING gives background tagBackgroundWarning and the triple
        // (tagTextWarning, tagIconWarning, tagIconColorWarning).
        val (text, icon, iconColor) = when (type) {
            MessageTagType.TIP -> {
                background.setColor(attr.tagBackgroundTip)
                Triple(attr.tagTextTip, attr.tagIconTip, attr.tagIconColorTip)
            }

            MessageTagType.SUCCESS -> {
                background.setColor(attr.tagBackgroundSuccess)
                Triple(attr.tagTextSuccess, attr.tagIconSuccess, attr.tagIconColorSuccess)
            }

            MessageTagType.WARNING -> {
                background.setColor(attr.tagBackgroundWarning)
                Triple(attr.tagTextWarning, attr.tagIconWarning, attr.tagIconColorWarning)
            }

            else -> {
                background.setColor(attr.tagBackgroundInvalid)
                Triple(attr.tagTextInvalid, attr.tagIconInvalid, attr.tagIconColorInvalid)
            }
        }
        // Horizontal chip padding reuses titleMarginEnd on both sides, while vertical padding
        // keeps the view's current values.
        binding.tagLayer.background = background
        binding.tagLayer.apply {
            setPaddingRelative(
                attr.titleMarginEnd,
                paddingTop,
                attr.titleMarginEnd,
                paddingBottom
            )
        }
        // The chosen icon is drawn with the kind's tint color.
        binding.tagIcon.apply {
            setSVGDrawableOnView(context, this, icon, iconColor)
        }
        binding.tagText.text = text
    }

    /**
     * Button layout: title and content end at the button's start, and the right padding uses
     * messageBtnPaddingEnd instead of paddingEnd.
     */
    private fun bindButtonMessage(
        binding: NoticeMessageViewBinding,
        attr: NoticeBarAttrs,
        message: INoticeMessage,
        constraintSet: ConstraintSet
    ) {
        // The chip is hidden so that a previous tag bind leaves nothing visible.
        constraintSet.setVisibility(R.id.layerTag, View.GONE)
        binding.contentLayout.apply {
            setPaddingRelative(
                attr.paddingStart,
                attrs.paddingTop,
                attr.messageBtnPaddingEnd,
                attr.paddingBottom
            )
        }
        val buttonText = message.buttonText
        binding.messageButton.setText(buttonText)
        val tvMessageTitle = R.id.tvMessageTitle
        // Clearing the title's end drops any titleMarginEnd left by a tag layout before the title
        // is reattached to the button.
        constraintSet.clear(
            tvMessageTitle,
            ConstraintSet.END
        )
        val tvMessageBtnId = R.id.tvMessageBtn
        // The button is visible only when buttonText is non-null and non-empty. For example, null
        // or empty text sets it to GONE, while title and content are still linked to its start.
        constraintSet.setVisibility(tvMessageBtnId, (buttonText.isNullOrEmpty().not()).toVisibility())
        // Re-set on each bind, so the button callback receives the current message.
        binding.messageButton.setOnClickListener { view ->
            handleMessageButtonClick(
                this@NoticeMessageDelegate, message, binding, view
            )
        }
        // Title and content both keep messageBtnMarginStart of space before the button.
        constraintSet.connect(
            tvMessageTitle,
            ConstraintSet.END,
            tvMessageBtnId,
            ConstraintSet.START,
            attrs.messageBtnMarginStart
        )

        constraintSet.connect(
            R.id.tvMessageContent,
            ConstraintSet.END,
            tvMessageBtnId,
            ConstraintSet.START,
            attrs.messageBtnMarginStart
        )

    }
    //endregion

    companion object {
        /**
         * Thin indirection, and the annotated handler below does the work.
         */
        private fun handleMessageButtonClick(
            owner: NoticeMessageDelegate,
            message: INoticeMessage,
            binding: NoticeMessageViewBinding, view: View
        ) {
            onMessageButtonClick(owner, message, binding, view)
        }

        private fun handleMessageClick(
            owner: NoticeMessageDelegate,
            message: INoticeMessage,
            view: View
        ) {
            onMessageClick(owner, message, view)
        }

        @SensorsDataInstrumented
        private fun onMessageClick(
            owner: NoticeMessageDelegate,
            message: INoticeMessage,
            view: View
        ) {
            // Order: begin click tracking, notify the listener, record the click, then end
            // tracking. With a null listener, only the tracking calls run.
            MethodInfo.onClickEventEnter(view, NoticeMessageDelegate::class.java)
            // NoticeType.Message tells the listener which kind of notice was tapped.
            owner.container.messageListener?.onClick(
                NoticeType.Message,
                owner.container,
                message
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        @SensorsDataInstrumented
        private fun onMessageButtonClick(
            owner: NoticeMessageDelegate,
            message: INoticeMessage,
            binding: NoticeMessageViewBinding, view: View
        ) {
            MethodInfo.onClickEventEnter(view, NoticeMessageDelegate::class.java)
            // Passes binding.messageButton. That is the view this listener is attached to, so it
            // matches the view argument.
            owner.container.messageBtnListener?.onClick(
                owner.container,
                message,
                binding.messageButton
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }
}
