package pickerview;

import android.view.View;

import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.wheel.pickerview.view.BasePickerView;
import com.dordevo.hs_design_token.widget.wheel.wheelview.WheelView;

import java.util.List;

import ui.picker.WheelPickerConfig;
import wheel.ListWheelAdapter;

/**
 * The options picker that picker.builder.OptionsPickerBuilder builds (written from it): a wheel of the items given
 * to setPicker; each settled choice goes to the config's three-int listener, submit gives it and the button to the
 * selection listener.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView options1;

    public OptionsPickerView(WheelPickerConfig config) {
        super(config);
        options1 = wheel(R.id.options1);
        options1.setOnItemSelectedListener(index -> {
            if (mPickerOptions.dateBuilder != null) {
                mPickerOptions.dateBuilder.onSelect(index, 0, 0);
            }
        });
    }

    public void setPicker(List<T> items) {
        options1.setAdapter(new ListWheelAdapter<>(items));
    }

    public void setSelectOptions(int option1) {
        options1.setCurrentItem(option1);
    }

    @Override
    protected void onSubmit(View submit) {
        if (mPickerOptions.pickerListener != null) {
            mPickerOptions.pickerListener.onViewSelect(options1.getCurrentItem(), 0, 0, submit);
        }
    }
}
