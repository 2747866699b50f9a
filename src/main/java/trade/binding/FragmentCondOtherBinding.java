/*
 * Binds the ts_fragment_cond_other layout, whose root is a LinearLayout, to nine typed child
 * fields. These are three AllowCheckButton controls, a title and a warning text with its
 * container, and a validate group. inflate either creates a view with no parent or uses the given
 * parent for layout params and optional attaching, then hands the view to bind. bind resolves the
 * children in a fixed order and throws on the first one it cannot find, so a constructed instance
 * never holds a null field.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.AllowCheckButton;

import java.util.Objects;

/**
 * ts_fragment_cond_other.xml
 */
@Instrumented
public final class FragmentCondOtherBinding implements ViewBinding {
    /**
     * The LinearLayout that bind received. It is returned as-is by getRoot and is not itself one
     * of the nine looked-up children.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as AllowCheckButton, as are cbPreIpo and cbRTH. The XML must use that class for
     * these ids, or the lookup in bind fails with ClassCastException.
     */
    @NonNull
    public final AllowCheckButton cbNight;

    @NonNull
    public final AllowCheckButton cbPreIpo;

    @NonNull
    public final AllowCheckButton cbRTH;

    @NonNull
    public final TextView otherTitleTV;

    /**
     * The warning container and the warning text below are looked up separately by their own ids.
     * Both must exist somewhere under the root, whatever their nesting.
     */
    @NonNull
    public final LinearLayout preMkWarnLayout;

    @NonNull
    public final TextView preMkWarnTV;

    /**
     * Bound from the id tv_validate, not from an id spelled like the field. Renaming that id in
     * the XML requires changing bind.
     */
    @NonNull
    public final TextView tvValidate;

    @NonNull
    public final ImageView validateBtn;

    @NonNull
    public final RelativeLayout validateLayout;

    private FragmentCondOtherBinding(@NonNull LinearLayout rootView,
                                     @NonNull AllowCheckButton cbNight,
                                     @NonNull AllowCheckButton cbPreIpo,
                                     @NonNull AllowCheckButton cbRTH,
                                     @NonNull TextView otherTitleTV,
                                     @NonNull LinearLayout preMkWarnLayout,
                                     @NonNull TextView preMkWarnTV,
                                     @NonNull TextView tvValidate,
                                     @NonNull ImageView validateBtn,
                                     @NonNull RelativeLayout validateLayout) {
        this.rootView = rootView;
        this.cbNight = cbNight;
        this.cbPreIpo = cbPreIpo;
        this.cbRTH = cbRTH;
        this.otherTitleTV = otherTitleTV;
        this.preMkWarnLayout = preMkWarnLayout;
        this.preMkWarnTV = preMkWarnTV;
        this.tvValidate = tvValidate;
        this.validateBtn = validateBtn;
        this.validateLayout = validateLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCondOtherBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attaching. The root's layout attributes
        // then have no parent to produce layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCondOtherBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        int layoutId = R.layout.ts_fragment_cond_other;
        View view;
        // With a non-null inflater, inflation goes through XMLParseInstrumentation.inflate.
        // Attaching is never delegated to the inflater, so the view returned is the layout's own
        // root.
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // Requires a non-null parent when attachToParent is true, since addView is called on
        // parent without a check.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind is called after attaching, so if a child is missing the view is already in parent
        // when the exception is thrown.
        return bind(view);
    }


    @NonNull
    public static FragmentCondOtherBinding bind(@NonNull View rootView) {
        // id tracks the last lookup attempted. If several views are missing, only the first in
        // this order is reported. For example, with cbRTH and validateLayout both absent, the
        // message names cbRTH.
        int id = R.ViewIds.cbNight;
        AllowCheckButton cbNight = ViewBindings.findChildViewById(rootView, id);
        if (cbNight != null) {
            id = R.ViewIds.cbPreIpo;
            AllowCheckButton cbPreIpo = ViewBindings.findChildViewById(rootView, id);
            if (cbPreIpo != null) {
                id = R.ViewIds.cbRTH;
                AllowCheckButton cbRTH = ViewBindings.findChildViewById(rootView, id);
                if (cbRTH != null) {
                    id = R.ViewIds.otherTitleTV;
                    TextView otherTitleTV = ViewBindings.findChildViewById(rootView, id);
                    if (otherTitleTV != null) {
                        id = R.ViewIds.preMkWarnLayout;
                        LinearLayout preMkWarnLayout = ViewBindings.findChildViewById(rootView, id);
                        if (preMkWarnLayout != null) {
                            id = R.ViewIds.preMkWarnTV;
                            TextView preMkWarnTV = ViewBindings.findChildViewById(rootView, id);
                            if (preMkWarnTV != null) {
                                // The one lookup in this method whose id name differs from the
                                // field name; its result lands in tvValidate.
                                id = R.ViewIds.tv_validate;
                                TextView tvValidate = ViewBindings.findChildViewById(rootView, id);
                                if (tvValidate != null) {
                                    id = R.ViewIds.validateBtn;
                                    ImageView validateBtn = ViewBindings.findChildViewById(rootView, id);
                                    if (validateBtn != null) {
                                        id = R.ViewIds.validateLayout;
                                        RelativeLayout validateLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (validateLayout != null) {
                                            // The root is cast to LinearLayout only once all nine
                                            // children are found. A different root type throws
                                            // ClassCastException here rather than the missing-view
                                            // error.
                                            return new FragmentCondOtherBinding((LinearLayout) rootView, cbNight, cbPreIpo, cbRTH, otherTitleTV, preMkWarnLayout, preMkWarnTV, tvValidate, validateBtn, validateLayout);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The numeric id is converted to its resource name so the exception text identifies which
        // child the XML lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
