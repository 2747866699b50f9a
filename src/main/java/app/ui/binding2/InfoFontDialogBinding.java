/*
 * Binds the info dialog layout, a LinearLayout root with an icon, three placeholder views and an
 * info text, into typed fields. inflate builds the view unattached, adds it to the parent when
 * asked and passes the root to bind, which checks the five child ids in order and throws
 * NullPointerException naming the first absent one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;

import java.util.Objects;

@Instrumented
public final class InfoFontDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final TextView infoView;

    @NonNull
    public final View placeholderOne;

    @NonNull
    public final View placeholderThree;

    @NonNull
    public final View placeholderTwo;

    /**
     * Takes views in the order bind finds them, which differs from the field declaration order;
     * each is assigned by name, so the orders need not agree.
     */
    private InfoFontDialogBinding(@NonNull LinearLayout linearLayout, @NonNull AppCompatImageView iconView,
                                  @NonNull View placeholderOne, @NonNull View placeholderTwo,
                                  @NonNull View placeholderThree, @NonNull TextView infoView) {
        this.rootView = linearLayout;
        this.iconView = iconView;
        this.placeholderOne = placeholderOne;
        this.placeholderTwo = placeholderTwo;
        this.placeholderThree = placeholderThree;
        this.infoView = infoView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * viewGroup may be null only when attachToParent is false; with true the inflated view is
     * added to it directly.
     */
    @NonNull
    public static InfoFontDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = !Objects.nonNull(layoutInflater) ?
                layoutInflater.inflate(R.layout.dialog_info_font, viewGroup, false) :
                XMLParseInstrumentation.inflate(layoutInflater, R.layout.dialog_info_font, viewGroup, false);

        if (attachToParent) {
            viewGroup.addView(inflate);
        }

        return bind(inflate);
    }

    @NonNull
    public static InfoFontDialogBinding bind(@NonNull View view) {
        // viewResId is overwritten before each lookup, so the failure path reports the id that was
        // actually missing.
        int viewResId = R.id.icon;

        AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(view, viewResId);
        if (iconView != null) {

            viewResId = R.id.placeholder1;
            // The three placeholders are typed as plain View, so each may be any view type.
            View placeholderOne = ViewBindings.findChildViewById(view, viewResId);
            if (placeholderOne != null) {

                viewResId = R.id.placeholder2;
                View placeholderTwo = ViewBindings.findChildViewById(view, viewResId);
                if (placeholderTwo != null) {

                    viewResId = R.id.placeholder3;
                    View placeholderThree = ViewBindings.findChildViewById(view, viewResId);
                    if (placeholderThree != null) {

                        viewResId = R.id.tvInfo;
                        TextView infoView = (TextView) ViewBindings.findChildViewById(view, viewResId);
                        if (infoView != null) {

                            // The root cast to LinearLayout runs here, after the five lookups, and
                            // throws ClassCastException for any other root type.
                            return new InfoFontDialogBinding((LinearLayout) view, iconView, placeholderOne,
                                    placeholderTwo, placeholderThree, infoView);
                        }
                    }
                }
            }
        }

        // The message carries the resource name of the missing id, such as that of
        // R.id.placeholder2 when icon and placeholder1 were found.
        String name = view.getResources().getResourceName(viewResId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
