/*
 * Binds the eight required views of the trans_quick_setting_fraction_item layout: five check
 * boxes, one edit field and two text views. inflate places the layout's content directly into a
 * supplied parent and then binds that parent, so the parent itself becomes the root. bind looks
 * the children up in a fixed order and returns a binding only when all are found. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

/**
 * Unlike the other bindings, the root is a plain View and is never cast, so any view holding the
 * eight children can be bound.
 */
@Instrumented
public final class TransQuickSettingFractionItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    /**
     * The ck_ fields map to ck_all, ck_custom, ck_four, ck_there and ck_two, and ckThere keeps
     * that id's spelling.
     */
    @NonNull
    public final CheckBox ckAll;
    @NonNull
    public final CheckBox ckCustom;
    @NonNull
    public final CheckBox ckFour;
    @NonNull
    public final CheckBox ckThere;
    @NonNull
    public final CheckBox ckTwo;
    @NonNull
    public final EditText editCustom;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView title;

    /**
     * All eight children are found by bind before this runs. The three TextView-typed positions
     * and the five CheckBox positions must keep this order.
     */
    private TransQuickSettingFractionItemBinding(@NonNull View rootView, @NonNull CheckBox ckAll,
            @NonNull CheckBox ckCustom, @NonNull CheckBox ckFour, @NonNull CheckBox ckThere,
            @NonNull CheckBox ckTwo, @NonNull EditText editCustom, @NonNull TextView description,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.ckAll = ckAll;
        this.ckCustom = ckCustom;
        this.ckFour = ckFour;
        this.ckThere = ckThere;
        this.ckTwo = ckTwo;
        this.editCustom = editCustom;
        this.description = description;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is required: a null parent is rejected with NullPointerException("parent") before any
     * inflation. The layout is inflated into parent with the two-argument form, and bind then runs
     * on parent, not on a new root view. If parent already holds views with these ids, the lookups
     * return the first match among parent's children in order, which can be an earlier copy.
     */
    @NonNull
    public static TransQuickSettingFractionItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) throw new NullPointerException("parent");

        if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.trans_quick_setting_fraction_item, parent);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.trans_quick_setting_fraction_item, parent);
        }
        return bind(parent);
    }

    /**
     * Searches the views under view with ViewBindings.findChildViewById and casts each result to
     * its field's type. A view of the wrong class under one of these ids throws
     * ClassCastException.
     */
    @NonNull
    public static TransQuickSettingFractionItemBinding bind(@NonNull View view) {
        CheckBox ckAll;
        CheckBox ckCustom;
        CheckBox ckFour;
        CheckBox ckThere;
        CheckBox ckTwo;
        EditText editCustom;
        TextView description;
        TextView title;
        // Updated before each lookup, so it names the view that was missing when the nesting
        // exits.
        int id;
        id = R.ViewIds.ck_all;
        ckAll = (CheckBox) ViewBindings.findChildViewById(view, id);
        if (ckAll != null) {
            id = R.ViewIds.ck_custom;
            ckCustom = (CheckBox) ViewBindings.findChildViewById(view, id);
            if (ckCustom != null) {
                id = R.ViewIds.ck_four;
                ckFour = (CheckBox) ViewBindings.findChildViewById(view, id);
                if (ckFour != null) {
                    id = R.ViewIds.ck_there;
                    ckThere = (CheckBox) ViewBindings.findChildViewById(view, id);
                    if (ckThere != null) {
                        id = R.ViewIds.ck_two;
                        ckTwo = (CheckBox) ViewBindings.findChildViewById(view, id);
                        if (ckTwo != null) {
                            id = R.ViewIds.edit_custom;
                            editCustom = (EditText) ViewBindings.findChildViewById(view, id);
                            if (editCustom != null) {
                                id = R.ViewIds.tv_desc;
                                description = (TextView) ViewBindings.findChildViewById(view, id);
                                if (description != null) {
                                    id = R.ViewIds.tv_title;
                                    title = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (title != null) {
                                        return new TransQuickSettingFractionItemBinding(view, ckAll,
                                                ckCustom, ckFour, ckThere, ckTwo, editCustom, description,
                                                title);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the five check boxes are found but edit_custom is not, id holds
        // R.ViewIds.edit_custom. The message ends with a name of the form package:id/edit_custom.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
