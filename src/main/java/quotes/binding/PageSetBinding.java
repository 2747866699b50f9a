/*
 * Binds the views of the qt_fragment_detail_page_set layout, whose root must be a skinnable nested
 * scroll view. inflate creates the layout unattached, adds it to the parent only on request, then
 * passes the root to bind. bind finds the titled check box and the two titled image views, and
 * throws naming the first id it cannot find.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.dordevo.widget.TittleCheckBox;
import com.dordevo.widget.TittleImageView;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

/**
 * A view binding class for the layout <code>qt_fragment_detail_page_set</code>.
 */
@Instrumented
public final class PageSetBinding implements ViewBinding {

    @NonNull
    private final SkinCompatNestedScrollView root;

    // 明细排序，定义为一个带标题的复选框（tittle check box）
    @NonNull
    public final TittleCheckBox detailOrder;

    // 手势切换，定义为一个带标题的图像视图（tittle image view）
    @NonNull
    public final TittleImageView gestureSwitching;

    // 页面链接，定义为一个带标题的图像视图（tittle image view）
    @NonNull
    public final TittleImageView pageLink;

    /**
     * Private so that instances come only from bind, which guarantees every argument was found.
     */
    private PageSetBinding(@NonNull SkinCompatNestedScrollView root,
                           @NonNull TittleCheckBox detailOrder,
                           @NonNull TittleImageView gestureSwitching,
                           @NonNull TittleImageView pageLink) {
        this.root = root;
        this.detailOrder = detailOrder;
        this.gestureSwitching = gestureSwitching;
        this.pageLink = pageLink;
    }

    @Override
    @NonNull
    public SkinCompatNestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static PageSetBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater goes through the instrumented inflate; attach is always false here
        // so the returned view is the layout root, not the parent.
        View view = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_detail_page_set, parent, false) : inflater.inflate(R.layout.qt_fragment_detail_page_set, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PageSetBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup jump straight to the shared error path with id
        // still set.
        missingId:
        {
            // Checks run as detail_order, gesture_switching, page_link; if both image views are
            // missing, only gesture_switching is reported.
            id = R.id.detail_order;
            TittleCheckBox detailOrder = ViewBindings.findChildViewById(rootView, id);
            if (detailOrder == null) {
                break missingId;
            }

            id = R.id.gesture_switching;
            TittleImageView gestureSwitching = ViewBindings.findChildViewById(rootView, id);
            if (gestureSwitching == null) {
                break missingId;
            }

            id = R.id.page_link;
            TittleImageView pageLink = ViewBindings.findChildViewById(rootView, id);
            if (pageLink == null) {
                break missingId;
            }

            // The root cast runs only after all three children are found.
            return new PageSetBinding((SkinCompatNestedScrollView) rootView, detailOrder,
                    gestureSwitching, pageLink);
        }
        // The resource name is resolved only on this failure path, so a successful bind does no
        // name lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
