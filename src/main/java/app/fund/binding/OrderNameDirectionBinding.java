/*
 * Binds an existing view tree with a LinearLayout root into typed fields. These are a
 * name/direction container, an OrderIconTextView for name and direction, and count, price and time
 * text views. There is no inflate method; UnfinishedOrderHeaderBinding obtains an instance by
 * calling bind on its included header. bind checks the five views in a fixed order and throws on
 * the first one absent.
 */
package app.fund.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.order.R;
import com.draledor.controls.text.OrderIconTextView;

@Instrumented
public final class OrderNameDirectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * A child container found by id below the root, distinct from rootView.
     */
    @NonNull
    public final LinearLayout layoutNameDirection;
    @NonNull
    public final AppCompatTextView tvCount;
    @NonNull
    public final OrderIconTextView tvNameDirection;
    @NonNull
    public final AppCompatTextView tvPrice;
    @NonNull
    public final AppCompatTextView tvTime;

    private OrderNameDirectionBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutNameDirection,
            @NonNull AppCompatTextView tvCount,
            @NonNull OrderIconTextView tvNameDirection,
            @NonNull AppCompatTextView tvPrice,
            @NonNull AppCompatTextView tvTime
    ) {
        this.rootView = rootView;
        this.layoutNameDirection = layoutNameDirection;
        this.tvCount = tvCount;
        this.tvNameDirection = tvNameDirection;
        this.tvPrice = tvPrice;
        this.tvTime = tvTime;
    }

    @NonNull
    public static OrderNameDirectionBinding bind(@NonNull View rootView) {
        // Last id looked up, which names the missing view when a check fails. For example, it is
        // R.ViewIds.tvPrice if the count and name-direction views exist but the price view does
        // not.
        int id;
        missingId:
        {
            id = R.ViewIds.layoutNameDirection;
            LinearLayout layoutNameDirection = ViewBindings.findChildViewById(rootView, id);
            if (layoutNameDirection != null) {
                id = R.ViewIds.tvCount;
                AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
                if (tvCount != null) {
                    id = R.ViewIds.tvNameDirection;
                    // The assignment casts the found view, so a view with this id but another type
                    // throws ClassCastException.
                    OrderIconTextView tvNameDirection = ViewBindings.findChildViewById(rootView, id);
                    if (tvNameDirection != null) {
                        id = R.ViewIds.tvPrice;
                        AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
                        if (tvPrice != null) {
                            id = R.ViewIds.tvTime;
                            AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
                            if (tvTime != null) {
                                // Reached only when all five views were found. The root must be a
                                // LinearLayout for the cast.
                                return new OrderNameDirectionBinding((LinearLayout) rootView, layoutNameDirection, tvCount, tvNameDirection, tvPrice, tvTime);
                            }
                        }
                    }
                }
            }
        }
        // Resolves the failed id to its resource name for the exception message.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
