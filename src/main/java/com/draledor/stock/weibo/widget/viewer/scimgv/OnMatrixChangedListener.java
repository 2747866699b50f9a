/*
 * Callback that receives the image's current bounds whenever its transform Matrix changes.
 */
package com.draledor.stock.weibo.widget.viewer.scimgv;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    /**
     * 当图片的Matrix变化时会回调该方法
     *
     * @param rectF 图片当前的区域范围
     */
    void onMatrixChanged(RectF rectF);
}
