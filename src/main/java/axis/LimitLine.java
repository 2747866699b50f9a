package axis;

import android.graphics.Color;
import android.graphics.DashPathEffect;

/**
 * A horizontal line at a fixed value of an axis; solid unless a dash effect is set.
 */
public class LimitLine {

    public enum LimitLabelPosition {
        DEFAULT, INSIDE, RIGHT_TOP, Y
    }

    private float limit;
    private int lineColor = Color.rgb(237, 91, 91);
    private float lineWidth = 1f;
    private DashPathEffect dashEffect;
    private LimitLabelPosition labelPosition = LimitLabelPosition.DEFAULT;
    private boolean labelEnabled;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setDashPathEffect(DashPathEffect dashEffect) {
        this.dashEffect = dashEffect;
    }

    public boolean isDashed() {
        return dashEffect != null;
    }

    public DashPathEffect getDashEffect() {
        return dashEffect;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(LimitLabelPosition labelPosition) {
        this.labelPosition = labelPosition;
    }

    /** Whether the line's value is shown as a label beside it. */
    public void setLabelEnabled(boolean labelEnabled) {
        this.labelEnabled = labelEnabled;
    }

    /** Returns whether the line's value is shown as a label beside it. */
    public boolean isLabelEnabled() {
        return labelEnabled;
    }
}
