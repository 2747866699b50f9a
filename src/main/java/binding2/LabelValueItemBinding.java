/*
 * Binds an existing view tree with a LinearLayout root to four child views: an arrow ImageView, a
 * FlexboxLayout, a label TextView and a value CustomTextView. There is no inflate method, so
 * callers inflate the layout themselves and pass its root to bind. bind fails with a
 * NullPointerException naming the first id it cannot find.
 */
package binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.google.android.flexbox.FlexboxLayout;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class LabelValueItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView arrowIcon;
    /**
     * Found under R.id.labelLayout; tvLabel is looked up separately from the root, so nothing here
     * requires it to sit inside this container.
     */
    @NonNull
    public final FlexboxLayout labelLayout;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final CustomTextView tvValue;

    private LabelValueItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView arrowIcon,
            @NonNull FlexboxLayout labelLayout,
            @NonNull TextView tvLabel,
            @NonNull CustomTextView tvValue) {
        this.rootView = rootView;
        this.arrowIcon = arrowIcon;
        this.labelLayout = labelLayout;
        this.tvLabel = tvLabel;
        this.tvValue = tvValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in the order ivLabelArrow, labelLayout, tvLabel, tvValue. For example, if only
     * tvValue is absent, three lookups succeed, viewId ends at R.id.tvValue and the exception
     * names it.
     */
    @NonNull
    public static LabelValueItemBinding bind(@NonNull View rootView) {
        // @formatter:off
        @SuppressWarnings("ResourceType")
        int viewId = R.id.ivLabelArrow;
        missingId: {
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, viewId);
            if (arrowIcon == null) {
                break missingId;
            }

            viewId = R.id.labelLayout;
            FlexboxLayout labelLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (labelLayout == null) {
                break missingId;
            }

            viewId = R.id.tvLabel;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (tvLabel == null) {
                break missingId;
            }

            viewId = R.id.tvValue;
            CustomTextView tvValue = ViewBindings.findChildViewById(rootView, viewId);
            if (tvValue == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all four lookups succeed, so a missing
            // id is reported before a wrong root type.
            return new LabelValueItemBinding((LinearLayout) rootView, arrowIcon, labelLayout, tvLabel,
                    tvValue);
        }

        // Reached only through a break out of the labelled block; getResourceName converts the id
        // held in viewId into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        // @formatter:on
    }
}
