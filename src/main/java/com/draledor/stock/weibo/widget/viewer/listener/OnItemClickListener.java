package com.draledor.stock.weibo.widget.viewer.listener;

import android.widget.ImageView;

/** A tap on a picture of the viewer; true when the tap is handled. */
public interface OnItemClickListener {
    boolean onItemClick(int position, ImageView itemView);
}
