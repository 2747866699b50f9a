/*
 * Binds the share dialog layout, whose root is itself a ShareChannelView, so rootView and
 * channelView hold the same object. inflate creates the root unattached, adds it to the parent if
 * asked, and then bind casts it.
 */
package app.share.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.share.R;
import com.draledor.stock.ui.share.widget.ShareChannelView;

import java.util.Objects;

@Instrumented
public final class ShareDialogFragmentBinding implements ViewBinding {
    @NonNull
    private final ShareChannelView rootView;

    @NonNull
    public final ShareChannelView channelView;

    private ShareDialogFragmentBinding(@NonNull ShareChannelView rootView,
                                       @NonNull ShareChannelView channelView) {
        this.rootView = rootView;
        this.channelView = channelView;
    }

    @Override
    @NonNull
    public ShareChannelView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach.
     */
    @NonNull
    public static ShareDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = R.layout.share_dialog_fragment;
        View root;
        if (Objects.nonNull(inflater)) {
            // Inflated with attaching off, so attaching is done by the explicit addView below.
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        } else {
            root = inflater.inflate(layoutId, parent, false);
        }
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareDialogFragmentBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a ShareChannelView.
        ShareChannelView ShareChannelCustomeView = (ShareChannelView) rootView;

        return new ShareDialogFragmentBinding((ShareChannelView) rootView, ShareChannelCustomeView);
    }
}
