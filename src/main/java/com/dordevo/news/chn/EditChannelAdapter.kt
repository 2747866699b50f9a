/*
 * Shows the channel editor as one flat RecyclerView list: a label row for the user's channels,
 * their channels, a label row for more channels, then the more channels. In edit mode, tapping one
 * of the user's unlocked channels moves it to the front of the more list. Tapping a more channel
 * appends it to the user's channels. Both moves update the two lists and notify the adapter, while
 * a bitmap snapshot of the tapped cell slides to the target spot. Dragging past the touch slop
 * hands the item to the ItemTouchHelper, which reorders through onItemMove. moreLabelView and
 * marginStart are filled in as holders are created and read later when animating.
 */
package com.dordevo.news.chn

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import app.bitmap.BitmapUtils

import com.dordevo.news.R
import com.dordevo.news.cache.NewsCacheManager
import com.dordevo.platformcomm.chn.NewsChannel
import com.dordevo.widget.postMain
import com.draledor.stock.tool.EventTracker2

import kotlin.math.abs

/**
 * editAction supplies edit mode and selection state and receives channel selection and click
 * callbacks; helper performs the drag once a touch passes the slop.
 */
internal class EditChannelAdapter(
    private val context: Context,
    private val helper: ItemTouchHelper,
    private val editAction: IEditChannelAction
) : Adapter<ViewHolder>(), OnItemMoveListener {

    /**
     * Holds a copy filled by setMyChannels; getMyChannels returns this same list, so callers see
     * later moves and reorders.
     */
    private val myChannels = ArrayList<NewsChannel>()
    /**
     * The setter keeps the given list itself, not a copy, so later moves between the lists also
     * change the caller's list.
     */
    var moreChannels: MutableList<NewsChannel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Assigned when the more label holder is created; binding or animating before that throws.
     */
    private lateinit var moreLabelView: View
    private val touchSlop: Int
    /**
     * A value of -1 means not captured yet; the first channel holder created stores its layout
     * margin here.
     */
    private var marginStart = -1

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    fun setMyChannels(channels: MutableList<NewsChannel>) {
        myChannels.clear()
        myChannels.addAll(channels)
        notifyDataSetChanged()
    }

    fun getMyChannels(): MutableList<NewsChannel> = myChannels

    /**
     * The 2 is for the two label rows: 3 own and 5 more channels give 10 items.
     */
    override fun getItemCount() = myChannels.size + moreChannels.size + 2

    /**
     * With 3 own channels: position 0 is type 0, positions 1..3 are type 1, position 4 is type 2,
     * and 5 onward are type 3.
     */
    override fun getItemViewType(position: Int): Int {
        val firstSize = myChannels.size
        return if (position == 0) {
            0
        } else if (position in 1..firstSize) {
            1
        } else if (position == 1 + firstSize) {
            2
        } else {
            3
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val firstSize = myChannels.size
        // Converts the adapter position to an index in the holder's own list by skipping the label
        // rows.
        val dataPosition = when (holder) {
            is MyChannelsHolder -> position - 1
            is MoreChannelsHolder -> position - firstSize - 2
            else -> -1
        }
        // Label holders yield null after refreshing their own views, so only channel holders reach
        // onBindView.
        val channel = when (holder) {
            is MyChannelsHolder -> myChannels[position - 1]
            is MoreChannelsHolder -> moreChannels[position - firstSize - 2]
            is MyLabelViewHolder -> null.also {
                holder.tvEdit.setText(
                    if (editAction.isEditMode()) R.string.ns_edit_done else R.string.ns_edit
                )
                holder.tvDesc.setText(
                    if (editAction.isEditMode()) R.string.ns_drag_to_sort else R.string.ns_click_enter_channel
                )
            }
            is MoreLabelViewHolder -> null.also {
                // The more label is hidden through alpha 0 while the more list is empty.
                moreLabelView.alpha = computeMoreLabelAlpha()
            }
            else -> null
        }
        if (channel != null && holder is ItemBinder) {
            holder.onBindView(channel, dataPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            0 -> MyLabelViewHolder(
                inflateItemView(R.layout.ns_my_channel_label, parent)
            )
            1 -> MyChannelsHolder(
                inflateItemView(R.layout.ns_my_channel_item, parent)
            )
            2 -> MoreLabelViewHolder(
                inflateItemView(R.layout.ns_more_channel_label, parent)
            )
            else -> MoreChannelsHolder(
                inflateItemView(R.layout.ns_more_channel_item, parent)
            )
        }
    }

    /**
     * Adapter positions are offset by the label row: moving from 2 to 4 removes index 1 and
     * inserts it at index 3.
     */
    override fun onItemMove(viewHolder: ViewHolder, fromPosition: Int, toPosition: Int) {
        myChannels.add(toPosition - 1, myChannels.removeAt(fromPosition - 1))
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Places a bitmap snapshot of the item in the RecyclerView's parent, using the item's left and
     * top as margins.
     */
    private fun createDragShadow(parent: ViewGroup, itemView: View): View {
        val bitmap = BitmapUtils.snapshotView(itemView)
        val shadow = ImageView(parent.context)
        shadow.setImageBitmap(bitmap)
        val params = MarginLayoutParams(bitmap.width, bitmap.height)
        params.marginStart = itemView.left
        params.topMargin = itemView.top
        parent.addView(shadow, params)
        return shadow
    }

    private fun computeMoreLabelAlpha(): Float {
        return if (moreChannels.isEmpty()) {
            0F
        } else {
            1F
        }
    }

    /**
     * Deltas are absolute pixels from the shadow's start. fillAfter keeps the shadow at its end
     * point until onAnimationEnd removes it.
     */
    private fun createTranslateAnimation(toXDelta: Float, toYDelta: Float): TranslateAnimation {
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0F, Animation.ABSOLUTE, toXDelta,
            Animation.RELATIVE_TO_SELF, 0F, Animation.ABSOLUTE, toYDelta
        )
        animation.duration = 275L
        animation.fillAfter = true
        return animation
    }

    private fun inflateItemView(layoutId: Int, parent: ViewGroup): View {
        return layoutInflater.inflate(
            layoutId,
            parent,
            false
        )
    }

    /**
     * Only the first call has an effect, so all holders share the margin of the first one created.
     */
    private fun captureMarginStart(itemView: View) {
        if (marginStart < 0) {
            marginStart = (itemView.layoutParams as MarginLayoutParams).marginStart
        }
    }

    /**
     * Hides the real item, slides its snapshot to (toX, toY), then removes the snapshot and shows
     * the item again when the animation ends.
     */
    private fun animateDragItem(rv: RecyclerView, itemView: View, toX: Int, toY: Int) {
        val parent = rv.parent as ViewGroup
        val shadow = createDragShadow(parent, itemView)
        val animation = createTranslateAnimation((toX - itemView.left).toFloat(),
            (toY - itemView.top).toFloat())
        itemView.visibility = View.INVISIBLE
        shadow.startAnimation(animation)
        animation.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                parent.removeView(shadow)
                // The item is made visible only if it is still INVISIBLE, so a visibility set
                // elsewhere in the meantime is kept.
                if (itemView.visibility == View.INVISIBLE) {
                    itemView.visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        val alpha = computeMoreLabelAlpha()
        // Fades the more label over the same duration, but only when its target alpha differs from
        // the current one.
        if (alpha == moreLabelView.alpha) {
            return
        }
        ObjectAnimator.ofFloat(moreLabelView, "alpha", alpha).apply {
            duration = animation.duration
            start()
        }
    }

    private inner class MoreChannelsHolder(view: View) : ViewHolder(view), ItemBinder {
        val name: TextView = itemView.findViewById(R.id.text)
        val newMarkIv: ImageView = itemView.findViewById(R.id.iv_new_mark)

        init {
            captureMarginStart(itemView)
        }

        override fun onBindView(channel: NewsChannel, dataPosition: Int) {
            name.text = channel.channelName
            itemView.setOnClickListener {
                val rv = itemView.parent as RecyclerView
                val lm = rv.layoutManager!!
                val adapterPosition = adapterPosition
                // Position myChannels.size is the last of the user's channels, or the first label
                // row when there are none. If it is off screen, the tap does nothing.
                val childAt = lm.findViewByPosition(myChannels.size)
                if (childAt == null) {
                    return@setOnClickListener
                }
                var x = childAt.left
                var y = childAt.top
                var delay = 0L
                val myChannelsCount = myChannels.size
                val insertedPosition = myChannelsCount + 1
                // Assumes four cells per row. With a multiple of 4 own channels, the new cell
                // starts a new row at the spot now held by the more label. Otherwise it goes one
                // cell right: 5 channels give x = last left + width + 2 * marginStart.
                if (myChannelsCount % 4 == 0) {
                    val otherChildAt = lm.findViewByPosition(insertedPosition)
                    otherChildAt
                        ?.let {
                            x = it.left + marginStart
                            y = it.top
                        }
                } else {
                    x += itemView.width + 2 * marginStart
                    // When this is the last more channel, the move notification waits 275 ms, the
                    // animation length.
                    if (moreChannels.size <= 1) {
                        delay = 275L
                    }
                }
                // insertedPosition was computed from the old count, so after the add it is the new
                // last position of the user's channels.
                moreChannels.remove(channel)
                myChannels.add(channel)
                postMain({ notifyItemMoved(adapterPosition, insertedPosition) }, delay)
                animateDragItem(rv, itemView, x, y)
                // Saving the flag makes later binds hide the new mark for this channel.
                channel.name?.let { NewsCacheManager.saveNewsMaskFlag(it) }
                editAction.onItemClick(moreChannels)
            }
            channel.apply {
                newMarkIv.visibility = View.GONE
                if (name != null) {
                    // getNewsMaskFlag returns -1 when nothing was saved, so a fresh channel shows
                    // its mark until it is tapped once.
                    if (fresh == true && NewsCacheManager.getNewsMaskFlag(name!!) != 1) {
                        newMarkIv.visibility = View.VISIBLE
                    } else {
                        newMarkIv.visibility = View.GONE
                    }
                }
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private inner class MyChannelsHolder(view: View) : ViewHolder(view), ItemBinder,
        EditChangeListener {
        val name: TextView = itemView.findViewById(R.id.text)

        init {
            captureMarginStart(itemView)
        }

        override fun onBindView(channel: NewsChannel, dataPosition: Int) {
            name.text = channel.channelName
            if (editAction.isEditMode()) {
                itemView.isSelected = false
                // In edit mode, locked channels are disabled and get no remove icon.
                name.isEnabled = !channel.isLocked
                val drawableId = if (channel.isLocked) 0 else R.drawable.ns_channel_remove
                name.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableId, 0, 0, 0)
            } else {
                itemView.isSelected = editAction.isSelected(channel)
                name.isEnabled = true
                name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            itemView.setOnClickListener {
                if (!editAction.isEditMode()) {
                    editAction.selectChannel(channel)
                    return@setOnClickListener
                }
                if (channel.isLocked) {
                    return@setOnClickListener
                }
                val rv = itemView.parent as RecyclerView
                val adapterPosition = adapterPosition
                val moreLabelView = this@EditChannelAdapter.moreLabelView
                val toX = moreLabelView.left + moreLabelView.paddingStart
                // For a channel at a list index divisible by 4 (adapter position 5 gives index 4),
                // the shadow targets the label's top; otherwise it targets the label's bottom.
                val toY = if ((adapterPosition - 1) % 4 == 0) {
                    moreLabelView.top
                } else {
                    moreLabelView.bottom
                }
                myChannels.remove(channel)
                moreChannels.add(0, channel)
                // After the removal, the more label sits at size+1 and the first more channel at
                // size+2. Removing one of 4 channels gives target 5.
                notifyItemMoved(adapterPosition, myChannels.size + 2)
                animateDragItem(rv, itemView, toX, toY)
            }
            if (editAction.isEditMode()) {
                // Start dragging once the finger moves beyond the touch slop
                itemView.setOnTouchListener(object : OnTouchListener {

                    private var startX: Int = 0
                    private var startY: Int = 0

                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        val x = event!!.x.toInt()
                        val y = event.y.toInt()
                        // Masking with 255 drops the pointer index, leaving ACTION_DOWN (0) or
                        // ACTION_MOVE (2).
                        when (event?.action?.and(255)) {
                            0 -> {
                                startX = x
                                startY = y
                            }
                            2 -> {
                                val dx = startX - x
                                val dy = startY - y
                                // Moving past the slop on either axis starts the drag and consumes
                                // the event. Otherwise false is returned, so a plain tap still
                                // reaches the click listener.
                                if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                                    helper.startDrag(this@MyChannelsHolder)
                                    return true
                                }
                            }

                        }
                        return false
                    }
                })
            } else {
                itemView.setOnTouchListener(null)
            }
        }

        override fun onEditStart() {

        }

        override fun onEditEnd() {

        }

    }

    /**
     * Each created instance overwrites moreLabelView, so the latest more label holder is the one
     * animated.
     */
    private inner class MoreLabelViewHolder(view: View) : ViewHolder(view) {
        init {
            moreLabelView = itemView
        }
    }

    private inner class MyLabelViewHolder(view: View) : ViewHolder(view) {
        val tvEdit: TextView = itemView.findViewById(R.id.v_edit)
        val tvDesc: TextView = itemView.findViewById(R.id.tv_desc)

        init {
            // Toggles edit mode, updates the description text and logs a tracking event on every
            // toggle.
            tvEdit.setOnClickListener {
                editAction.setEditMode(!editAction.isEditMode())
                tvDesc.setText(if (editAction.isEditMode()) R.string.ns_drag_to_sort else R.string.ns_click_enter_channel)
                EventTracker2.logPair("Channel_editor", "频道编辑")
            }
        }
    }
}
