/*
 * Binds the qd_dialog_gex_strike layout: a LinearLayout root containing close and confirm
 * controls, four RadioButtons, a RadioGroup and a PriceSlider. inflate produces the tree without
 * attaching it and hands the root to bind. bind looks up the eight required children in a fixed
 * sequence, constructs the binding when every one is found, and otherwise throws
 * NullPointerException naming the first absent id. Every field is final and assigned once by the
 * private constructor.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.hs.quotes.detail.R.ViewIds;
import com.hs.quotes.detail.tab.option.widget.PriceSlider;

import java.util.Objects;

@Instrumented
public final class GexStrikeDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView confirm;

    @NonNull
    public final RadioButton index1;

    @NonNull
    public final RadioButton index2;

    @NonNull
    public final RadioButton index3;

    @NonNull
    public final RadioButton index4;

    /**
     * Looked up with the same findChildViewById call as the plain widgets, so the view with id
     * price_slider must be a PriceSlider, or the assignment fails with ClassCastException.
     */
    @NonNull
    public final PriceSlider priceSlider;

    @NonNull
    public final RadioGroup secondIndex;

    /**
     * Private; bind is the only caller and supplies views already checked for null.
     */
    private GexStrikeDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
                                   @NonNull TextView confirm, @NonNull RadioButton index1, @NonNull RadioButton index2,
                                   @NonNull RadioButton index3, @NonNull RadioButton index4,
                                   @NonNull PriceSlider priceSlider, @NonNull RadioGroup secondIndex) {
        this.rootView = rootView;
        this.close = close;
        this.confirm = confirm;
        this.index1 = index1;
        this.index2 = index2;
        this.index3 = index3;
        this.index4 = index4;
        this.priceSlider = priceSlider;
        this.secondIndex = secondIndex;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The tree is inflated unattached, and addView runs only when attachToParent is true, in which
     * case parent must not be null.
     */
    @NonNull
    public static GexStrikeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.qd_dialog_gex_strike, parent, false) : inflater.inflate(R.layout.qd_dialog_gex_strike, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GexStrikeDialogBinding bind(@NonNull View rootView) {
        int id;
        // Before each lookup, id is overwritten, so breaking out leaves the id of the view that
        // was not found; checks stop at the first miss, so later views are never examined.
        missingId:
        {
            id = ViewIds.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = ViewIds.confirm;
            TextView confirm = ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }

            id = ViewIds.index1;
            RadioButton index1 = ViewBindings.findChildViewById(rootView, id);
            if (index1 == null) {
                break missingId;
            }

            id = ViewIds.index2;
            RadioButton index2 = ViewBindings.findChildViewById(rootView, id);
            if (index2 == null) {
                break missingId;
            }

            id = ViewIds.index3;
            RadioButton index3 = ViewBindings.findChildViewById(rootView, id);
            if (index3 == null) {
                break missingId;
            }

            id = ViewIds.index4;
            RadioButton index4 = ViewBindings.findChildViewById(rootView, id);
            if (index4 == null) {
                break missingId;
            }

            id = ViewIds.price_slider;
            PriceSlider priceSlider = ViewBindings.findChildViewById(rootView, id);
            if (priceSlider == null) {
                break missingId;
            }

            id = ViewIds.second_index;
            RadioGroup secondIndex = ViewBindings.findChildViewById(rootView, id);
            if (secondIndex == null) {
                break missingId;
            }

            // Reached only when all eight children exist; the cast requires a LinearLayout root.
            return new GexStrikeDialogBinding((LinearLayout) rootView, close, confirm, index1, index2,
                    index3, index4, priceSlider, secondIndex);
        }
        // The failing id is converted to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
