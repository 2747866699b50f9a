/*
 * Gathers settings for an options picker in a single WheelPickerConfig and hands that object to
 * OptionsPickerView when build is called. The constructor fills in the context and selection
 * listener, and each setter writes one config field and returns the builder, so calls can be
 * chained in any order before build. Calling build more than once passes the same config object to
 * every view it makes.
 */
package picker.builder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import app.listener2.ThreeIntListener;
import app.listener2.ViewSelectListener;
import pickerview.OptionsPickerView;
import ui.picker.WheelPickerConfig;

/**
 * OptionsPickerView构造器
 */
public class OptionsPickerBuilder {
    /**
     * Created once per builder and never replaced; each setter assigns a field whose config name
     * need not match the setter's, so follow the assignment when tracing a setting.
     */
    private final WheelPickerConfig mPickerOptions;

    public OptionsPickerBuilder(Context context, ViewSelectListener listener) {
        mPickerOptions = new WheelPickerConfig(1);
        mPickerOptions.context = context;
        mPickerOptions.pickerListener = listener;
    }

    /**
     * 创建条件选择器
     *
     * @param <T> class
     * @return OptionsPickerView
     */
    public <T> OptionsPickerView<T> build() {
        // T is fixed by the caller at the call site; the config carries no item type.
        return new OptionsPickerView<>(mPickerOptions);
    }

    //循环
    public OptionsPickerBuilder setCyclic(boolean cyclic) {
        mPickerOptions.isFocusable = cyclic;
        return this;
    }

    //滚动关闭
    public OptionsPickerBuilder setCancelable(boolean cancelable) {
        mPickerOptions.isLooping = cancelable;
        return this;
    }

    //设置字体大小
    public OptionsPickerBuilder setTextSize(int textSize) {
        mPickerOptions.wheelTextWhite = textSize;
        return this;
    }

    //设置间隔
    public OptionsPickerBuilder setOffset(int offset) {
        mPickerOptions.maxHeight = offset;
        return this;
    }

    //选择器视图外层布局
    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        mPickerOptions.container = decorView;
        return this;
    }

    public OptionsPickerBuilder setListener(ThreeIntListener dateBuilder) {
        mPickerOptions.dateBuilder = dateBuilder;
        return this;
    }

    //中心label
    public OptionsPickerBuilder setCenterLabel(boolean centerLabel) {
        mPickerOptions.isAlphaGradient = centerLabel;
        return this;
    }

    //分割线颜色
    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        mPickerOptions.normalColor = dividerColor;
        return this;
    }

    //滚轮显示的item个数
    public OptionsPickerBuilder setItemsVisible(int itemsVisible) {
        // Whatever int is passed is stored unchanged in dividerColor; no range check happens here.
        mPickerOptions.dividerColor = itemsVisible;
        return this;
    }

    //设置字体颜色
    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        mPickerOptions.labelColor = submitColor;
        return this;
    }

    public OptionsPickerBuilder setBackgroundColor(@ColorInt int charColor) {
        mPickerOptions.hintColor = charColor;
        return this;
    }

    //设置选项确定文字
    public OptionsPickerBuilder setSubmitText(String currentLabel) {
        // null becomes an empty string, so once this setter runs, currentLabel is never null.
        mPickerOptions.currentLabel = currentLabel == null ? "" : currentLabel;
        return this;
    }

    //设置取消文字
    public OptionsPickerBuilder setCancelText(String cancelLabel) {
        // Same null-to-empty rule as the submit text, applied to cancelLabel.
        mPickerOptions.cancelLabel = cancelLabel == null ? "" : cancelLabel;
        return this;
    }

    //点击消失
    public OptionsPickerBuilder setOutsideCancelable(boolean isTouchEnabled) {
        mPickerOptions.isTouchEnabled = isTouchEnabled;
        return this;
    }
}
