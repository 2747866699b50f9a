/*
 * Binds the font-setting layout, a LinearLayout root holding a ConstraintLayout, a
 * SkinCompatSeekBar, a RelativeLayout, a CustomTextView, a plain View and six TextViews, into
 * typed fields. bind is the only factory; it checks eleven child ids in a fixed order, and the
 * first one missing ends the search and is named in a NullPointerException. The binding is built
 * only when every id resolves, so no field is ever null.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.common.R;
import com.draledor.controls.text.CustomTextView;

import skin.support.widget.SkinCompatSeekBar;

@Instrumented
public final class FontSettingBinding implements ViewBinding {

    /**
     * Holds the view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout platformLayout;

    @NonNull
    public final TextView fontLargeView;

    @NonNull
    public final TextView fontMiddleView;

    @NonNull
    public final SkinCompatSeekBar fontSizeSeekBar;

    @NonNull
    public final TextView fontStandardView;

    @NonNull
    public final View placeholderView;

    @NonNull
    public final RelativeLayout seekBarContainer;

    @NonNull
    public final CustomTextView sureButton;

    @NonNull
    public final TextView textLargeView;

    @NonNull
    public final TextView textMiddleView;

    @NonNull
    public final TextView textStandardView;

    /**
     * Parameter order must match the argument list in bind; several parameters share the TextView
     * type, so swapping two would compile yet wire views to the wrong fields.
     */
    private FontSettingBinding(@NonNull LinearLayout linearLayout, @NonNull ConstraintLayout cc_platform,
                               @NonNull TextView font_large_platform, @NonNull TextView font_middle_platform,
                               @NonNull SkinCompatSeekBar font_size_platform, @NonNull TextView font_standard_platform,
                               @NonNull View placeholder, @NonNull RelativeLayout seekbar_container_platform,
                               @NonNull CustomTextView sure, @NonNull TextView text_large_platform,
                               @NonNull TextView text_middle_platform, @NonNull TextView text_standard_platform) {
        this.rootView = linearLayout;
        this.platformLayout = cc_platform;
        this.fontLargeView = font_large_platform;
        this.fontMiddleView = font_middle_platform;
        this.fontSizeSeekBar = font_size_platform;
        this.fontStandardView = font_standard_platform;
        this.placeholderView = placeholder;
        this.seekBarContainer = seekbar_container_platform;
        this.sureButton = sure;
        this.textLargeView = text_large_platform;
        this.textMiddleView = text_middle_platform;
        this.textStandardView = text_standard_platform;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each cast runs on the view found, so an id present with another view type throws
     * ClassCastException, not the NullPointerException used for a missing id.
     */
    @NonNull
    public static FontSettingBinding bind(@NonNull View view) {
        // viewResId tracks the id being checked, so the message after the nested lookups names the
        // first missing id even when later ones are absent too.
        int viewResId = R.id.cc_platform;

        ConstraintLayout cc_platform = (ConstraintLayout) ViewBindings.findChildViewById(view, viewResId);
        if (cc_platform != null) {

            viewResId = R.id.font_large_platform;
            TextView font_large_platform = (TextView) ViewBindings.findChildViewById(view, viewResId);
            if (font_large_platform != null) {

                viewResId = R.id.font_middle_platform;
                TextView font_middle_platform = (TextView) ViewBindings.findChildViewById(view, viewResId);
                if (font_middle_platform != null) {

                    viewResId = R.id.font_size_platform;
                    // The view under this id must be a SkinCompatSeekBar or a subclass for the
                    // cast to succeed.
                    SkinCompatSeekBar font_size_platform = (SkinCompatSeekBar) ViewBindings.findChildViewById(view, viewResId);
                    if (font_size_platform != null) {

                        viewResId = R.id.font_standard_platform;
                        TextView font_standard_platform = (TextView) ViewBindings.findChildViewById(view, viewResId);
                        if (font_standard_platform != null) {

                            viewResId = R.id.placeholder;
                            // The placeholder is kept as a plain View, so any view type under that
                            // id is accepted.
                            View placeholder = ViewBindings.findChildViewById(view, viewResId);
                            if (placeholder != null) {

                                viewResId = R.id.seekbar_container_platform;
                                RelativeLayout seekbar_container_platform = (RelativeLayout) ViewBindings.findChildViewById(view, viewResId);
                                if (seekbar_container_platform != null) {

                                    viewResId = R.id.sure;
                                    CustomTextView sure = (CustomTextView) ViewBindings.findChildViewById(view, viewResId);
                                    if (sure != null) {

                                        viewResId = R.id.text_large_platform;
                                        TextView text_large_platform = (TextView) ViewBindings.findChildViewById(view, viewResId);
                                        if (text_large_platform != null) {

                                            viewResId = R.id.text_middle_platform;
                                            TextView text_middle_platform = (TextView) ViewBindings.findChildViewById(view, viewResId);
                                            if (text_middle_platform != null) {

                                                viewResId = R.id.text_standard_platform;
                                                TextView text_standard_platform = (TextView) ViewBindings.findChildViewById(view, viewResId);
                                                if (text_standard_platform != null) {

                                                    // Reached only when all eleven lookups succeed; the
                                                    // root cast to LinearLayout runs here, so a wrong
                                                    // root type shows up only after every child is
                                                    // found.
                                                    return new FontSettingBinding((LinearLayout) view, cc_platform,
                                                            font_large_platform, font_middle_platform,
                                                            font_size_platform, font_standard_platform,
                                                            placeholder, seekbar_container_platform,
                                                            sure, text_large_platform,
                                                            text_middle_platform, text_standard_platform);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the numeric id into its resource name; a layout lacking only
        // text_standard_platform reports that name after the ten earlier lookups succeeded.
        String name = view.getResources().getResourceName(viewResId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
