/*
 * Lays out a focus feed item as a vertical list of an optional FeedHeadView, an optional one-line
 * tips TextView and a subclass content view, added in that order from the constructor. setData
 * fills the head first and then calls setContentData, and adapterOwner is forwarded to the head
 * view when set. Subclasses turn off the head or tips by overriding needShowHead or needShowTips.
 * Both are read during construction, so they must not depend on subclass state.
 */
package com.draledor.stock.weibo.widget.focus

import android.content.Context
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dordevo.community.R
import com.dordevo.feed.base.IDataProvider
import com.dordevo.feed.view.FeedHeadView
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.weibo.information.focus.bean.FocusStatus
import skin.support.widget.SkinCompatLinearLayout

/**
 * 关注流博主动态视图的基类
 */
abstract class FocusFeedBaseView<T : FocusStatus<*>> @JvmOverloads constructor(
	context: Context, attributeSet: AttributeSet? = null, def: Int = 0
) : SkinCompatLinearLayout(context, attributeSet, def) {

	init {
		this.orientation = VERTICAL
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitting the
		// children.
		this.layoutParams = LayoutParams(-1, -2)
		initHeadView()
		initTipsView()
		initContentView()
	}


	private fun initHeadView() {
		if (!needShowHead()) {
			return
		}
		FeedHeadView(context).also { this.headView = it }.also { addView(it) }
	}

	private fun initTipsView() {
		if (!needShowTips()) {
			return
		}
		this.tipsView = TextView(context).apply {
			setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
			textSize = 12f
			// LinkMovementMethod lets link spans in the tips text respond to taps.
			movementMethod = LinkMovementMethod.getInstance()
			isSingleLine = true
			ellipsize = TextUtils.TruncateAt.END
		}.also { addView(it, LayoutParams(-1, -2).apply {
			leftMargin = 15.dpToPxInt()
			rightMargin = 15.dpToPxInt()
			topMargin = 10.dpToPxInt()
			bottomMargin = 10.dpToPxInt()
		}) }
	}

	/**
	 * Inflates without attaching to parent, so the caller adds the view itself; a null parent or
	 * context gives null.
	 */
	protected fun inflate(parent: ViewGroup?, resId: Int): View? =
		parent?.context?.let(LayoutInflater::from)?.inflate(resId, parent, false)


	protected open fun needShowHead(): Boolean = true

	protected open fun needShowTips(): Boolean = true

	protected var headView: FeedHeadView? = null

	protected var tipsView: TextView? = null

	protected var contentView: View? = null

	var adapterOwner: IBaseFeedAdapterOwner? = null
		set(value) {
			field = value
			// Forwards the owner to the head view; with no head only the field keeps it.
			headView?.adapterOwner = value
		}

	protected open fun initContentView() {
		createContentView(this)?.let {
			contentView = it
			addView(it)
		}
	}

	fun setData(status: T, position: Int, dataProvider: IDataProvider) {
		headView?.setHeadData(status,position,dataProvider)
		setContentData(status, position, dataProvider)
	}

	protected abstract fun createContentView(parent: ViewGroup): View?


	protected abstract fun setContentData(focusStatus: T, position: Int, dataProvider: IDataProvider)

}
