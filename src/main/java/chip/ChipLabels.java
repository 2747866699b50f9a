/*
 * Two factories build white-text label styles for the chip distribution chart. They differ only in
 * gap, 14 against 12, and text size, 12 against 10. The show flag adds a 5dp margin on two sides,
 * converted to pixels with DensityUtils; without it no margin is set here.
 */
package chip;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.utils.DensityUtils;
import com.draledor.stock.ui.fragment.chip_distribution.widget.LabelStyle;

public class ChipLabels {
    public static LabelStyle createLargeLabel(float value, int bgColor, String text, boolean show) {
        LabelStyle label = new LabelStyle(value);
        label.setColor(bgColor);
        label.setTextColor(ResourceUtils.getColor(R.color.white));
        label.setStrokeWidth(1.0F);
        label.setGap(14.0F);
        if (show) {
            label.setMargin(DensityUtils.dpToPx(5), DensityUtils.dpToPx(5), 0.0f);
        }
        label.setText(text);
        label.setTextSize(12.0F);
        return label;
    }

    public static LabelStyle createSmallLabel(float value, int bgColor, String text, boolean show) {
        LabelStyle label = new LabelStyle(value);
        label.setColor(bgColor);
        label.setTextColor(ResourceUtils.getColor(R.color.white));
        label.setStrokeWidth(1.0F);
        label.setGap(12.0F);
        if (show) {
            label.setMargin(DensityUtils.dpToPx(5), DensityUtils.dpToPx(5), 0.0f);
        }
        label.setText(text);
        label.setTextSize(10.0F);
        return label;
    }
}
