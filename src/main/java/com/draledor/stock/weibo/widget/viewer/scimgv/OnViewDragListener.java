package com.draledor.stock.weibo.widget.viewer.scimgv;

public interface OnViewDragListener {

    /**
     * 图片拖动时的回调
     *
     * @param dx 图片在X轴的位移
     * @param dy 图片在Y轴的位移
     */
    void onDrag(float dx, float dy);
}
