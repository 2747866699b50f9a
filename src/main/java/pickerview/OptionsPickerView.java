package pickerview;

import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.wheel.pickerview.view.BasePickerView;
import com.dordevo.hs_design_token.widget.wheel.wheelview.WheelView;

import java.util.List;

import ui.picker.WheelPickerConfig;
import wheel.ListWheelAdapter;

/**
 * The options picker that picker.builder.OptionsPickerBuilder builds (written from it and DTWheelDatePicker): a wheel
 * of the items given to setPicker, starting on the config's selected index (the builder's setItemsVisible fills
 * dividerColor with it); each settled choice goes to the config's three-int listener.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView options1;

    public OptionsPickerView(WheelPickerConfig config) {
        super(config);
        options1 = wheel(R.id.options1, config.itemGravity);
        options1.setOnItemSelectedListener(index -> {
            if (mPickerOptions.dateBuilder != null) {
                mPickerOptions.dateBuilder.onSelect(index, 0, 0);
            }
        });
    }

    public void setPicker(List<T> items) {
        options1.setAdapter(new ListWheelAdapter<>(items));
        options1.setCurrentItem(mPickerOptions.dividerColor);
    }
}
