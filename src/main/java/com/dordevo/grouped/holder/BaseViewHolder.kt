package com.dordevo.grouped.holder

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of a grouped list: finds views by id once and keeps them, and sets their text,
 * visibility and image.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> get(@IdRes id: Int): T {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view as T
    }

    fun setText(@IdRes id: Int, text: CharSequence?): BaseViewHolder {
        get<TextView>(id).text = text
        return this
    }

    /** Visible, or GONE when visible is false. */
    fun setVisible(@IdRes id: Int, visible: Boolean): BaseViewHolder {
        get<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setImageResource(@IdRes id: Int, @DrawableRes res: Int): BaseViewHolder {
        get<ImageView>(id).setImageResource(res)
        return this
    }
}
