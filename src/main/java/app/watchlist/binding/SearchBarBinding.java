/*
 * Binds a LinearLayout-rooted search bar, exposing a clearable edit text, a title bar, an inner
 * search layout, and the root under two fields. Only bind is provided: it takes an inflated view,
 * finds the three children by id, and throws on the first one missing.
 */
package app.watchlist.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.stock.watchlist.R;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.title.HsTitleBar;

@Instrumented
public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final HsTitleBar titleBar;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout searchLayout;

  private SearchBarBinding(@NonNull LinearLayout rootView, @NonNull ClearEditText searchEdit,
      @NonNull HsTitleBar titleBar, @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout searchLayout) {
    this.rootView = rootView;
    this.searchEdit = searchEdit;
    this.titleBar = titleBar;
    this.rootLayout = rootLayout;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The edit text and title bar are checked first; a miss on either leaves the root cast and
      // the search_layout lookup unrun.
      id = R.id.edit_search;
      ClearEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.hs_title_bar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root view itself is also exposed as a field.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // The cast above runs before this lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even if search_layout is also missing.
      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // rootLayout fills both rootView, returned by getRoot, and the public rootLayout field, so
      // the two name the same view.
      return new SearchBarBinding(rootLayout, searchEdit, titleBar, rootLayout, searchLayout);
    }
    // id holds the first id not found, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
