/*
 * Wraps the item_display_option layout, whose root is a LinearLayout, in a typed holder of three
 * views. inflate builds the tree and passes it to bind, which finds ivCheck and tvTitle by id and
 * reuses the root itself as itemLayout. A failed lookup ends in a NullPointerException that names
 * the missing id.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class CheckItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivCheck;
    /**
     * Same object as rootView: bind assigns the cast root here instead of looking up a child.
     */
    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final CustomTextView tvTitle;

    private CheckItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ivCheck,
            @NonNull LinearLayout itemLayout,
            @NonNull CustomTextView tvTitle) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.itemLayout = itemLayout;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.item_display_option, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.item_display_option, parent, false);
        }
        // parent is only dereferenced when attachToParent is true; the inflater call above passes
        // false, so bind always gets the layout root rather than the parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CheckItemBinding bind(@NonNull View rootView) {
        // @formatter:off
        @SuppressWarnings("ResourceType")
        int viewId = R.id.ivCheck;
        missingId: {
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, viewId);
            if (ivCheck == null) {
                break missingId;
            }

            // No lookup and no null check: the root is cast directly, which throws
            // ClassCastException before tvTitle is searched if the root is not a LinearLayout.
            LinearLayout itemLayout = (LinearLayout) rootView;

            viewId = R.id.tvTitle;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, viewId);
            if (tvTitle == null) {
                break missingId;
            }

            return new CheckItemBinding((LinearLayout) rootView, ivCheck, itemLayout, tvTitle);
        }

        // viewId still holds whichever of ivCheck or tvTitle was looked up last, and that is the
        // one that came back null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        // @formatter:on
    }
}
