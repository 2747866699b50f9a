/*
 * Binds the four required views of the fragment_market_analysis_detail layout (a content frame, a
 * back image, a top bar and a title text) to final fields of an immutable holder. The inflate
 * overloads inflate the layout and hand its root to bind, which looks the views up in order and
 * throws NullPointerException naming the first id not found.
 */
package market.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.valuation.R;

import java.util.Objects;

@Instrumented
public final class MarketAnalysisDetailBinding implements ViewBinding {
  /**
   * The root must be a ConstraintLayout, because bind casts the view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flMarketAnalysisDetailContent;

  @NonNull
  public final ImageView ivBack;

  /**
   * Kept as plain View, so a view of any class under top_bar is accepted without a cast.
   */
  @NonNull
  public final View topBar;

  @NonNull
  public final TextView tvTitle;

  private MarketAnalysisDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flMarketAnalysisDetailContent, @NonNull ImageView ivBack,
      @NonNull View topBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flMarketAnalysisDetailContent = flMarketAnalysisDetailContent;
    this.ivBack = ivBack;
    this.topBar = topBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketAnalysisDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketAnalysisDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root rather than the parent is returned for bind;
    // a non-null inflater is routed through XMLParseInstrumentation.inflate.
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.fragment_market_analysis_detail, parent, false) : inflater.inflate(R.layout.fragment_market_analysis_detail, parent, false);
    // Needs a non-null parent when true; the root is added before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketAnalysisDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id first, so a break leaves id on the missing view: with iv_back
    // absent, fl_market_analysis_detail_content is found, id becomes R.ViewIds.iv_back, and
    // top_bar and tv_title are never looked up.
    missingId: {
      id = R.ViewIds.fl_market_analysis_detail_content;
      FrameLayout flMarketAnalysisDetailContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flMarketAnalysisDetailContent == null) {
        break missingId;
      }

      id = R.ViewIds.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.ViewIds.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MarketAnalysisDetailBinding((ConstraintLayout) rootView,
          flMarketAnalysisDetailContent, ivBack, topBar, tvTitle);
    }
    // Resolves that id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
