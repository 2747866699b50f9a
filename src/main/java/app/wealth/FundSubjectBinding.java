/*
 * Binds the wealth_fragment_fund_subject layout, rooted in a ConstraintLayout, to its loading
 * status view and recycler view. inflate builds the tree and calls bind. bind looks up
 * loading_status_view and then recycler_view, and either returns a binding holding both or throws,
 * naming whichever was missing first.
 */
package app.wealth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.wealth.R;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

@Instrumented
public final class FundSubjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so instances exist only through bind or inflate, with both children resolved.
   */
  private FundSubjectBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingStatusView loadingStatusView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FundSubjectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves its id behind.
    int id;
    // If loading_status_view is absent, recycler_view is never looked up, and the message names
    // loading_status_view even when both are missing.
    missingId: {
      id = R.id.loading_status_view;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root of any other type, and it runs only after
      // both lookups have passed.
      return new FundSubjectBinding((ConstraintLayout) rootView, loadingStatusView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FundSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int wealth_fragment_fund_subject = R.layout.wealth_fragment_fund_subject;
    final View rootView;
    if (!Objects.nonNull(inflater)) {
      rootView = inflater.inflate(wealth_fragment_fund_subject, parent, false);
    } else {
      rootView = XMLParseInstrumentation.inflate(inflater, wealth_fragment_fund_subject, parent, false);
    }
    // Inflation never attaches, so bind gets the layout root. Attaching here requires a non-null
    // parent, and the returned binding is the same whether or not it is attached.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }
}
