/*
 * Drives a channel-editing grid in a RecyclerView with four row kinds: the "my channels" label at
 * position 0, shown channels at 1..n, the "more channels" label at n+1, then the hidden channels.
 * The adapter keeps three lists: showChannels and hideChannels back the rows, and allChannels
 * holds the global name order, which moveChannels repositions on every move. In edit mode, tapping
 * a channel moves it between the two lists and calls notifyItemMoved. The move is animated with a
 * bitmap snapshot laid over the RecyclerView's parent. Shown channels can also be reordered by
 * drag through ItemTouchHelper, DragTouchListener and onItemMove. setAllChannels must run before
 * any move, because moveChannels looks up indices in allChannels, and a more-label holder must
 * exist before animateMove or a bind reads moreLabelView.
 */
package com.hs.quotes.detail.main

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.hs.quotes.detail.R
import com.hs.quotes.detail.config.tabKeyToDisplayName
import com.hs.quotes.detail.config.tabKeyToRawLabel
import com.hs.quotes.detail.config.rawLabelToTabKey
import com.hs.quotes.detail.main.bean.StockDetailChannel
import com.dordevo.widget.postMain
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.tool.EventTracker2

import app.bitmap.BitmapUtils
import app.log.Logger

import kotlin.math.abs

/**
 * helper is used only to start drags from DragTouchListener. editAction supplies the edit-mode
 * flag, the selection state, the tab channel list, and the callbacks for clicks and mode changes.
 */
class EditChannelAdapter(
    private val context: Context,
    private val helper: ItemTouchHelper,
    private val editAction: IEditChannelAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    OnItemMoveListener {
    /**
     * View types returned by getItemViewType and mapped to holder classes in onCreateViewHolder.
     */
    companion object {
        const val ITEM_TYPE_MY_CHANNEL_LABEL = 0
        const val ITEM_TYPE_MY_CHANNELS = 1
        const val ITEM_TYPE_MORE_CHANNEL_LABEL = 2
        const val ITEM_TYPE_MORE_CHANNEL = 3

        /**
         * Shared by the snapshot translation, the more-label alpha fade and the optional delay
         * before notifyItemMoved, so all three line up in time.
         */
        private const val MOVE_ANIM_DURATION = 275L
        private const val TAG = "EditChannelAdapter"
    }

    /**
     * The index in each list maps to an adapter position: showChannels[i] sits at i + 1, and
     * hideChannels[j] sits at showChannels.size + 2 + j.
     */
    val showChannels = mutableListOf<StockDetailChannel>()
    val hideChannels = mutableListOf<StockDetailChannel>()

    /**
     * Channel names in their global order, replaced wholesale by setAllChannels; moveChannels
     * reinserts a moved name next to shown neighbours.
     */
    val allChannels = mutableListOf<String>()

    private val inflater = LayoutInflater.from(context)
    /**
     * Assigned in MoreLabelViewHolder's init; reading it before that holder is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var moreLabelView: View
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * -1 means not cached yet; the first channel holder created stores its start margin here, and
     * later holders leave it alone.
     */
    private var itemMarginStart = -1

    /**
     * Removes fromChannel and reinserts it. Example of a forward drag, with allChannels [A,x,B,C]
     * and A, B, C shown: dragging C before B removes C to give [A,x,B], scans left from x, finds A
     * shown, and inserts at index 1, giving [A,C,x,B]. When the move is not forward, the name goes
     * right after toChannel: dragging A after B turns [x,B,C] into [x,B,A,C].
     */
    private fun moveChannels(
        fromChannel: String,
        toChannel: String?,
        isForward: Boolean = false,
        isAdded: Boolean = false
    ) {
        // 移除要移动的 channel，后续再重新添加到正确的位置
        allChannels.remove(fromChannel)
        // A null or empty toChannel means the channel changes lists rather than being reordered.
        if (toChannel?.isNotEmpty() == true) {
            if (isForward) {
                // If toChannel is absent, indexOf gives -1 and the loop range -2 downTo 0 is
                // empty.
                for (i in allChannels.indexOf(toChannel) - 1 downTo 0) {
                    if (showChannels.any { allChannels[i] == it.name }) {
                        allChannels.add(i + 1, fromChannel)
                        break
                    }
                }
            } else {
                allChannels.add(allChannels.indexOf(toChannel) + 1, fromChannel)
            }
        } else {
            if (isAdded) {
                // When a hidden channel is added, scans allChannels from the end for the last name
                // that editAction's tab list marks as shown, and inserts right after it.
                val tabChannels = editAction.getTabChannels()
                for (i in allChannels.size - 1 downTo 0) {
                    val tabChannel = tabChannels.asReversed().find {
                        it.name != fromChannel && it.name == allChannels[i]
                    }
                    if (tabChannel?.isShow() == true) {
                        allChannels.add(i + 1, fromChannel)
                        // Returning here skips the fallback below, which would insert the name a
                        // second time.
                        return
                    }
                }
            }

            // Needs at least one other shown channel, or finding the last one throws.
            val index = allChannels.indexOf(showChannels.last { it.name != fromChannel }.name) + 1
            allChannels.add(index, fromChannel)
        }
        Logger.debug(TAG, "moveChannels: $allChannels")
    }

    /**
     * Adds a snapshot of itemView to the RecyclerView's parent at the item's left/top, hides the
     * real item, and slides the snapshot by the offset to (targetX, targetY). rv.parent must be a
     * ViewGroup or the cast throws.
     */
    private fun animateMove(rv: RecyclerView, itemView: View, targetX: Int, targetY: Int) {
        (rv.parent as ViewGroup).run {
            val dragImage = createDragImage(this, itemView)
            val animation = createTranslateAnimation(
                (targetX - itemView.left).toFloat(),
                (targetY - itemView.top).toFloat()
            )
            itemView.visibility = View.INVISIBLE
            dragImage.startAnimation(animation)
            animation.setAnimationListener(
                ReturnAnimationListener(this, dragImage, itemView)
            )

            // 根据是否有隐藏的频道数，设置更多频道 label 的透明度
            val alphaTarget = getMoreLabelAlpha()
            // Callers change the lists before calling this, so the target alpha already reflects
            // whether any hidden channel remains; the fade starts only when that changes the
            // label.
            if (alphaTarget != moreLabelView.alpha) {
                ObjectAnimator.ofFloat(moreLabelView, "alpha", *floatArrayOf(alphaTarget)).run {
                    duration = MOVE_ANIM_DURATION
                    start()
                }
            }
        }
    }

    /**
     * Does not notify, because allChannels is never bound to a row.
     */
    fun setAllChannels(channels: List<String>) {
        allChannels.clear()
        allChannels.addAll(channels)
    }

    /**
     * Neither list change is notified here; the caller must refresh the adapter afterwards.
     */
    fun setChannels(sChannels: List<StockDetailChannel>, hChannels: List<StockDetailChannel>) {
        fillShowChannels(sChannels)
        fillHideChannels(hChannels)
    }

    fun setHideChannels(channels: List<StockDetailChannel>) {
        fillHideChannels(channels)
        notifyDataSetChanged()
    }

    fun setShowChannels(channels: List<StockDetailChannel>) {
        fillShowChannels(channels)
        notifyDataSetChanged()
    }

    /**
     * Stores the caller's objects and sets each one's show flag to 0, so those same instances
     * change state.
     */
    private fun fillHideChannels(hChannels: List<StockDetailChannel>) {
        hideChannels.clear()
        hChannels.forEach {
            it.show = 0
            hideChannels.add(it)
        }
    }

    /**
     * Same as fillHideChannels, except the flag is set to 1 for shown channels.
     */
    private fun fillShowChannels(sChannels: List<StockDetailChannel>) {
        showChannels.clear()
        sChannels.forEach {
            it.show = 1
            showChannels.add(it)
        }
    }

    /**
     * The overlay is sized to the snapshot bitmap and placed through margins equal to itemView's
     * left and top.
     */
    private fun createDragImage(parent: ViewGroup, itemView: View): View {
        val bitmap = BitmapUtils.snapshotView(itemView)
        return ImageView(parent.context)
            .apply { setImageBitmap(bitmap) }
            .also {
                // 拷贝一份 itemView
                val params = ViewGroup.MarginLayoutParams(bitmap.width, bitmap.height)
                params.marginStart = itemView.left
                params.topMargin = itemView.top
                parent.addView(it, params)
            }
    }

    /**
     * A fully transparent "more channels" label when no hidden channel is left, and fully opaque
     * otherwise.
     */
    private fun getMoreLabelAlpha(): Float {
        return if (hideChannels.isEmpty()) {
            0f
        } else {
            1f
        }
    }

    private fun createTranslateAnimation(
        targetX: Float, targetY: Float
    ): TranslateAnimation {
        // Moves from the view's own origin to the absolute offset passed in, over
        // MOVE_ANIM_DURATION.
        return TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.ABSOLUTE, targetX,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.ABSOLUTE, targetY
        ).also { animation ->
            animation.duration = MOVE_ANIM_DURATION
            // Keeps the snapshot at its end point until ReturnAnimationListener removes it, so it
            // does not jump back first.
            animation.fillAfter = true
        }
    }

    private fun inflateItem(@LayoutRes resource: Int, parent: ViewGroup): View {
        return inflater.inflate(resource, parent, false)
    }

    /**
     * The cast works for RecyclerView children, since RecyclerView.LayoutParams extends
     * MarginLayoutParams.
     */
    private fun cacheMarginStart(itemView: View) {
        if (itemMarginStart < 0) {
            itemView.run {
                (layoutParams as ViewGroup.MarginLayoutParams).run {
                    itemMarginStart = marginStart
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Two label rows plus every channel; for example, 5 shown and 3 hidden give 10 rows.
        return 2 + showChannels.size + hideChannels.size
    }

    /**
     * With 5 shown channels: 0 is the label, 1..5 are shown channels, 6 is the "more" label, and 7
     * and up are hidden channels.
     */
    override fun getItemViewType(position: Int): Int {
        val showChannelCount = showChannels.size
        return when (position) {
            0 -> ITEM_TYPE_MY_CHANNEL_LABEL
            in 1..showChannelCount -> ITEM_TYPE_MY_CHANNELS
            showChannelCount + 1 -> ITEM_TYPE_MORE_CHANNEL_LABEL
            else -> ITEM_TYPE_MORE_CHANNEL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // dataPosition 用于获取展示的数据
        var dataPosition: Int? = null
        var channel: StockDetailChannel? = null
        when (holder) {
            is MyChannelsHolder -> {
                dataPosition = position - 1
                channel = showChannels[position - 1]
            }

            is MoreChannelsHolder -> {
                // Example: with 5 shown channels, position 8 maps to 8 - 7 = 1, which is
                // hideChannels[1].
                dataPosition = position - (2 + showChannels.size)
                channel = hideChannels[position - (2 + showChannels.size)]
            }

            is MyLabelViewHolder -> {
                holder.tvEdit.setText(
                    if (editAction.isEditMode()) {
                        R.string.qt_detail_tab_channels_edit_cancel
                    } else {
                        R.string.ns_edit
                    }
                )
            }

            is MoreLabelViewHolder -> {
                moreLabelView.alpha = getMoreLabelAlpha()
            }
        }
        if (null != channel) {
            (holder as? ItemBinder)?.run { onBindView(channel, dataPosition!!) }
        } else {
            if (holder is MoreLabelViewHolder) {
                holder.let {
                    // MoreLabelViewHolder ignores both arguments, so a placeholder channel and
                    // index -1 are enough.
                    it.onBindView(StockDetailChannel("", -1), -1)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_MY_CHANNEL_LABEL -> MyLabelViewHolder(
                inflateItem(R.layout.qt_detail_my_channel_label, parent)
            )

            ITEM_TYPE_MY_CHANNELS -> MyChannelsHolder(
                inflateItem(R.layout.qt_detail_my_channel_item, parent)
            )

            ITEM_TYPE_MORE_CHANNEL_LABEL -> MoreLabelViewHolder(
                inflateItem(R.layout.qt_detail_more_channel_label, parent)
            )

            else -> MoreChannelsHolder(
                inflateItem(R.layout.qt_detail_more_channel_item, parent)
            )
        }
    }

    /**
     * Both positions must lie in 1..showChannels.size, or the list lookups throw. allChannels is
     * updated from the names before showChannels is reordered, and isForward is true when the item
     * moves toward the start.
     */
    override fun onItemMove(
        viewHolder: RecyclerView.ViewHolder, fromPosition: Int, toPosition: Int
    ) {
        val fromIndex = fromPosition - 1
        val toIndex = toPosition - 1
        val fromChannelName = showChannels[fromIndex].name
        val toChannelName = showChannels[toIndex].name
        moveChannels(fromChannelName, toChannelName, isForward = fromIndex > toIndex)
        Logger.debug(TAG, "onItemMove: $fromIndex - $toIndex - $allChannels")
        showChannels.add(toIndex, showChannels.removeAt(fromIndex))
        notifyItemMoved(fromPosition, toPosition)
    }

    private inner class MoreChannelsHolder(view: View) :
        RecyclerView.ViewHolder(view), ItemBinder {
        val name = itemView.findViewById<TextView>(R.id.text)

        init {
            cacheMarginStart(itemView)
        }

        /**
         * Shows the add icon only in edit mode; resource 0 clears the drawable.
         */
        override fun onBindView(channel: StockDetailChannel, dataPosition: Int) {
            name.setText(channel.name.tabKeyToDisplayName())
            when (editAction.isEditMode()) {
                true -> R.drawable.ns_channel_add
                else -> 0
            }.also {
                name.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    it, 0, 0, 0
                )
            }

            // The target is the slot after the last shown channel in a three-column grid. If the
            // shown count is a multiple of 3, the row is full, so the target is the "more" label's
            // spot plus the start margin. Otherwise it is one cell to the right of the last shown
            // view: left + itemView.width + 2 * margin.
            itemView.setOnClickListener {
                if (editAction.isEditMode()) {
                    val adapterAttachView = itemView.parent as RecyclerView
                    val recyclerViewLayoutManager = adapterAttachView.layoutManager!!
                    val adapterPosition = adapterPosition
                    val marginStart = itemMarginStart
                    // 简单直接计算出位置坐标，返回 null 则不处理
                    val showChannelLastItemPosition = showChannels.size
                    // Adapter position showChannels.size is the last shown channel. If that view
                    // is not laid out, findViewByPosition returns null and the click does nothing.
                    val lastShowChannelView =
                        recyclerViewLayoutManager.findViewByPosition(showChannelLastItemPosition)
                            ?: return@setOnClickListener
                    var startPosition = lastShowChannelView.left
                    var endPosition = lastShowChannelView.top
                    // This is the "more" label's position before the move; once the channel is
                    // appended it becomes the new last shown slot. Example: with 4 shown, the
                    // label is at 5, and after the move the channel is at 5 and the label at 6.
                    val clickedItemPosition = showChannels.size + 1
                    var delay = 0L
                    if (showChannels.size % 3 == 0) {
                        // 当前行已满，移到更多频道 label 所在位置
                        recyclerViewLayoutManager.findViewByPosition(clickedItemPosition)?.let {
                            startPosition = it.left + marginStart
                            endPosition = it.top
                        }
                    } else {
                        startPosition += itemView.width + marginStart * 2
                        if (hideChannels.size <= 1) {
                            // In the partial-row case with at most one hidden channel,
                            // notifyItemMoved waits until the snapshot animation has finished.
                            delay = MOVE_ANIM_DURATION
                        }
                    }

                    moveChannels(channel.name, null, isAdded = true)
                    channel.show = 1
                    hideChannels.remove(channel)
                    showChannels.add(channel)
                    // adapterPosition was captured earlier because the posted notify may run after
                    // the lists have changed.
                    postMain(
                        { notifyMoved(this@EditChannelAdapter, adapterPosition, clickedItemPosition) },
                        delay
                    )
                    animateMove(
                        adapterAttachView,
                        itemView,
                        startPosition,
                        endPosition
                    )

                    // Passes the hidden list after the removal.
                    editAction.onItemClick(hideChannels)
                }
            }

            onBindChannel(channel)
        }

        private fun notifyMoved(adapter: EditChannelAdapter, start: Int, end: Int) =
            adapter.notifyItemMoved(start, end)


        private fun onBindChannel(channel: StockDetailChannel) {

        }
    }

    /**
     * Each new instance overwrites moreLabelView, so the adapter animates whichever label holder
     * was created last.
     */
    private inner class MoreLabelViewHolder(view: View) : RecyclerView.ViewHolder(view), ItemBinder {
        val addChannelView = itemView.findViewById<TextView>(R.id.text)

        init {
            moreLabelView = itemView
        }

        override fun onBindView(channel: StockDetailChannel, dataPosition: Int) {
            addChannelView.setText(
                if (editAction.isEditMode()) {
                    ResourceUtils.getStringById(R.string.qt_detail_tab_channels_add_channel)
                } else {
                    ""
                }
            )
        }
    }

    private inner class MyChannelsHolder(view: View) : RecyclerView.ViewHolder(view), ItemBinder,
        PermissionDialogCallback {
        val name = itemView.findViewById<TextView>(R.id.text)

        init {
            cacheMarginStart(itemView)
        }

        /**
         * In edit mode the first shown channel is disabled and gets no icon, so the click handler
         * below refuses to move it.
         */
        override fun onBindView(channel: StockDetailChannel, dataPosition: Int) {
            name.run {
                text = channel.name.tabKeyToDisplayName()
                val isMyChannelIsEditing = editAction.isEditMode()
                if (isMyChannelIsEditing) {
                    name.isEnabled = dataPosition != 0
                    itemView.isEnabled = dataPosition != 0
                    itemView.isSelected = false
                    name.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (this.isEnabled) R.drawable.qt_detail_tab_my_channel else 0, 0, 0, 0
                    )
                } else {
                    // 检查选中状态
                    itemView.isSelected = editAction.isSelected(channel)
                    itemView.isEnabled = true
                    name.isEnabled = true
                    name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

            // Outside edit mode a tap only selects the channel. In edit mode, a disabled item is
            // ignored and any other one moves to the head of the hidden list.
            itemView.setOnClickListener {
                if (!editAction.isEditMode()) {
                    editAction.selectChannel(channel)
                    return@setOnClickListener
                } else if (!name.isEnabled) {
                    return@setOnClickListener
                }

                val adapterAttachView = itemView.parent as RecyclerView
                val adapterPosition = adapterPosition
                var startPosition: Int
                var endPosition: Int
                moreLabelView.run {
                    startPosition = left + paddingStart
                    // The x target is the label's content start. The y target is the label's top
                    // when the item starts a row, and its bottom otherwise. Example:
                    // adapterPosition 4 gives (4 - 1) % 3 == 0, so top is used.
                    endPosition = if ((adapterPosition - 1) % 3 == 0) {
                        top
                    } else {
                        bottom
                    }
                }
                // With no toChannel and isAdded false, the name is placed after the last other
                // shown channel.
                moveChannels(channel.name, null)
                channel.show = 0
                showChannels.remove(channel)
                hideChannels.add(0, channel)

                // After the removal, 2 + showChannels.size is the first hidden slot. Example: with
                // 5 shown, removing position 3 leaves 4, so the item goes to 6 and the label
                // shifts to 5.
                notifyItemMoved(adapterPosition, 2 + showChannels.size)
                animateMove(
                    adapterAttachView,
                    itemView,
                    startPosition,
                    endPosition
                )
            }

            // Holders are recycled, so the drag listener must be cleared when the holder is bound
            // outside edit mode.
            if (editAction.isEditMode()) {
                itemView.setOnTouchListener(DragTouchListener(this@EditChannelAdapter, this))
            } else {
                itemView.setOnTouchListener(null)
            }
        }

        override fun onDismiss() {

        }

        override fun onConfirm() {

        }
    }

    private inner class MyLabelViewHolder(view: View) : RecyclerView.ViewHolder(view),
        ItemBinder {
        val tvEdit = itemView.findViewById<TextView>(R.id.v_edit)
        val tvDesc = itemView.findViewById<TextView>(R.id.tv_desc)

        init {
            // Toggles edit mode through editAction and refreshes this holder's hint text at once.
            tvEdit.setOnClickListener {
                editAction.setEditMode(this@EditChannelAdapter, !editAction.isEditMode())
                updateDescText(tvDesc)
                EventTracker2.logPair("Channel_editor", "频道编辑")
            }
        }

        private fun updateDescText(textView: TextView) {
            textView.text = ResourceUtils.getStringById(
                if (editAction.isEditMode()) {
                    R.string.qt_detail_drag_to_sort
                } else {
                    R.string.qt_detail_tab_channels_toggle_channel
                }
            )
        }

        override fun onBindView(channel: StockDetailChannel, dataPosition: Int) {
            updateDescText(tvDesc)
        }
    }

    /**
     * When the slide ends, removes the overlay snapshot and shows the real item again if it is
     * still invisible.
     */
    class ReturnAnimationListener(
        private val group: ViewGroup,
        private val dragImage: View,
        private val itemView: View
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            group.removeView(dragImage)
            if (itemView.visibility == View.INVISIBLE) {
                itemView.visibility = View.VISIBLE
            }
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    // 手指移动超过 touchSlop 后开始拖拽排序
    private class DragTouchListener(
        private val adapter: EditChannelAdapter,
        private val holder: MyChannelsHolder
    ) :
        View.OnTouchListener {
        /**
         * Touch coordinates from the last ACTION_DOWN, measured against on each move.
         */
        private var downX = 0
        private var downY = 0

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            val x = event.x.toInt()
            val y = event.y.toInt()
            // DOWN and small moves return false, so the view still gets its click. Once a move
            // passes touchSlop on either axis, the drag starts and the event is consumed; for
            // example, with a slop of 8, a 10px horizontal move starts the drag.
            return when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    downX = x
                    downY = y
                    false
                }

                MotionEvent.ACTION_MOVE -> {
                    val offsetX = downX - x
                    val offsetY = downY - y
                    if (abs(offsetX) > adapter.touchSlop || abs(offsetY) > adapter.touchSlop) {
                        adapter.helper.startDrag(holder)
                        true
                    } else {
                        false
                    }
                }

                else -> {
                    false
                }
            }
        }
    }
}
