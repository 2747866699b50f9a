package com.draledor.stock.weibo.widget.viewer.listener;

import android.widget.ImageView;

/** A long press on a picture of the viewer; true when the press is handled. */
public interface OnItemLongPressListener {
    boolean onItemLongPress(int position, ImageView itemView);
}
