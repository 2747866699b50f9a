/*
 * Wraps an already inflated layout whose root is a ConstraintLayout and whose only required child
 * is a StockBaseInfoView. bind finds that child by ID and returns the binding, or throws a
 * NullPointerException naming the ID when it is absent.
 */
package trade.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.stock.ui.widget.StockBaseInfoView;

@Instrumented
public final class StockBaseInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final StockBaseInfoView stockBase;

    private StockBaseInfoBinding(@NonNull ConstraintLayout rootView, @NonNull StockBaseInfoView stockBase) {
        this.rootView = rootView;
        this.stockBase = stockBase;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StockBaseInfoBinding bind(@NonNull View rootView) {
        int id;
        // With only one child to find, the exception is thrown directly instead of through a
        // labeled block.
        id = R.ViewIds.stock_base;
        StockBaseInfoView stockBase = ViewBindings.findChildViewById(rootView, id);
        if (stockBase == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast follows the lookup, so a missing stock_base is reported before a root that is
        // not a ConstraintLayout could raise ClassCastException.
        return new StockBaseInfoBinding((ConstraintLayout) rootView, stockBase);
    }
}
