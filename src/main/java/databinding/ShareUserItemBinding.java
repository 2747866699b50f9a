/*
 * Inflates sc_item_share_user and resolves five views into final fields: an avatar, a type icon,
 * the name and inc texts, and a divider. inflate inflates against the parent, optionally attaches,
 * and casts the root before the LinearLayout-taking constructor receives it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordevo.community.R;

/**
 * One trader row of a real-trade tag page (layout sc_item_share_user): the views TradeFragment reads, written from its calls
 */
public final class ShareUserItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ImageView typeIcon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView incText;
    @NonNull
    public final View divider;

    private ShareUserItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        avatarImage = rootView.findViewById(R.id.iv_share_user_avatar);
        typeIcon = rootView.findViewById(R.id.iv_share_user_type_icon);
        nameText = rootView.findViewById(R.id.tv_share_user_name);
        incText = rootView.findViewById(R.id.tv_share_user_inc);
        divider = rootView.findViewById(R.id.share_user_divider);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareUserItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the row layout params matching the parent's
        // type while leaving attachment to the caller's choice.
        View root = inflater.inflate(R.layout.sc_item_share_user, parent, false);
        if (attachToParent) {
            // Executed only when attachToParent is true, so parent must then be non-null.
            parent.addView(root);
        }
        // The cast throws ClassCastException if the layout root is not a LinearLayout.
        return new ShareUserItemBinding((LinearLayout) root);
    }
}
