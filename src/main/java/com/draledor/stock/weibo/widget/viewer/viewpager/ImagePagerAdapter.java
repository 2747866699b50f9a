/*
 * Pager adapter whose page count is fixed when it is built; destroyItem treats each page object as
 * both an ImageDrawee and a View, recycling it before detaching it from the container.
 */
package com.draledor.stock.weibo.widget.viewer.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.draledor.stock.weibo.widget.viewer.ImageDrawee;

public class ImagePagerAdapter extends PagerAdapter {

    private int mItemCount;

    public ImagePagerAdapter(int mItemCount) {
        this.mItemCount = mItemCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // isViewFromObject matches pages by identity, so the object passed here is the page view
        // itself.
        if (object != null) {
            ((ImageDrawee) object).recycle();
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mItemCount;
    }
}
