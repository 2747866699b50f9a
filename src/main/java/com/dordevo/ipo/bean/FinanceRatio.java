/*
 * Holds a money amount and a ratio, both fixed at construction, and turns them into one picker
 * label. Only the ratio can be read back, so after a pick the caller takes the chosen ratio from
 * the selected item.
 */
package com.dordevo.ipo.bean;

import com.dordevo.ipos.R;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;

import picker.PickerViewItem;

public class FinanceRatio implements IBean, PickerViewItem {
    private double money;
    private double ratio;

    public FinanceRatio(double money, double ratio) {
        this.money = money;
        this.ratio = ratio;
    }

    @Override
    public String getPickerViewText() {
        // The amount shown is the result of DecimalUtils.product(money, ratio) formatted as an
        // amount. It goes in as the second format argument of ipo_pick_ratio_item, after the
        // formatted ratio.
        String text = TextFormatUtils.format2Amount(DecimalUtils.product(money, ratio));
        return ResourceUtils.getFormattedString(R.string.ipo_pick_ratio_item, TextFormatUtils.formatRatio(ratio), text);
    }

    public double getRatio() {
        return ratio;
    }
}
