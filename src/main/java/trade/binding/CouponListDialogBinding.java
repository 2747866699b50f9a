/*
 * Creates the coupon-list dialog's view binding. inflate builds the dialog_fragment_coupon_list
 * layout, optionally attaches it to a parent and passes the new root to bind. bind finds the close
 * icon, the no-use button, the list and the title beneath that root. bind also works on a tree
 * inflated elsewhere, provided the root is a ConstraintLayout. The result only holds references to
 * those views.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class CouponListDialogBinding implements ViewBinding {
    /**
     * The same object bind received, kept as the cast ConstraintLayout so getRoot needs no further
     * cast.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView closeImage;

    @NonNull
    public final TextView noUseButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Private; bind is the only caller and passes only lookups that returned non-null.
     */
    private CouponListDialogBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull AppCompatImageView closeImage,
                                    @NonNull TextView noUseButton,
                                    @NonNull RecyclerView recyclerView,
                                    @NonNull AppCompatTextView titleText) {
        this.root = rootView;
        this.closeImage = closeImage;
        this.noUseButton = noUseButton;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CouponListDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater takes the XMLParseInstrumentation path; both paths pass false as the
        // attach flag and call addView only when attachToParent is true.
        if (Objects.nonNull(inflater)) {
            View root = XMLParseInstrumentation.inflate(inflater, R.layout.dialog_fragment_coupon_list, parent, false);
            // Attaching requires a non-null parent, so callers passing a null parent must pass
            // false here.
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        View root = inflater.inflate(R.layout.dialog_fragment_coupon_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CouponListDialogBinding bind(@NonNull View rootView) {
        // Holds the ID being tried, so the failure message can name it.
        int id;
        // Any missing child breaks out to the error report below.
        missingId: {
            // Checked in this order and the first missing view wins; a missing ivClose hides any
            // later gaps in the layout.
            id = R.ViewIds.ivClose;
            AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = R.ViewIds.noUseBtn;
            TextView noUseButton = ViewBindings.findChildViewById(rootView, id);
            if (noUseButton == null) {
                break missingId;
            }

            // The result is assigned to a RecyclerView variable, so a view of another class under
            // this ID fails with ClassCastException instead of the missing-view message.
            id = R.ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.ViewIds.tvTitle;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; a layout with any other root type fails
            // here.
            return new CouponListDialogBinding((ConstraintLayout) rootView, closeImage, noUseButton,
                    recyclerView, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
