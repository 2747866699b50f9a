/*
 * Binds a layout whose root view is itself an HsViewPager, so no child lookup happens: inflate
 * produces the view, and bind only checks it for null and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.viewPager.HsViewPager;

import java.util.Objects;

@Instrumented
public final class PlCalendarFragmentBinding implements ViewBinding {
    /**
     * root and pager always refer to the same HsViewPager instance, both set from the one rootView
     * in bind.
     */
    @NonNull
    private final HsViewPager root;

    @NonNull
    public final HsViewPager pager;

    private PlCalendarFragmentBinding(@NonNull HsViewPager root, @NonNull HsViewPager pager) {
        this.root = root;
        this.pager = pager;
    }

    @Override
    @NonNull
    public HsViewPager getRoot() {
        return root;
    }

    @NonNull
    public static PlCalendarFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater goes through XMLParseInstrumentation.inflate with attaching off.
        // Attaching, if requested, happens on the next lines and needs a non-null parent.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.account_analysis_pl_calendar_fragment, parent, false) :XMLParseInstrumentation.inflate(inflater, R.layout.account_analysis_pl_calendar_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlCalendarFragmentBinding bind(@NonNull View rootView) {
        // Without this check, a null rootView would pass the cast without error and yield a
        // binding holding null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout's root is not an HsViewPager.
        HsViewPager pager = (HsViewPager) rootView;

        return new PlCalendarFragmentBinding((HsViewPager) rootView, pager);
    }
}
