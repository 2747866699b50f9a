/*
 * Binds an existing LinearLayout root that holds a divider view, a HorizontalRecyclerView and a
 * tips text view. There is no inflate, so the caller passes a view built elsewhere. bind looks up
 * divider_suggest_botoom, recycler_view and tv_suggest_tips in that order and returns the binding
 * only when all three exist, otherwise it throws naming the first one absent.
 */
package app.binding5;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R.ViewIds;
import com.dordevo.platformcomm.platform.HorizontalRecyclerView;

@Instrumented
public final class SuggestSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class under divider_suggest_botoom is accepted.
   */
  @NonNull
  public final View dividerBottom;

  @NonNull
  public final HorizontalRecyclerView recyclerView;

  @NonNull
  public final TextView suggestTips;

  private SuggestSectionBinding(@NonNull LinearLayout rootView, @NonNull View dividerBottom,
      @NonNull HorizontalRecyclerView recyclerView, @NonNull TextView suggestTips) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.recyclerView = recyclerView;
    this.suggestTips = suggestTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * If recycler_view is missing, dividerBottom has already been found, tv_suggest_tips is never
   * searched, and the error names recycler_view.
   */
  @NonNull
  public static SuggestSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = ViewIds.divider_suggest_botoom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = ViewIds.recycler_view;
      HorizontalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.tv_suggest_tips;
      TextView suggestTips = ViewBindings.findChildViewById(rootView, id);
      if (suggestTips == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all children are found, so a wrongly typed root
      // fails here with ClassCastException.
      return new SuggestSectionBinding((LinearLayout) rootView, dividerBottom, recyclerView,
          suggestTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
