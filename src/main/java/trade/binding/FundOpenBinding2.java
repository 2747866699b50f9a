/*
 * Binds the fund-opening screen, whose root is a LinearLayout holding an open button, a status
 * image and two tip texts. inflate creates the view from trans_fund_open_fragment, adds it to
 * parent on request and delegates to bind. bind resolves the four children in a fixed order, then
 * either builds the binding or throws an error naming the first ID it could not find.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class FundOpenBinding2 implements ViewBinding {
    /**
     * Returned by getRoot; its declared type matches the cast performed in bind.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button openButton;

    @NonNull
    public final ImageView openStatusImage;

    @NonNull
    public final TextView tipStatusText;

    @NonNull
    public final TextView tipTitleText;

    /**
     * Assigns references only; all validation happens in bind before this runs.
     */
    private FundOpenBinding2(@NonNull LinearLayout rootView,
                             @NonNull Button openButton,
                             @NonNull ImageView openStatusImage,
                             @NonNull TextView tipStatusText,
                             @NonNull TextView tipTitleText) {
        this.root = rootView;
        this.openButton = openButton;
        this.openStatusImage = openStatusImage;
        this.tipStatusText = tipStatusText;
        this.tipTitleText = tipTitleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FundOpenBinding2 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater routes inflation through XMLParseInstrumentation with the same
        // resource, parent and false attach flag; parent is used only by that call and by the
        // optional addView.
        if (Objects.nonNull(inflater)) {
            View root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_fund_open_fragment, parent, false);
            // addView runs before bind, so the binding is created for a view that is already in
            // parent; attachToParent set to true needs a non-null parent.
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        View root = inflater.inflate(R.layout.trans_fund_open_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FundOpenBinding2 bind(@NonNull View rootView) {
        // Updated before every lookup so that, after a break, it identifies the missing view.
        int id;
        // Any missing child breaks out to the error report below.
        missingId: {
            // Order affects only which error is reported: with openBtn present and openStatusIV
            // absent, the message names openStatusIV.
            id = R.ViewIds.openBtn;
            Button openButton = ViewBindings.findChildViewById(rootView, id);
            if (openButton == null) {
                break missingId;
            }

            id = R.ViewIds.openStatusIV;
            ImageView openStatusImage = ViewBindings.findChildViewById(rootView, id);
            if (openStatusImage == null) {
                break missingId;
            }

            id = R.ViewIds.tipStatusTV;
            TextView tipStatusText = ViewBindings.findChildViewById(rootView, id);
            if (tipStatusText == null) {
                break missingId;
            }

            id = R.ViewIds.tipTitleTV;
            TextView tipTitleText = ViewBindings.findChildViewById(rootView, id);
            if (tipTitleText == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, or this cast throws ClassCastException even after
            // all four lookups succeed.
            return new FundOpenBinding2((LinearLayout) rootView, openButton, openStatusImage,
                    tipStatusText, tipTitleText);
        }
        // getResourceName gives the package:type/name form, so a missing title produces "Missing
        // required view with ID: package:id/tipTitleTV".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
