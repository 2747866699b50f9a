/*
 * Binds a LinearLayout-rooted view holding a RecyclerView and two TextViews to typed fields, with
 * container aliasing the root. bind is the only factory. It checks each child ID in turn and
 * throws naming the first one missing, so callers get either every field set or an exception. No
 * inflate method exists, so the caller supplies an already inflated root.
 */
package app.feed.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.feed.R;

@Instrumented
public final class LongTextViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView: bind casts the root for this field instead of looking it up.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RecyclerView rlImageO;

    @NonNull
    public final TextView tvContentO;

    @NonNull
    public final TextView tvTitleO;

    private LongTextViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
                                @NonNull RecyclerView rlImageO, @NonNull TextView tvContentO,
                                @NonNull TextView tvTitleO) {
        this.rootView = rootView;
        this.container = container;
        this.rlImageO = rlImageO;
        this.tvContentO = tvContentO;
        this.tvTitleO = tvTitleO;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LongTextViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The root cast comes before any lookup and before id is set, so a root that is not a
            // LinearLayout fails with ClassCastException. id is first assigned on the next line,
            // which is also the earliest point a break can happen.
            LinearLayout container = (LinearLayout) rootView;
            RecyclerView rlImageO = ViewBindings.findChildViewById(rootView, id = R.id.rl_longText_image_o);
            if (rlImageO != null) {
                TextView tvContentO = ViewBindings.findChildViewById(rootView, id = R.id.tv_longText_content_o);
                if (tvContentO != null) {
                    TextView tvTitleO = ViewBindings.findChildViewById(rootView, id = R.id.tv_longText_title_o);
                    if (tvTitleO != null) {
                        return new LongTextViewBinding((LinearLayout) rootView, container, rlImageO, tvContentO,
                                tvTitleO);
                    }
                }
            }
            // id now names the missing view. For example, when only the title is absent, the
            // message names R.id.tv_longText_title_o.
            break missingId;
        }
        String idName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
