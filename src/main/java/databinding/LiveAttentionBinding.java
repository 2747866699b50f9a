/*
 * Inflates sc_live_fragment_attention with no parent and resolves five views into final fields.
 * Unlike the View-taking constructors elsewhere here, this constructor takes a LinearLayout, so
 * the cast happens in inflate before construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dordevo.live.R;

/**
 * The live room's follow-the-host prompt (layout sc_live_fragment_attention): the views
 * LiveAttentionFragment reads, written from its calls.
 */
public final class LiveAttentionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ImageView typeIcon;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView followButton;

    private LiveAttentionBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        avatar = rootView.findViewById(R.id.attention_avatar_iv);
        typeIcon = rootView.findViewById(R.id.attention_type_icon_iv);
        name = rootView.findViewById(R.id.attention_name_tv);
        description = rootView.findViewById(R.id.attention_description_tv);
        followButton = rootView.findViewById(R.id.attention_follow_btn);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveAttentionBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast throws ClassCastException if the layout root is not a LinearLayout. Since no
        // parent is used, the root's layout attributes produce no layout params, and the caller
        // must add getRoot() to a container itself.
        return new LiveAttentionBinding((LinearLayout) inflater.inflate(R.layout.sc_live_fragment_attention, null, false));
    }
}
