/*
 * Binds a LinearLayout-rooted view with two required text views, tv and tvSub, and throws a
 * NullPointerException naming the first one missing.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.ipos.R;

@Instrumented
public final class TextPairItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView subText;

    private TextPairItemBinding(@NonNull LinearLayout rootLayout, @NonNull TextView text, @NonNull TextView subText) {
        this.rootLayout = rootLayout;
        this.text = text;
        this.subText = subText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * The caller must inflate the view first, since no inflate method is offered; tv is checked
     * before tvSub.
     */
    @NonNull
    public static TextPairItemBinding bind(@NonNull View view) {
        // Carries the error id: it stays R.id.tv on a first-lookup miss.
        int tv = R.id.tv;
        TextView text = ViewBindings.findChildViewById(view, tv);
        if (text != null) {
            int tvSub = R.id.tvSub;
            TextView subText = ViewBindings.findChildViewById(view, tvSub);
            if (subText != null) {
                // Throws ClassCastException if the root is not a LinearLayout.
                return new TextPairItemBinding((LinearLayout) view, text, subText);
            } else {
                // Reached when tv exists but tvSub does not, so the message names tvSub.
                tv = tvSub;
            }
        }

        String missingId = view.getResources().getResourceName(tv);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
