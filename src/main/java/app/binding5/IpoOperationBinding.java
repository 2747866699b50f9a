/*
 * Gives typed access to the single required child of the sc_fragment_hot_operation layout, an
 * AutoPollRecyclerView under a ConstraintLayout root. The one-argument inflate delegates to the
 * three-argument one with no parent. That one inflates the view detached, optionally attaches it,
 * then calls bind, which either finds the recycler by id or throws naming the id.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.stock.ui.widget.AutoPollRecyclerView;

import java.util.Objects;

/**
 * Android ViewBinding 类，用于访问 sc_fragment_hot_operation.xml 文件中的控件。
 */
@Instrumented
public final class IpoOperationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AutoPollRecyclerView operationRecycler;

    private IpoOperationBinding(@NonNull ConstraintLayout rootView,
                                @NonNull AutoPollRecyclerView operationRecycler) {
        this.rootView = rootView;
        this.operationRecycler = operationRecycler;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's layout_ attributes from the XML are not turned into layout
     * params, so the caller must supply them when adding the view.
     */
    @NonNull
    public static IpoOperationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IpoOperationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        if(Objects.nonNull(inflater)) {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_hot_operation, parent, false);
        } else {
            root = inflater.inflate(R.layout.sc_fragment_hot_operation, parent, false);
        }
        // Attaching requires a non-null parent. The view was inflated with attaching set to false,
        // so it is added exactly once, here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IpoOperationBinding bind(@NonNull View rootView) {
        int id;
        // leaving the block means the view with the current id is missing
        missingId: {
            id = R.id.ipoOperationRecycler;
            AutoPollRecyclerView operationRecycler = ViewBindings.findChildViewById(rootView, id);
            if (operationRecycler == null) {
                break missingId;
            }

            return new IpoOperationBinding((ConstraintLayout) rootView, operationRecycler);
        }
        // getResourceName turns the numeric id into its full resource name, so the message names
        // ipoOperationRecycler rather than a number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
