/*
 * Binds the search_find_fragment layout, whose root is a LinearLayout. inflate builds the views
 * and delegates to bind, which resolves four required FlowLayout children by id and stores them in
 * final fields through the private constructor. Each field name reverses its id, so functionLayout
 * comes from layout_function and stockLayout from layout_stock. Because the constructor is
 * private, bind is the only path to an instance, and a missing child raises a NullPointerException
 * with its resource name.
 */
package app.search.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.search.R;
import com.draledor.controls.layout.FlowLayout;

import java.util.Objects;

@Instrumented
public final class SearchFindFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlowLayout functionLayout;

  @NonNull
  public final FlowLayout lzLayout;

  @NonNull
  public final FlowLayout newsLayout;

  @NonNull
  public final FlowLayout stockLayout;

  private SearchFindFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FlowLayout functionLayout, @NonNull FlowLayout lzLayout,
      @NonNull FlowLayout newsLayout, @NonNull FlowLayout stockLayout) {
    this.rootView = rootView;
    this.functionLayout = functionLayout;
    this.lzLayout = lzLayout;
    this.newsLayout = newsLayout;
    this.stockLayout = stockLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFindFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When inflater is non-null, the layout is inflated by XMLParseInstrumentation.inflate without
    // attaching, and attachment happens only on the next step.
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.search_find_fragment, parent, false) : inflater.inflate(R.layout.search_find_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFindFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its id.
    int id;
    missingId: {
      // Lookups run layout_function, layout_lz, layout_news, layout_stock. If only layout_news is
      // absent, the first two succeed and the exception names id/layout_news.
      id = R.id.layout_function;
      FlowLayout functionLayout = ViewBindings.findChildViewById(rootView, id);
      if (functionLayout == null) {
        break missingId;
      }

      id = R.id.layout_lz;
      FlowLayout lzLayout = ViewBindings.findChildViewById(rootView, id);
      if (lzLayout == null) {
        break missingId;
      }

      id = R.id.layout_news;
      FlowLayout newsLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsLayout == null) {
        break missingId;
      }

      id = R.id.layout_stock;
      FlowLayout stockLayout = ViewBindings.findChildViewById(rootView, id);
      if (stockLayout == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast.
      return new SearchFindFragmentBinding((LinearLayout) rootView, functionLayout, lzLayout,
          newsLayout, stockLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
