/*
 * Wraps an inflated fragment_ipo_stocks view tree and exposes its content frame and title text
 * view as typed, final fields. Callers get an instance from inflate, which builds the tree and
 * passes it to bind, or from bind on a tree they already hold. bind looks up each required child
 * by id and either builds the binding or throws a NullPointerException naming the first id it
 * could not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class FragmentIpoStocksBinding implements ViewBinding {
    /**
     * The view passed to bind, kept as the root; getRoot returns this same object.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout content;
    @NonNull
    public final CustomTextView titleTips;

    private FragmentIpoStocksBinding(@NonNull ConstraintLayout rootLayout, @NonNull FrameLayout content, @NonNull CustomTextView titleTips) {
        this.rootLayout = rootLayout;
        this.content = content;
        this.titleTips = titleTips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentIpoStocksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachParent) {
        View root;
        // A present inflater goes through the monitoring SDK's instrumented inflate
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.fragment_ipo_stocks, container, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_ipo_stocks, container, false);
        }
        if (attachParent) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIpoStocksBinding inflate(@NonNull LayoutInflater inflater) {
        // No container is given, so the root gets no parent layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIpoStocksBinding bind(@NonNull View view) {
        // fl starts as the first id, so a miss on the first lookup reaches the error without any
        // reassignment.
        int fl = R.id.fl_ipos_content;
        FrameLayout content = ViewBindings.findChildViewById(view, fl);
        if (content != null) {
            int tv = R.id.tv_ipos_title_tips;
            CustomTextView titleTips = ViewBindings.findChildViewById(view, tv);
            if (titleTips != null) {
                return new FragmentIpoStocksBinding((ConstraintLayout) view, content, titleTips);
            } else {
                // fl now carries the missing id: with content found but the title missing, the
                // message names tv_ipos_title_tips.
                fl = tv;
            }
        }

        // getResourceName turns the int id into its package:type/entry name, so the message shows
        // a readable id.
        String missingId = view.getResources().getResourceName(fl);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
