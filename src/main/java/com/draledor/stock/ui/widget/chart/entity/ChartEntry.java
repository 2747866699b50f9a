package com.draledor.stock.ui.widget.chart.entity;

import android.graphics.drawable.Drawable;

/**
 * Base chart entry. y, x and label are strings, with an optional data object and icon. The no-arg
 * constructor leaves all of them null.
 */
public class ChartEntry {

    private Object mData = null;
    private Drawable mIcon = null;
    private String  y;
    /**
     * BaseBarEntity overrides getX/setX with its own field, so this one is not used there.
     */
    private String  x;
    private String  label;

    public ChartEntry(){
    }
    public ChartEntry(String y) {
        this.y = y;
    }

    /**
     * Constructor
     * @param y
     * @param data Spot for additional data this Entry represents.
     */
    public ChartEntry(String y, Object data) {
        // Delegates to the y constructor first, then sets data.
        this(y);
        this.mData = data;
    }

    /**
     * Constructor
     *
     * @param y
     * @param icon icon image
     */
    public ChartEntry(String y, Drawable icon) {
        this(y);
        this.mIcon = icon;
    }

    /**
     * Constructor
     *
     * @param y
     * @param icon icon image
     * @param data Spot for additional data this Entry represents.
     */
    public ChartEntry(String y, Drawable icon, Object data) {
        this(y);
        this.mIcon = icon;
        this.mData = data;
    }

    /**
     * Returns the data object this Entry represents.
     * Default: null
     */
    public Object getData() {
        return mData;
    }

    /**
     * Returns the icon drawable.
     */
    public Drawable getIcon() {
        return mIcon;
    }

    public String getLabel(){
        return label;
    }
    /**
     * Returns the x-value of the Entry object.
     */
    public String getX() {
        return this.x;
    }

    /**
     * Returns the y-value of the Entry object.
     */
    public String getY() {
        return this.y;
    }

    /**
     * Set the spot for additional data this Entry represents.
     */
    public void setData(final Object data) {
        this.mData = data;
    }

    public void setIcon(final Drawable icon) {
        this.mIcon = icon;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setX(final String x) {
        this.x = x;
    }

    public void setY(final String y) {
        this.y = y;
    }

}
