/*
 * Binds the wealth_fragment_fund_ranking_type layout, rooted in a ConstraintLayout, to typed
 * references to seventeen required children. These include list and refresh containers, a loading
 * status view, two ScrollItemView headers and a set of text views, nine of which are
 * OrderIconTextView. inflate builds the tree and passes its root to bind, which looks the children
 * up one at a time in the fixed order of its statements. bind returns a binding only when every
 * child is found; a missing child aborts the whole bind with an exception naming it, so no
 * partially filled binding can exist.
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
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.OrderIconTextView;

import java.util.Objects;

/**
 * The private constructor limits creation to bind and inflate, so each of the seventeen public
 * fields is non-null on any instance.
 */
@Instrumented
public final class FundRankingTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from the view id day_serven_apy; the field name and the id are spelled differently,
   * so a text search for one will not find the other.
   */
  @NonNull
  public final OrderIconTextView daySevenApy;

  /**
   * Resolved from day_serven_header, which uses the same spelling as daySevenApy's id.
   */
  @NonNull
  public final ScrollItemView daySevenHeader;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FixSmartRefreshLayout refreshLayout;

  /**
   * A second ScrollItemView, separate from daySevenHeader and found by tsv_header; both headers
   * are required for bind to succeed.
   */
  @NonNull
  public final ScrollItemView tsvHeader;

  @NonNull
  public final TextView tvDirection;

  @NonNull
  public final OrderIconTextView tvFiveYear;

  @NonNull
  public final OrderIconTextView tvHalfYear;

  @NonNull
  public final TextView tvNetVal;

  @NonNull
  public final OrderIconTextView tvOneMonth;

  @NonNull
  public final OrderIconTextView tvOneYear;

  @NonNull
  public final OrderIconTextView tvSinceEstablished;

  @NonNull
  public final OrderIconTextView tvThreeMonth;

  @NonNull
  public final OrderIconTextView tvThreeYear;

  @NonNull
  public final OrderIconTextView tvYearToDate;

  private FundRankingTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrderIconTextView daySevenApy, @NonNull ScrollItemView daySevenHeader,
      @NonNull LinearLayout llTitle, @NonNull LoadingStatusView loadingStatusView,
      @NonNull RecyclerView recyclerView, @NonNull FixSmartRefreshLayout refreshLayout,
      @NonNull ScrollItemView tsvHeader, @NonNull TextView tvDirection,
      @NonNull OrderIconTextView tvFiveYear, @NonNull OrderIconTextView tvHalfYear,
      @NonNull TextView tvNetVal, @NonNull OrderIconTextView tvOneMonth,
      @NonNull OrderIconTextView tvOneYear, @NonNull OrderIconTextView tvSinceEstablished,
      @NonNull OrderIconTextView tvThreeMonth, @NonNull OrderIconTextView tvThreeYear,
      @NonNull OrderIconTextView tvYearToDate) {
    this.rootView = rootView;
    this.daySevenApy = daySevenApy;
    this.daySevenHeader = daySevenHeader;
    this.llTitle = llTitle;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tsvHeader = tsvHeader;
    this.tvDirection = tvDirection;
    this.tvFiveYear = tvFiveYear;
    this.tvHalfYear = tvHalfYear;
    this.tvNetVal = tvNetVal;
    this.tvOneMonth = tvOneMonth;
    this.tvOneYear = tvOneYear;
    this.tvSinceEstablished = tvSinceEstablished;
    this.tvThreeMonth = tvThreeMonth;
    this.tvThreeYear = tvThreeYear;
    this.tvYearToDate = tvYearToDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FundRankingTypeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves its id behind.
    int id;
    // Lookups run in the order written, so when several children are absent only the first in this
    // order is reported. For instance, with tv_half_year and tv_year_to_date both missing, nine
    // lookups succeed, the tenth breaks out with id set to R.id.tv_half_year, and tv_year_to_date
    // is never checked.
    missingId: {
      // The id is assigned before the lookup on every step, so after a break it holds the view
      // that failed.
      id = R.id.day_serven_apy;
      OrderIconTextView daySevenApy = ViewBindings.findChildViewById(rootView, id);
      if (daySevenApy == null) {
        break missingId;
      }

      id = R.id.day_serven_header;
      ScrollItemView daySevenHeader = ViewBindings.findChildViewById(rootView, id);
      if (daySevenHeader == null) {
        break missingId;
      }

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

      id = R.id.tsv_header;
      ScrollItemView tsvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tsvHeader == null) {
        break missingId;
      }

      id = R.id.tv_direction;
      TextView tvDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvDirection == null) {
        break missingId;
      }

      id = R.id.tv_five_year;
      OrderIconTextView tvFiveYear = ViewBindings.findChildViewById(rootView, id);
      if (tvFiveYear == null) {
        break missingId;
      }

      id = R.id.tv_half_year;
      OrderIconTextView tvHalfYear = ViewBindings.findChildViewById(rootView, id);
      if (tvHalfYear == null) {
        break missingId;
      }

      id = R.id.tv_net_val;
      TextView tvNetVal = ViewBindings.findChildViewById(rootView, id);
      if (tvNetVal == null) {
        break missingId;
      }

      id = R.id.tv_one_month;
      OrderIconTextView tvOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvOneMonth == null) {
        break missingId;
      }

      id = R.id.tv_one_year;
      OrderIconTextView tvOneYear = ViewBindings.findChildViewById(rootView, id);
      if (tvOneYear == null) {
        break missingId;
      }

      id = R.id.tv_since_established;
      OrderIconTextView tvSinceEstablished = ViewBindings.findChildViewById(rootView, id);
      if (tvSinceEstablished == null) {
        break missingId;
      }

      id = R.id.tv_three_month;
      OrderIconTextView tvThreeMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMonth == null) {
        break missingId;
      }

      id = R.id.tv_three_year;
      OrderIconTextView tvThreeYear = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeYear == null) {
        break missingId;
      }

      id = R.id.tv_year_to_date;
      OrderIconTextView tvYearToDate = ViewBindings.findChildViewById(rootView, id);
      if (tvYearToDate == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many neighbours share the type
      // OrderIconTextView, so a swap among them would still compile and bind the wrong views. The
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FundRankingTypeBinding((ConstraintLayout) rootView, daySevenApy, daySevenHeader,
          llTitle, loadingStatusView, recyclerView, refreshLayout, tsvHeader, tvDirection,
          tvFiveYear, tvHalfYear, tvNetVal, tvOneMonth, tvOneYear, tvSinceEstablished,
          tvThreeMonth, tvThreeYear, tvYearToDate);
    }
    // getResourceName maps the saved id back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FundRankingTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int wealth_fragment_fund_ranking_type = R.layout.wealth_fragment_fund_ranking_type;
    final View rootView;
    // A non-null inflater sends inflation through XMLParseInstrumentation.inflate with the same
    // layout and parent and with attaching turned off.
    if (!Objects.nonNull(inflater)) {
      rootView = inflater.inflate(wealth_fragment_fund_ranking_type, parent, false);
    } else {
      rootView = XMLParseInstrumentation.inflate(inflater, wealth_fragment_fund_ranking_type, parent, false);
    }
    // Attaching happens after inflation so that bind always sees the layout's own root; it
    // requires parent to be non-null.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }
}
