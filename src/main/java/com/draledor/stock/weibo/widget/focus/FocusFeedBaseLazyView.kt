/*
 * Defers building a focus feed item's content view until a subclass sets viewType, and lets that
 * content be replaced later.
 */
package com.draledor.stock.weibo.widget.focus

import android.content.Context
import android.util.AttributeSet
import com.dordevo.community.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.weibo.information.focus.bean.FocusStatus

abstract class FocusFeedBaseLazyView<T : FocusStatus<*>> @JvmOverloads constructor(
	context: Context, attributeSet: AttributeSet? = null, def: Int = 0
) : FocusFeedBaseView<T>(context, attributeSet, def) {

	init {
		setBackground(ResourceUtils.getDrawable(context, R.drawable.timeline_item_background_auto))
	}

	var viewType: Int? = null

	abstract fun createLazy(item: T)

	// 内容视图延迟到 createLazy 时再创建
	override fun initContentView() {}

	protected fun onCreateContentView(){
		// The old contentView is removed before the new one is added, so the item holds one
		// content view; a null result keeps the old one.
		createContentView(this)?.let {
			contentView?.run {
				this@FocusFeedBaseLazyView.removeView(this)
			}
			contentView = it
			addView(it)
		}
	}


}
