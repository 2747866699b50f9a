/*
 * A plain holder with setters only. It stores the picture source and the x, y, width and height of
 * its target rectangle. Until they are set, the floats stay 0 and the source stays null.
 */
package com.draledor.stock.weibo.widget.viewer;

/**
 * A picture of the viewer with the on-screen rectangle it opens from.
 */
public class ViewData {
    private String imageSrc;
    private float targetX;
    private float targetY;
    private float targetWidth;
    private float targetHeight;

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public void setTargetX(float targetX) {
        this.targetX = targetX;
    }

    public void setTargetY(float targetY) {
        this.targetY = targetY;
    }

    public void setTargetWidth(float targetWidth) {
        this.targetWidth = targetWidth;
    }

    public void setTargetHeight(float targetHeight) {
        this.targetHeight = targetHeight;
    }
}
