package com.draledor.stock.weibo.widget.viewer.scimgv;

import android.view.View;

public interface OnViewTapListener {

    /**
     * 当点击View时会回调该方法
     *
     * @param view View
     * @param x 点击时的X坐标
     * @param y 点击时的Y坐标
     */
    void onViewTap(View view, float x, float y);
}
