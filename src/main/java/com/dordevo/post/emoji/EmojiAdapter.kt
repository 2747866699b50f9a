/*
 * Shows EmojiCell items in a grid: cells of type 1 or 2 become section labels, and all others show
 * an emoji image found by name. The first emoji item view that gets laid out gives a left padding
 * that label rows reuse, and then every row is bound again. Taps on emoji cells go to the one
 * listener set by setOnItemClickListener.
 */
package com.dordevo.post.emoji

import android.content.Context
import android.view.View
import android.widget.ImageView
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import androidx.core.content.ContextCompat
import com.dordevo.post.R
import com.dordevo.widget.postMain
import emoji.TextEmojiParser

class EmojiAdapter(context: Context) :
    HeaderFooterAdapter<EmojiCell>(context, R.layout.wb_emoji_contents_item) {

    private val context = context

    private var itemClickListener: OnItemClickListener? = null
    /**
     * Null until the first emoji item view is created, 0 while its layout is pending, then half
     * the gap between item width and image width.
     */
    private var padding: Int? = null

    /**
     * Replaces any earlier listener. The listener is read at tap time, so setting it after binding
     * still works.
     */
    fun setOnItemClickListener(l: OnItemClickListener) {
        itemClickListener = l
    }

    override fun getItemLayoutId(type: Int): Int {
        if (isLabelType(type)) {
            return R.layout.wb_emoji_contents_label
        }
        return super.getItemLayoutId(type)
    }

    // Types 1 and 2 are shown as section labels
    private fun isLabelType(type: Int): Boolean {
        return type == 1 || type == 2
    }

    fun isLabelPosition(position: Int): Boolean {
        return isLabelType(getItemViewType(position))
    }

    /**
     * Cell types 1 and 2 become view types 1 and 2, so getItemLayoutId can pick the label layout;
     * other types use the base type.
     */
    override fun getDefaultViewType(position: Int): Int {
        return when (getData()[position].type) {
            1 -> 1
            2 -> 2
            else -> super.getDefaultViewType(position)
        }
    }

    override fun convert(helper: ItemViewHolder, item: EmojiCell?) {
        if (isLabelPosition(helper.position)) {
            helper.setText3(R.id.label, item?.name)
            helper.setVisible(
                R.id.space_all,
                item != null && 2 == item.type
            )
            // Only a positive measured padding moves the label's left edge; the other sides keep
            // their current values.
            padding?.let {
                if (it > 0) {

                    helper.itemView.setPadding(
                        it,
                        helper.itemView.paddingTop,
                        helper.itemView.paddingRight,
                        helper.itemView.paddingBottom
                    )
                }
            }

            return
        }
        // A null name gives 0. Any id that isn't positive clears the image, so a reused view
        // doesn't keep an earlier emoji.
        val resource = item?.name?.let { TextEmojiParser.getEmojiResource(it) } ?: 0
        if (resource > 0) {
            try {
                helper.findView<ImageView>(R.id.image)
                    .setImageDrawable(ContextCompat.getDrawable(context, resource))
            } catch (e: Exception) {
                // a drawable that can't be loaded leaves the image as it is
            }

        } else {
            helper.findView<ImageView>(R.id.image).setImageDrawable(null)
        }

        // Placeholder cells get a listener too, so tapping one passes the placeholder to
        // onItemClick.
        helper.itemView.setOnClickListener {

            item?.let {
                itemClickListener?.onItemClick(it)
            }
        }
    }

    fun getContext(): Context = context
    override fun onCreateItemView(itemView: View?, viewType: Int) {
        super.onCreateItemView(itemView, viewType)
        // Setting padding to 0 at once stops later item views from adding more listeners, so the
        // measuring happens once.
        if(padding == null && !isLabelType(viewType)){
            padding = 0
                itemView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        // The listener removes itself first so it runs once. For example, a 120px
                        // item with an 80px image gives a padding of 20.
                        padding = (view.width - view.findViewById<View>(R.id.image).width) / 2
                        // Labels already bound lack the padding, so the whole list is bound again
                        // after the layout pass.
                        postMain {
                            notifyDataSetChanged()
                        }
                    }
                })

        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: EmojiCell)
    }

    companion object {
    }
}
