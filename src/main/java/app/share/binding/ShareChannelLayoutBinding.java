/*
 * Holds the views of the share channel layout. inflate requires a parent, inflates the layout into
 * it and binds against that parent, so the binding's root is the parent and its children are found
 * beneath it. bind looks up six views by id and either returns the binding or throws a
 * NullPointerException naming the first missing id.
 */
package app.share.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.share.R;

import java.util.Objects;

@Instrumented
public final class ShareChannelLayoutBinding implements ViewBinding {
    /**
     * The view that bind was given; after inflate this is the parent, not a view from the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final FrameLayout flAdvertising;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final RecyclerView rvCustomMenu;

    @NonNull
    public final RecyclerView rvShareMenu;

    @NonNull
    public final TextView tvClose;

    private ShareChannelLayoutBinding(@NonNull View rootView, @NonNull View dividerBottom,
                                      @NonNull FrameLayout flAdvertising, @NonNull LinearLayout llContainer,
                                      @NonNull RecyclerView rvCustomMenu, @NonNull RecyclerView rvShareMenu,
                                      @NonNull TextView tvClose) {
        this.rootView = rootView;
        this.dividerBottom = dividerBottom;
        this.flAdvertising = flAdvertising;
        this.llContainer = llContainer;
        this.rvCustomMenu = rvCustomMenu;
        this.rvShareMenu = rvShareMenu;
        this.tvClose = tvClose;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent may not be null; it is checked explicitly and throws a NullPointerException with the
     * message "parent".
     */
    @NonNull
    public static ShareChannelLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        int layoutId = R.layout.share_channel_layout;
        // With a non-null inflater, inflation goes through XMLParseInstrumentation with the parent
        // passed in.
        if (Objects.nonNull(inflater)) {
            XMLParseInstrumentation.inflate(inflater, layoutId, parent);
        } else {
            inflater.inflate(layoutId, parent);
        }
        // Views are searched under parent, so it must already contain the inflated layout.
        return bind(parent);
    }

    /**
     * id is set before each lookup, so a break leaves the missing view's id in it for the message
     * below. The root stays an untyped View, so no cast can fail here.
     */
    @NonNull
    public static ShareChannelLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.divider_bottom;
            View dividerBottom = rootView.findViewById(id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = R.id.fl_advertising;
            FrameLayout flAdvertising = rootView.findViewById(id);
            if (flAdvertising == null) {
                break missingId;
            }

            id = R.id.ll_container;
            LinearLayout llContainer = rootView.findViewById(id);
            if (llContainer == null) {
                break missingId;
            }

            id = R.id.rv_custom_menu;
            RecyclerView rvCustomMenu = rootView.findViewById(id);
            if (rvCustomMenu == null) {
                break missingId;
            }

            id = R.id.rv_share_menu;
            RecyclerView rvShareMenu = rootView.findViewById(id);
            if (rvShareMenu == null) {
                break missingId;
            }

            id = R.id.tv_close;
            TextView tvClose = rootView.findViewById(id);
            if (tvClose == null) {
                break missingId;
            }

            return new ShareChannelLayoutBinding(rootView, dividerBottom, flAdvertising, llContainer,
                    rvCustomMenu, rvShareMenu, tvClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
