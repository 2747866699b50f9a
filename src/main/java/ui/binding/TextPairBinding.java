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
public final class TextPairBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView subText;

    private TextPairBinding(@NonNull LinearLayout rootLayout, @NonNull TextView text, @NonNull TextView subText) {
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
     * Checks tv before tvSub, so when both are missing the message names tv.
     */
    @NonNull
    public static TextPairBinding bind(@NonNull View view) {
        // Holds the id to report; it keeps R.id.tv if the first lookup fails.
        int tv = R.id.tv;
        TextView text = ViewBindings.findChildViewById(view, tv);
        if (text != null) {
            int tvSub = R.id.tvSub;
            TextView subText = ViewBindings.findChildViewById(view, tvSub);
            if (subText != null) {
                // The LinearLayout cast throws ClassCastException for any other root type.
                return new TextPairBinding((LinearLayout) view, text, subText);
            } else {
                // tv found but tvSub missing: the message then names tvSub.
                tv = tvSub;
            }
        }

        String missingId = view.getResources().getResourceName(tv);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
