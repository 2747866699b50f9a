package com.draledor.stock.weibo.widget.viewer;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One page of the ImageViewer: the picture at full width. recycle() drops the picture when the
 * page leaves the pager.
 */
public class ImageDrawee extends AppCompatImageView {

    public ImageDrawee(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void recycle() {
        setImageDrawable(null);
    }
}
