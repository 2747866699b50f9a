/*
 * Binds the trans_fragment_stock_detail_trade_home layout, whose root is itself a
 * FragmentContainerView. No children are looked up, so root and fragmentContainer end up as the
 * same object, and the binding cannot fail for an absent child id.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class StockDetailTradeHomeBinding implements ViewBinding {
    @NonNull
    private final FragmentContainerView root;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    private StockDetailTradeHomeBinding(@NonNull FragmentContainerView rootView,
            @NonNull FragmentContainerView fragmentContainer) {
        this.root = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public FragmentContainerView getRoot() {
        return root;
    }

    /**
     * Inflates unattached, then adds the view to parent by hand when attachToParent is true, which
     * requires a non-null parent; bind receives the inflated root, not the parent.
     */
    @NonNull
    public static StockDetailTradeHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root;
        if(!Objects.nonNull(inflater)){
            root = inflater.inflate(R.layout.trans_fragment_stock_detail_trade_home, parent, false);
        }else{
            root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_fragment_stock_detail_trade_home, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Does no id lookups: after the explicit null check it casts rootView, so a root of any other
     * type fails with a ClassCastException, and the error for a null root names the parameter
     * instead of a resource.
     */
    @NonNull
    public static StockDetailTradeHomeBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

        return new StockDetailTradeHomeBinding((FragmentContainerView) rootView, fragmentContainer);
    }
}
