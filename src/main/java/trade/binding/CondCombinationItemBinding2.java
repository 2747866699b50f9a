/*
 * Binds a condition-combination list item whose views are inflated straight into a parent supplied
 * by the caller. inflate requires a non-null parent and inflates the item layout into it. It then
 * runs bind on the parent itself, so the eight child lookups search the parent's subtree and
 * getRoot returns that parent. bind can also be called directly on any View, because the root is
 * stored as a plain View and never cast.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class CondCombinationItemBinding2 implements ViewBinding {
    /**
     * A plain View rather than a specific layout class; after inflate this is the parent that was
     * passed in, not a newly created view.
     */
    @NonNull
    private final View root;

    @NonNull
    public final ImageView topLineImage;

    @NonNull
    public final ImageView bottomLineImage;

    @NonNull
    public final TextView bsText;

    @NonNull
    public final TextView codeText;

    @NonNull
    public final TextView orText;

    @NonNull
    public final TextView typeText;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final View pointDivider;

    /**
     * Only bind calls this, and only after confirming that all eight children exist.
     */
    private CondCombinationItemBinding2(@NonNull View rootView,
                                        @NonNull ImageView topLineImage,
                                        @NonNull ImageView bottomLineImage,
                                        @NonNull TextView bsText,
                                        @NonNull TextView codeText,
                                        @NonNull TextView orText,
                                        @NonNull TextView typeText,
                                        @NonNull View bottomDivider,
                                        @NonNull View pointDivider) {
        this.root = rootView;
        this.topLineImage = topLineImage;
        this.bottomLineImage = bottomLineImage;
        this.bsText = bsText;
        this.codeText = codeText;
        this.orText = orText;
        this.typeText = typeText;
        this.bottomDivider = bottomDivider;
        this.pointDivider = pointDivider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CondCombinationItemBinding2 inflate(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup parent) {
        // The explicit check fails fast with the message "parent", before inflation, because the
        // parent is both the inflation target and the view later handed to bind.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // A non-null inflater goes through XMLParseInstrumentation.inflate with the layout and
        // parent; its return value is ignored because the children are read back from parent.
        if (Objects.nonNull(inflater)) {
            XMLParseInstrumentation.inflate(inflater, R.layout.ts_view_cond_combination_item_v2, parent);
        } else {
            inflater.inflate(R.layout.ts_view_cond_combination_item_v2, parent);
        }
        // Lookups are not limited to the views just inflated: any view under parent with a
        // matching ID can be bound, and findChildViewById returns the first match it meets.
        return bind(parent);
    }

    @NonNull
    public static CondCombinationItemBinding2 bind(@NonNull View rootView) {
        // Holds the ID of the current lookup, so the report after the block names the absent
        // child.
        int id;
        // Any missing child breaks out to the error report below.
        missingId: {
            // imag_bottomLine is checked before imag_topLine, the reverse of field and constructor
            // order, so when both are missing, imag_bottomLine is the one reported.
            id = R.ViewIds.imag_bottomLine;
            ImageView bottomLineImage = ViewBindings.findChildViewById(rootView, id);
            if (bottomLineImage == null) {
                break missingId;
            }

            id = R.ViewIds.imag_topLine;
            ImageView topLineImage = ViewBindings.findChildViewById(rootView, id);
            if (topLineImage == null) {
                break missingId;
            }

            id = R.ViewIds.tvBs;
            TextView bsText = ViewBindings.findChildViewById(rootView, id);
            if (bsText == null) {
                break missingId;
            }

            id = R.ViewIds.tvCode;
            TextView codeText = ViewBindings.findChildViewById(rootView, id);
            if (codeText == null) {
                break missingId;
            }

            id = R.ViewIds.tvOr;
            TextView orText = ViewBindings.findChildViewById(rootView, id);
            if (orText == null) {
                break missingId;
            }

            id = R.ViewIds.tvType;
            TextView typeText = ViewBindings.findChildViewById(rootView, id);
            if (typeText == null) {
                break missingId;
            }

            // vBottom and vPoint are typed as plain View, so any view class with these IDs
            // satisfies the lookup without a cast failure.
            id = R.ViewIds.vBottom;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.ViewIds.vPoint;
            View pointDivider = ViewBindings.findChildViewById(rootView, id);
            if (pointDivider == null) {
                break missingId;
            }

            // rootView is stored as-is with no cast, so this step cannot fail once all eight
            // lookups have succeeded.
            return new CondCombinationItemBinding2(rootView, topLineImage, bottomLineImage, bsText,
                    codeText, orText, typeText, bottomDivider, pointDivider);
        }
        // Reached only through a break; for example, with tvBs and tvCode found but tvOr missing,
        // id holds tvOr here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
