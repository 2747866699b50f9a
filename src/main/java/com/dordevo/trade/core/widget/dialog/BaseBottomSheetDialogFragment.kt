/*
 * A bottom-anchored dialog base class: subclasses supply a title and a content view, and the base
 * class supplies the title bar, close button, divider and drag-to-dismiss behaviour. onCreateView
 * inflates a shared layout into binding. onViewCreated then fills the title bar, adds the subclass
 * content to contentContainer and attaches the drag handler to the header. onStart restyles the
 * window each time the dialog starts. The drag handler keeps its state in three fields, which it
 * resets on every down event.
 */
package com.dordevo.trade.core.widget.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import trade.databinding.TradeDialogBottomSheetBinding

abstract class BaseBottomSheetDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateView, so any member that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: TradeDialogBottomSheetBinding
    /**
     * The raw finger Y and the sheet translation recorded at ACTION_DOWN, so each move is measured
     * from the point where the gesture began.
     */
    private var startRawY = 0f
    private var startTranslationY = 0f
    private var dragging = false

    abstract val title: String

    /**
     * A drawable resource id; null hides the accessory icon and leaves it without a click
     * listener.
     */
    open val titleAccessoryIconRes: Int? = null

    abstract fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View

    open fun onContentViewCreated(contentView: View) = Unit

    open fun onTitleAccessoryClicked() = Unit

    /**
     * Runs from the close button; the drag-to-dismiss path calls dismissAllowingStateLoss directly
     * instead of this method.
     */
    open fun closeSheet() {
        dismiss()
    }

    open fun showDivider(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = TradeDialogBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The attributes are assigned back so the window applies the changed params. The dim
            // flag is OR'ed in so existing flags are kept.
            attributes = attributes?.also {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.gravity = Gravity.BOTTOM
                it.flags = it.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
            setWindowAnimations(com.dordevo.common.R.style.ActionSheetDialogAnimation)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitleBar(view)
        // This runs after setupTitleBar and before setupDragListener, and it relies on binding
        // having been set in onCreateView.
        inflateContent()
        setupDragListener()
    }

    private fun setupTitleBar(view: View) {
        binding.titleText.text = title
        val accessoryIconRes = titleAccessoryIconRes
        binding.titleAccessoryIcon.isVisible = accessoryIconRes != null
        if (accessoryIconRes != null) {
            binding.titleAccessoryIcon.setImageResource(accessoryIconRes)
            binding.titleAccessoryIcon.setOnClickListener {
                onTitleAccessoryClicked()
            }
        }
        binding.closeButton.setOnClickListener {
            closeSheet()
        }
        binding.divider.isVisible = showDivider()
    }

    private fun inflateContent() {
        // The container is passed only for layout params, because addView below attaches the view,
        // so the subclass must return a view that has no parent yet.
        val contentView = onCreateContentView(layoutInflater, binding.contentContainer)
        binding.contentContainer.addView(contentView)
        onContentViewCreated(contentView)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupDragListener() {
        // 允许下拉关闭，但只针对 headerContainer。
        val touchSlop = ViewConfiguration.get(requireContext()).scaledTouchSlop
        binding.headerContainer.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startRawY = event.rawY
                    startTranslationY = binding.root.translationY
                    dragging = false
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    // Upward motion is clamped to zero, so the sheet never rises above its start.
                    // For example, if the finger starts at 500 and moves to 480, the delta is 0;
                    // at 540 it is 40, which starts dragging when it exceeds the touch slop.
                    val deltaY = (event.rawY - startRawY).coerceAtLeast(0f)
                    if (!dragging && deltaY > touchSlop) {
                        dragging = true
                    }
                    if (!dragging) return@setOnTouchListener true
                    binding.root.translationY = startTranslationY + deltaY
                    true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // A tap that never passed the slop returns false and leaves the sheet where it
                    // is.
                    if (!dragging) return@setOnTouchListener false
                    // For example, with a height of 800 the threshold is 200: a translation of 250
                    // slides the sheet to 800 and then dismisses it, while 150 animates it back to
                    // 0.
                    val threshold = binding.root.height * 0.25f
                    if (binding.root.translationY >= threshold) {
                        // 下拉超过阈值则关闭，否则弹回。
                        binding.root.animate()
                            .translationY(binding.root.height.toFloat())
                            .setDuration(180)
                            .withEndAction { dismissAllowingStateLoss() }
                            .start()
                    } else {
                        binding.root.animate()
                            .translationY(0f)
                            .setDuration(180)
                            .start()
                    }
                    // Cleared so that a later gesture starts out not dragging.
                    dragging = false
                    true
                }

                else -> false
            }
        }
    }
}
