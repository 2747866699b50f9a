/*
 * Binds the fragment_quantity_price layout: six check boxes, a HeaderWidget and two inner
 * LinearLayouts are found by id, and the root LinearLayout is bound twice, as the private root and
 * as linearLayout6. Only the three-argument inflate is offered; it inflates the layout and passes
 * the root to bind, which throws on the first absent id and otherwise builds the binding whose
 * final fields and getRoot expose the views.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;
import com.dordevo.settings.R.ResourceIds;
import com.draledor.controls.title.HeaderWidget;

import java.util.Objects;

@Instrumented
public final class FragmentQuantityPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxHotStock;

  @NonNull
  public final CheckBox checkBoxIndex;

  @NonNull
  public final CheckBox checkBoxIpo;

  @NonNull
  public final CheckBox checkBoxRise;

  @NonNull
  public final CheckBox checkBoxSixty;

  @NonNull
  public final CheckBox checkBoxTurnOver;

  @NonNull
  public final HeaderWidget header;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  /**
   * Holds the same object that getRoot returns, so both references reach one view.
   */
  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * Receives the root twice, as rootView and linearLayout6, both from casts in bind.
   */
  private FragmentQuantityPriceBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxHotStock, @NonNull CheckBox checkBoxIndex,
      @NonNull CheckBox checkBoxIpo, @NonNull CheckBox checkBoxRise, @NonNull CheckBox checkBoxSixty,
      @NonNull CheckBox checkBoxTurnOver, @NonNull HeaderWidget header,
      @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout linearLayout6) {
    this.rootView = rootView;
    this.checkBoxHotStock = checkBoxHotStock;
    this.checkBoxIndex = checkBoxIndex;
    this.checkBoxIpo = checkBoxIpo;
    this.checkBoxRise = checkBoxRise;
    this.checkBoxSixty = checkBoxSixty;
    this.checkBoxTurnOver = checkBoxTurnOver;
    this.header = header;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload here, so callers always pass parent and attachToParent;
   * parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentQuantityPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, routed through XMLParseInstrumentation.inflate for a non-null
    // inflater, so the result is always the layout's own root for bind to search.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.fragment_quantity_price, parent, false)
        : XMLParseInstrumentation.inflate(inflater, R.layout.fragment_quantity_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuantityPriceBinding bind(@NonNull View rootView) {
    // The first missing required child view ends in an exception naming its id.
    int id;
    // Nine lookups run in order, each setting id first; a null breaks out with id naming the
    // absent view. With checkBoxHotStock through checkBoxSixty present but checkBoxTurnOver
    // missing, id ends as ResourceIds.checkBoxTurnOver and header is never looked up.
    missingId: {
      id = ResourceIds.checkBoxHotStock;
      CheckBox checkBoxHotStock = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxHotStock == null) {
        break missingId;
      }

      id = ResourceIds.checkBoxIndex;
      CheckBox checkBoxIndex = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxIndex == null) {
        break missingId;
      }

      id = ResourceIds.checkBoxIpo;
      CheckBox checkBoxIpo = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxIpo == null) {
        break missingId;
      }

      id = ResourceIds.checkBoxRise;
      CheckBox checkBoxRise = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxRise == null) {
        break missingId;
      }

      id = ResourceIds.checkBoxSixty;
      CheckBox checkBoxSixty = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSixty == null) {
        break missingId;
      }

      id = ResourceIds.checkBoxTurnOver;
      CheckBox checkBoxTurnOver = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxTurnOver == null) {
        break missingId;
      }

      id = ResourceIds.header;
      HeaderWidget header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ResourceIds.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = ResourceIds.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      // The root view itself is also bound as linearLayout6.
      LinearLayout linearLayout6 = (LinearLayout) rootView;

      // findChildViewById never returns rootView itself, so linearLayout6 is taken from the cast
      // rather than looked up and needs no null check; a root that is not a LinearLayout throws
      // ClassCastException at that first cast, before construction.
      return new FragmentQuantityPriceBinding((LinearLayout) rootView, checkBoxHotStock,
          checkBoxIndex, checkBoxIpo, checkBoxRise, checkBoxSixty, checkBoxTurnOver, header,
          linearLayout4, linearLayout5, linearLayout6);
    }
    // Reached only after a break; getResourceName gives the full package:type/entry name, or
    // throws Resources.NotFoundException if the id has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
