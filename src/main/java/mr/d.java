package mr;

import android.graphics.PathEffect;
import android.graphics.Typeface;

/**
 * A limit line of the chip-distribution bar chart (LabelStyle's base, under the name it imports): a
 * value on the price axis, drawn as a line in its colour and width that ends in a tag holding the
 * value text.
 */
public class d {
    private float value;
    private int lineColor;
    private int textColor;
    private float lineWidth = 1f;
    private PathEffect pathEffect;
    private Typeface lineTypeface = Typeface.DEFAULT;
    private float lineTextSize;
    private Typeface textTypeface = Typeface.DEFAULT;
    private String valueText;
    private float marginLeft, marginTop, marginRight;

    public d(float limit) {
        this.value = limit;
    }

    public float getValue() {
        return value;
    }

    public void setLimit(float limit) {
        this.value = limit;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setColor(int color) {
        this.lineColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setStrokeWidth(float width) {
        this.lineWidth = width;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public Typeface getLineTypeface() {
        return lineTypeface;
    }

    public float getLineTextSize() {
        return lineTextSize;
    }

    public Typeface getTextTypeface() {
        return textTypeface;
    }

    /** The text of the line's tag. */
    public String getLabel() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    public void setMargin(float left, float top, float right) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
    }
}
