/*
 * Binds a FrameLayout screen that holds a content LinearLayout and a LoadingStatusView. inflate
 * creates the layout and hands it to bind. bind requires both children, checks ll_content before
 * loading_view, and throws naming the first one missing. Callers reach the children through the
 * public fields and the root through getRoot.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

/**
 * The type Qt fragment schedule sub setting binding.
 */
@Instrumented
public final class QtFragmentScheduleSubSettingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LoadingStatusView loadingView;

    private QtFragmentScheduleSubSettingBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout llContent, @NonNull LoadingStatusView loadingView) {
        this.rootView = rootView;
        this.llContent = llContent;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument overload exists, so pass null and false for an unattached root;
     * attachToParent true requires a non-null parent.
     */
    @NonNull
    public static QtFragmentScheduleSubSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        int layoutId = R.layout.qt_fragment_schedule_sub_setting;
        // A non-null inflater goes through XMLParseInstrumentation.inflate, with attach always
        // false, so the only attachment is the addView call below.
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QtFragmentScheduleSubSettingBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress; if ll_content is missing, loading_view is never
        // checked and the message names ll_content.
        missingId: {
            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.loading_view;
            // The generic result is cast to LoadingStatusView on assignment, so a view with this
            // id but another class throws ClassCastException instead of reaching the null check.
            LoadingStatusView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The root cast runs only after both lookups succeed; a root that is not a FrameLayout
            // fails with ClassCastException.
            return new QtFragmentScheduleSubSettingBinding((FrameLayout) rootView, llContent, loadingView);
        }
        // Turns the failing id into its package:type/name form for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
