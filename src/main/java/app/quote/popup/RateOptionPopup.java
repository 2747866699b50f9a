/*
 * Shows a popup with three text options and reports which one the user taps. The constructor
 * inflates the layout and binds the three TextViews in optionIds order, coloring the first as
 * selected. A click goes through onClick to selectOption, which recolors the options, records and
 * reports the index, then closes the popup 100 ms later. Every dismissal, whether from a tap or a
 * touch outside, reaches the listener's onDismiss.
 */
package app.quote.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

@Instrumented
public class RateOptionPopup extends PopupWindow implements View.OnClickListener {

    /**
     * The order here defines the index passed to onOptionSelected; it must have the same length as
     * optionViews.
     */
    private static final int[] optionIds = new int[]{R.id.tv_qt_option_calc_rate_pop_1, R.id.tv_qt_option_calc_rate_pop_2, R.id.tv_qt_option_calc_rate_pop_3};
    private final int selectedColor = ResourceUtils.getColor(R.color.c_text_orange);
    private final int normalColor = ResourceUtils.getColor(R.color.hs_text_primary);

    private OptionListener listener;
    private View contentView;
    private TextView[] optionViews = new TextView[3];
    /**
     * Starts at 0 to match the first option, which bindOptions colors as selected.
     */
    private int selectedIndex = 0;

    public RateOptionPopup(Context ctx, int width, int height) {
        super(ctx);
        this.setHeight(height);
        this.setWidth(width);

        LayoutInflater inflater = LayoutInflater.from(ctx);
        int layoutId = R.layout.layout_qt_option_calc_rate_pop;
        // Inflation goes through the monitoring SDK when an inflater is available
        this.contentView = !Objects.nonNull(inflater) ? inflater.inflate(layoutId, null)
                : XMLParseInstrumentation.inflate(inflater, layoutId, null);

        this.setContentView(this.contentView);

        bindOptions();

        // Together with the transparent background set next, this lets a touch outside close the
        // popup.
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Compares by reference against the bound views, so only a view from optionViews can become
     * selected; the listener gets the new index before the delayed dismiss.
     */
    private void selectOption(TextView selectOption) {
        for (int i = 0, len = optionViews.length; i < len; i++) {
            TextView optionItem = optionViews[i];
            if (optionItem == selectOption) {
                optionItem.setSelected(true);
                optionItem.setTextColor(selectedColor);
                selectedIndex = i;
            } else {
                optionItem.setSelected(false);
                optionItem.setTextColor(normalColor);
            }
        }

        if (listener != null) {
            listener.onOptionSelected(selectedIndex);
        }


        // Dismissal is posted on the clicked view with a 100 ms delay instead of running at once.
        selectOption.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 100);
    }

    /**
     * Only the text color marks the initial choice; setSelected is not called on any option until
     * a click.
     */
    private void bindOptions() {
        for (int i = 0, len = optionViews.length; i < len; i++) {

            TextView optionItem = (TextView) this.contentView.findViewById(optionIds[i]);
            optionItem.setTextColor(i == 0 ? selectedColor : normalColor);
            optionItem.setOnClickListener(this);
            optionViews[i] = optionItem;
        }
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    /**
     * Every dismissal, including outside touches and the delayed one from selectOption, reaches
     * onDismiss after the window has closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The handler is bracketed by instrumentation enter and end calls and records an analytics
        // click; ids other than the three options pass through without changing the selection.
        MethodInfo.onClickEventEnter(v, RateOptionPopup.class);

        if (v.getId() == optionIds[0]) {
            selectOption(optionViews[0]);
        } else if (v.getId() == optionIds[1]) {
            selectOption(optionViews[1]);
        } else if (v.getId() == optionIds[2]) {
            selectOption(optionViews[2]);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }


    public interface OptionListener {
        void onOptionSelected(int index);

        void onDismiss();
    }
}
