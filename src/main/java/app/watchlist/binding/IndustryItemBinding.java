/*
 * View binding for a ConstraintLayout-rooted item holding top, bottom and drag images, two plain
 * Views, a name text view and a nested swipe-menu recycler. Only bind is offered: the caller
 * supplies an already inflated view, and bind resolves all seven children by id, failing on the
 * first one missing.
 */
package app.watchlist.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.stock.watchlist.R;
import com.draledor.controls.text.CustomTextView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

@Instrumented
public final class IndustryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final ImageView dragImage;

  @NonNull
  public final View industryBack;

  @NonNull
  public final CustomTextView industryName;

  @NonNull
  public final SwipeMenuRecyclerView innerRecycler;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final View topBack;

  private IndustryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomImage, @NonNull ImageView dragImage,
      @NonNull View industryBack, @NonNull CustomTextView industryName,
      @NonNull SwipeMenuRecyclerView innerRecycler, @NonNull ImageView topImage,
      @NonNull View topBack) {
    this.rootView = rootView;
    this.bottomImage = bottomImage;
    this.dragImage = dragImage;
    this.industryBack = industryBack;
    this.industryName = industryName;
    this.innerRecycler = innerRecycler;
    this.topImage = topImage;
    this.topBack = topBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndustryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. R.id.bottom, R.id.drag and
      // R.id.top come from the same R class used by the stock item bindings, so renaming those ids
      // in the layouts affects all of them.
      id = R.id.bottom;
      ImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.drag;
      ImageView dragImage = ViewBindings.findChildViewById(rootView, id);
      if (dragImage == null) {
        break missingId;
      }

      id = R.id.industry_back;
      View industryBack = ViewBindings.findChildViewById(rootView, id);
      if (industryBack == null) {
        break missingId;
      }

      id = R.id.industry_name;
      CustomTextView industryName = ViewBindings.findChildViewById(rootView, id);
      if (industryName == null) {
        break missingId;
      }

      // The nested recycler is only located here; its adapter and layout manager are left for the
      // caller to set.
      id = R.id.inner_recycler;
      SwipeMenuRecyclerView innerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (innerRecycler == null) {
        break missingId;
      }

      id = R.id.top;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.top_back;
      View topBack = ViewBindings.findChildViewById(rootView, id);
      if (topBack == null) {
        break missingId;
      }

      // The root is cast, not searched for, so the passed view must itself be a ConstraintLayout.
      return new IndustryItemBinding((ConstraintLayout) rootView, bottomImage, dragImage,
          industryBack, industryName, innerRecycler, topImage, topBack);
    }
    // id still holds the last assigned value, which is the first view not found, so the message
    // names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
