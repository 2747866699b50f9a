/*
 * Binds the dt_dropdown_view layout, whose CardView root holds a ConstraintLayout container and a
 * RecyclerView list. inflate loads the layout, optionally adds it to parent, and passes it to
 * bind. bind looks up the two children by ID and throws a NullPointerException naming the first
 * one it cannot find.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;

import java.util.Objects;

@Instrumented
public final class DropdownViewBinding implements ViewBinding {

    @NonNull
    private final CardView rootView;

    // CardView 本身就是根 View，这里其实就是 rootView 自己
    @NonNull
    public final CardView dropdownCard;

    // dtDropdownContainer 容器
    @NonNull
    public final ConstraintLayout dropdownContainer;

    // 实际的下拉列表
    @NonNull
    public final RecyclerView dropdownList;

    private DropdownViewBinding(
            @NonNull CardView rootView,
            @NonNull CardView dropdownCard,
            @NonNull ConstraintLayout dropdownContainer,
            @NonNull RecyclerView dropdownList
    ) {
        this.rootView = rootView;
        this.dropdownCard = dropdownCard;
        this.dropdownContainer = dropdownContainer;
        this.dropdownList = dropdownList;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DropdownViewBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so after a failed lookup it holds the missing ID.
        // For example, if the container is found but the list is not, id ends as dtDropdownList.
        int id = R.ViewIds.dtDropdownContainer;
        ConstraintLayout container = ViewBindings.findChildViewById(view, id);
        if (container != null) {
            id = R.ViewIds.dtDropdownList;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                // 对应的就是外层 CardView
                CardView cardView = (CardView) view;
                return new DropdownViewBinding(cardView, cardView, container, recyclerView);
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric ID into its
        // resource name for the error message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DropdownViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot
    ) {
        // The layout is inflated with attachToRoot false, and parent is passed only so the
        // CardView's layout params come from it. Attaching is done below with addView, which needs
        // a non-null parent when attachToRoot is true.
        int layoutId = R.layout.dt_dropdown_view;
        // inflater 非空时经 Welvilio 插桩加载布局
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        if (attachToRoot) {
            parent.addView(view);
        }
        return bind(view);
    }
}
