/*
 * Binds the social settings layout, a LinearLayout root that holds a single blacklist manager text
 * entry. inflate builds the layout and then calls bind. With only one child to check, bind tests
 * it directly instead of using a labeled block, and throws with the id's resource name if it is
 * absent.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;

import java.util.Objects;

/**
 * The type Me fragment social setting binding.
 */
@Instrumented
public final class MeFragmentSocialSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvBlacklistManager;

    private MeFragmentSocialSettingBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvBlacklistManager) {
        this.rootView = rootView;
        this.tvBlacklistManager = tvBlacklistManager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Only the three-argument overload exists here, so pass null and false to get an unattached
     * root; when attachToParent is true, parent must be non-null or addView throws.
     */
    @NonNull
    public static MeFragmentSocialSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        int layoutId = R.layout.me_fragment_social_setting;
        // A non-null inflater goes through XMLParseInstrumentation.inflate, always with attach set
        // to false, so attachment happens only at the addView step.
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeFragmentSocialSettingBinding bind(@NonNull View rootView) {
        // This id is camel-case tvBlacklistManager, unlike the snake-case ids used elsewhere, so
        // the layout must keep exactly that spelling.
        int id = R.id.tvBlacklistManager;
        TextView tvBlacklistManager = ViewBindings.findChildViewById(rootView, id);
        if (tvBlacklistManager == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast happens after the lookup succeeds, so a root that is not a LinearLayout throws
        // ClassCastException here.
        return new MeFragmentSocialSettingBinding((LinearLayout) rootView, tvBlacklistManager);
    }
}
