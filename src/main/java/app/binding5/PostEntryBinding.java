/*
 * Gives typed access to eight required children of an already inflated view with a
 * ConstraintLayout root: icons, texts, a divider and a SkinLayer. bind checks the ids one at a
 * time in a fixed order. It either builds the binding from all eight or throws with the name of
 * the first missing id. Only bind can create an instance, so every public field is non-null.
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
import com.draledor.stock.ui.widget.SkinLayer;

/**
 * Android ViewBinding 类，用于访问发帖入口布局中的控件。
 */
@Instrumented
public final class PostEntryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as plain View, so whatever widget carries the divider id satisfies the lookup; no
     * narrower type is checked.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView postDynamicIcon;

    @NonNull
    public final ImageView signIcon;

    /**
     * Unlike the other children this is a SkinLayer, so the assignment in bind needs the view
     * under layerPost to be that type, or a ClassCastException follows.
     */
    @NonNull
    public final SkinLayer postLayer;

    @NonNull
    public final TextView draftText;

    @NonNull
    public final TextView postText;

    @NonNull
    public final TextView signText;

    private PostEntryBinding(@NonNull ConstraintLayout rootView,
                             @NonNull View divider,
                             @NonNull ImageView icon,
                             @NonNull ImageView postDynamicIcon,
                             @NonNull ImageView signIcon,
                             @NonNull SkinLayer postLayer,
                             @NonNull TextView draftText,
                             @NonNull TextView postText,
                             @NonNull TextView signText) {
        this.rootView = rootView;
        this.divider = divider;
        this.icon = icon;
        this.postDynamicIcon = postDynamicIcon;
        this.signIcon = signIcon;
        this.postLayer = postLayer;
        this.draftText = draftText;
        this.postText = postText;
        this.signText = signText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PostEntryBinding bind(@NonNull View rootView) {
        int id;
        // leaving the block means the view with the current id is missing
        missingId: {
            // Example: if only ivSign is absent, divider, ivIcon and ivPostDynamic are found and
            // the fourth lookup returns null. The block is then left with id equal to ivSign, and
            // the later four ids are never searched.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.ivPostDynamic;
            ImageView postDynamicIcon = ViewBindings.findChildViewById(rootView, id);
            if (postDynamicIcon == null) {
                break missingId;
            }

            id = R.id.ivSign;
            ImageView signIcon = ViewBindings.findChildViewById(rootView, id);
            if (signIcon == null) {
                break missingId;
            }

            id = R.id.layerPost;
            SkinLayer postLayer = ViewBindings.findChildViewById(rootView, id);
            if (postLayer == null) {
                break missingId;
            }

            id = R.id.tvDraft;
            TextView draftText = ViewBindings.findChildViewById(rootView, id);
            if (draftText == null) {
                break missingId;
            }

            id = R.id.tvPost;
            TextView postText = ViewBindings.findChildViewById(rootView, id);
            if (postText == null) {
                break missingId;
            }

            id = R.id.tvSign;
            TextView signText = ViewBindings.findChildViewById(rootView, id);
            if (signText == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order. Several arguments share
            // a type, so swapping two ImageViews or two TextViews would still compile.
            return new PostEntryBinding((ConstraintLayout) rootView, divider, icon, postDynamicIcon,
                    signIcon, postLayer, draftText, postText, signText);
        }
        // Thrown only when a lookup returned null; the message carries the resource name of the id
        // that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
