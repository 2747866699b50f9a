/*
 * Binds the sc_live_fragment_template_fullscreen layout: a RelativeLayout root with ten child
 * views exposed as public final fields. The children include nested layouts, a
 * HorizontalScrollView, image and text views, and a DivergeView. inflate produces the tree and may
 * attach it. bind then searches for each child by id in the order the fields are declared and
 * builds the binding only when all ten are found. The first absent id ends the search and is
 * reported by resource name in a NullPointerException.
 */
package app.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.live.R;
import com.dordevo.live.widget.DivergeView;

import java.util.Objects;

@Instrumented
public final class LiveTemplateFullscreenBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final FrameLayout backgroundLayer;

    @NonNull
    public final ConstraintLayout commentTemplateCl;

    @NonNull
    public final LinearLayout commentTemplateLl;

    @NonNull
    public final HorizontalScrollView commentTemplateNsv;

    @NonNull
    public final ConstraintLayout commentsCl;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView likeIv;

    /**
     * Declared as plain View, so take_place_view may be any widget type in the layout.
     */
    @NonNull
    public final View takePlaceView;

    @NonNull
    public final TextView text;

    @NonNull
    public final DivergeView userLikeDv;

    /**
     * Private, and bind is its only caller, so every argument has already been checked non-null.
     */
    private LiveTemplateFullscreenBinding(@NonNull RelativeLayout root, @NonNull FrameLayout backgroundLayer,
                                          @NonNull ConstraintLayout commentTemplateCl,
                                          @NonNull LinearLayout commentTemplateLl,
                                          @NonNull HorizontalScrollView commentTemplateNsv,
                                          @NonNull ConstraintLayout commentsCl, @NonNull ImageView icon,
                                          @NonNull ImageView likeIv, @NonNull View takePlaceView,
                                          @NonNull TextView text, @NonNull DivergeView userLikeDv) {
        this.root = root;
        this.backgroundLayer = backgroundLayer;
        this.commentTemplateCl = commentTemplateCl;
        this.commentTemplateLl = commentTemplateLl;
        this.commentTemplateNsv = commentTemplateNsv;
        this.commentsCl = commentsCl;
        this.icon = icon;
        this.likeIv = likeIv;
        this.takePlaceView = takePlaceView;
        this.text = text;
        this.userLikeDv = userLikeDv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * attachToParent true requires a non-null parent, since the root is then added with
     * parent.addView.
     */
    @NonNull
    public static LiveTemplateFullscreenBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the root joins the parent only through the addView below; the
        // parent still supplies LayoutParams. A non-null inflater is inflated via
        // XMLParseInstrumentation.inflate.
        View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.sc_live_fragment_template_fullscreen, parent, false) : inflater.inflate(R.layout.sc_live_fragment_template_fullscreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveTemplateFullscreenBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // findChildViewById is generic, so each result is cast to the variable's type. A view with
        // the right id but a different class, say a TextView under comment_template_cl, throws
        // ClassCastException at that assignment instead of breaking out.
        missingId: {
            id = R.ViewIds.backgroundLayer;
            FrameLayout backgroundLayer = ViewBindings.findChildViewById(rootView, id);
            if (backgroundLayer == null) {
                break missingId;
            }

            id = R.ViewIds.comment_template_cl;
            ConstraintLayout commentTemplateCl = ViewBindings.findChildViewById(rootView, id);
            if (commentTemplateCl == null) {
                break missingId;
            }

            id = R.ViewIds.comment_template_ll;
            LinearLayout commentTemplateLl = ViewBindings.findChildViewById(rootView, id);
            if (commentTemplateLl == null) {
                break missingId;
            }

            id = R.ViewIds.comment_template_nsv;
            HorizontalScrollView commentTemplateNsv = ViewBindings.findChildViewById(rootView, id);
            if (commentTemplateNsv == null) {
                break missingId;
            }

            // If only comments_cl is missing, the first four lookups succeed and id holds
            // comments_cl's id when the block is left; icon through user_like_dv are never
            // searched.
            id = R.ViewIds.comments_cl;
            ConstraintLayout commentsCl = ViewBindings.findChildViewById(rootView, id);
            if (commentsCl == null) {
                break missingId;
            }

            id = R.ViewIds.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.ViewIds.like_iv;
            ImageView likeIv = ViewBindings.findChildViewById(rootView, id);
            if (likeIv == null) {
                break missingId;
            }

            id = R.ViewIds.take_place_view;
            View takePlaceView = ViewBindings.findChildViewById(rootView, id);
            if (takePlaceView == null) {
                break missingId;
            }

            id = R.ViewIds.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.ViewIds.user_like_dv;
            DivergeView userLikeDv = ViewBindings.findChildViewById(rootView, id);
            if (userLikeDv == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed; the root must be a RelativeLayout or the
            // cast throws ClassCastException.
            return new LiveTemplateFullscreenBinding((RelativeLayout) rootView, backgroundLayer,
                    commentTemplateCl, commentTemplateLl, commentTemplateNsv, commentsCl, icon, likeIv,
                    takePlaceView, text, userLikeDv);
        }
        // The id kept from the break is turned into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
