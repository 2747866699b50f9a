/*
 * Binds a LinearLayout-rooted share layout that holds a panel view, a SmartTabLayout tab strip and
 * a ViewPager. bind resolves the three children by ID in that order, so the first one absent is
 * the one named in the NullPointerException it throws. It builds the holder only when all three
 * are found, so its fields are never null.
 */
package share.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.share_business.R;
import com.dordevo.share_business.template.panel.SharePanelView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

@Instrumented
public final class ShareTabPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SharePanelView panelView;

    @NonNull
    public final SmartTabLayout smartTabLayout;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Private, so the only way to get an instance is through bind, which has checked every view.
     */
    private ShareTabPanelBinding(@NonNull LinearLayout rootView, @NonNull SharePanelView panelView,
                                 @NonNull SmartTabLayout smartTabLayout, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.panelView = panelView;
        this.smartTabLayout = smartTabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareTabPanelBinding bind(@NonNull View rootView) {
        // Updated before each lookup; after a break it still holds the failed ID for the error
        // message.
        int id;
        missingId: {
            id = R.id.panelView;
            SharePanelView panelView = ViewBindings.findChildViewById(rootView, id);
            if (panelView == null) {
                break missingId;
            }

            id = R.id.smartTabLayout;
            SmartTabLayout smartTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (smartTabLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Casts the root, so a root that is not a LinearLayout fails here with
            // ClassCastException after all children were found.
            return new ShareTabPanelBinding((LinearLayout) rootView, panelView, smartTabLayout,
                    viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
