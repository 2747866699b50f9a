/*
 * Holder type used by the feed adapter, wrapping each row's item view.
 */
package com.dordevo.feed.base

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

open class BaseFeedFragViewHolder(view: View):BaseViewHolder(view)
