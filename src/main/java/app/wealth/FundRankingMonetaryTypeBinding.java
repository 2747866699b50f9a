/*
 * Binds the wealth_fragment_fund_ranking_monetary_type layout, rooted in a ConstraintLayout, to
 * typed references to its seven required children. inflate creates the tree and calls bind. bind
 * looks the children up in the order ll_title, loading_status_view, recycler_view, refresh_layout,
 * tv_direction, tv_net_val, tv_seven_day_yield, and either returns a binding holding all seven or
 * throws. The fields are final, so a binding stays tied to the tree it was built from.
 */
package app.wealth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.wealth.R;
import com.dordevo.widget.FixSmartRefreshLayout;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.OrderIconTextView;

import java.util.Objects;

/**
 * Only bind and inflate create instances, because the constructor is private, so every public
 * field is non-null once an instance exists.
 */
@Instrumented
public final class FundRankingMonetaryTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FixSmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvDirection;

  @NonNull
  public final TextView tvNetVal;

  @NonNull
  public final OrderIconTextView tvSevenDayYield;

  private FundRankingMonetaryTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llTitle, @NonNull LoadingStatusView loadingStatusView,
      @NonNull RecyclerView recyclerView, @NonNull FixSmartRefreshLayout refreshLayout,
      @NonNull TextView tvDirection, @NonNull TextView tvNetVal,
      @NonNull OrderIconTextView tvSevenDayYield) {
    this.rootView = rootView;
    this.llTitle = llTitle;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvDirection = tvDirection;
    this.tvNetVal = tvNetVal;
    this.tvSevenDayYield = tvSevenDayYield;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FundRankingMonetaryTypeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves its id behind.
    int id;
    // For example, if only tv_net_val is absent, the first five lookups succeed and the sixth
    // breaks out with id equal to R.id.tv_net_val. The thrown message then ends with that id's
    // resource name, and tv_seven_day_yield is never looked up.
    missingId: {
      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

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

      id = R.id.refresh_layout;
      FixSmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_direction;
      TextView tvDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvDirection == null) {
        break missingId;
      }

      id = R.id.tv_net_val;
      TextView tvNetVal = ViewBindings.findChildViewById(rootView, id);
      if (tvNetVal == null) {
        break missingId;
      }

      id = R.id.tv_seven_day_yield;
      OrderIconTextView tvSevenDayYield = ViewBindings.findChildViewById(rootView, id);
      if (tvSevenDayYield == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is checked only after all seven lookups pass, and it throws
      // ClassCastException for any other root type.
      return new FundRankingMonetaryTypeBinding((ConstraintLayout) rootView, llTitle,
          loadingStatusView, recyclerView, refreshLayout, tvDirection, tvNetVal, tvSevenDayYield);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FundRankingMonetaryTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int wealth_fragment_fund_ranking_monetary_type = R.layout.wealth_fragment_fund_ranking_monetary_type;
    final View rootView;
    // With a non-null inflater, inflation goes through XMLParseInstrumentation.inflate with the
    // same layout, parent and false attach flag.
    if (!Objects.nonNull(inflater)) {
      rootView = inflater.inflate(wealth_fragment_fund_ranking_monetary_type, parent, false);
    } else {
      rootView = XMLParseInstrumentation.inflate(inflater, wealth_fragment_fund_ranking_monetary_type, parent, false);
    }
    // Attaching is done here rather than during inflation so that bind receives the layout's root
    // and not parent; this step needs a non-null parent.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }
}
