/*
 * Null-tolerant View helpers for image loading, AppBarLayout scroll flags, margins, padding, size,
 * rounded clipping, size caps, behavior reset and tab layouts. The single-side margin setters add
 * to the current margin and pass the result to setMargins. setMargins writes all four sides and
 * reassigns layoutParams so the change takes effect. Margin helpers skip views without
 * MarginLayoutParams, while setSize creates wrap_content params when none exist.
 */
package com.draledor.stock.ext

import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.appbar.AppBarLayout
import com.dordevo.common.R
import com.dordevo.widget.manager.FontManager
import com.draledor.controls.image.ImageLoaderHolder

/**
 * 加载图片：String 按网络地址加载，Int 按本地资源加载
 */

fun ImageView?.loadImage(
    img: Any?,
    placeHolderImgRes: Int = R.drawable.userinfo_usericon,
    errorImgRes: Int = placeHolderImgRes
) {
    // A null view or image does nothing. Image types other than String and Int are ignored.
    if (this == null || img == null)
        return
    when (img) {
        is String -> {
                // A String loads as a URL. The error image defaults to the placeholder.
                ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(
                    this, img,
                    placeHolderImgRes,
                    errorImgRes
                )

        }

        is Int -> {
                 // An Int is loaded as a local resource, and the placeholder arguments are not
                 // used.
                 ImageLoaderHolder.getLoader().loadResource(this, img)

        }
    }

}

@JvmOverloads
fun AppBarLayout?.setAppBarScrollFlags(canScroll: Boolean, scrollFlags:Int = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) {
    if (this != null) {
        // Only the AppBarLayout's first child is changed. Inside the inner apply, layoutParams
        // resolves to that child's property, so reassigning it applies the new flags.
        getChildAt(0)?.apply {
            (layoutParams as? AppBarLayout.LayoutParams)?.apply {
                if (canScroll) {
                    //设置滚动规则
                    this.scrollFlags = scrollFlags
                    //设置AppBarLayout的标题布局参数
                    layoutParams = this
                } else {
                    //取消滚动规则
                    this.scrollFlags = 0
                    // Flags 0 keep the child fixed when content scrolls.
                    layoutParams = this
                }
            }

        }

    }
}

/**
 * Example: with a current leftMargin of 8, setMarginStart(4) gives 12, or 4 when
 * includeOldMarginStart is false. The other sides keep their values through setMargins' defaults.
 */
fun View?.setMarginStart(startMargin: Int, includeOldMarginStart: Boolean = true) {
    if(this == null) {
        return
    }
    setMargins(
        startMargin + if (includeOldMarginStart) (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0 else 0
    )
}

/**
 * Same addition rule, applied to the right margin.
 */
fun View?.setMarginEnd(endMargin: Int, includeOldMarginEnd: Boolean = true) {
    if(this == null) {
        return
    }
    setMargins(
        right = endMargin + if (includeOldMarginEnd) (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0 else 0
    )
}

/**
 * Same addition rule, applied to the top margin.
 */
fun View?.setMarginTop(topMargin: Int, includeOldMarginTop: Boolean = true) {
    if(this == null) {
        return
    }
    setMargins(
        top = topMargin + if (includeOldMarginTop) (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0 else 0
    )
}

/**
 * Same addition rule, applied to the bottom margin.
 */
fun View?.setMarginBottom(bottomMargin: Int, includeOldMarginBottom: Boolean = true) {
    if(this == null) {
        return
    }
    setMargins(
        bottom = bottomMargin + if (includeOldMarginBottom) (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0 else 0
    )
}

/**
 * Each default reads the current margin, so sides not passed stay unchanged. Null or non-margin
 * layout params leave the view untouched.
 */
fun View.setMargins(
    left: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
    top: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    right: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
    bottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
) {
    layoutParams?.apply {
        if (this is ViewGroup.MarginLayoutParams) {
            setMargins(left, top, right, bottom)
            // Start and end are given the left and right values, so relative margins set earlier
            // cannot replace the new ones.
            setMarginStart(left)
            setMarginEnd(right)
            this@setMargins.layoutParams = this
        }
    }
}


fun TextView?.setAutoFontText(text: CharSequence?) {
    if(this == null) {
        return
    }
    // FontManager decides how the text is set; a null view is skipped.
    FontManager.setTextAuto(this,text)
}

fun View.setRadius(radius: Float?) {
    if (radius != null) {
        // The outline is computed from the view's size at each query, so it follows resizes. The
        // radius is in pixels.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // A null radius changes nothing and leaves any existing outline in place.
        clipToOutline = true
    }
}

fun View.setRadiusDp(radiusDp: Float?) {
    setRadius(radiusDp?.dpToPx())
}

@JvmOverloads
fun View.setSize(width: Int? = null, height: Int? = null) {
    // Passing neither width nor height does nothing.
    if (width == null && height == null) {
        return
    }
    (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
        if (width != null) {
            this.width = width
        }
        if (height != null) {
            this.height = height
        }
    }.let {
        layoutParams = it
    }
}

fun View.setPaddingBottom(bottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}

fun View.setPaddingTop(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

/**
 * Caps the view's laid-out size: after layout, a width or height over its limit (px) is set to the
 * limit. A limit below 0 leaves that side free.
 */
fun View.limitSize(maxWidth: Int = -1, maxHeight: Int = -1) {
    // Posting waits until the view has a laid-out size. Example: maxWidth 200 with width 260 sets
    // params.width to 200. Smaller sizes are never enlarged.
    post {
        val params = layoutParams ?: return@post
        var changed = false
        if (maxWidth >= 0 && width > maxWidth) {
            params.width = maxWidth
            changed = true
        }
        if (maxHeight >= 0 && height > maxHeight) {
            params.height = maxHeight
            changed = true
        }
        if (changed) layoutParams = params
    }
}

/** Sets the view's layout height (px) and requests a new layout. */
fun View.setViewHeight(height: Int) {
    // A view with no layout params is left unchanged.
    val params = layoutParams ?: return
    params.height = height
    layoutParams = params
}

/**
 * Takes the view out of a scrolling behavior before it is laid out by constraints: drops its
 * CoordinatorLayout behavior and puts it back at [offset] px from its laid-out place.
 */
fun View.resetViewBehavior(offset: Int = 0) {
    (layoutParams as? androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams)?.behavior = null
    // The offset becomes translationY, replacing any translation the behavior had applied.
    translationY = offset.toFloat()
}

/** Puts [spacing] px between the tabs of a ClickTabLayout: a left margin on every tab after the first. */
fun com.hs.quotes.common.widget.ClickTabLayout.setSpacing(spacing: Int) {
    // The first child is taken as the tab container. Tab 0 is skipped so spacing only falls
    // between tabs.
    val container = getChildAt(0) as? ViewGroup ?: return
    for (i in 1 until container.childCount) {
        val tab = container.getChildAt(i)
        (tab.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.leftMargin = spacing
            tab.layoutParams = it
        }
    }
}

/** Puts these titles on the tabs of a SmartTabLayout, in order; tabs beyond the titles keep theirs. */
fun com.ogaclejapan.smarttablayout.SmartTabLayout.setTabs(vararg titles: CharSequence) {
    // Tabs that are not TextViews keep their text.
    titles.forEachIndexed { i, title -> (getTabAt(i) as? TextView)?.text = title }
}

/** Marks the tab at [position] as the selected one. */
fun com.ogaclejapan.smarttablayout.SmartTabLayout.selectTab(position: Int) {
    val container = getChildAt(0) as? ViewGroup ?: return
    for (i in 0 until container.childCount) {
        // A position out of range leaves every tab unselected.
        container.getChildAt(i).isSelected = i == position
    }
}
