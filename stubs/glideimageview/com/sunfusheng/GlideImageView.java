/*
 * Stand-in for sunfusheng's GlideImageView (com.sunfusheng, not served): an ImageView that loads an
 * image url through Glide; loadCircle crops it to a circle, showing the placeholder until it arrives.
 */
package com.sunfusheng;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageView extends AppCompatImageView {

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadCircle(String url, int placeholderResId) {
        Glide.with(this).load(url).apply(RequestOptions.circleCropTransform())
                .placeholder(placeholderResId).error(placeholderResId).into(this);
    }
}
