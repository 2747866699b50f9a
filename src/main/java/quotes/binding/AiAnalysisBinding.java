/*
 * Holds typed references to the views of the fragment_ai_analysis layout. inflate builds the view
 * tree and passes its root to bind. bind looks up each required child by id and either constructs
 * the binding or throws. The root LinearLayout stays private behind getRoot, and the nine child
 * views are public final fields fixed at construction. The children are a content text, an error
 * area with a retry text, and a ConstraintLayout holding three Lottie skeleton lines.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.hs.quotes.detail.R.ViewIds;

import java.util.Objects;

/**
 * QuoteDetail.AI分析相关的view binding
 */
@Instrumented
public final class AiAnalysisBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind, cast to LinearLayout, so the
   * layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cvAiAnalysis;

  @NonNull
  public final LinearLayout layoutAi;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final ConstraintLayout llSkeletonContainer;

  @NonNull
  public final LottieAnimationView skeletonLine1;

  @NonNull
  public final LottieAnimationView skeletonLine2;

  @NonNull
  public final LottieAnimationView skeletonLine3;

  @NonNull
  public final TextView tvAiAnalysisContent;

  @NonNull
  public final TextView tvReTry;

  /**
   * Private, so instances come only from bind, which passes a view here only after finding it in
   * the layout.
   */
  private AiAnalysisBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cvAiAnalysis,
      @NonNull LinearLayout layoutAi, @NonNull LinearLayout layoutError,
      @NonNull ConstraintLayout llSkeletonContainer, @NonNull LottieAnimationView skeletonLine1,
      @NonNull LottieAnimationView skeletonLine2, @NonNull LottieAnimationView skeletonLine3,
      @NonNull TextView tvAiAnalysisContent, @NonNull TextView tvReTry) {
    this.rootView = rootView;
    this.cvAiAnalysis = cvAiAnalysis;
    this.layoutAi = layoutAi;
    this.layoutError = layoutError;
    this.llSkeletonContainer = llSkeletonContainer;
    this.skeletonLine1 = skeletonLine1;
    this.skeletonLine2 = skeletonLine2;
    this.skeletonLine3 = skeletonLine3;
    this.tvAiAnalysisContent = tvAiAnalysisContent;
    this.tvReTry = tvReTry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false and attaches afterwards, so bind always receives the
   * inflated layout root rather than the parent; passing true requires a non-null parent, because
   * addView is called on it.
   */
  @NonNull
  public static AiAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {

    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.fragment_ai_analysis, parent, false) : inflater.inflate(R.layout.fragment_ai_analysis, parent, false);
    // When inflater is non-null, the tree comes from XMLParseInstrumentation.inflate on the same
    // layout and parent, still unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiAnalysisBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the first view not
    // found; checks run in a fixed order, so if both layout_ai and tv_re_try are absent, the error
    // names layout_ai.
    missingId: {
      id = ViewIds.cv_ai_analysis;
      LinearLayout cvAiAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (cvAiAnalysis == null) {
        break missingId;
      }

      id = ViewIds.layout_ai;
      LinearLayout layoutAi = ViewBindings.findChildViewById(rootView, id);
      if (layoutAi == null) {
        break missingId;
      }

      id = ViewIds.layout_error;
      LinearLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = ViewIds.ll_skeleton_container;
      ConstraintLayout llSkeletonContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSkeletonContainer == null) {
        break missingId;
      }

      id = ViewIds.skeleton_line_1;
      LottieAnimationView skeletonLine1 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLine1 == null) {
        break missingId;
      }

      id = ViewIds.skeleton_line_2;
      LottieAnimationView skeletonLine2 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLine2 == null) {
        break missingId;
      }

      id = ViewIds.skeleton_line_3;
      LottieAnimationView skeletonLine3 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLine3 == null) {
        break missingId;
      }

      id = ViewIds.tv_ai_analysis_content;
      TextView tvAiAnalysisContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAnalysisContent == null) {
        break missingId;
      }

      id = ViewIds.tv_re_try;
      TextView tvReTry = ViewBindings.findChildViewById(rootView, id);
      if (tvReTry == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new AiAnalysisBinding((LinearLayout) rootView, cvAiAnalysis, layoutAi, layoutError,
          llSkeletonContainer, skeletonLine1, skeletonLine2, skeletonLine3, tvAiAnalysisContent,
          tvReTry);
    }
    // getResourceName turns the numeric id left by the break into its resource name, so the
    // exception names the view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
