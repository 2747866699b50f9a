/*
 * Gives typed access to thirteen required children of an already inflated view with a
 * ConstraintLayout root: four ImageViews, one nested ConstraintLayout and eight TextViews. bind is
 * the only way to build an instance. It searches rootView's descendants for each id in a fixed
 * order and throws with the name of the first id it cannot find. A returned binding therefore
 * always has all thirteen fields set.
 */
package app.binding5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;

/**
 * Android ViewBinding 类，用于访问实盘开户布局中的控件。
 */
@Instrumented
public final class RealOpenAccountBinding implements ViewBinding {
    /**
     * Kept separate from container: this is the view passed to bind and is what getRoot returns.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView openAccountIcon;

    @NonNull
    public final ImageView openAssetIcon;

    @NonNull
    public final ImageView openCloseIcon;

    @NonNull
    public final ImageView openCountIcon;

    /**
     * Bound from realOpenRoot. ViewBindings only searches below rootView, so this is a descendant
     * and never rootView itself, even though both are ConstraintLayouts.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView openAccountText;

    /**
     * Each ResText field is bound from the id with a Res suffix next to its counterpart without
     * it. Both ids must stay in the layout or bind throws.
     */
    @NonNull
    public final TextView openAccountResText;

    @NonNull
    public final TextView openAssetText;

    @NonNull
    public final TextView openAssetResText;

    @NonNull
    public final TextView openConditionText;

    @NonNull
    public final TextView openConformText;

    @NonNull
    public final TextView openCountText;

    @NonNull
    public final TextView openCountResText;

    /**
     * Takes the root plus thirteen children. Eight parameters share the TextView type, so callers
     * must keep the declared order exactly, since a swap still compiles.
     */
    private RealOpenAccountBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ImageView openAccountIcon,
                                   @NonNull ImageView openAssetIcon,
                                   @NonNull ImageView openCloseIcon,
                                   @NonNull ImageView openCountIcon,
                                   @NonNull ConstraintLayout container,
                                   @NonNull TextView openAccountText,
                                   @NonNull TextView openAccountResText,
                                   @NonNull TextView openAssetText,
                                   @NonNull TextView openAssetResText,
                                   @NonNull TextView openConditionText,
                                   @NonNull TextView openConformText,
                                   @NonNull TextView openCountText,
                                   @NonNull TextView openCountResText) {
        this.rootView = rootView;
        this.openAccountIcon = openAccountIcon;
        this.openAssetIcon = openAssetIcon;
        this.openCloseIcon = openCloseIcon;
        this.openCountIcon = openCountIcon;
        this.container = container;
        this.openAccountText = openAccountText;
        this.openAccountResText = openAccountResText;
        this.openAssetText = openAssetText;
        this.openAssetResText = openAssetResText;
        this.openConditionText = openConditionText;
        this.openConformText = openConformText;
        this.openCountText = openCountText;
        this.openCountResText = openCountResText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RealOpenAccountBinding bind(@NonNull View rootView) {
        int id;
        // leaving the block means the view with the current id is missing
        missingId: {
            // The four icons are looked up first, then container, then the eight texts. id is
            // reassigned before each search so a break reports the current one.
            id = R.id.ivRealOpenAccount;
            ImageView openAccountIcon = ViewBindings.findChildViewById(rootView, id);
            if (openAccountIcon == null) {
                break missingId;
            }

            id = R.id.ivRealOpenAsset;
            ImageView openAssetIcon = ViewBindings.findChildViewById(rootView, id);
            if (openAssetIcon == null) {
                break missingId;
            }

            id = R.id.ivRealOpenClose;
            ImageView openCloseIcon = ViewBindings.findChildViewById(rootView, id);
            if (openCloseIcon == null) {
                break missingId;
            }

            id = R.id.ivRealOpenCount;
            ImageView openCountIcon = ViewBindings.findChildViewById(rootView, id);
            if (openCountIcon == null) {
                break missingId;
            }

            // If realOpenRoot is missing, the four icon lookups have already succeeded and the
            // exception names realOpenRoot; the texts are never searched.
            id = R.id.realOpenRoot;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.tvRealOpenAccount;
            TextView openAccountText = ViewBindings.findChildViewById(rootView, id);
            if (openAccountText == null) {
                break missingId;
            }

            id = R.id.tvRealOpenAccountRes;
            TextView openAccountResText = ViewBindings.findChildViewById(rootView, id);
            if (openAccountResText == null) {
                break missingId;
            }

            id = R.id.tvRealOpenAsset;
            TextView openAssetText = ViewBindings.findChildViewById(rootView, id);
            if (openAssetText == null) {
                break missingId;
            }

            id = R.id.tvRealOpenAssetRes;
            TextView openAssetResText = ViewBindings.findChildViewById(rootView, id);
            if (openAssetResText == null) {
                break missingId;
            }

            id = R.id.tvRealOpenCondition;
            TextView openConditionText = ViewBindings.findChildViewById(rootView, id);
            if (openConditionText == null) {
                break missingId;
            }

            id = R.id.tvRealOpenConform;
            TextView openConformText = ViewBindings.findChildViewById(rootView, id);
            if (openConformText == null) {
                break missingId;
            }

            id = R.id.tvRealOpenCount;
            TextView openCountText = ViewBindings.findChildViewById(rootView, id);
            if (openCountText == null) {
                break missingId;
            }

            // Last lookup: reaching the return below means all thirteen searches returned non-null
            // views.
            id = R.id.tvRealOpenCountRes;
            TextView openCountResText = ViewBindings.findChildViewById(rootView, id);
            if (openCountResText == null) {
                break missingId;
            }

            // The cast applies to rootView, not to container, and throws ClassCastException if the
            // inflated root is not a ConstraintLayout.
            return new RealOpenAccountBinding((ConstraintLayout) rootView, openAccountIcon, openAssetIcon,
                    openCloseIcon, openCountIcon, container, openAccountText, openAccountResText,
                    openAssetText, openAssetResText, openConditionText, openConformText,
                    openCountText, openCountResText);
        }
        // The message is the fixed prefix joined with the resource name that getResourceName
        // returns for the failing id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
