/*
 * Gives typed access to the views of the sc_deep_share_positions_stats_view layout, so callers
 * reach a title bar frame, a logo image, an item container, three text views and the root without
 * repeating id lookups. inflate builds the view tree, adds it to the parent only when asked, and
 * passes the root to bind. bind looks up each child by id in a fixed order and either returns a
 * fully filled instance or throws. The root must be a LinearLayout, and contentView is that same
 * root object, not a child.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.community.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class DeepSharePositionsStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout titleBarFrame;

  @NonNull
  public final ImageView stockLogo;

  @NonNull
  public final LinearLayoutCompat itemRoot;

  /**
   * Set by casting the root in bind rather than by an id lookup, so contentView and getRoot()
   * always return the same view.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView showMoreText;

  @NonNull
  public final TextView stockNameText;

  @NonNull
  public final TextView stockTimeText;

  /**
   * Private so that instances come only from bind, which has already found every argument.
   */
  private DeepSharePositionsStatsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout titleBarFrame, @NonNull ImageView stockLogo,
      @NonNull LinearLayoutCompat itemRoot, @NonNull LinearLayout contentView,
      @NonNull TextView showMoreText, @NonNull TextView stockNameText,
      @NonNull TextView stockTimeText) {
    this.rootView = rootView;
    this.titleBarFrame = titleBarFrame;
    this.stockLogo = stockLogo;
    this.itemRoot = itemRoot;
    this.contentView = contentView;
    this.showMoreText = showMoreText;
    this.stockNameText = stockNameText;
    this.stockTimeText = stockTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated with attachToRoot false and attached afterwards, because inflate
   * with attachToRoot true returns the parent rather than the layout's own root, which bind needs.
   * For a non-null inflater, inflation goes through XMLParseInstrumentation.inflate.
   */
  @NonNull
  public static DeepSharePositionsStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = ((!Objects.nonNull(inflater)) ? inflater.inflate(R.layout.sc_deep_share_positions_stats_view, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.sc_deep_share_positions_stats_view, parent, false));
    // A true attachToParent needs a non-null parent, or this call throws NullPointerException; the
    // root becomes the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups stop at the first view that is absent. For example, if tv_show_more is missing,
   * titleBarFrame, stockLogo and itemRoot have already been found, id now holds tv_show_more, and
   * the exception names it.
   */
  @NonNull
  public static DeepSharePositionsStatsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = ViewIds.fl_stats_title_bar;
      FrameLayout titleBarFrame = ViewBindings.findChildViewById(rootView, id);
      if (titleBarFrame == null) {
        break missingId;
      }

      id = ViewIds.iv_stock_logo;
      ImageView stockLogo = ViewBindings.findChildViewById(rootView, id);
      if (stockLogo == null) {
        break missingId;
      }

      id = ViewIds.ll_item_root;
      LinearLayoutCompat itemRoot = ViewBindings.findChildViewById(rootView, id);
      if (itemRoot == null) {
        break missingId;
      }

      // No id is set here, so a root that is not a LinearLayout fails with ClassCastException, not
      // with the missing-view message.
      LinearLayout contentView = (LinearLayout) rootView;

      id = ViewIds.tv_show_more;
      TextView showMoreText = ViewBindings.findChildViewById(rootView, id);
      if (showMoreText == null) {
        break missingId;
      }

      id = ViewIds.tv_stock_name;
      TextView stockNameText = ViewBindings.findChildViewById(rootView, id);
      if (stockNameText == null) {
        break missingId;
      }

      id = ViewIds.tv_stock_time;
      TextView stockTimeText = ViewBindings.findChildViewById(rootView, id);
      if (stockTimeText == null) {
        break missingId;
      }

      return new DeepSharePositionsStatsBinding((LinearLayout) rootView, titleBarFrame, stockLogo,
          itemRoot, contentView, showMoreText, stockNameText, stockTimeText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
