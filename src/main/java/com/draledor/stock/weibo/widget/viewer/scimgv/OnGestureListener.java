package com.draledor.stock.weibo.widget.viewer.scimgv;

/**
 * 手势监听器
 */
interface OnGestureListener {

    /**
     * 缩放
     *
     * @param scaleFactor 当前缩放因子
     * @param focusX 缩放X轴
     * @param focusY 缩放Y轴
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * 拖动
     *
     * @param dx 当前在X轴的位移
     * @param dy 当前在Y轴的位移
     */
    void onDrag(float dx, float dy);

    /**
     * 惯性滑动
     *
     * @param startX 滑动起始点X坐标
     * @param startY 滑动起始点Y坐标
     * @param velocityX X轴上的速度
     * @param velocityY Y轴上的速度
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);
}
