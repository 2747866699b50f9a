/*
 * Binds the four child views of R.layout.layout_stock_recommend_tip, plus its ConstraintLayout
 * root, to final fields. inflate creates the tree, attaches it to parent only when asked, and
 * passes it to bind. bind then looks up bg_recommend_card, iv_icon_more, tip_content and
 * tip_decoration_image in that order. The binding exists only if all four are found; otherwise the
 * first missing id ends the lookups and its resource name goes into a NullPointerException.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;

import java.util.Objects;

@Instrumented
public final class StockRecommendTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgRecommendCard;

  @NonNull
  public final ImageView iconMore;

  /**
   * Declared as TextView, so any TextView subclass in the layout fits. A view that is not a
   * TextView makes bind throw ClassCastException at its assignment.
   */
  @NonNull
  public final TextView tipContent;

  @NonNull
  public final ImageView tipDecorationImage;

  private StockRecommendTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgRecommendCard, @NonNull ImageView iconMore, @NonNull TextView tipContent,
      @NonNull ImageView tipDecorationImage) {
    this.rootView = rootView;
    this.bgRecommendCard = bgRecommendCard;
    this.iconMore = iconMore;
    this.tipContent = tipContent;
    this.tipDecorationImage = tipDecorationImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockRecommendTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so root is this layout's root rather than parent; any
    // attachment follows separately.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.layout_stock_recommend_tip, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.layout_stock_recommend_tip, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockRecommendTipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Any null lookup jumps past the return to the throw, leaving id on the view that was not
    // found.
    missingId: {
      id = R.ViewIds.bg_recommend_card;
      View bgRecommendCard = ViewBindings.findChildViewById(rootView, id);
      if (bgRecommendCard == null) {
        break missingId;
      }

      id = R.ViewIds.iv_icon_more;
      ImageView iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.ViewIds.tip_content;
      TextView tipContent = ViewBindings.findChildViewById(rootView, id);
      if (tipContent == null) {
        break missingId;
      }

      id = R.ViewIds.tip_decoration_image;
      ImageView tipDecorationImage = ViewBindings.findChildViewById(rootView, id);
      if (tipDecorationImage == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; the children's types were already fixed by the
      // assignments above.
      return new StockRecommendTipBinding((ConstraintLayout) rootView, bgRecommendCard, iconMore,
          tipContent, tipDecorationImage);
    }
    // Reached only after a break, so id is always the failed lookup's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
