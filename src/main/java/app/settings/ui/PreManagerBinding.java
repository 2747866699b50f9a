/*
 * Binds a settings layout that holds a device list and an empty-state text view. inflate builds
 * the view tree from the layout resource without attaching it and, if asked, adds it to the
 * parent. It then passes the tree to bind, which looks up both child views by id and wraps them
 * with the root. Callers read deviceList and emptyTip directly and use getRoot as the content
 * view.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;

import java.util.Objects;

@Instrumented
public final class PreManagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView deviceList;

    @NonNull
    public final TextView emptyTip;

    private PreManagerBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView deviceList,
            @NonNull TextView emptyTip) {
        this.rootView = rootView;
        this.deviceList = deviceList;
        this.emptyTip = emptyTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root;
        if (Objects.nonNull(inflater)) {
            // Inflation always passes attachToRoot false, so the returned view is the layout's own
            // root, and adding it to the parent is done as a separate step below.
            root = XMLParseInstrumentation.inflate(inflater, R.layout.setting_fragment_system_pre_manager, parent, false);
        } else {
            root = inflater.inflate(R.layout.setting_fragment_system_pre_manager, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreManagerBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so if a lookup returns null the exception names the
        // resource of the view that was not found, not the one checked first.
        int id = R.id.rv_device_per;
        RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
        if (deviceList != null) {
            id = R.id.tv_empty_tip;
            TextView emptyTip = ViewBindings.findChildViewById(rootView, id);
            if (emptyTip != null) {
                // The root is cast to ConstraintLayout, so the layout's top-level view must be
                // one; any other type fails here with a ClassCastException.
                return new PreManagerBinding((ConstraintLayout) rootView, deviceList, emptyTip);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
