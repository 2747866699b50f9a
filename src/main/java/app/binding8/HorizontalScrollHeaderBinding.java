/*
 * Binds a view tree whose root is a LinearLayout, pulling out six descendant views by id: three
 * text views, a ConstraintLayout, a LinearLayout and a ScrollItemRecyclerView. bind looks them up
 * in a fixed order, and the first lookup that returns null sends control past the labeled block.
 * There, the id still held in id is turned into its resource name for the exception message.
 * getRoot hands back the same root that was passed to bind.
 */
package app.binding8;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView;

@Instrumented
public final class HorizontalScrollHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final TextView description;

  @NonNull
  public final ConstraintLayout expandedHeader;

  @NonNull
  public final LinearLayout tableHeader;

  @NonNull
  public final TextView title;

  @NonNull
  public final ScrollItemRecyclerView scrollRecycler;

  /**
   * Only bind calls this, so each public field is set to a view that was found.
   */
  private HorizontalScrollHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView leftTitle, @NonNull TextView description,
      @NonNull ConstraintLayout expandedHeader, @NonNull LinearLayout tableHeader,
      @NonNull TextView title, @NonNull ScrollItemRecyclerView scrollRecycler) {
    this.rootView = rootView;
    this.leftTitle = leftTitle;
    this.description = description;
    this.expandedHeader = expandedHeader;
    this.tableHeader = tableHeader;
    this.title = title;
    this.scrollRecycler = scrollRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalScrollHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    missingId: {
      // Lookup order decides the reported id: if both the left title and the description are
      // missing, the message names cm_horizontal_scroll_header_left_title, since the first failed
      // check breaks out.
      id = R.ViewIds.cm_horizontal_scroll_header_left_title;
      TextView leftTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftTitle == null) {
        break missingId;
      }

      // The field names differ from the ids here and below: description, expandedHeader,
      // tableHeader and title are filled from the detail-prefixed ids.
      id = R.ViewIds.detailDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.ViewIds.detailExpandedHeader;
      ConstraintLayout expandedHeader = ViewBindings.findChildViewById(rootView, id);
      if (expandedHeader == null) {
        break missingId;
      }

      id = R.ViewIds.detailTableHeader;
      LinearLayout tableHeader = ViewBindings.findChildViewById(rootView, id);
      if (tableHeader == null) {
        break missingId;
      }

      id = R.ViewIds.detailTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.ViewIds.scroll_recycler;
      ScrollItemRecyclerView scrollRecycler = ViewBindings.findChildViewById(rootView, id);
      if (scrollRecycler == null) {
        break missingId;
      }

      return new HorizontalScrollHeaderBinding((LinearLayout) rootView, leftTitle, description,
          expandedHeader, tableHeader, title, scrollRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
