/*
 * Plain RecyclerView holder that only wraps an item view, adding no behavior.
 */
package com.dordevo.hs_design_token.widget.datalist

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
