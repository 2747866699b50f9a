/*
 * Binds a layout whose root is itself a TextView, so there are no children to look up. bind casts
 * the root and stores it twice, once as the root and once as textView. inflate creates the layout
 * without attaching it, adds it to the parent if asked, and then calls bind.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;

import java.util.Objects;

/**
 * The type System pre footer binding.
 */
@Instrumented
public final class SystemPreFooterBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView textView;

    private SystemPreFooterBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SystemPreFooterBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, giving an unattached root without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SystemPreFooterBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        int layoutId = R.layout.setting_fragment_system_pre_footer;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // parent must be non-null when attachToParent is true, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SystemPreFooterBinding bind(@NonNull View rootView) {
        // A cast of null succeeds, so without this check a binding with null fields would be
        // returned; a null root fails immediately with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class throws ClassCastException here.
        TextView textView = (TextView) rootView;

        // Both fields refer to the same TextView, so a change made through textView is also seen
        // through getRoot().
        return new SystemPreFooterBinding(textView, textView);
    }
}
