/*
 * Wraps one inflated sc_item_live_guest layout: a ConstraintLayout root plus five child views held
 * in public final fields. inflate builds the tree from the layout resource, may add it to a
 * parent, then hands it to bind. bind looks up each child by id in a fixed order and either
 * returns a complete binding or throws, naming the first id it could not find. Once built, an
 * instance never changes.
 */
package app.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.live.R;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;
import com.draledor.stock.ui.widget.CircleImageView;

import java.util.Objects;

@Instrumented
public final class LiveGuestItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView authTv;

    @NonNull
    public final CircleImageView guestImgIv;

    @NonNull
    public final AttentionImageView attentionIv;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final ImageView vipTypeIv;

    /**
     * Private and called only from bind, so no instance exists unless every lookup there returned
     * a view.
     */
    private LiveGuestItemBinding(@NonNull ConstraintLayout root, @NonNull TextView authTv,
                                 @NonNull CircleImageView guestImgIv, @NonNull AttentionImageView attentionIv,
                                 @NonNull TextView nameTv, @NonNull ImageView vipTypeIv) {
        this.root = root;
        this.authTv = authTv;
        this.guestImgIv = guestImgIv;
        this.attentionIv = attentionIv;
        this.nameTv = nameTv;
        this.vipTypeIv = vipTypeIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The parent may be null only when attachToParent is false, because attaching calls
     * parent.addView.
     */
    @NonNull
    public static LiveGuestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is passed as false even when a parent is given: the parent only supplies
        // layout params, and adding happens in the next step. A non-null inflater goes through
        // XMLParseInstrumentation.inflate instead of calling the inflater directly.
        View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.sc_item_live_guest, parent, false) : inflater.inflate(R.layout.sc_item_live_guest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveGuestItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // Lookups run in field order, so if guest_img_iv and name_tv are both absent, id still
        // holds guest_img_iv when the block is left.
        missingId: {
            id = R.ViewIds.auth_tv;
            TextView authTv = ViewBindings.findChildViewById(rootView, id);
            if (authTv == null) {
                break missingId;
            }

            id = R.ViewIds.guest_img_iv;
            CircleImageView guestImgIv = ViewBindings.findChildViewById(rootView, id);
            if (guestImgIv == null) {
                break missingId;
            }

            id = R.ViewIds.ivAttention;
            AttentionImageView attentionIv = ViewBindings.findChildViewById(rootView, id);
            if (attentionIv == null) {
                break missingId;
            }

            id = R.ViewIds.name_tv;
            TextView nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.ViewIds.vip_type_iv;
            ImageView vipTypeIv = ViewBindings.findChildViewById(rootView, id);
            if (vipTypeIv == null) {
                break missingId;
            }

            // The cast expects the layout's root to be a ConstraintLayout; any other root type
            // fails here with ClassCastException.
            return new LiveGuestItemBinding((ConstraintLayout) rootView, authTv, guestImgIv,
                    attentionIv, nameTv, vipTypeIv);
        }
        // Converts the numeric id into its package:type/entry resource name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
