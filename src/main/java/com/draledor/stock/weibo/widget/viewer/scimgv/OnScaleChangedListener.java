package com.draledor.stock.weibo.widget.viewer.scimgv;

public interface OnScaleChangedListener {

    /**
     * 图片缩放变化时的回调
     *
     * @param scaleFactor  缩放因子
     * @param focusX 缩放X坐标
     * @param focusY 缩放Y坐标
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
