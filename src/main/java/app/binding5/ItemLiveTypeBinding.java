/*
 * Binds the six children of the item_live_type layout, a ConstraintLayout root holding an image,
 * four text views and a line view, to final fields. Only the three-argument inflate is offered, so
 * callers always state a parent and whether to attach. inflate then hands the new root to bind,
 * which either returns a binding with every field set or throws for the first id it cannot find.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;

import java.util.Objects;

@Instrumented
public final class ItemLiveTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryNameText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ImageView itemTypeImage;

  @NonNull
  public final View lineView;

  @NonNull
  public final TextView livingText;

  @NonNull
  public final TextView hotSpotText;

  /**
   * Four parameters share the TextView type, so swapping categoryNameText, descText, livingText or
   * hotSpotText at a call site still compiles but wires the wrong views. bind passes them in this
   * declared order, not in its lookup order.
   */
  private ItemLiveTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView categoryNameText, @NonNull TextView descText, @NonNull ImageView itemTypeImage,
      @NonNull View lineView, @NonNull TextView livingText, @NonNull TextView hotSpotText) {
    this.rootView = rootView;
    this.categoryNameText = categoryNameText;
    this.descText = descText;
    this.itemTypeImage = itemTypeImage;
    this.lineView = lineView;
    this.livingText = livingText;
    this.hotSpotText = hotSpotText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    
    // A non-null inflater goes through XMLParseInstrumentation.inflate. Attaching is never
    // requested here, so root is the item's own ConstraintLayout rather than the parent.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.item_live_type, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.item_live_type, parent, false);
    // parent is dereferenced without a check, so it must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTypeBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if both
      // tvDescItemType and viewLineType are absent, only tvDescItemType is reported.
      id = R.id.ivImgItemType;
      ImageView itemTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (itemTypeImage == null) {
        break missingId;
      }

      id = R.id.tvCategoryNameItem;
      TextView categoryNameText = ViewBindings.findChildViewById(rootView, id);
      if (categoryNameText == null) {
        break missingId;
      }

      id = R.id.tvDescItemType;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }
      id = R.id.tvHotSpotItemType;
      TextView hotSpotText = ViewBindings.findChildViewById(rootView, id);
      if (hotSpotText == null) {
        break missingId;
      }
      id = R.id.tvLivingItem;
      TextView livingText = ViewBindings.findChildViewById(rootView, id);
      if (livingText == null) {
        break missingId;
      }
      id = R.id.viewLineType;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout. The lookups above search only its descendants,
      // so a root of another type passes them and then fails on this cast.
      return new ItemLiveTypeBinding((ConstraintLayout) rootView, categoryNameText, descText,
          itemTypeImage, lineView, livingText, hotSpotText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
