/*
 * Binds the views of the watch_list_recommend_view layout to typed final fields, so callers reach
 * them without repeated lookups. inflate builds the view tree and passes it to bind. bind looks up
 * five child ids in a fixed order, then either builds the binding or throws, naming the first id
 * it could not find. getRoot returns the ConstraintLayout that bind requires as the root.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.watchlist.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class WatchListRecommendViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView addQuick;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView searchAdd;

  @NonNull
  public final TextView titleTv;

  private WatchListRecommendViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView addQuick, @NonNull ImageView closeBtn,
      @NonNull RecyclerView recycler, @NonNull TextView searchAdd, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.addQuick = addQuick;
    this.closeBtn = closeBtn;
    this.recycler = recycler;
    this.searchAdd = searchAdd;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchListRecommendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int layoutId = R.layout.watch_list_recommend_view;
    // When inflater is non-null, inflation goes through XMLParseInstrumentation.inflate. Both
    // calls pass false for attaching, so the view is added by hand below.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }
    // Attaching happens after inflation through addView, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchListRecommendViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out while id still holds the id that failed;
    // reaching the return means all five views were found.
    missingId: {
      id = R.id.add_quick;
      CustomTextView addQuick = ViewBindings.findChildViewById(rootView, id);
      if (addQuick == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.search_add;
      TextView searchAdd = ViewBindings.findChildViewById(rootView, id);
      if (searchAdd == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type fails here with
      // ClassCastException.
      return new WatchListRecommendViewBinding((ConstraintLayout) rootView, addQuick, closeBtn,
          recycler, searchAdd, titleTv);
    }
    // Example: if add_quick is found but close_btn is not, id equals R.id.close_btn at the break,
    // so the message names that resource and later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
