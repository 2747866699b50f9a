/*
 * Stand-in for sunfusheng's GlideImageView (com.sunfusheng, not served): an ImageView that loads an
 * image url through Glide; loadCircle crops it to a circle, showing the placeholder until it arrives;
 * load(url, placeholder) shows the placeholder until the image arrives (and when it fails); load(url,
 * placeholder, listener) also reports the start and the end of the load to the listener.
 */
package com.sunfusheng;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sunfusheng.progress.e_2;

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

    public void load(String url, int placeholderResId) {
        Glide.with(this).load(url).placeholder(placeholderResId).error(placeholderResId).into(this);
    }

    public void load(String url, int placeholderResId, e_2 listener) {
        listener.a(false, 0, 0, 0);
        Glide.with(this).load(url).placeholder(placeholderResId).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.a(true, 100, 0, 0);
                return false;
            }
        }).into(this);
    }
}
