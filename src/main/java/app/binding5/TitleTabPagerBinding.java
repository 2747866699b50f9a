/*
 * Gives typed access to the HsTitleBar, SmartTabLayout and HsViewPager of the user_guess_ui
 * layout, whose root is a SkinCompatLinearLayout. The one-argument inflate forwards to the
 * three-argument one with no parent. That one inflates the view detached, attaches it to the
 * parent only on request, and calls bind. bind finds the three children by id in order, throws
 * with the first missing id's name, and casts the root to SkinCompatLinearLayout.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.controls.viewPager.HsViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatLinearLayout;

/**
 * Android ViewBinding 类，用于访问 user_guess_ui.xml 文件中的控件。
 */
@Instrumented
public final class TitleTabPagerBinding implements ViewBinding {
    @NonNull
    private final SkinCompatLinearLayout rootView;

    @NonNull
    public final HsTitleBar titleBar;

    @NonNull
    public final SmartTabLayout tabLayout;

    @NonNull
    public final HsViewPager viewPager;

    private TitleTabPagerBinding(@NonNull SkinCompatLinearLayout rootView,
                                 @NonNull HsTitleBar titleBar,
                                 @NonNull SmartTabLayout tabLayout,
                                 @NonNull HsViewPager viewPager) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public SkinCompatLinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the returned root is detached and has no layout
     * params from a parent.
     */
    @NonNull
    public static TitleTabPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleTabPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        // Both paths inflate with attaching set to false, so adding to the parent happens only in
        // the step below.
        if(Objects.nonNull(inflater)) {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.user_guess_ui, parent, false);
        } else {
            root = inflater.inflate(R.layout.user_guess_ui, parent, false);
        }
        // Passing true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleTabPagerBinding bind(@NonNull View rootView) {
        int id;
        // leaving the block means the view with the current id is missing
        missingId: {
            id = R.id.hs_title_bar;
            HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.smartTabLayout;
            SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The viewPager id name is also used by LookupMoreBinding, where it binds a
            // ViewPagerForFocus. The lookup here only searches this root's tree and needs an
            // HsViewPager.
            id = R.id.viewPager;
            HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast requires the root of user_guess_ui to be a SkinCompatLinearLayout.
            return new TitleTabPagerBinding((SkinCompatLinearLayout) rootView, titleBar, tabLayout, viewPager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
