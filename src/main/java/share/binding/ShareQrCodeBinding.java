/*
 * Binds the QR code share layout: a QR image view and a LinearLayout, each found by a fixed ID.
 * inflate adds the layout into the given parent and then binds the parent itself, so getRoot
 * returns that parent rather than a new view. bind can also be called on an existing view, and it
 * throws a NullPointerException naming the first required ID it cannot find.
 */
package share.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.share_business.R;

import java.util.Objects;

@Instrumented
public final class ShareQrCodeBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView ivQrCode;

    @NonNull
    public final LinearLayout llGoogle;

    private ShareQrCodeBinding(@NonNull View rootView, @NonNull ImageView ivQrCode,
                               @NonNull LinearLayout llGoogle) {
        this.rootView = rootView;
        this.ivQrCode = ivQrCode;
        this.llGoogle = llGoogle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareQrCodeBinding inflate(@NonNull LayoutInflater inflater,
                                             @NonNull ViewGroup parent) {
        // The parent is required because the inflated views are attached to it and then looked up
        // under it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        int layoutId = R.layout.share_qr_code_view;
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, parent);
        } else {
            XMLParseInstrumentation.inflate(inflater,layoutId,parent);
        }
        return bind(parent);
    }

    @NonNull
    public static ShareQrCodeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // ivQrCode is checked before llGoogle, so if both are missing the error names
            // ivQrCode.
            id = R.id.ivQrCode;
            ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
            if (ivQrCode == null) {
                break missingId;
            }

            id = R.id.llGoogle;
            LinearLayout llGoogle = ViewBindings.findChildViewById(rootView, id);
            if (llGoogle == null) {
                break missingId;
            }

            return new ShareQrCodeBinding(rootView, ivQrCode, llGoogle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
