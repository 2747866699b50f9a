/*
 * Binds the views of the qt_fragment_detail_gesture_switch_set layout, whose root must be a
 * skinnable nested scroll view. inflate creates the layout detached, optionally adds it to the
 * parent, and hands the new root to bind. bind looks up five required children in a fixed order
 * and either returns a binding holding all of them or throws naming the first id it could not
 * find. Callers then reach the divider, image, preview text and the two titled check boxes through
 * the public final fields.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.dordevo.widget.TittleCheckBox;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

/**
 * A view binding class for the layout <code>qt_fragment_detail_gesture_switch_set</code>.
 */
@Instrumented
public final class GestureSwitchSetBinding implements ViewBinding {

    /**
     * Typed as the scroll view because bind casts the layout root to it; a root of any other type
     * makes bind throw ClassCastException.
     */
    @NonNull
    private final SkinCompatNestedScrollView root;

    // 分隔线，ID 为 divider 的 View 组件
    @NonNull
    public final View divider;

    // ID 为 image 的 ImageView 组件
    @NonNull
    public final ImageView image;

    // 预览文本框（pre view），定义为一个 TextView
    @NonNull
    public final TextView preView;

    // ID 为 switch_stock 的带标题复选框（tittle check box）
    @NonNull
    public final TittleCheckBox switchStock;

    // ID 为 switch_tab 的带标题复选框（tittle check box）
    @NonNull
    public final TittleCheckBox switchTab;

    private GestureSwitchSetBinding(@NonNull SkinCompatNestedScrollView root,
                                    @NonNull View divider,
                                    @NonNull ImageView image,
                                    @NonNull TextView preView,
                                    @NonNull TittleCheckBox switchStock,
                                    @NonNull TittleCheckBox switchTab) {
        this.root = root;
        this.divider = divider;
        this.image = image;
        this.preView = preView;
        this.switchStock = switchStock;
        this.switchTab = switchTab;
    }

    @Override
    @NonNull
    public SkinCompatNestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static GestureSwitchSetBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflating with attach set to false makes the call return the layout's own root; the
        // parent is used only as layout context and may be null here.
        View view = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_detail_gesture_switch_set, parent, false) : inflater.inflate(R.layout.qt_fragment_detail_gesture_switch_set, parent, false);
        // Attaching is done by hand so the root can be bound afterwards; when attachToParent is
        // true the parent must be non-null.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static GestureSwitchSetBinding bind(@NonNull View rootView) {
        // Each lookup writes its id here before searching, so whichever break fires leaves the
        // failing id behind for the error message.
        int id;
        missingId:
        {
            // Lookups search the descendants of rootView and run in this order, which decides
            // which id is reported when several are missing.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.preView;
            TextView preView = ViewBindings.findChildViewById(rootView, id);
            if (preView == null) {
                break missingId;
            }

            id = R.id.switch_stock;
            TittleCheckBox switchStock = ViewBindings.findChildViewById(rootView, id);
            if (switchStock == null) {
                break missingId;
            }

            // This is the last of the five checks; passing it means every field below is non-null.
            id = R.id.switch_tab;
            TittleCheckBox switchTab = ViewBindings.findChildViewById(rootView, id);
            if (switchTab == null) {
                break missingId;
            }

            // The cast happens only after all children are found, so a wrong root type surfaces
            // only once the children are all present.
            return new GestureSwitchSetBinding((SkinCompatNestedScrollView) rootView, divider,
                    image, preView, switchStock, switchTab);
        }
        // The message carries the full resource name in the form package:id/name; for example, a
        // missing switch_tab reports an id/switch_tab entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
