package com.draledor.stock.ui.market.optionchain.calc.picker.adapters;

import android.content.Context;
import android.text.TextUtils;

import wheel.BaseWheelTextAdapter;

/**
 * 数字范围数据供应器（默认支持 0-9）
 */
public class PickerNumericPickerWheelAdapterPicker extends BaseWheelTextAdapter {

    /**
     * 最小值，默认最小值为 0
     */
    private int minValue;

    /**
     * 最大值，默认最大值为 9
     */
    private int maxValue;

    /**
     * 显示的值格式化
     */
    private String valueFormat;

    /**
     * 显示的单位，默认单位为空
     */
    private String unit;

    /**
     * 默认构造，范围为 0-9
     */
    public PickerNumericPickerWheelAdapterPicker(Context context) {
        this(context, 0, 9);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param minValue 最小值
     * @param maxValue 最大值
     */
    public PickerNumericPickerWheelAdapterPicker(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param minValue 最小值
     * @param maxValue 最大值
     * @param valueFormat 显示的值格式化
     */
    public PickerNumericPickerWheelAdapterPicker(Context context, int minValue, int maxValue, String valueFormat) {
        this(context, minValue, maxValue, valueFormat, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param minValue 最小值
     * @param maxValue 最大值
     * @param valueFormat 显示的值格式化
     * @param unit 显示的单位
     */
    public PickerNumericPickerWheelAdapterPicker(Context context, int minValue, int maxValue, String valueFormat, String unit) {
        // No range check is made. If maxValue is below minValue, getItemCount returns zero or
        // less.
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.valueFormat = valueFormat;
        this.unit = unit;
    }

    /**
     * Both ends are included, e.g. 0 to 9 gives 10 items.
     */
    @Override
    public int getItemCount() {
        // 根据最大最小值计算出数量
        return maxValue - minValue + 1;
    }

    /**
     * Returns null for an index outside 0 to getItemCount() - 1.
     */
    @Override
    public CharSequence getItemText(int index) {
        // 先判断坐标是否合法
        if (index >= 0 && index < getItemCount()) {
            // 数字范围数据供应
            int value = minValue + index;

            // 显示的值格式化
            String text;
            if (!TextUtils.isEmpty(valueFormat)) {
                // The format gets the int value, e.g. "%02d" turns 8 into "08". String.format uses
                // the default locale.
                text = String.format(valueFormat, value);
            } else {
                text = Integer.toString(value);
            }

            // 根据显示的单位拼接显示
            if (TextUtils.isEmpty(unit)) {
                return text;
            }
            // The unit is appended with no separator, e.g. "08" + unit.
            return text + unit;
        }
        return null;
    }
}
