/*
 * Creates or binds the fragment_etf_search layout, whose root is a LinearLayout, and holds typed
 * references to two parallel sections, belongValues and holdingValues, each with a LinearLayout, a
 * RecyclerView and a CustomTextView title. inflate builds the view tree and hands it to bind,
 * which resolves every child by ID and stops at the first one it cannot find. container is not
 * looked up; it is the root itself, so container and getRoot return the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class FragmentEtfSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout belongValuesLayout;

  @NonNull
  public final RecyclerView belongValuesRecycler;

  @NonNull
  public final CustomTextView belongValuesTitle;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout holdingValuesLayout;

  @NonNull
  public final RecyclerView holdingValuesRecycler;

  @NonNull
  public final CustomTextView holdingValuesTitle;

  private FragmentEtfSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout belongValuesLayout, @NonNull RecyclerView belongValuesRecycler,
      @NonNull CustomTextView belongValuesTitle, @NonNull LinearLayout container,
      @NonNull LinearLayout holdingValuesLayout, @NonNull RecyclerView holdingValuesRecycler,
      @NonNull CustomTextView holdingValuesTitle) {
    this.rootView = rootView;
    this.belongValuesLayout = belongValuesLayout;
    this.belongValuesRecycler = belongValuesRecycler;
    this.belongValuesTitle = belongValuesTitle;
    this.container = container;
    this.holdingValuesLayout = holdingValuesLayout;
    this.holdingValuesRecycler = holdingValuesRecycler;
    this.holdingValuesTitle = holdingValuesTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; when it
   * is false, parent may be null.
   */
  @NonNull
  public static FragmentEtfSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (Objects.nonNull(inflater)) root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_etf_search, parent, false);
    else root = inflater.inflate(R.layout.fragment_etf_search, parent, false);

    // Attaching by hand after inflating with false keeps root as the inflated layout itself;
    // letting the inflater attach would return the parent, and bind casts its argument to
    // LinearLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Six children are resolved in a fixed order, and that order only decides which one is reported
   * when several are absent.
   */
  @NonNull
  public static FragmentEtfSearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // If all three belongValues views are found but holdingValues_layout is not, the break leaves
    // id at R.id.holdingValues_layout, and that name goes into the exception message.
    missingId: {
      id = R.id.belongValues_layout;
      LinearLayout belongValuesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (belongValuesLayout == null) {
        break missingId;
      }

      id = R.id.belongValuesRecycler;
      RecyclerView belongValuesRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (belongValuesRecycler == null) {
        break missingId;
      }

      id = R.id.belongValues_title;
      CustomTextView belongValuesTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (belongValuesTitle == null) {
        break missingId;
      }

      id = R.id.holdingValues_layout;
      LinearLayout holdingValuesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (holdingValuesLayout == null) {
        break missingId;
      }

      id = R.id.holdingValuesRecycler;
      RecyclerView holdingValuesRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (holdingValuesRecycler == null) {
        break missingId;
      }

      id = R.id.holdingValues_title;
      CustomTextView holdingValuesTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (holdingValuesTitle == null) {
        break missingId;
      }

      // The root view itself serves as the container.
      LinearLayout container = (LinearLayout) rootView;

      // The root is cast here and for container, so a root that is not a LinearLayout throws
      // ClassCastException only after all six lookups succeed.
      return new FragmentEtfSearchBinding((LinearLayout) rootView, belongValuesLayout,
          belongValuesRecycler, belongValuesTitle, container, holdingValuesLayout,
          holdingValuesRecycler, holdingValuesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
