/*
 * Turns a RecyclerView into a list whose rows reveal up to four swipe buttons. Styling comes from
 * XML attributes parsed once in the constructor, while the caller supplies one builder function
 * per slot through the chaining setters. Each time a row view is attached, the listener clears
 * that row's actions and rebuilds them by running the slot functions in primary-to-quaternary
 * order against a builder prefilled from the attributes. Swipe selection, direction and completion
 * go through an ItemSwipeAction to an optional SwipeCallback, with directions mirrored in
 * right-to-left layouts.
 */
package com.dordevo.hs_design_token.widget.swipeactions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.hs_design_token.ext.dpToPxInt
import com.dordevo.hs_design_token.utils.DTFontUtils
import com.dordevo.hs_design_token.utils.DTHelper
import com.dordevo.hs_design_token.utils.isLayoutRTL
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.swipeactions.swipe.qmui.QMUIRVItemSwipeAction
import com.dordevo.hs_design_token.widget.swipeactions.swipe.qmui.QMUISwipeAction
import com.dordevo.hs_design_token.widget.swipeactions.swipe.qmui.QMUISwipeViewHolder

class DTSwipeActions : RecyclerView, DTMarker {

    /**
     * Optional; without it swipes still work, direction 1 is used and no selection or swipe is
     * reported.
     */
    private var swipeCallback: SwipeCallback? = null
    /**
     * Each slot function gets a prefilled builder and the row's adapter position and returns
     * whether that row shows the action. Functions are read only when a row is attached, so
     * setting one does not change rows already on screen.
     */
    private var primaryActionFunc: ((SwipeAction.ActionBuilder, Int) -> Boolean)? = null
    private var secondaryActionFunc: ((SwipeAction.ActionBuilder, Int) -> Boolean)? = null
    private var tertiaryActionFunc: ((SwipeAction.ActionBuilder, Int) -> Boolean)? = null
    private var quaternaryActionFunc: ((SwipeAction.ActionBuilder, Int) -> Boolean)? = null

    private val attrs: SwipeActionAttrs

    /**
     * Kept in a field so the same instance can be removed and re-added when the view is attached
     * again.
     */
    private val childAttachListener: RecyclerView.OnChildAttachStateChangeListener

    fun setSwipeCallback(callback: SwipeCallback?) {
        swipeCallback = callback
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        // Parsed before the swipe helper and the listener are created, since both read these
        // attributes.
        this.attrs = SwipeActionHelper().parseAttrs(context, attrs)

        // The swipeDelete attribute becomes the helper's swipeDeleteWhenOnlyOneAction flag.
        ItemSwipeAction(this.attrs.swipeDelete, object : QMUIRVItemSwipeAction.Callback() {
            override fun onActionSelected(
                swipeAction: QMUIRVItemSwipeAction, selected: RecyclerView.ViewHolder?, action: QMUISwipeAction?
            ) {
                // A disabled action swallows the selection, so neither the base handling nor the
                // SwipeCallback runs; a null action goes on to both.
                if (action != null && action.isDisabled()) {
                    // do nothing
                } else {
                    super.onActionSelected(swipeAction, selected, action)
                    // The safe casts pass null if the helper or action is not one of this
                    // package's subclasses.
                    swipeCallback?.onActionSelected(
                        swipeAction as? ItemSwipeAction, selected, action as? SwipeAction
                    )
                }
            }

            // Without a callback, or when it returns null, direction 1 is used. In right-to-left
            // layouts 1 and 2 are swapped, so a caller answering 1 gets 2; any other value is
            // returned unchanged.
            override fun getSwipeDirection(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // 1 = left, 2 = right
                val direction = swipeCallback?.getSwipeDirection(recyclerView, viewHolder)
                    ?: 1

                val layoutRTL = this@DTSwipeActions.isLayoutRTL
                if (layoutRTL && direction == 1) {
                    return 2
                }

                if (layoutRTL && direction == 2) {
                    return 1
                }

                return direction
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                super.onSwiped(viewHolder, direction)
                swipeCallback?.onSwiped(viewHolder, direction)
            }
        }).attachToRecyclerView(this@DTSwipeActions)

        childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Only rows whose holder is a QMUISwipeViewHolder get actions; other rows are left
                // alone.
                val holder = this@DTSwipeActions.findContainingViewHolder(view)
                (holder as? QMUISwipeViewHolder)?.let { holder ->
                    holder.clearSwipeActions()
                    // Actions are rebuilt on every attach because holders are recycled between
                    // positions; this position can be RecyclerView.NO_POSITION while adapter
                    // updates are pending.
                    val position = holder.adapterPosition

                    // Slots are added in fixed order, so a row showing only the secondary and
                    // quaternary slots gets them as its first and second actions.
                    primaryActionFunc?.let {
                        val action = createSwipeAction(
                            this@DTSwipeActions.attrs.primaryBackground,
                            this@DTSwipeActions.attrs.primaryBackgroundDisable,
                            position,
                            primaryActionFunc
                        )
                        action?.let {
                            holder.addSwipeAction(it)
                        }
                    }

                    secondaryActionFunc?.let {
                        val action = createSwipeAction(
                            this@DTSwipeActions.attrs.secondaryBackground,
                            this@DTSwipeActions.attrs.secondaryBackgroundDisable,
                            position,
                            secondaryActionFunc
                        )
                        action?.let {
                            holder.addSwipeAction(it)
                        }
                    }

                    tertiaryActionFunc?.let {
                        val action = createSwipeAction(
                            this@DTSwipeActions.attrs.tertiaryBackground,
                            this@DTSwipeActions.attrs.tertiaryBackgroundDisable,
                            position,
                            tertiaryActionFunc
                        )
                        action?.let {
                            holder.addSwipeAction(it)
                        }
                    }

                    quaternaryActionFunc?.let {
                        val action = createSwipeAction(
                            this@DTSwipeActions.attrs.quaternaryBackground,
                            this@DTSwipeActions.attrs.quaternaryBackgroundDisable,
                            position,
                            quaternaryActionFunc
                        )
                        action?.let {
                            holder.addSwipeAction(it)
                        }
                    }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        }
        addOnChildAttachStateChangeListener(childAttachListener)
    }

    /**
     * Returns null when no function is set or when the function returns false for this position;
     * otherwise the function may override any prefilled value before build.
     */
    private fun createSwipeAction(
        backgroundColor: Int,
        disableBackgroundColor: Int,
        position: Int,
        alterFunc: ((SwipeAction.ActionBuilder, Int) -> Boolean)?
    ): SwipeAction? {
        if (alterFunc == null) {
            return null
        }

        return SwipeAction.ActionBuilder().apply {
            orientation(2)

            // typography is "family:weight:size"
            val labelTypographyAttrs =
                attrs.typography.split(":").takeIf { it.size > 2 }
            // With fewer than three parts, text size and typeface keep the builder's defaults, and
            // parts after the third are ignored. For "a:b:14" the size is 14 dp in pixels with a
            // minimum text size of 11 dp, and the typeface is looked up from "a" and "b". A
            // non-numeric size part makes toInt throw.
            labelTypographyAttrs?.let {
                textSize(DTHelper.dp2px(context, it[2].toInt()))
                minTextSize(11.dpToPxInt(context))

                typeface(
                    DTFontUtils.getTypeface(
                        context,
                        it[0],
                        it[1],
                    )
                )
            }

            backgroundColor(backgroundColor)
            disableBackgroundColor(disableBackgroundColor)
            // The List type gives shape 0; any other type gives shape 1.
            shape(if (attrs.type == SwipeType.List) 0 else 1)
            swipeDirectionMinSize(attrs.actionMinWidth)
            swipeDirectionMaxSize(attrs.actionMaxWidth)

            // A missing padding attribute means 0.
            paddingStartEnd(attrs.paddingHorizontal ?: 0)

            textColor(attrs.textColor)
        }.takeIf { alterFunc(it, position) }?.build()
    }

    // The listener cleared at detach is added again when the list comes back, for example on a
    // tab or page switch. Removing it first keeps the one added in the constructor from doubling.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeOnChildAttachStateChangeListener(childAttachListener)
        addOnChildAttachStateChangeListener(childAttachListener)
    }

    /**
     * Removes every child attach listener on this RecyclerView, not only childAttachListener, and
     * onAttachedToWindow restores just that one.
     */
    override fun onDetachedFromWindow() {
        clearOnChildAttachStateChangeListeners()
        super.onDetachedFromWindow()
    }

    /**
     * Only onActionSelected must be implemented; the other two have defaults.
     */
    interface SwipeCallback {
        fun onActionSelected(
            swipeAction: ItemSwipeAction?, selected: RecyclerView.ViewHolder?, action: SwipeAction?
        )

        fun getSwipeDirection(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
        ): Int? {
            return null
        }

        fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // do nothing
        }
    }

    /**
     * Each slot setter returns this so calls can be chained; passing null drops that slot from
     * rows attached afterwards.
     */
    fun primaryAction(
        action: ((SwipeAction.ActionBuilder, Int) -> Boolean)?
    ): DTSwipeActions {
        primaryActionFunc = action
        return this
    }

    fun secondaryAction(
        action: ((SwipeAction.ActionBuilder, Int) -> Boolean)?
    ): DTSwipeActions {
        secondaryActionFunc = action
        return this
    }

    fun tertiaryAction(
        action: ((SwipeAction.ActionBuilder, Int) -> Boolean)?
    ): DTSwipeActions {
        tertiaryActionFunc = action
        return this
    }

    fun quaternaryAction(
        action: ((SwipeAction.ActionBuilder, Int) -> Boolean)?
    ): DTSwipeActions {
        quaternaryActionFunc = action
        return this
    }

}
