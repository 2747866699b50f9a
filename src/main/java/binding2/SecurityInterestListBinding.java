/*
 * Builds a typed holder for a security interest list page whose root is a FrameLayout with an
 * image, a LoadingStatusView, an HsRecyclerView and a stock-name text. inflate expands the layout,
 * attaches it to the parent only on request, and passes the root to bind. bind resolves the four
 * required children by id and returns the binding, or throws a NullPointerException naming the
 * first id it could not find.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;

import java.util.Objects;

/**
 * SecurityInterestListBinding — ViewBinding 生成类。
 */
@Instrumented
public final class SecurityInterestListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imgInterest;

    @NonNull
    public final LoadingStatusView loadingStatusView;

    @NonNull
    public final HsRecyclerView recyclerView;

    @NonNull
    public final TextView tvStockName;

    private SecurityInterestListBinding(@NonNull FrameLayout rootView,
        @NonNull ImageView imgInterest, @NonNull LoadingStatusView loadingStatusView,
        @NonNull HsRecyclerView recyclerView, @NonNull TextView tvStockName) {
      this.rootView = rootView;
      this.imgInterest = imgInterest;
      this.loadingStatusView = loadingStatusView;
      this.recyclerView = recyclerView;
      this.tvStockName = tvStockName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static SecurityInterestListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root;
      // attach is always false here; the parent only supplies layout params, and the addView call
      // below does any attaching, which needs a non-null parent.
      if (Objects.nonNull(inflater)) root = XMLParseInstrumentation.inflate(inflater,  R.layout.trade_fragment_security_interest_list_page, parent, false);
      else root = inflater.inflate(R.layout.trade_fragment_security_interest_list_page, parent, false);


      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static SecurityInterestListBinding bind(@NonNull View rootView) {
      int id;
      // Lookups run imgInterest, loadingStatusView, recyclerView, tvStockName, and id is set
      // before each one. For example, if loadingStatusView is missing, the loop breaks with id
      // still on it and tvStockName is never checked.
      missingId: {
        id = R.ViewIds.imgInterest;
        ImageView imgInterest = ViewBindings.findChildViewById(rootView, id);
        if (imgInterest == null) {
          break missingId;
        }

        id = R.ViewIds.loadingStatusView;
        LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
        if (loadingStatusView == null) {
          break missingId;
        }

        id = R.ViewIds.recyclerView;
        HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
          break missingId;
        }

        id = R.ViewIds.tvStockName;
        TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
        if (tvStockName == null) {
          break missingId;
        }

        // The root is cast to FrameLayout only after all four lookups succeed; a root of another
        // class fails here with ClassCastException.
        return new SecurityInterestListBinding((FrameLayout) rootView, imgInterest,
            loadingStatusView, recyclerView, tvStockName);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
