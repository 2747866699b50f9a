/*
 * Binds the view_suspend_tip layout, a ConstraintLayout root with a close ImageView and a content
 * TextView, to typed fields. Both inflate overloads lead to bind, which finds the two children,
 * closeBtn first and then tipContentTV. A binding is built only if both exist; otherwise bind
 * throws, naming the first missing id.
 */
package trade.binding;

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
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class SuspendTipBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeBtn;

    @NonNull
    public final TextView tipContentTV;

    private SuspendTipBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView closeBtn, @NonNull TextView tipContentTV) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.tipContentTV = tipContentTV;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attaching. The root then gets no layout params
     * from a parent, and the caller adds it to a container later.
     */
    @NonNull
    public static SuspendTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only while attachToParent is false; otherwise parent.addView is called on
     * null.
     */
    @NonNull
    public static SuspendTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
		if (Objects.nonNull(inflater)) {
			root = XMLParseInstrumentation.inflate(inflater,R.layout.view_suspend_tip, parent, false);
		} else {
			root = inflater.inflate(R.layout.view_suspend_tip, parent, false);
		}
        // The view is attached here rather than through the inflate flag, so root stays the layout
        // root that bind expects.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks closeBtn before tipContentTV, so if both are missing the exception names closeBtn.
     */
    @NonNull
    public static SuspendTipBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child view that is missing.
        int id;
        missingId: {
            id = R.ViewIds.closeBtn;
            ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.ViewIds.tipContentTV;
            TextView tipContentTV = ViewBindings.findChildViewById(rootView, id);
            if (tipContentTV == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root class throws
            // ClassCastException here.
            return new SuspendTipBinding((ConstraintLayout) rootView, closeBtn, tipContentTV);
        }
        // getResourceName turns the failing id into its package:type/entry name for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
