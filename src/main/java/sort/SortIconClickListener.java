/*
 * Makes a set of tagged column headers act as a single sort control. The constructor attaches a
 * click handler to each tagged view found under root. A click on an OrderIconTextView clears every
 * header's order, moves the clicked one on through unsorted, descending and ascending, and reports
 * the tag and new state to the OrderChangeListener.
 */
package sort;

import android.view.View;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.OrderIconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Instrumented
public class SortIconClickListener implements View.OnClickListener{

    private final List<String> tags = new ArrayList<>();
    private final View root;

    /**
     * Tags with no matching view under root stay in tags but get no click handler.
     */
    public SortIconClickListener(String[] tags, View root, @NonNull OrderChangeListener listener) {
        this.tags.addAll(Arrays.asList(tags));
        this.root = root;
        this.listener = listener;
        for (String tag : tags) {
            if (root.findViewWithTag(tag) != null) {
                this.root.findViewWithTag(tag).setOnClickListener(this::onClick);
            }
        }
    }

    private void resetOrderIcons(){
        for (String tag : tags) {
            View view = root.findViewWithTag(tag);
            if (view instanceof OrderIconTextView) {
                OrderIconTextView orderView = (OrderIconTextView) view;
                // null clears the order indicator; the clicked view is set again right after this
                // loop.
                orderView.setOrderType(null);
            }
        }
    }

    private OrderChangeListener listener;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, SortIconClickListener.class);
        MethodInfo.onClickEventEnter(v, SortIconClickListener.class);
        if (v instanceof OrderIconTextView) {
            OrderIconTextView txt = (OrderIconTextView) v;
            Boolean orderType = txt.isDescending();
            resetOrderIcons();
            // Cycles null → true → false → null; e.g. a header reporting true becomes false, and
            // the listener receives false.
            if (orderType == null) {
                orderType = true;
            } else if(orderType) {
                orderType = false;
            } else {
                orderType = null;
            }
            txt.setOrderType(orderType);
            // A null tag is reported as an empty string.
            listener.onOrderChanged(TextFormatUtils.toStringOrEmpty(txt.getTag()), orderType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
        MethodInfo.onClickEventEnd();
    }

    public interface OrderChangeListener{
        void onOrderChanged(String tag, Boolean isDesc);
    }
}
