/*
 * Binds the views of the qt_view_combo_leg_quote layout by inflating its content straight into a
 * caller-supplied parent and then looking up the required children beneath that parent. The parent
 * itself becomes the root, so getRoot returns the caller's ViewGroup rather than a view created
 * here. The header child is wrapped in its own LegHeaderBinding, so binding fails if either this
 * layout or the nested header lacks a required id.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;

import java.util.Objects;

/**
 * A view binding class for the layout <code>qt_view_combo_leg_quote</code>.
 */
@Instrumented
public final class ComboLegQuoteBinding implements ViewBinding {

    /**
     * Set from the view handed to bind; after inflate this is the parent passed in, so it may also
     * hold views from other layouts.
     */
    @NonNull
    private final View root;

    // ID 为 legHeader 的头部视图，绑定为 LegHeaderBinding
    @NonNull
    public final LegHeaderBinding legHeader;

    // ID 为 llLegRows 的线性布局，用于容纳各行
    @NonNull
    public final LinearLayout legRows;

    private ComboLegQuoteBinding(@NonNull View root,
                                 @NonNull LegHeaderBinding legHeader,
                                 @NonNull LinearLayout legRows) {
        this.root = root;
        this.legHeader = legHeader;
        this.legRows = legRows;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    // Inflates the layout directly into the parent and binds the parent as root
    @NonNull
    public static ComboLegQuoteBinding inflate(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        if (Objects.nonNull(inflater)) {
            // The returned view is not kept because bind searches the parent directly for the
            // inflated children.
            XMLParseInstrumentation.inflate(inflater, R.layout.qt_view_combo_leg_quote, parent);
        } else {
            inflater.inflate(R.layout.qt_view_combo_leg_quote, parent);
        }
        return bind(parent);
    }

    @NonNull
    public static ComboLegQuoteBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.legHeader;
            View legHeader = ViewBindings.findChildViewById(rootView, id);
            if (legHeader == null) {
                break missingId;
            }
            // The header view must itself hold hsvLegHeader; if it does not, this nested bind
            // throws and llLegRows is never checked.
            LegHeaderBinding binding_legHeader = LegHeaderBinding.bind(legHeader);

            id = R.id.llLegRows;
            LinearLayout legRows = ViewBindings.findChildViewById(rootView, id);
            if (legRows == null) {
                break missingId;
            }

            // Built only after both lookups succeed, so every public field is non-null.
            return new ComboLegQuoteBinding(rootView, binding_legHeader, legRows);
        }
        // Reached only through a break, when id still holds the first lookup that failed; for
        // example, a missing legHeader reports that id even if llLegRows is also absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
