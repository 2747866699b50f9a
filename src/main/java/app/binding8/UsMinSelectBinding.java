/*
 * Binds the views of R.layout.qt_fragment_us_min_select, whose root is a
 * SkinCompatNestedScrollView, to final fields. inflate creates that tree and may attach it to
 * parent before passing it to bind. bind looks up eight ids in order, from changeCheckbox to
 * today, and builds the binding only when each one is present. Otherwise it throws a
 * NullPointerException naming the first missing id. Callers then reach the views through the
 * public fields and reach the scroll view through getRoot.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.set.SelectTittle;
import com.dordevo.widget.TittleCheckBox;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;
import skin.support.widget.SkinCompatTextView;

@Instrumented
public final class UsMinSelectBinding implements ViewBinding {
  /**
   * Held with the scroll-view type because bind casts the root to it; getRoot returns that same
   * type.
   */
  @NonNull
  private final SkinCompatNestedScrollView rootView;

  @NonNull
  public final CheckBox changeCheckbox;

  @NonNull
  public final ConstraintLayout changeClick;

  /**
   * changeLayout and currentLayout share the SelectTittle type but are distinct views found by
   * different ids.
   */
  @NonNull
  public final SelectTittle changeLayout;

  @NonNull
  public final SkinCompatTextView changeTittle;

  @NonNull
  public final SelectTittle currentLayout;

  @NonNull
  public final ImageView image;

  /**
   * Found by the id non_today, while most other fields here match their camelCase ids exactly;
   * search by id, not field name, when editing the layout.
   */
  @NonNull
  public final TittleCheckBox nonToday;

  @NonNull
  public final TittleCheckBox today;

  /**
   * Called only from bind, once all eight lookups have succeeded.
   */
  private UsMinSelectBinding(@NonNull SkinCompatNestedScrollView rootView,
      @NonNull CheckBox changeCheckbox, @NonNull ConstraintLayout changeClick,
      @NonNull SelectTittle changeLayout, @NonNull SkinCompatTextView changeTittle,
      @NonNull SelectTittle currentLayout, @NonNull ImageView image,
      @NonNull TittleCheckBox nonToday, @NonNull TittleCheckBox today) {
    this.rootView = rootView;
    this.changeCheckbox = changeCheckbox;
    this.changeClick = changeClick;
    this.changeLayout = changeLayout;
    this.changeTittle = changeTittle;
    this.currentLayout = currentLayout;
    this.image = image;
    this.nonToday = nonToday;
    this.today = today;
  }

  @Override
  @NonNull
  public SkinCompatNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UsMinSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so root is the scroll view itself; inflating straight into parent
    // would return parent instead.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_us_min_select, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_us_min_select, parent, false);
    // A true flag with a null parent fails at addView, so callers attaching must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsMinSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A null from any lookup breaks to the throw after this block, with id left on that view's id.
    missingId: {
      id = R.ViewIds.changeCheckbox;
      CheckBox changeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (changeCheckbox == null) {
        break missingId;
      }

      id = R.ViewIds.changeClick;
      ConstraintLayout changeClick = ViewBindings.findChildViewById(rootView, id);
      if (changeClick == null) {
        break missingId;
      }

      id = R.ViewIds.changeLayout;
      SelectTittle changeLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeLayout == null) {
        break missingId;
      }

      id = R.ViewIds.changeTittle;
      SkinCompatTextView changeTittle = ViewBindings.findChildViewById(rootView, id);
      if (changeTittle == null) {
        break missingId;
      }

      id = R.ViewIds.currentLayout;
      SelectTittle currentLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentLayout == null) {
        break missingId;
      }

      id = R.ViewIds.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // This id is the snake_case non_today; renaming it in the layout needs the matching
      // R.ViewIds reference changed here.
      id = R.ViewIds.non_today;
      TittleCheckBox nonToday = ViewBindings.findChildViewById(rootView, id);
      if (nonToday == null) {
        break missingId;
      }

      id = R.ViewIds.today;
      TittleCheckBox today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      // A root that is not a SkinCompatNestedScrollView throws ClassCastException here even after
      // every child was found.
      return new UsMinSelectBinding((SkinCompatNestedScrollView) rootView, changeCheckbox,
          changeClick, changeLayout, changeTittle, currentLayout, image, nonToday, today);
    }
    // Converts the failed int id into its full resource name, so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
