/*
 * Binds the search header layout to typed fields: a LinearLayout root holding a clear button, a
 * ClearEditText search field and a history LinearLayout. inflate builds the view tree and hands it
 * to bind, which looks up each child by ID and builds the immutable binding.
 */
package search.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.search.base.R;
import com.draledor.controls.text.ClearEditText;

import java.util.Objects;

@Instrumented
public final class SearchHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final LinearLayout historyView;

  private SearchHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView clearButton,
      @NonNull ClearEditText searchEdit, @NonNull LinearLayout historyView) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.searchEdit = searchEdit;
    this.historyView = historyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attach false, and attaching happens through addView below. So
    // attachToParent true needs a non-null parent.
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.common_base_search_header, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.common_base_search_header, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets the first missing view break out with id still holding that view's
    // ID, which then names it in the exception.
    missingId: {
      id = R.id.clear_btn;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.edit_search;
      ClearEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.history_tv;
      LinearLayout historyView = ViewBindings.findChildViewById(rootView, id);
      if (historyView == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other view type throws
      // ClassCastException.
      return new SearchHeaderBinding((LinearLayout) rootView, clearButton, searchEdit, historyView);
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
